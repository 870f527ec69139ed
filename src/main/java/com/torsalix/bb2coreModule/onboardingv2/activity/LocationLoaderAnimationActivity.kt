/*
 * Shows a pin animation with the chosen address's area and city, then moves on after a fixed
 * delay. It either finishes with a result code, opens door selection or loads the home page. The
 * address and all navigation come from the callback held by AddressOnboardingCallbackManager, so
 * that callback must be set before this activity is created. A Handler posts the delayed step, and
 * onDestroy removes it so a destroyed activity does not navigate.
 */
package com.torsalix.bb2coreModule.onboardingv2.activity

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.torsalix.bb2coreModule.R
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes
import com.torsalix.bb2coreModule.appDataDynamic.models.Address
import com.torsalix.bb2coreModule.modulebridge.AddressOnboardingCallbackManager
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager

@SnowplowEventTrackingAttributes(
    EventName = "SelectedLocation_shown",
    ScreenSlug = "selected-location",
    ScreenType = "selected-location"
)
class LocationLoaderAnimationActivity : BaseActivityBB2() {

    var pinAnimation: LottieAnimationView? = null
    var cityName: TextView? = null
    var areaName: TextView? = null
    var selectedAddress: Address? = null

    /**
     * Delay in milliseconds before navigating, so the animation shows for three seconds.
     */
    private val loaderScreenDuration = 3000L
    private val loaderHandler = Handler()
    /**
     * Kept as a single instance so onDestroy can remove the same callback that onCreate posted.
     */
    private val launchRunnable = Runnable { launchHomeOrDoorActivity() }
    override fun getScreenTag(): String {
        return "Location Loader"
    }

    override fun setOptionsMenu(menu: Menu?) {}

    override fun onDestroy() {
        loaderHandler.removeCallbacks(launchRunnable)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_loader_animation)
        pinAnimation = findViewById(R.id.pin_animation)
        cityName = findViewById(R.id.city)
        areaName = findViewById(R.id.area)

        // getClassNameProvider throws if no callback has been registered yet.
        selectedAddress = AddressOnboardingCallbackManager.getClassNameProvider().getSelectedAddress(this)
        if (selectedAddress != null) {
           constructTextFields()
            pinAnimation?.playAnimation()
            // Let the loader animation play before navigating on
            loaderHandler.postDelayed(launchRunnable, loaderScreenDuration)
        } else {
            // With no address there is nothing to show, so navigation happens at once with no
            // delay.
            launchHomeOrDoorActivity()
        }
    }

    /**
     * Sets the area from the "description" entry and the city from the "title" entry of the
     * address's loader-page map. A missing map or key leaves that text null.
     */
    private fun constructTextFields() {
        if (selectedAddress != null) {
            areaName?.let {
                it.text = selectedAddress?.addressForLoaderPage?.get("description")
            }
            cityName?.let {
                it.text = selectedAddress?.addressForLoaderPage?.get("title")
            }
        }
    }

    private fun launchHomeOrDoorActivity() {
        // When the caller sets this extra, the activity returns result code 1432 and closes
        // without navigating. The door check runs only when the extra is absent or false.
        if (intent?.getBooleanExtra("finish_loader_screen_without_navigating", false) == true) {
            this.setResult(1432)
            finish()
        }
        else if (BBEntryContextManager.getInstance().canShowDoorSelectionPage()) {
            launchDoorSelectionActivity()
        } else {
            loadHomePage()
        }
    }

    /**
     * The callback opens door selection, then this loader finishes so it does not stay on the back
     * stack.
     */
    private fun launchDoorSelectionActivity() {
        AddressOnboardingCallbackManager.getClassNameProvider().getDoorSelectionActivity(this)
        finish()
    }
    private fun loadHomePage() {
        // Services are reset and the context updated before the home launch, and isSuspended from
        // the base activity is passed along.
        AddressOnboardingCallbackManager.getClassNameProvider().resetTheServicesAndUpdateTheContextBeforeLoadingHomePage(this)
        AddressOnboardingCallbackManager.getClassNameProvider().launchHomeActivity(this, isSuspended)
        finish()
    }
}
