package com.bralefen.app.v2.address.v2.activity

import android.app.Dialog
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.v2.address.adapter.BlockAdapter
import com.bralefen.app.v2.address.adapter.FloorAdapter
import com.bralefen.app.v2.address.interface_.OnClickAction
import com.bralefen.app.v2.address.interface_.OnClickFloor
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.v2.extensions.setAddress1FromAreaDetails
import com.bralefen.app.v2.address.v2.extensions.setAddress1FromSociety
import com.bralefen.app.v2.address.v2.extensions.setAddress2FromAreaDetails
import com.bralefen.app.v2.address.v2.extensions.setAddress2FromSociety
import com.bralefen.app.v2.address.v2.extensions.setHouseIcon
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.RequestServiceRequest
import com.bralefen.app.v2.address.v2.model.Sa
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener

class AddAddressMapActivity : BaseActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {

    private var isCurrentAddressSelectedAgain = false
    private var isFlatbedChosen = false
    private lateinit var mAddressViewModel: AddressViewModel
    /**
     * Holds either a Society or an AreaDetails. The confirm handler casts it to one or the other
     * depending on the flatbed flag.
     */
    private var mSelectedAddress: Any? = null
    private var mSelectedBlock: BlockDto? = null
    private var mSelectedFloor: String? = null
    private var user: User? = null
    private var chosenAddressType = 0

    private fun showBlocksDialog(blocksList: ArrayList<BlockDto?>) {
        // A new Dialog is built on every call, so the decoration added below never stacks on one
        // RecyclerView.
        val blockPopUp = Dialog(this)
        blockPopUp.setContentView(R.layout.ui_revamp_blocks_dialog)
        val onClickAction: OnClickAction = object : OnClickAction {
            override fun onClickBlock(blockDto: BlockDto, position: Int) {
                // These fields live in the activity layout, not the dialog, so they are looked up
                // on the activity.
                val blockNumberText = findViewById<EditText>(R.id.block_number_text)
                blockNumberText.setText(blockDto.block)
                mSelectedBlock = blockDto
                // A different block invalidates the chosen floor
                if (blockNumberText.text.toString().trim() != user?.block.toString().trim()) {
                    val floorNumberText = findViewById<EditText>(R.id.floor_number_text)
                    floorNumberText.setText("")
                    mSelectedFloor = null
                }
                blockPopUp.dismiss()
            }
        }
        val blocksAdapter = BlockAdapter(App.context, blocksList, onClickAction)
        val blocksDialogTitle = blockPopUp.findViewById<TextView>(R.id.blocks_dialog_title)
        blocksDialogTitle.text = resources.getString(R.string.select_block_label)
        val addViewDecor: RecyclerView.ItemDecoration =
            RecyclerviewOffset(applicationContext, R.dimen.margin_zero)
        blockPopUp.findViewById<RecyclerView>(R.id.blocks_recycler).addItemDecoration(addViewDecor)
        val blocksRecyclerView = blockPopUp.findViewById<RecyclerView>(R.id.blocks_recycler)
        val blocksLayoutManager: LinearLayoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        blocksRecyclerView.layoutManager = blocksLayoutManager
        blocksRecyclerView.adapter = blocksAdapter
        blockPopUp.show()
    }

