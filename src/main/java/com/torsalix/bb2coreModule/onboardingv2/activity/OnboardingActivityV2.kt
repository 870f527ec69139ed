/*
 * Shows the onboarding screen: an auto-scrolling, looping pager of flash screens with a page
 * indicator above three action buttons (guest, select location, login/sign-up). onCreate binds the
 * views and wires the buttons, then chooses between screens and button settings from the
 * onboarding config flavour or a static fallback. Both paths build the pager adapter and then call
 * setupViewPagerAndIndicator, which relies on that adapter already being set. Results from the
 * location and login flows come back through onActivityResult, which starts the next screen and
 * closes this one.
 */
package com.torsalix.bb2coreModule.onboardingv2.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.torsalix.bb2coreModule.R
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP
import com.torsalix.bb2coreModule.modulebridge.AddressOnboardingCallbackManager
import com.torsalix.bb2coreModule.onboardingv2.OnboardingUtil
import com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig.Flavour
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.torsalix.bb2coreModule.view.autoscrollviewpager.AutoScrollViewPager
import com.torsalix.bb2coreModule.view.indicator.IndicatorView

/**
 * Tags this screen for Snowplow tracking with a fixed slug, screen type and event name.
 */
@SnowplowEventTrackingAttributes(ScreenSlug = "easyonboarding", ScreenType = "easyonboarding",EventName = "EasyOnBoarding_shown")
class OnboardingActivityV2 : BaseActivityBB2() {

