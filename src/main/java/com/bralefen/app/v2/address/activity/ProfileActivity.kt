/*
 * Shows the signed-in user's profile and lets them change name, email and avatar. Each change goes
 * through AddressViewModel, and the LiveData observers registered in setLiveData react to the
 * results. A name change is a single request. An email change is a multi-step exchange: the server
 * answers with error codes that switch the screen into an OTP view for either the current or the
 * new address, and the shared tcpUpdateEmail request keeps collecting OTPs across those steps
 * until it succeeds or is reset. An avatar change runs a permission check, a source chooser, the
 * camera or gallery, a crop activity and a multipart upload, all working on the one logoFile.
 * After a successful change the user is fetched again, stored in SharedPrefSettings and redrawn by
 * setUserData.
 */
package com.bralefen.app.v2.address.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders

import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.address.fragment.EditEmailBottomSheet
import com.bralefen.app.v2.address.fragment.EditNameBottomSheet
import com.bralefen.app.v2.address.interface_.OnClickSaveEditEmail
import com.bralefen.app.v2.address.interface_.OnClickSaveEditName
import com.bralefen.app.v2.address.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.constants.AppConstants
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.model.TcpCustomerEntryErrors
import com.bralefen.app.v2.login.model.TcpResendOtpRequest
import com.bralefen.app.v2.login.model.TcpUpdateProfileRequest
import com.bralefen.app.v2.login.views.BBSingleLineOtpView
import com.bralefen.app.v2.utils.PermissionsHelper
import com.bralefen.app.v2.utils.PictureSourceChooser
import com.bralefen.app.v2.utils.SingleClickListener

import de.hdodenhof.circleimageview.CircleImageView

import eu.janmuller.android.simplecropimage.CropImage

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.apache.commons.io.FileUtils

@SnowplowEventTrackingAttributes(
        EventName = "UpdateProfile_Shown",
        ScreenSlug = "update-profile",
        ScreenType = "update-profile"
)
/**
 * Screen controller that also receives OTP entry callbacks from BBSingleLineOtpView; verification
 * happens by swapping between the profile cards and the OTP layout on this same screen rather than
 * opening another one.
 */
class ProfileActivity: BaseActivity(), BBSingleLineOtpView.OTPListener {

    /**
     * The single 30-second OTP countdown; it is replaced in setCountDownTimer and cancelled on
     * change-number and in onDestroy, so no tick touches views after the flow or screen ends.
     */
    private var countDownTimer: CountDownTimer? = null
    private var imageFilePath: String? = null
    /**
     * Built in setUserData, which runs in onCreate before any avatar click, so onClickProfile can
     * use it without an initialization check.
     */
    private lateinit var logoChooser: PictureSourceChooser
    /**
     * Working file for the avatar: the camera writes into it, the gallery copy lands in it, the
     * crop activity edits it at the same path and the upload sends it.
     */
    private var logoFile: File? = null
    lateinit var mAddressViewModel: AddressViewModel
    private var refId: String? = null
    /**
     * True while the OTP view is for the newly entered email, false while it is for the current
     * one; set by the HU4022 and HU4021 branches and read by resend to pick the identifier.
     */
    private var showChangeButton = false

    /**
     * Reloaded from SharedPrefSettings on every setUserData call; observers compare its mobile
     * with each returned user before accepting it.
     */
    lateinit var user: User

