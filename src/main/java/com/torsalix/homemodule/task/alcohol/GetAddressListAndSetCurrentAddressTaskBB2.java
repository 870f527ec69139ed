/*
 * Fetches the user's delivery addresses and makes the default one the current delivery address.
 * startTask guards on activity and network, shows a progress dialog and enqueues the list call;
 * both callbacks hide the dialog first. On status 0 it scans the list for the default address and
 * sets it with mode "default_on_address_change". A non-zero status passes the server's status and
 * message on; a null body and every failure send code 190.
 */
package com.torsalix.homemodule.task.alcohol;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetDeliveryAddressApiResponseContent;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.repository.HomePageApiServiceBB2;

import java.util.ArrayList;

public class GetAddressListAndSetCurrentAddressTaskBB2<T extends AppOperationAwareBB2> {

    private T ctx;

    public GetAddressListAndSetCurrentAddressTaskBB2(@NonNull T ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns the ID of the first non-null address marked default, in list order. Example: [A not
     * default, null, B default, C default] gives B's ID. A null list, an empty list or a list with
     * no default gives "", which the caller still passes to setCurrentDeliveryAddress.
     */
    public String getDefaultAddressIdFromAddressList(ArrayList<Address> addressList) {
        if (addressList != null) {
            for (Address address : addressList) {
                if (address != null && address.isDefault()) {
                    return address.getId();
                }
            }
        }
        return "";
    }

    public void startTask() {
        // Returns silently without an activity; when offline, the offline error is sent only if a
        // handler exists.
        if (ctx == null || ctx.getCurrentActivity() == null) return;
        if (!ctx.checkInternetConnection()) {
            if (ctx.getCurrentActivity().getHandlerBB2() != null)
                ctx.getCurrentActivity().getHandlerBB2().sendOfflineError();
            return;
        }

        BaseActivityBB2 context = ctx.getCurrentActivity();
        HomePageApiServiceBB2 apiService = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, HomePageApiServiceBB2.class);
        context.showProgressDialog(context.getString(R.string.please_wait));
        // Sends the activity's referrer screen name and 0 as the second argument.
        apiService.getDeliveryAddresses(context.getReferrerScreenName(), 0).enqueue(new BBNetworkCallbackBB2<ApiResponseBB2<GetDeliveryAddressApiResponseContent>>(BBNetworkCallbackBB2.CALL_TYPE.BB1) {
            @Override
            public void onSuccess(ApiResponseBB2<GetDeliveryAddressApiResponseContent> apiResponse) {
                updateProgress();

                if (apiResponse != null) {
                    // Only status 0 counts as success and leads to setting an address.
                    if (apiResponse.status == 0) {
                        String addressId = getDefaultAddressIdFromAddressList(apiResponse.getResponseData().addresses);
                        // The address is set on ctx when it is itself an activity, otherwise on
                        // its current activity.
                        if (ctx instanceof BaseActivityBB2) {
                            ((BaseActivityBB2) ctx).setCurrentDeliveryAddress(addressId, false, null, "default_on_address_change");
                        } else {
                            context.setCurrentDeliveryAddress(addressId, false, null, "default_on_address_change");
                        }
                    } else {
                        // Non-zero statuses pass the server's own status and message to the
                        // handler unchanged.
                        context.getHandlerBB2().sendEmptyMessage(apiResponse.status, apiResponse.message);
                    }
                } else {
                    context.getHandlerBB2().sendEmptyMessage(190, null);
                }
            }

            @Override
            public void onFailure(int errorStatusCode, ErrorData errorData) {
                updateProgress();

                // Failures ignore both errorData and the HTTP status and always report 190 with no
                // message.
                context.getHandlerBB2().sendEmptyMessage(190, null);
            }

            // An IllegalArgumentException while hiding the dialog is swallowed; callers ignore the
            // return value.
            public boolean updateProgress() {
                try {
                    context.hideProgressDialog();
                    return true;
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }
        });
    }
}
