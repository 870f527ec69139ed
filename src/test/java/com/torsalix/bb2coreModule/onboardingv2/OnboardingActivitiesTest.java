/*
 * Drives the onboarding carousel and the location loader screen under Robolectric, with the
 * host-app callback replaced by a recording Provider. setUp clears the default preferences and
 * registers the Provider with AddressOnboardingCallbackManager before any activity is built.
 * Time-driven behaviour, the auto-scroll and the loader's hand-off home, is advanced by idling the
 * main looper for a set duration instead of waiting.
 */
package com.torsalix.bb2coreModule.onboardingv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.modulebridge.AddressOnboardingCallbackManager;
import com.torsalix.bb2coreModule.modulebridge.OnboardingCallback;
import com.torsalix.bb2coreModule.onboardingv2.activity.LocationLoaderAnimationActivity;
import com.torsalix.bb2coreModule.onboardingv2.activity.OnboardingActivityV2;
import com.torsalix.bb2coreModule.onboardingv2.activity.OnboardingPagerAdapter;
import com.torsalix.bb2coreModule.view.autoscrollviewpager.AutoScrollViewPager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Onboarding (OnboardingActivityV2) and the location loader, through the class-name provider that
 * the host app registers (a recording one here).
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingActivitiesTest {

    /**
     * Returns whatever the test stored in address from getSelectedAddress, null until it is set.
     * Counts each navigation callback so tests can check how often it fired. Onboarding is always
     * reported as enabled and the saved-address count as zero.
     */
    static final class Provider implements OnboardingCallback {
        Address address;
        int doorSelections, homeLaunches, resets;

        @Override
        public Address getSelectedAddress(Context context) {
            return address;
        }

        @Override
        public void getDoorSelectionActivity(Context context) {
            doorSelections++;
        }

        @Override
        public void launchHomeActivity(Context context, boolean clearHomeActivity) {
            homeLaunches++;
        }

        @Override
        public void resetTheServicesAndUpdateTheContextBeforeLoadingHomePage(Context context) {
            resets++;
        }

        @Override
        public boolean isOnboardingFlowEnabled(Context context) {
            return true;
        }

        @Override
        public int getMemberSavedAddressCount(Context context) {
            return 0;
        }
    }

    private final Provider provider = new Provider();

    @Before
    public void setUp() {
        Context app = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(app, "7.1.0", 710);
        // commit writes synchronously, so no preference left by an earlier test can change what
        // the screens show.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // Registered on every run, so the activities built afterwards call this test's Provider
        // and its fresh counters.
        AddressOnboardingCallbackManager.INSTANCE.setClassNameProvider(provider);
    }

    @Test
    public void withoutAConfigTheStaticPagesLoopAndTheGuestGoesToDoorSelection() {
        OnboardingActivityV2 activity = Robolectric.buildActivity(OnboardingActivityV2.class).setup().get();
        // Runs the work the activity posted during setup, such as filling the pager, before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        AutoScrollViewPager pager = activity.findViewById(R.id.view_pager);
        // getRealCount leaves out the wrap-around copies: 3 real pages against the adapter's 5
        // means one extra page at each end.
        assertEquals(3, ((OnboardingPagerAdapter) pager.getAdapter()).getRealCount());
        // the real pages between the copies of the last and the first
        assertEquals(5, pager.getAdapter().getCount());

        // the carousel turns by itself
        int page = pager.getCurrentItem();
        // Moving the looper clock forward by exactly one interval must advance the pager by one
        // item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoScrollViewPager.INTERVAL_MS));
        assertEquals(page + 1, pager.getCurrentItem());

        // The guest button calls getDoorSelectionActivity once and closes onboarding.
        activity.findViewById(R.id.btn_guest).performClick();
        assertEquals(1, provider.doorSelections);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loaderShowsTheChosenLocationThenGoesHome() {
        // Gson fills the Address by its serialized names: area, city_name, address_line and
        // pincode.
        provider.address = new Gson().fromJson("{\"area\":\"Indiranagar\",\"city_name\":\"Bengaluru\","
                + "\"address_line\":\"12 Lake Road\",\"pincode\":\"560038\"}", Address.class);
        LocationLoaderAnimationActivity loader = Robolectric.buildActivity(LocationLoaderAnimationActivity.class).setup().get();
        // The city view shows the area. The area view joins address line, area, city and pincode
        // with ", ".
        assertEquals("Indiranagar", ((TextView) loader.findViewById(R.id.city)).getText().toString());
        assertEquals("12 Lake Road, Indiranagar, Bengaluru, 560038", ((TextView) loader.findViewById(R.id.area)).getText().toString());
        assertEquals(0, provider.homeLaunches);

        // After three seconds of looper time, reset and home launch have each been called once and
        // the loader is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, provider.resets);
        assertEquals(1, provider.homeLaunches);
        assertTrue(loader.isFinishing());
    }
}