    var btnGuest: TextView? = null
    var btnLoginSignUp: Button? = null
    var btnSelectLocation: Button? = null
    var viewPager: AutoScrollViewPager? = null
    var indicatorView: IndicatorView? = null
    var city: String? = null
    var area: String? = null
    var onboardingFlavour: Flavour? = null
    /**
     * Assigned only by the two init methods, before setupViewPagerAndIndicator runs, so the later
     * non-null assertions depend on that order.
     */
    private var onboardingPagerAdapter: OnboardingPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_v2)
        // Caches the Lottie files before the pager is built.
        OnboardingUtil.getInstance().cacheLottieFiles(this)
        // Passed through unchanged to the place picker when the user picks a location.
        val deepLinkUrl: String? = intent.getStringExtra("deep_link_url")

        btnGuest = findViewById(R.id.btn_guest)
        btnLoginSignUp = findViewById(R.id.btn_login_signup)
        btnSelectLocation = findViewById(R.id.btn_select_location)
        viewPager = findViewById(R.id.view_pager)
        indicatorView = findViewById(R.id.indicator_view)

        // Records the referrer before navigating so the next screen's tracking context is set;
        // this activity is then finished, unlike the login and location paths.
        btnGuest?.setOnClickListener {
            SP.setReferrerInPageContext("continue_as_guest")
            launchDoorSelectionActivity()
            finish()
        }

        btnSelectLocation?.setOnClickListener {
            SP.setReferrerInPageContext("start_shopping")
            launchPlacePickerActivityV4WithLaunchSource(
                2,
                "activity_started_from_door_selection_page",
                true,
                deepLinkUrl,
                true,
                true,
                true
            )
        }

        btnLoginSignUp?.setOnClickListener {
            SP.setReferrerInPageContext("login_signup")
            // The activity stays open so the outcome can be handled in onActivityResult.
            launchLogin(referrerScreenName, false)
        }

        onboardingFlavour = OnboardingUtil.getInstance().getOnboardingConfigFlavor(this)
        // A null flavour, a null flashScreen list or an empty one all fall back to the static
        // screens, so the pager always has data.
        if (onboardingFlavour == null) {
            initStaticOnboardingScreens()
        } else {
            onboardingFlavour?.flashScreen?.let {
                if (onboardingFlavour?.flashScreen?.size!! > 0) {
                    initDynamicOnboardingScreens()
                } else {
                    initStaticOnboardingScreens()
                }
            } ?: run {
                initStaticOnboardingScreens()
            }
        }
    }

    /**
     * Start as VISIBLE; only one init method runs per onCreate, so the static path shows all three
     * buttons.
     */
    var loginBtnVisibility = View.VISIBLE
    var guestBtnVisibility = View.VISIBLE
    var locationBtnVisibility = View.VISIBLE

    private fun initDynamicOnboardingScreens() {
        // Only an explicit true shows a button; a missing section or a null flag hides it with
        // GONE.
        loginBtnVisibility = if (onboardingFlavour?.loginSignup?.visible == true) View.VISIBLE else View.GONE
        guestBtnVisibility = if (onboardingFlavour?.explore?.visible == true) View.VISIBLE else View.GONE
        locationBtnVisibility = if (onboardingFlavour?.selectLocation?.visible == true) View.VISIBLE else View.GONE

        btnLoginSignUp?.visibility = loginBtnVisibility
        btnGuest?.visibility = guestBtnVisibility
        btnSelectLocation?.visibility = locationBtnVisibility

        // Button labels come from the config as given; a null buttonText leaves the button blank.
        btnLoginSignUp?.text = onboardingFlavour?.loginSignup?.buttonText
        btnGuest?.text = onboardingFlavour?.explore?.buttonText
        btnSelectLocation?.text = onboardingFlavour?.selectLocation?.buttonText

        // Reached only from the branch where flashScreen was checked as non-null and non-empty.
        onboardingPagerAdapter = OnboardingPagerAdapter(onboardingFlavour?.flashScreen!!, supportFragmentManager)
        setupViewPagerAndIndicator()
    }

    private fun initStaticOnboardingScreens() {
        btnLoginSignUp?.visibility = loginBtnVisibility
        btnGuest?.visibility = guestBtnVisibility
        btnSelectLocation?.visibility = locationBtnVisibility

        onboardingPagerAdapter = OnboardingPagerAdapter(OnboardingUtil.getInstance().getStaticFlashScreenData(this), supportFragmentManager)
        setupViewPagerAndIndicator()
    }

    private fun launchDoorSelectionActivity() {
        AddressOnboardingCallbackManager.getClassNameProvider().getDoorSelectionActivity(this)
    }

    private fun launchLocationLoaderActivity() {
        val searchIntent = Intent(this, LocationLoaderAnimationActivity::class.java)
        startActivity(searchIntent)
    }

    private fun setupViewPagerAndIndicator() {
        indicatorView?.setPageSize(onboardingPagerAdapter!!.getRealCount())
        indicatorView?.setSliderWidth(resources.getDimension(R.dimen.dimen_8), resources.getDimension(R.dimen.dimen_20))
        indicatorView?.setSliderHeight(resources.getDimension(R.dimen.dimen_8))
        indicatorView?.setSliderGap(resources.getDimension(R.dimen.dimen_10))
        indicatorView?.notifyDataChanged()

        // Pages 0 and realCount + 1 are wrap-around copies; once scrolling settles,
        // jump silently to the matching real page to make the pager loop.
        val listener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
            // Adapter position to jump to once scrolling goes idle; -1 means no jump is pending.
            private var page = -1

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // With a real count of 3 the adapter has positions 0 to 4: position 0 queues a
                // jump to 3 and marks indicator 2, position 4 queues a jump to 1 and marks
                // indicator 0, and position 2 marks indicator 1.
                when (position) {
                    0 -> {
                        page = onboardingPagerAdapter!!.getRealCount()
                        indicatorView?.onPageSelected(onboardingPagerAdapter!!.getRealCount() - 1)
                    }
                    onboardingPagerAdapter!!.getRealCount() + 1 -> {
                        page = 1
                        indicatorView?.onPageSelected(0)
                    }
                    else -> {
                        indicatorView?.onPageSelected(position - 1)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Jumping only when idle, and without animation, keeps the swap from the copy to
                // the real page invisible; resetting to -1 stops the jump from repeating.
                if (page >= 0 && state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPager?.setCurrentItem(page, false)
                    page = -1
                }
            }
        }

        viewPager?.addOnPageChangeListener(listener)
        viewPager?.adapter = onboardingPagerAdapter
        // Opens on position 1, the first real page, so the user can swipe backward onto the
        // leading copy at once.
        viewPager?.setCurrentItem(1, false)
        // Keeps every real page alive, so wrapping between the ends does not rebuild fragments.
        viewPager?.offscreenPageLimit = onboardingPagerAdapter!!.getRealCount()
        viewPager?.setStopScrollWhenTouch(true)
        viewPager?.startAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        // Auto-scroll restarts whenever the activity returns to the foreground, and onPause stops
        // it while the screen is hidden.
        viewPager?.startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        viewPager?.stopAutoScroll()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result codes 1357 and 1001 are handled here; each starts the next screen and
        // finishes this one, and any other code goes to the base class.
        when (resultCode) {
            1357 -> {
                // A partial selected address leads to door selection, while a full one goes
                // straight to the location loader animation.
                if (AddressOnboardingCallbackManager.getClassNameProvider().getSelectedAddress(this).isPartial) {
                    launchDoorSelectionActivity()
                } else {
                    launchLocationLoaderActivity()
                }
                finish()
            }
            1001 -> {
                launchLocationLoaderActivity()
                finish()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun getScreenTag(): String = "Onboarding"

    override fun setOptionsMenu(menu: Menu?) {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clears the referrer context once the back navigation has been handled.
        SP.setReferrerInPageContext(null)
    }
}
