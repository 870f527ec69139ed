package com.bralefen.app.v2.address.v2.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.home.model.User

@Instrumented
class AddAddressMapActivity : BaseActivity(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {
    private var user: User? = null
    /**
     * Request code matched in onActivityResult.
     */
    private val DIALOGID = 0
    private lateinit var mMap: GoogleMap
    /**
     * Null until an address is picked; validateInputs then falls back to comparing against the
     * saved user address.
     */
    private var mSelectedAddress: Any? = null
    private var chosenAddressType = 0
    private var isCameraIdleEventNeeded = false
    private var isZooming = false
    private var previousZoomLevel = 0f
    private var addressViewType = 0
    private var isFlatbedChosen = false
    private fun turnOnGpsButtonVisibility(turnON: Boolean) {
        if (turnON) {
            findViewById<ConstraintLayout>(R.id.gps_view_layout_top).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gps_view_layout_top_request_service).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.gps_view_layout_bottom).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.gps_view_layout_top).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.gps_view_layout_top_request_service).visibility =
                View.GONE
            findViewById<ConstraintLayout>(R.id.gps_view_layout_bottom).visibility = View.GONE
        }
        // Posted so the root layout is measured after the visibility changes above; the bottom
        // padding is half that height, which moves the map's centre and camera target up into the
        // visible area.
        findViewById<View>(R.id.address_root_layout).post {
            // The map may not be ready yet; without this guard the lateinit access would throw.
            if (::mMap.isInitialized) {
                mMap.setPadding(
                    0,
                    0,
                    0,
                    findViewById<View>(R.id.address_root_layout).measuredHeight / 2
                )
            }
        }
    }

    private fun updateUi() {
        // Only view types 1 and 2 change the UI. Type 1 shows the location tip and type 2 hides
        // it, while any other value leaves the UI untouched.
        when (addressViewType) {
            1 -> {
                setViews(1)
                setAddressTypeSpecificUI(addressViewType)
                findViewById<RelativeLayout>(R.id.layout_location_tip).visibility =
                    View.VISIBLE
            }
            2 -> {
                setViews(2)
                setAddressTypeSpecificUI(addressViewType)
                findViewById<RelativeLayout>(R.id.layout_location_tip).visibility =
                    View.GONE
            }
        }
    }


    /**
     * Turns the address action button on or off. A newly selected address needs every required
     * field non-blank after trimming. An existing address also needs at least one field to differ
     * from the saved one. If there is no selected address and the user is not existing, the button
     * is left as it is.
     */
    private fun validateInputs() {
        if (mSelectedAddress != null) {
            if (isFlatbedChosen) {
                // Type 0 needs apartment, block, floor and flat. Type 1 needs town, area and
                // house. Any other value leaves the button unchanged.
                when (chosenAddressType) {
                    0 -> {
                        val appartmentName = findViewById<AutoCompleteTextView>(R.id.apartment_name_text)
                            .text
                        if (!TextUtils.isEmpty(appartmentName.trim())) {
                            val blockName =
                                findViewById<EditText>(R.id.block_number_manual_text).text
                            if (!TextUtils.isEmpty(blockName.trim())) {
                                val floorNumber =
                                    findViewById<EditText>(R.id.floor_number_text).text
                                if (!TextUtils.isEmpty(floorNumber.trim())) {
                                    val flatNumber = findViewById<EditText>(R.id.flat_number_text).text
                                    if (!TextUtils.isEmpty(flatNumber.toString().trim())) {
                                        changeButtonStatus(
                                            findViewById(R.id.address_action),
                                            true
                                        )
                                    } else changeButtonStatus(
                                        findViewById(R.id.address_action),
                                        false
                                    )
                                } else changeButtonStatus(findViewById(R.id.address_action), false)
                            } else changeButtonStatus(findViewById(R.id.address_action), false)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    }
                    1 -> {
                        val town = findViewById<EditText>(R.id.address_line_2_text).text
                        if (!TextUtils.isEmpty(town.trim())) {
                            val area = findViewById<EditText>(R.id.address_line_1_text).text
                            if (!TextUtils.isEmpty(area.trim())) {
                                val houseNumber = findViewById<EditText>(R.id.house_name_text).text
                                if (!TextUtils.isEmpty(houseNumber.toString().trim())) {
                                    changeButtonStatus(findViewById(R.id.address_action), true)
                                } else changeButtonStatus(findViewById(R.id.address_action), false)
                            } else changeButtonStatus(findViewById(R.id.address_action), false)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    }
                }
            } else {
                // The non-flatbed form needs block, flat and floor.
                val blockNumberText = findViewById<EditText>(R.id.block_number_text).text
                if (!TextUtils.isEmpty(blockNumberText.trim())) {
                    val flatNumber = findViewById<EditText>(R.id.flat_number_text).text
                    if (!TextUtils.isEmpty(flatNumber.trim())) {
                        val floorNumber = findViewById<EditText>(R.id.floor_number_text).text
                        if (!TextUtils.isEmpty(floorNumber.toString().trim())) {
                            changeButtonStatus(findViewById(R.id.address_action), true)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    } else changeButtonStatus(findViewById(R.id.address_action), false)
                } else changeButtonStatus(findViewById(R.id.address_action), false)
            }
        } else if (isExistingUser()) {
            // Existing address: enable only when all fields are filled and differ from the saved ones
            if (user!!.isFlatBed) {
                if (user!!.addressType == 0) {
                    val appartmentName = findViewById<AutoCompleteTextView>(R.id.apartment_name_text)
                        .text
                    if (!TextUtils.isEmpty(appartmentName.trim())) {
                        val blockName =
                            findViewById<EditText>(R.id.block_number_manual_text).text
                        if (!TextUtils.isEmpty(blockName.trim())) {
                            val floorNumber =
                                findViewById<EditText>(R.id.floor_number_text).text
                            if (!TextUtils.isEmpty(floorNumber.trim())) {
                                val flatNumber = findViewById<EditText>(R.id.flat_number_text).text
                                if (!TextUtils.isEmpty(flatNumber.trim())) {
                                    // Saved and entered values are compared ignoring case, so
                                    // changing only letter case keeps the button disabled.
                                    if (user!!.address2.equals(appartmentName.trim().toString(), true) &&
                                        user!!.address1.equals(blockName.trim().toString(), true) &&
                                        user!!.floor.equals(floorNumber.trim().toString(), true) &&
                                        user!!.flatNo.equals(flatNumber.trim().toString(), true)
                                    ) {
                                        changeButtonStatus(findViewById(R.id.address_action), false)
                                    } else changeButtonStatus(findViewById(R.id.address_action), true)
                                } else changeButtonStatus(findViewById(R.id.address_action), false)
                            } else changeButtonStatus(findViewById(R.id.address_action), false)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    } else changeButtonStatus(findViewById(R.id.address_action), false)
                } else if (user!!.addressType == 1) {
                    val town = findViewById<EditText>(R.id.address_line_2_text).text
                    if (!TextUtils.isEmpty(town.trim())) {
                        val area = findViewById<EditText>(R.id.address_line_1_text).text
                        if (!TextUtils.isEmpty(area.trim())) {
                            val houseNumber = findViewById<EditText>(R.id.house_name_text).text
                            if (!TextUtils.isEmpty(houseNumber.trim())) {
                                if (user!!.address2.equals(town.trim().toString(), true) &&
                                    user!!.address1.equals(area.trim().toString(), true) &&
                                    user!!.flatNo.equals(houseNumber.trim().toString())
                                ) {
                                    changeButtonStatus(findViewById(R.id.address_action), false)
                                } else changeButtonStatus(findViewById(R.id.address_action), true)
                            } else changeButtonStatus(findViewById(R.id.address_action), false)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    } else changeButtonStatus(findViewById(R.id.address_action), false)
                }
            } else {
                val blockNumberText = findViewById<EditText>(R.id.block_number_text).text
                if (!TextUtils.isEmpty(blockNumberText.trim())) {
                    val flatNumber = findViewById<EditText>(R.id.flat_number_text).text
                    if (!TextUtils.isEmpty(flatNumber.trim())) {
                        val floorNumber = findViewById<EditText>(R.id.floor_number_text).text
                        if (!TextUtils.isEmpty(floorNumber.trim())) {
                            if (user!!.block.equals(blockNumberText.trim().toString(), true) &&
                                user!!.flatNo.equals(flatNumber.trim().toString(), true) &&
                                user!!.floor.equals(floorNumber.trim().toString(), true)
                            ) {
                                changeButtonStatus(findViewById(R.id.address_action), false)
                            } else changeButtonStatus(findViewById(R.id.address_action), true)
                        } else changeButtonStatus(findViewById(R.id.address_action), false)
                    } else changeButtonStatus(findViewById(R.id.address_action), false)
                } else changeButtonStatus(findViewById(R.id.address_action), false)
            }
        }
    }
    fun hideLocationAnimationLoader() {
        // Each view is null-checked because findViewById returns null when the current layout does
        // not contain it.
        if (findViewById<View?>(R.id.autoSuggestionLoader) != null) findViewById<LottieAnimationView>(
            R.id.autoSuggestionLoader
        ).cancelAnimation()
        if (findViewById<View?>(R.id.autoLoaderParent) != null) {
            findViewById<LinearLayout>(R.id.autoLoaderParent).visibility = View.GONE
        }
        if (findViewById<View?>(R.id.suggestions_rv) != null) {
            findViewById<RecyclerView>(R.id.suggestions_rv).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is DIALOGID; results for any other request code, and result codes other
        // than OK or CANCELED, are ignored.
        if (requestCode == DIALOGID) {
            when (resultCode) {
                // Both GPS views are refreshed before the location is requested and shown on the
                // map.
                RESULT_OK -> {
                    currentGpsViewVisibility(1)
                    currentGpsViewVisibility(2)
                    requestCurrentLocation()
                    enableCurrentLocationInMap()
                    currentLocationVisibility()
                }
                RESULT_CANCELED -> {
                    // On cancel the screen falls back to searching for an address.
                    renderSearchFlow()
                }
            }
        }
    }

    override fun onCameraIdle() {
        if (!::mMap.isInitialized) return
        // Both flags come from the last onCameraMoveStarted; the lookup runs only after a gesture
        // pan that did not change zoom.
        if (isCameraIdleEventNeeded) {
            if (!isZooming) {
                val target = mMap!!.cameraPosition.target
                // A target with either coordinate exactly 0.0 is skipped, so points on the equator
                // or the prime meridian are never looked up.
                if (target.latitude != 0.0 && target.longitude != 0.0) {
                    checkAreaDetails(
                        LatLng(
                            target.latitude,
                            target.longitude
                        ), true, showError = false
                    )
                }
            }
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only user gestures arm the idle-time area lookup; moves started by API or developer
        // animations set this false, so programmatic camera moves never trigger checkAreaDetails.
        isCameraIdleEventNeeded = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
        val lastZoomLevel = previousZoomLevel
        val newZoomLevel = mMap!!.cameraPosition.zoom
        // Any difference between the zoom recorded at the previous move start and the current zoom
        // counts as zooming, and onCameraIdle then skips the lookup.
        isZooming = lastZoomLevel != newZoomLevel
        // Saved at every move start, whatever the reason, so the next comparison is always against
        // the most recent move.
        previousZoomLevel = mMap!!.cameraPosition.zoom
    }
}