    /**
     * Order matters: onRequestPermissionsResult reads grant results by position, CAMERA at index 0
     * and READ_MEDIA_IMAGES at index 3.
     */
    private val PERMISSIONS = arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_MEDIA_IMAGES
    )
    /**
     * Request code that ties onRequestPermissionsResult back to the avatar permission prompt.
     */
    private val MEDIA_PERMISSION = 101

    /**
     * Arguments for timerVisibilty: VIEW_RESEND hides the countdown and shows the resend row, and
     * any other value does the reverse.
     */
    private val VIEW_TIMER = 3
    private val VIEW_RESEND = 4

    /**
     * Email-change request reused across the OTP steps, so an emailOtp set for the old address is
     * still present when newEmailOtp is added later; resetRequestBody replaces it with a fresh
     * object.
     */
    private var tcpUpdateEmail: TcpUpdateProfileRequest = TcpUpdateProfileRequest()
    /**
     * New address typed in the edit-email sheet; copied into newEmail of each email request and
     * used as the resend identifier while showChangeButton is true.
     */
    var enteredEmailId:String = ""

    /**
     * Cancels the countdown before hiding its text, so a pending tick cannot make the text visible
     * again.
     */
    private fun cancelTimer() {
        countDownTimer?.cancel()
        findViewById<TextView>(R.id.timer_text).visibility = View.GONE
    }

    /**
     * Each call makes a new, uniquely named file, because createTempFile inserts a generated part
     * between the user_pic prefix and the .jpg suffix; the path is also kept in imageFilePath.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val imageFileName = "user_pic"
        val storageDir = getExternalFilesDir("")
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)

        imageFilePath = image.absolutePath
        return image
    }

    /**
     * Fills the shared tcpUpdateEmail instead of creating a new object, and returns it. The
     * current email and the entered new email are copied only when non-empty. isOldEmail decides
     * whether otp goes into emailOtp or newOtp goes into newEmailOtp; the other OTP field keeps
     * whatever earlier calls set. For example, (false, null, null) after saving a new address
     * sends newEmail with no OTP, and a later (true, "123456", null) adds emailOtp while keeping
     * newEmail. Throws if user.id is null.
     */
    fun getValidateEmailRequestBody(isOldEmail: Boolean, otp: String? = null, newOtp: String? = null):TcpUpdateProfileRequest {
        tcpUpdateEmail.cID = user.id!!
        tcpUpdateEmail.mobile = user.mobile
        if (!TextUtils.isEmpty(user.email)) {
            tcpUpdateEmail.email = user.email
        }
        if (!TextUtils.isEmpty(enteredEmailId)) {
            tcpUpdateEmail.newEmail = enteredEmailId
        }
        if (isOldEmail) {
            tcpUpdateEmail.emailOtp = otp
        } else {
            tcpUpdateEmail.newEmailOtp = newOtp
        }
        // referrer and updateMode are set on every call; on errors, getErrorTitle maps the email
        // mode to the Update Email Address title.
        tcpUpdateEmail.referrer = "my_account"
        tcpUpdateEmail.updateMode = "email"
        return tcpUpdateEmail
    }

    /**
     * Reports only the first error's displayMessage. When the originating request is known, it
     * also passes a title from getErrorTitle(updateMode) and true; otherwise it passes the message
     * alone, and with no error list it passes null. Callers here pass a list already checked to be
     * non-empty.
     */
    private fun handleErrorCase(errors: ArrayList<TcpCustomerEntryErrors>?, updateProfileRequest: TcpUpdateProfileRequest?) {
        if(errors != null) {
            if(updateProfileRequest !=  null) {
                handleApiErrors(errors[0].displayMessage, getErrorTitle(updateProfileRequest.updateMode), true)
            } else {
                handleApiErrors(errors[0].displayMessage)
            }
        } else {
            handleApiErrors(null)
        }
    }

    /**
     * Wires the click handlers; each reads user and enteredEmailId when clicked, so values
     * refreshed by setUserData are picked up.
     */
    private fun init(){
        findViewById<RelativeLayout>(R.id.edit_name_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                val bottomSheetDialog = EditNameBottomSheet(object : OnClickSaveEditName {
                    override fun onClickSaveName(newFirstName: String, newLastName: String) {
                        // A name change builds a fresh request instead of using tcpUpdateEmail, so
                        // it never carries leftover email OTP fields.
                        val request = TcpUpdateProfileRequest()
                        request.cID = user.id!!
                        request.firstName = newFirstName
                        request.mobile = user.mobile!!
                        request.lastName = newLastName
                        request.referrer = "my_account"
                        request.updateMode = "name"
                        mAddressViewModel.updateTcpProfile(request)
                    }
                })
                bottomSheetDialog.show(supportFragmentManager, "EditNameBottomSheet")
            }
        })
        findViewById<RelativeLayout>(R.id.edit_email_layout).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                val bottomSheetDialog = EditEmailBottomSheet(object : OnClickSaveEditEmail {
                    override fun onClickSaveEmail(newEmail: String) {
                        // Must be stored before the body is built, because
                        // getValidateEmailRequestBody copies enteredEmailId into newEmail.
                        enteredEmailId = newEmail
                        // First step of an email change: no OTP exists yet, so the server's 400
                        // reply with HU4021 or HU4022 moves the screen into OTP entry.
                        mAddressViewModel.updateTcpProfile(getValidateEmailRequestBody(false, null, null))
                    }

                })
                bottomSheetDialog.show(supportFragmentManager, "EditEmailBottomSheet")
            }


        })
        findViewById<TextView>(R.id.change_number).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                // Leaves OTP entry and returns to the profile cards; the reset drops any OTPs
                // already collected so the next email attempt starts clean.
                cancelTimer()
                resetRequestBody()
                setOtpViewEnabled(false)
                setToolBarData(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title),"My Profile")
            }
        })

        findViewById<TextView>(R.id.resend_otp_text).setOnClickListener(object :
            SingleClickListener(){
            override fun onSingleClick(view: View?) {
                val request = TcpResendOtpRequest()
                // Resend targets the address the OTP view is showing: the entered new email when
                // showChangeButton is true, otherwise the current email.
                if (showChangeButton) {
                    request.identifier = enteredEmailId
                } else {
                    request.identifier = user.email!!
                }
                request.referrer = "my_account"
                mAddressViewModel.resendOtp(request)
            }
        })

        findViewById<AppCompatButton>(R.id.login_now).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(view: View?) {
                val emailId = user.email
                // Decides which address the typed OTP belongs to by comparing the address shown in
                // the OTP view with the stored email. If they are equal, the OTP is for the
                // current address and goes into emailOtp; otherwise, including a null stored
                // email, it goes into newEmailOtp.
                if(emailId.equals(findViewById<TextView>(R.id.mobile_number_textview).text.toString())) {
                    mAddressViewModel.updateTcpProfile(getValidateEmailRequestBody(true, findViewById<BBSingleLineOtpView>(R.id.bb_otp_view).getOtp(),null))
                } else {
                    mAddressViewModel.updateTcpProfile(getValidateEmailRequestBody(false, null,findViewById<BBSingleLineOtpView>(R.id.bb_otp_view).getOtp()))
                }
            }
        })
    }

    private fun initLogoChooserDialog() {
        // Rebuilt on every setUserData call. The camera option goes through openCameraIntent and
        // the gallery option starts a pick on the external images collection; both are answered in
        // onActivityResult.
        logoChooser = PictureSourceChooser(this, true)

        logoChooser.setOnCameraSource { openCameraIntent() }
        logoChooser.setOnGallerySource {
            val intentGallery = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(intentGallery, AppConstants.REQUEST_LAUNCH_GALLERY)
        }

        logoChooser.setOnCloseButton { }
    }

    private fun onClickAvatar() {
        // Android 13 and later check READ_MEDIA_IMAGES together with CAMERA; earlier versions
        // check both external-storage permissions together with CAMERA. If any is missing, an
        // explanation dialog requests the whole PERMISSIONS array and onRequestPermissionsResult
        // continues the flow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(PermissionsHelper.isPermissionGrantedLegacy(this, android.Manifest.permission.READ_MEDIA_IMAGES)
                && PermissionsHelper.isPermissionGrantedLegacy(this, android.Manifest.permission.CAMERA)) {
                onClickProfile()
            } else {
                val alert = AlertDialog.Builder(this)
                alert.setTitle("Media Access")
                alert.setMessage("We need Media permissions to update your profile picture.")
                alert.setPositiveButton("OK") { dialog, whichButton ->
                    dialog.cancel()
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MEDIA_PERMISSION)
                }
                alert.create().show()
            }
        } else {
            if (
                PermissionsHelper.isPermissionGrantedLegacy(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionsHelper.isPermissionGrantedLegacy(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionsHelper.isPermissionGrantedLegacy(this, android.Manifest.permission.CAMERA)
            ) {
                onClickProfile()
            } else {
                val alert = AlertDialog.Builder(this)
                alert.setTitle("Media Access")
                alert.setMessage("We need Media permissions to update your profile picture.")
                alert.setPositiveButton("OK") { dialog, whichButton ->
                    dialog.cancel()
                    ActivityCompat.requestPermissions(this, PERMISSIONS, MEDIA_PERMISSION)
                }
                alert.create().show()
            }
        }
    }

    /**
     * Creates logoFile before the chooser appears, so the gallery branch in onActivityResult has a
     * file to copy into; the camera branch creates another file itself.
     */
    private fun onClickProfile() {
        val chooser = logoChooser
        logoFile = createImageFile()
        chooser.show()
    }

    private fun openCameraIntent() {
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Launches only when some app can handle image capture. If creating the new file throws,
        // the exception is ignored and logoFile keeps the file made in onClickProfile.
        if (pictureIntent.resolveActivity(packageManager) != null) {
            try {
                logoFile = createImageFile()
            } catch (ignored: IOException) {
            }

            if (logoFile != null) {
                // The file is handed to the camera as a content URI from the FileProvider with
                // this authority and passed through EXTRA_OUTPUT, so the full-size capture is
                // written into logoFile.
                val photoURI: Uri = FileProvider.getUriForFile(
                    this,
                    "com.bralefen.android.hybrid.provider",
                    logoFile!!
                )
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                pictureIntent.putExtra("return-data", true)
                startActivityForResult(pictureIntent, AppConstants.REQUEST_LAUNCH_CAMERA)
            }
        }
    }

    /**
     * Clears the entered digits and disables the verify button, so a fresh OTP must be typed in
     * full before onOtpSubmission enables the button again.
     */
    private fun resetOtpView(){
        findViewById<BBSingleLineOtpView>(R.id.bb_otp_view).clearAll()
        val verifyBtn = findViewById<AppCompatButton>(R.id.login_now)
        changeButtonStatus(verifyBtn, false)
    }

    /**
     * Restarts a 30-second countdown that ticks every second. It then clears the OTP field and,
     * when email is non-empty, shows the address with or without the change button.
     */
    private fun setCountDownTimer(email: String = "", shouldShowChangeButton: Boolean) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onFinish() {
                timerVisibilty(VIEW_RESEND)
            }

            override fun onTick(millisUntilFinished: Long) {
                timerVisibilty(VIEW_TIMER)
                // Seconds are truncated, e.g. 29,400 ms left gives 29 and shows 00:29; the minutes
                // part is fixed at 00 because the timer is built with 30,000 ms.
                findViewById<TextView>(R.id.timer_text).text ="00:${String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))}"
            }

        }.start()
        resetOtpView()

        if(!TextUtils.isEmpty(email)){
            setEmailIdText(email, shouldShowChangeButton)
        }
    }

    /**
     * The OTP view shows the address in mobile_number_textview, and the login_now handler later
     * compares this text with the stored email; the change button appears only when
     * shouldShowChangeButton is true.
     */
    private fun setEmailIdText(email: String, shouldShowChangeButton: Boolean) {
        findViewById<TextView>(R.id.mobile_number_textview).text = email
        if(shouldShowChangeButton) {
            findViewById<TextView>(R.id.change_number).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.change_number).visibility = View.GONE
        }
    }

    /**
     * Registers every response observer once from onCreate. The observers chain further requests,
     * so a profile or avatar update leads to a fresh user fetch whose result redraws the screen.
     */
    private fun setLiveData(){
        val activity = this
        mAddressViewModel.updateUserDetailsResponse().observe(this) {
            if (it.statusCode == 200) {
                val prefUser = it.data?.results
                if (prefUser != null) {
                    // Accepts the returned user only when its mobile matches the current user,
                    // then stores it. If the screen was opened with the edit_customer_info extra,
                    // it returns RESULT_OK and closes; otherwise it redraws from the stored user.
                    if (user.mobile.equals(prefUser.mobile)) {
                        SharedPrefSettings.getPreferences.storeUserData(prefUser)
                        if (intent.hasExtra("edit_customer_info")) {
                            setResult(RESULT_OK, Intent())
                            finish()
                        } else {
							setUserData()
                        }
                        displayToast(activity.resources.getString(R.string.profile_updated_successfully))
                    }
                }
            }
        }

        mAddressViewModel.observeProfileImageUpload().observe(this){
            if(it.statusCode==200){
                if(!it.data?.msg.isNullOrEmpty()){
                    displayToast(it.data?.msg!!)
                }
                // After a successful avatar upload the user is fetched again, so the new avatar
                // URL reaches preferences and the views.
                mAddressViewModel.getUserDetailsWithSession(user.id!!, user.mobile!!, false)
            }
        }
        // Last step of each update chain. On 200 with a matching mobile it stores the user and
        // then finishes or redraws, the same way as the update-details observer. Both this success
        // path and any failing status leave OTP mode and restore the My Profile title.
        mAddressViewModel.getUserDetailsWithSessionResponse().observe(this) {
            if (it.statusCode == 200) {
                val prefUser = it.data
                if (prefUser != null) {
                    if (user.mobile.equals(prefUser.mobile)) {
                        SharedPrefSettings.getPreferences.storeUserData(prefUser)
                        if (intent.hasExtra("edit_customer_info")) {
                            setResult(RESULT_OK, Intent())
                            finish()
                        } else {
                            setUserData()
                        }
                        setOtpViewEnabled(false)
                        setToolBarData(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title),"My Profile")
                    }
                }
            } else {
                setOtpViewEnabled(false)
                setToolBarData(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title),"My Profile")
            }
        }
        mAddressViewModel.observeTcpProfileUpdate().observe(this) {
            when(it.statusCode) {
                200 -> {
                    // Success needs both the response status and the body status to be 200. The
                    // email request is reset so collected OTPs are not reused. The fetch uses the
                    // stored user rather than the field and is posted 300 ms later on the current
                    // looper, which is the main one because LiveData delivers there.
                    if(it.data?.status == 200) {
                        resetRequestBody()
                        val user = SharedPrefSettings.getPreferences.fetchUserData()
                        Looper.myLooper()?.let { looper -> Handler(looper).postDelayed(Runnable {
                            mAddressViewModel.getUserDetailsWithSession(user?.id!!, user.mobile!!, false)
                        }, 300) }
                        // Even on success, the server message is passed to handleApiErrors.
                        handleApiErrors(it.data?.msg)
                    }
                }
                400 -> {
                    if(!it.errors.isNullOrEmpty()){
                        // Only the first error's code is checked. HU4021 opens OTP entry for the
                        // current email, HU4022 opens it for the newly entered email with the
                        // change button, and HU4014, HU4026 and HU4029 are reported with the
                        // request's title through handleErrorCase.
                        when(it.errors!![0].codeString){
                            "HU4014" -> {
                                handleErrorCase(it.errors, it.updateProfileRequest)
                            }
                            "HU4021" -> {
                                showChangeButton = false
                                validateEmail(user.email, false)
                                displayToast(resources.getString(R.string.otp_sent_successfully))
                            }
                            "HU4022" -> {
                                showChangeButton = true
                                validateEmail(enteredEmailId, true)
                                displayToast(resources.getString(R.string.otp_sent_successfully))
                            }
                            "HU4026" -> {
                                handleErrorCase(it.errors, it.updateProfileRequest)
                            }
                            "HU4029" -> {
                                handleErrorCase(it.errors, it.updateProfileRequest)
                            }
                            else -> {
                                if(it.errors != null)
                                    handleApiErrors(it.errors!![0].displayMessage)
                                else
                                    handleApiErrors(null)
                            }
                        }
                    } else {
                        handleApiErrors(null)
                    }
                }
                else -> {
                    // Any status other than 200 or 400 abandons the email flow: the request is
                    // reset, the OTP view is closed and the title is restored.
                    resetRequestBody()
                    setOtpViewEnabled(false)
                    setToolBarData(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title),"My Profile")
                    handleApiErrors(null)
                }
            }
        }

        mAddressViewModel.observeResendOtp().observe(this) {
            when(it.statusCode) {
                200 -> {
                    // A resent OTP clears partial input. If the response echoes the resend
                    // request, the OTP view is reopened for its identifier, which also restarts
                    // the countdown.
                    findViewById<BBSingleLineOtpView>(R.id.bb_otp_view).clearAll()
                    if(!it.data?.msg.isNullOrEmpty()){
                        displayToast(it.data?.msg!!)
                    } else {
                        displayToast(resources.getString(R.string.otp_sent_successfully))
                    }
                    if(it.data?.resendOtpRequest!=null) {
                        validateEmail(it.data?.resendOtpRequest?.identifier, showChangeButton)
                    }
                }
                400 -> {
                    if(!it.errors.isNullOrEmpty() && it.errors != null){
                        handleApiErrors(it.errors!![0].displayMessage)
                    }
                    else {
                        handleApiErrors(null)
                    }
                }
                else -> {
                    resetRequestBody()
                    setOtpViewEnabled(false)
                    setToolBarData(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title),"My Profile")
                    handleApiErrors(null)
                }
            }
        }
    }

    /**
     * Switches between the two modes: the OTP layout is shown only while both profile cards are
     * hidden, and the reverse.
     */
    private fun setOtpViewEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            findViewById<View>(R.id.email_otp_layout).visibility = View.VISIBLE
            findViewById<CardView>(R.id.profile_card).visibility = View.GONE
            findViewById<CardView>(R.id.profile_data).visibility = View.GONE
        } else {
            findViewById<View>(R.id.email_otp_layout).visibility = View.GONE
            findViewById<CardView>(R.id.profile_card).visibility = View.VISIBLE
            findViewById<CardView>(R.id.profile_data).visibility = View.VISIBLE
        }
    }

    private fun setUserData() {
        // Throws if no user is stored, so this screen requires saved user data before it opens.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        initLogoChooserDialog()
        findViewById<TextView>(R.id.user_mobile).text = user.mobile
        findViewById<TextView>(R.id.name_text).text = TextUtils.concat(user.firstName," ", user.lastName)
        if(user.email!=null) {
            findViewById<TextView>(R.id.user_email).text = user.email
        }
        if(user.avatar!=null) {
            // Spaces in the avatar URL are percent-encoded before loading, e.g. my pic.jpg becomes
            // my%20pic.jpg; other characters pass through unchanged.
            Glide.with(this).load(user.avatar!!.replace(" ", "%20")).dontAnimate()
                .placeholder(R.drawable.ui_revamp_bb_avatar_placeholder)
                .into(findViewById<CircleImageView>(R.id.user_avatar))
        }
        // Setting these listeners again on each redraw replaces the earlier ones rather than
        // adding more.
        findViewById<CircleImageView>(R.id.user_avatar).setOnClickListener { onClickAvatar() }
        findViewById<ImageView>(R.id.edit_avatar).setOnClickListener { onClickAvatar() }

    }

    /**
     * Opens the crop activity on logoFile's path with a 1:1 aspect ratio and scaling; its result
     * returns with REQUEST_CROP_PROFILE and is read back from the same path.
     */
    private fun startCropImageProfile() {
        try {
            val intent = Intent(this, CropImage::class.java)
            intent.putExtra("image-path", logoFile?.path)
            intent.putExtra("scale", true)
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            startActivityForResult(intent, AppConstants.REQUEST_CROP_PROFILE)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun timerVisibilty(visibility: Int){
        if(visibility==VIEW_RESEND){
            findViewById<TextView>(R.id.timer_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.didnt_get_otp_layout).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.timer_text).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.didnt_get_otp_layout).visibility = View.GONE
        }
    }

    /**
     * Sends the file as one multipart form field named avatar with type image/jpeg; a null file
     * sends nothing. The reply arrives in the observeProfileImageUpload observer.
     */
    private fun uploadProfileImage(filePath: File?) {
        if(filePath!= null) {
            val apiDataRequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", filePath.name, RequestBody.create(MediaType.parse("image/jpeg"), filePath))
                .build()
            mAddressViewModel.uploadProfileImage(apiDataRequestBody)
        }
    }

    private fun validateEmail(email: String?, shouldShowChangeButton: Boolean){
        // Enters OTP mode: swaps the layout, restarts the timer with the address shown, registers
        // this activity for OTP callbacks and changes the title to Verify Email Address.
        setOtpViewEnabled(true)
        setCountDownTimer(email.toString(), shouldShowChangeButton)
        findViewById<BBSingleLineOtpView>(R.id.bb_otp_view).setOTPListener(this)
        setToolBarData(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title),"Verify Email Address")
    }

    private fun validateEmailOtp(isOldEmail: Boolean, email: String?, newEmail: String?, otp: String?, newOtp: String?){
        val request = TcpUpdateProfileRequest()
        request.cID = user.id!!
        if (isOldEmail) {
            request.email = email
            request.emailOtp = otp
        } else {
            request.newEmail = email
            request.newEmailOtp = otp
        }
        request.referrer = "my_account"
        request.updateMode = "email"
        mAddressViewModel.updateTcpProfile(request)
    }

    /**
     * Maps an updateMode to an error dialog title; any mode other than email or name gets the
     * generic title.
     */
    fun getErrorTitle(updateProfileMode: String): String {
        return when(updateProfileMode) {
            "email" -> {
                "Update Email Address"
            }
            "name" -> {
                "Update Name"
            }
            else -> {
                "Update Profile Error"
            }
        }
    }

    /**
     * Order matters: the view model must exist before setLiveData and init use it, and setUserData
     * sets the lateinit user and logoChooser before any observer or click can read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_profile_v2)
        setToolBarData(findViewById(R.id.toolbar), findViewById(R.id.toolbar_title),"My Profile")
        mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        setUserData()
        setLiveData()
        setProgressBar()
        init()
        setNetworkDetector()
    }

    /**
     * Cancels the countdown so onTick and onFinish do not run after destruction.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onUnRegisterReceiverWhenManuallyEnterOtp() {
    }

    /**
     * Called by the OTP view; the verify button stays enabled only while the view reports a valid
     * OTP.
     */
    override fun onOtpSubmission(otp: String?, isOtpValid: Boolean) {
        if (isOtpValid) {
            val verifyButton = findViewById<AppCompatButton>(R.id.login_now)
            changeButtonStatus(verifyButton, true)
        } else {
            val verifyButton = findViewById<AppCompatButton>(R.id.login_now)
            changeButtonStatus(verifyButton, false)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On Android 13 and later, CAMERA at index 0 and READ_MEDIA_IMAGES at index 3 must both be
        // granted; earlier versions need indexes 0 to 2, which are CAMERA and both storage
        // permissions. If they are granted, the avatar flow continues as if the avatar had been
        // tapped; otherwise nothing happens.
        if(requestCode == MEDIA_PERMISSION) {
            if (grantResults.isNotEmpty()) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                        onClickProfile()
                    }
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        onClickProfile()
                    }
                }
            }
        }
    }

    /**
     * Returns the same activity-scoped instance as mAddressViewModel, because ViewModelProviders
     * keeps one AddressViewModel per owner.
     */
    override fun onCreateViewModel(): AddressViewModel? {
        return ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // The camera writes straight into logoFile through EXTRA_OUTPUT, so the result intent is
        // not read.
        if (resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_LAUNCH_CAMERA) {
            try {
                startCropImageProfile()
            } catch (e: Throwable) {
                e.printStackTrace()
                displayToast(resources.getString(R.string.something_went_wrong))
            }
        }

        // Gallery result: the picked content URI is resolved to a file path, that file is copied
        // over logoFile and then cropped, so both the camera and the gallery end with the image in
        // logoFile.
        if (resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_LAUNCH_GALLERY) {
            try {
                val filePath = CommonUtils.getPath(this, result?.data)
                FileUtils.copyFile(File(filePath), logoFile)
                startCropImageProfile()
            } catch (e: Throwable) {
                e.printStackTrace()
                displayToast(resources.getString(R.string.something_went_wrong))

            }
        }
        // Crop result: decodes the cropped file, shows it at once and writes the bitmap back to
        // logoFile before uploading. The upload runs even when decoding returns null, sending the
        // file unchanged.
        if (resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_CROP_PROFILE) {
            try {
                val bitmap = BitmapFactory.decodeFile(logoFile?.path)
                if (bitmap != null) {
                    findViewById<CircleImageView>(R.id.user_avatar).setImageBitmap(bitmap)
                    CommonUtils.saveBitmapToFile(bitmap, logoFile)
                }
                uploadProfileImage(logoFile)
            } catch (e: Throwable) {
                e.printStackTrace()
                displayToast(resources.getString(R.string.something_went_wrong))
            }

        }
    }

    fun updateUserDetails(userDto : User, file:File?){
        val gson = Gson()
        val userJson = gson.toJson(userDto)
        if(file!=null){
            val apiDataRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.name, RequestBody.create(MediaType.parse("image/*"), file))
                .addFormDataPart("user", userJson)
                .build()
            mAddressViewModel.updateUserDetails(apiDataRequestBody, 0, true)
        } else{
            val apiDataRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user", userJson)
                .build()
            mAddressViewModel.updateUserDetails(apiDataRequestBody, 0, true)
        }
    }

    /**
     * Replacing the object drops every field set by getValidateEmailRequestBody, including any
     * OTPs already collected.
     */
    private fun resetRequestBody() {
        tcpUpdateEmail = TcpUpdateProfileRequest()
    }
}
