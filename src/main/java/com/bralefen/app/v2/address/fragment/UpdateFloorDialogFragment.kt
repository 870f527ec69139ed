/*
 * Lets the user pick a floor number for their stored address and sends it to the server.
 * onCreateView loads the cached user from shared preferences, shows the current address, wires the
 * buttons and starts observing the view model's update response. Tapping the block row opens a
 * second dialog that lists floors from the user's minimum to maximum floor, and picking one sets
 * mSelectedFloor. The update button copies that floor onto the user and posts it as multipart
 * JSON. The observer then stores the returned user, closes this fragment and shows a success
 * dialog.
 */
package com.bralefen.app.v2.address.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.address.adapter.FloorAdapter
import com.bralefen.app.v2.address.interface_.OnClickFloor
import com.bralefen.app.v2.address.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseDialogFragment
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.context.BBDContext
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import okhttp3.MultipartBody

@Instrumented
class UpdateFloorDialogFragment : BaseDialogFragment() {
    /**
     * Empty until a floor is picked in the popup. While it stays empty, the update button only
     * shows a toast and sends nothing.
     */
    private var mSelectedFloor = ""
    private lateinit var rootView: View
    private lateinit var mAddressViewModel: AddressViewModel
    /**
     * Read from preferences in onCreateView and replaced after a successful update, so later
     * popups build their floor range from the refreshed user.
     */
    private lateinit var user: User

    companion object {
        fun newInstance(): UpdateFloorDialogFragment? {
            return UpdateFloorDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.layout_update_floor_no, container, false)
        mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        // Requires a user to be stored in preferences. The non-null assertion throws if none is
        // stored.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!

        // The user and the view model are assigned above because the setup calls below read them.
        setProgressBar()
        setNetworkDetector()
        setCurrentAddress()
        setClickables()
        setLiveData()

        return rootView
    }

    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this)[AddressViewModel::class.java]
    }

    private fun setCurrentAddress() {
        rootView.findViewById<TextView>(R.id.current_address).text = getUserAddress()
    }

    private fun setClickables() {
        rootView.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }

        rootView.findViewById<TextView>(R.id.do_it_later_btn).setOnClickListener {
            dismiss()
        }

        rootView.findViewById<TextView>(R.id.update_floor_no_btn).setOnClickListener {
            if (!TextUtils.isEmpty(mSelectedFloor)) {
                // Besides the floor, this marks the change as an address update and clears
                // isTransient. It then passes API type 4 through to the view model.
                user.floor = mSelectedFloor
                user.userAddressUpdate = true
                user.isTransient = false
                updateFloorDetails(user, 4)
            } else {
                displayToast("Please select floor number")
            }
        }

        rootView.findViewById<RelativeLayout>(R.id.constraint_block).setOnClickListener {
            showFloorPopUp()
        }
    }

    private fun showFloorPopUp() {
        val dialog = Dialog(activity!!)
        dialog.setContentView(R.layout.ui_revamp_blocks_dialog)

        val list: MutableList<String> = java.util.ArrayList()
        // Adds one entry per floor, counting both ends. For example, minFloor 2 and maxFloor 5
        // give "2", "3", "4" and "5". If minFloor is greater than maxFloor, the list is empty.
        var floorNumber = user.minFloor
        while (floorNumber <= user.maxFloor) {
            list.add("$floorNumber")
            floorNumber++
        }

        val floorAdapter = FloorAdapter(activity!!, list, object : OnClickFloor {
            override fun onClickFloor(floor: String, position: Int) {
                // Shows the chosen floor on the block row, remembers it for the update button and
                // closes the popup.
                rootView.findViewById<TextView>(R.id.block_text).text = floor
                mSelectedFloor = floor
                dialog.dismiss()
            }
        })

        dialog.findViewById<TextView>(R.id.blocks_dialog_title).text =
            user.societyname
        dialog.findViewById<RecyclerView>(R.id.blocks_recycler)
            .addItemDecoration(RecyclerviewOffset(activity!!, R.dimen.margin_zero))
        dialog.findViewById<RecyclerView>(R.id.blocks_recycler).layoutManager =
            LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        dialog.findViewById<RecyclerView>(R.id.blocks_recycler).adapter = floorAdapter

        dialog.show()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // Removes the title bar, makes the window background transparent and sizes the window to
        // full width and content height before the base setup runs.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        super.setupDialog(dialog, style)
    }

    private fun setLiveData() {
        mAddressViewModel.updateUserDetailsResponse()
            .observe(this) { it: APIResponseData<*> ->
                if (it.statusCode == 200) {
                    if (it.data != null && (it.data as APIResponseDataProduct<*>).status == 200) {
                        val results = (it.data as APIResponseDataProduct<*>).results as User?
                        if (results != null) {
                            // The returned user is stored only if its mobile matches the current
                            // one exactly, with case counted. It is then read back so that user
                            // holds the stored copy.
                            if (user.mobile.equals(results.mobile, ignoreCase = false)) {
                                SharedPrefSettings.getPreferences.storeUserData(results)
                                user = SharedPrefSettings.getPreferences.fetchUserData()!!
                            }
                            BBDContext.setUserData(this.activity!!)
                            dismiss()
                            val dialog = this.getCommonDialog(
                                activity!!,
                                R.drawable.ic_floor_verification,
                                "Update Successful",
                                "The floor no. details has been updated successfully.",
                                true
                            )
                            dialog.show()
                            // The OK button only closes the success dialog, because this fragment
                            // was already dismissed above.
                            dialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener {
                                dialog.dismiss()
                            }
                        }
                    }
                }
            }
    }

    private fun updateFloorDetails(user: User, api_type: Int) {
        // The whole user object is serialized to JSON and sent as a single "user" field in a
        // multipart form body. The user parameter shadows the field, and the caller passes that
        // same field.
        val requestBody: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("user", GsonInstrumentation.toJson(Gson(), user))
            .build()
        mAddressViewModel.updateUserDetails(requestBody, api_type, true)
    }
}
