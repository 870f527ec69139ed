/*
 * Tests CoreModelBB2's address calls against StubServer. setUp wipes preferences, the CSRF token
 * and auth state, then registers a new device, so each test begins as a newly registered visitor.
 * One test looks at a city for a moment, then sets an address for good, and expects the header
 * call to report the one set for good. Another passes an Address through a Parcel, and the last
 * asks for a city the server refuses. Results are taken from the model's LiveData with
 * LiveDataWait.result.
 */
package com.torsalix.bb2coreModule.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.torsalix.bb2coreModule.MainLooperWait;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.bbd.interfaces.APiServices;
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.entity.SetAddressBaseResponseBB2;
import com.torsalix.bb2coreModule.entity.changeaddress.ChangeAddressResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiStateBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import stubs.server.StubServer;

/**
 * The address change (CoreModelBB2): setting the delivery location for good or for a look, and
 * the header that then reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreModelTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        context = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(context, "7.1.0", 710);
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // The CSRF token is cleared with the preferences, so registration starts without one.
        CsrfTokenManagerBB2.getInstance().clearToken(context);
        AuthParametersBB2.reset();
        BBUtilsBB2.setBB2FlowEnabled(context, true);
        // Registration must finish before any test starts, so setUp blocks on this latch.
        final CountDownLatch done = new CountDownLatch(1);
        // System.nanoTime makes the device id new on each setUp.
        BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, APiServices.class)
                .registerDevice("imei", "device-address-" + System.nanoTime(), "5", "{}")
                .enqueue(new BBNetworkCallbackBB2<AppRegisterDeviceResponse>() {
                    @Override
                    public void onSuccess(AppRegisterDeviceResponse responseData) {
                        done.countDown();
                    }

                    @Override
                    public void onFailure(int responseCode, ErrorData errorData) {
                        // Failure also releases the latch; setUp checks only that an answer came
                        // within 20 seconds.
                        done.countDown();
                    }
                });
        assertTrue(MainLooperWait.await(done, 20));
    }

    @Test
    public void locationSetForGoodIsTheHeadersSelectedAddress() throws Exception {
        CoreModelBB2 model = new CoreModelBB2();
        // a look at another city does not change the delivery location
        ApiResponseBB2<ChangeAddressResponseBB2> look = LiveDataWait.result(model.getTransientAddressLiveData().getMutableLiveData(),
                () -> model.callTransientChangeAddressApi("5", null, "19.07", "72.87", "Bandra", true, false, false, null, "menu"));
        assertEquals("Showing products for Mumbai", look.getResponseData().getMessage());

        ApiResponseBB2<SetAddressBaseResponseBB2> set = LiveDataWait.result(model.getNonTransientAddressLiveData().getMutableLiveData(),
                () -> model.callNonTransientChangeAddressApi("1", "addr-9", "12.97", "77.64", "Indiranagar", true, null));
        assertEquals("Delivering to Bengaluru", set.getResponseData().getMessage());

        // An empty list that is passed in and expected back unchanged in the extra data under
        // "address".
        ArrayList<Address> shown = new ArrayList<>();
        ApiResponseBB2<GetAppDataDynamicResponseBB2> header = LiveDataWait.result(model.getHeaderApiResponseLiveData().getMutableLiveData(),
                () -> model.getHeaderApi(shown));
        assertEquals(ApiStateBB2.SUCCESS, header.getApiStateBB2());
        // The header reports addr-9, the address set for good, not the earlier look at Mumbai.
        assertEquals("addr-9", header.getResponseData().getSelectedAddressId());
        assertEquals("Indiranagar", header.getResponseData().getAddresses().get(0).getArea());
        assertEquals(shown, header.getExtraData().getParcelableArrayList("address"));
    }

    @Test
    public void addressPassedThroughAParcelKeepsItsExpressSlot() {
        // The JSON key express_slot maps to the express slot, which the parcel must carry as well.
        Address address = new Gson().fromJson("{\"id\": \"addr-9\", \"area\": \"Indiranagar\", \"express_slot\": \"Express: 30 mins\"}", Address.class);
        Parcel parcel = Parcel.obtain();
        address.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        Address read = Address.CREATOR.createFromParcel(parcel);
        // Recycled only after the Address has been read from it.
        parcel.recycle();
        assertEquals("Indiranagar", read.getArea());
        assertEquals("Express: 30 mins", read.getExpressSlot());
    }

    @Test
    public void cityNotServedIsRefused() throws Exception {
        CoreModelBB2 model = new CoreModelBB2();
        ApiResponseBB2<SetAddressBaseResponseBB2> set = LiveDataWait.result(model.getNonTransientAddressLiveData().getMutableLiveData(),
                () -> model.callNonTransientChangeAddressApi("99", null, null, null, null, false, null));
        assertEquals(ApiStateBB2.FAILED, set.getApiStateBB2());
        // The refused city comes back as FAILED, with the server's message as the display message.
        assertEquals("We do not deliver to this city yet", set.getErrorData().getErrorDisplayMsg());
    }
}