    private fun showFloorPopUp(
        block: BlockDto?,
    ) {
        val floorPopUp = Dialog(this)
        floorPopUp.setContentView(R.layout.ui_revamp_blocks_dialog)
        val floorList: ArrayList<String> = ArrayList()
        // Falls back to the user's floor range when the block gives none, so user and its
        // minFloor/maxFloor must be non-null whenever the block or its bound is null.
        val startFloor: Int = block?.minFloor?.toInt() ?: user?.minFloor!!.toInt()
        val endFloor: Int = block?.maxFloor?.toInt() ?: user?.maxFloor!!.toInt()
        // A range of 0 to 0 means no floors, so no dialog opens. Otherwise every floor from start
        // to end is listed inclusive, e.g. 2..5 gives "2","3","4","5".
        if (endFloor == 0 && startFloor == 0) return
        var i = startFloor
        while (i <= endFloor) {
            floorList.add(i.toString())
            i++
        }
        val onClickFloor = object : OnClickFloor {
            override fun onClickFloor(floor: String, position: Int) {
                val floorNumberText = findViewById<EditText>(R.id.floor_number_text)
                floorNumberText.setText(floor)
                mSelectedFloor = floor
                floorPopUp.dismiss()
            }
        }
        val floorAdapter = FloorAdapter(this, floorList, onClickFloor)
        val floorDialogTitle = floorPopUp.findViewById<TextView>(R.id.blocks_dialog_title)
        floorDialogTitle.text = resources.getString(R.string.select_floor_label)
        val addViewDecor: RecyclerView.ItemDecoration =
            RecyclerviewOffset(this, R.dimen.margin_zero)
        floorPopUp.findViewById<RecyclerView>(R.id.blocks_recycler).addItemDecoration(addViewDecor)
        val floorRecyclerView = floorPopUp.findViewById<RecyclerView>(R.id.blocks_recycler)
        val floorLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this@AddAddressMapActivity, LinearLayoutManager.VERTICAL, false)
        floorRecyclerView.layoutManager = floorLayoutManager
        floorRecyclerView.adapter = floorAdapter
        floorPopUp.show()
    }

    private fun showFullAddressView(type: Int) {
        val fullAddressLayout = findViewById<ConstraintLayout>(R.id.full_address_layout)
        fullAddressLayout.visibility = View.VISIBLE
        // Types 3 and 6 show the same picker-based block and floor fields, 5 shows the
        // individual-house fields, and 7 shows typed apartment name and block fields. Any other
        // type hides the whole form.
        when (type) {
            3 -> {
                val houseImage = findViewById<ImageView>(R.id.ic_apartment)
                // Icon 100 is the one the Society preview uses, and 200 the AreaDetails one.
                houseImage.setHouseIcon(100)
                findViewById<ConstraintLayout>(R.id.view_onboarded_full_address_layout).visibility =
                    View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_layout).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_text_layout).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.apartment_name_layout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.view_individual_full_address_layout).visibility =
                    View.GONE
                // Fields are cleared on every call so input from a previously chosen type is not
                // carried over.
                findViewById<EditText>(R.id.flat_number_text).setText("")
                findViewById<EditText>(R.id.block_number_text).setText("")
                findViewById<EditText>(R.id.floor_number_text).setText("")
            }
            6 -> {
                val houseImage = findViewById<ImageView>(R.id.ic_apartment)
                houseImage.setHouseIcon(100)
                findViewById<ConstraintLayout>(R.id.view_onboarded_full_address_layout).visibility =
                    View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_layout).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_text_layout).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.apartment_name_layout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.view_individual_full_address_layout).visibility =
                    View.GONE
                findViewById<EditText>(R.id.flat_number_text).setText("")
                findViewById<EditText>(R.id.block_number_text).setText("")
                findViewById<EditText>(R.id.floor_number_text).setText("")
            }
            5 -> {
                val houseImage = findViewById<ImageView>(R.id.ic_apartment)
                houseImage.setHouseIcon(200)
                findViewById<ConstraintLayout>(R.id.view_onboarded_full_address_layout).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.view_individual_full_address_layout).visibility =
                    View.VISIBLE
                findViewById<EditText>(R.id.house_name_text).setText("")
                findViewById<EditText>(R.id.address_line_1_text).setText("")
                findViewById<EditText>(R.id.address_line_2_text).setText("")
            }
            7 -> {
                val houseImage = findViewById<ImageView>(R.id.ic_apartment)
                houseImage.setHouseIcon(200)
                findViewById<ConstraintLayout>(R.id.view_onboarded_full_address_layout).visibility =
                    View.VISIBLE
                findViewById<TextInputLayout>(R.id.apartment_name_layout).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.block_number_layout).visibility = View.GONE
                findViewById<TextInputLayout>(R.id.block_number_text_layout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.view_individual_full_address_layout).visibility =
                    View.GONE
                findViewById<EditText>(R.id.flat_number_text).setText("")
                findViewById<EditText>(R.id.block_number_text).setText("")
                findViewById<EditText>(R.id.floor_number_text).setText("")
                findViewById<AutoCompleteTextView>(R.id.apartment_name_text).setText("")
                findViewById<EditText>(R.id.block_number_manual_text).setText("")
            }
            else -> {
                fullAddressLayout.visibility = View.GONE
            }
        }
    }
    /**
     * Closing the guide with "got it" refreshes the screen through updateUi.
     */
    private fun showOnboardGuideDialog() {
        val addressOnboardingFragment = AddressOnboardingFragment(object : AddressOnboardingFragment.DialogDismiss{

            override fun onClickGotIt() {
                updateUi()
            }

        })
        addressOnboardingFragment.show(supportFragmentManager, "")
        // The flag is stored as soon as the guide is shown, not on "got it", so a guide dismissed
        // any other way still counts as seen.
        SharedPrefSettings.getPreferences.storeOnboardingData(true)
    }


    private fun showPartialAddressView(miscData: Any?) {
        when (miscData) {
            is Society -> {
                findViewById<View>(R.id.address_root_layout).visibility = View.VISIBLE
                // A Society replaces any flatbed selection, so its marker and the request-service
                // view are removed.
                removeFlatBedMarker()
                showRequestServiceView(false)
                findViewById<TextView>(R.id.address1).setAddress1FromSociety(miscData)
                findViewById<TextView>(R.id.address2).setAddress2FromSociety(miscData)
                findViewById<ImageView>(R.id.ic_apartment).setHouseIcon(100)
                currentGpsViewVisibility(2)
                findViewById<View>(R.id.apartment_individual_house_radio_layout).visibility = View.GONE
            }
            is AreaDetails -> {
                // With an empty saList nothing is shown and the previous view stays as it was.
                if (miscData.saList.isNotEmpty()) {
                    findViewById<View>(R.id.address_root_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.address1).setAddress1FromAreaDetails(miscData)
                    findViewById<TextView>(R.id.address2).setAddress2FromAreaDetails(miscData)
                    findViewById<ImageView>(R.id.ic_apartment).setHouseIcon(200)
                    currentGpsViewVisibility(2)
                    // Only area results offer the apartment/individual-house choice. Societies
                    // hide it.
                    findViewById<View>(R.id.apartment_individual_house_radio_layout).visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }
    }

    private fun showProductAvailabilityDialog(
        title: String,
        body: String,
        isDismiss: Boolean,
        isCancelAllOrders: Boolean,
    ) {
        val builder =
            getCommonDialogWithoutImage(this, title, body, isDismiss, isCancelAllOrders)
        builder.findViewById<Button>(R.id.dialog_button_confirm)
            .setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // The order matters. Re-selecting the current address with nothing new picked
                    // wins over any flatbed or society choice, and the last branch assumes
                    // mSelectedAddress is a Society.
                    if (isCurrentAddressSelectedAgain && mSelectedAddress == null) {
                        mAddressViewModel.addAddress(currentOnBoardedSocietyRequest(true))
                    } else if (isFlatbedChosen) {
                        // A flatbed selection is an AreaDetails whose saList must be non-empty.
                        // Only its first Sa is sent.
                        val sa: Sa = (mSelectedAddress as AreaDetails).saList[0]
                        // Type 0 sends a society request and any other value sends an
                        // individual-house request.
                        if (chosenAddressType == 0) {
                            mAddressViewModel.addAddress(flatbedSocietyRequest(sa,
                                isCancelAllOrders = true))
                        } else {
                            mAddressViewModel.addAddress(
                                flatbedIndividualHouseRequest(sa, isCancelAllOrders = true))
                        }
                    } else {
                        mAddressViewModel.addAddress(onBoardedSocietyRequest(
                            mSelectedAddress as Society,
                            isCancelAllOrders = true))
                    }
                    // Confirming accepts cancelling all orders, so the cart is cleared after the
                    // add request in every branch.
                    mAddressViewModel.clearAllCartProducts()
                    builder.dismiss()
                }
            })
        builder.findViewById<AppCompatButton>(R.id.dialog_button_cancel)
            .setOnClickListener { builder.dismiss() }
        builder.show()
    }

    private fun showProductAvailabilityDialogForRequestService(
        title: String,
        body: String,
        isDismiss: Boolean,
        isCancelAllOrders: Boolean,
        requestServiceRequest: RequestServiceRequest,
    ) {
        val builder =
            getCommonDialogWithoutImage(this, title, body, isDismiss, isCancelAllOrders)
        builder.findViewById<Button>(R.id.dialog_button_confirm)
            .setOnClickListener {
                mAddressViewModel.requestService(requestServiceRequest)
                mAddressViewModel.clearAllCartProducts()
                builder.dismiss()
            }
        builder.findViewById<AppCompatButton>(R.id.dialog_button_cancel)
            .setOnClickListener { builder.dismiss() }
        builder.show()
    }

    /**
     * When hideSelectionLayout is true, both the radio row and the button are hidden. Otherwise
     * both return and the button status is reset to false.
     */
    private fun showRequestServiceView(selected: Boolean, hideSelectionLayout: Boolean = false) {
        if (selected) {
            findViewById<View>(R.id.address_root_layout).visibility = View.GONE
            findViewById<View>(R.id.view_request_service).visibility = View.VISIBLE
            if (hideSelectionLayout) {
                findViewById<View>(R.id.apartment_request_service_radio_layout).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.request_service).visibility = View.GONE
            } else {
                findViewById<View>(R.id.apartment_request_service_radio_layout).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.request_service).visibility = View.VISIBLE
                changeButtonStatus(findViewById<AppCompatButton>(R.id.request_service), false)
            }
        } else {
            // hideSelectionLayout is ignored when not selected.
            findViewById<View>(R.id.view_request_service).visibility = View.GONE
        }
    }

    /**
     * Null or empty values are left out of the payload, and no event is sent when both are
     * missing.
     */
    private fun trackAddAddressEvent(city: String?, contentType: String?) {
        try {
            val eventValue: MutableMap<String, Any> = HashMap()
            if (city != null && city.isNotEmpty()) {
                eventValue["af_city"] = city
            }
            if (contentType != null && contentType.isNotEmpty()) {
                eventValue["af_content"] = contentType
            }
            if (!eventValue.isEmpty()) {
                AppsFlyerLib.getInstance()
                    .logEvent(applicationContext, "af_address_add", eventValue, object : AppsFlyerRequestListener {
                        override fun onSuccess() {
                        }

                        override fun onError(code: Int, message: String) {
                        }
                    })
            }
        } catch (e: Exception) {
            // The exception is serialized with Gson so its fields reach the remote log.
            RemoteLogger.logNegativeFlow("Got Exception in tracking apps flyer event at AddAddressMapActivity: ${
                Gson().toJson(e)
            }")
            e.printStackTrace()
        }
    }
}
