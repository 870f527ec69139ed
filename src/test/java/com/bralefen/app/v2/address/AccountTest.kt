/*
 * Drives My account and the profile screen it opens, each test starting with a new customer
 * registered for its own mobile number. Screens are launched and followed through StartFlow, and
 * the stub APIs (AppApi, ProfileApi) are read to check what the app saved. The tests cover the
 * notification switches, saved payments, name and email edits with an OTP, bottom sheets across a
 * recreation, and the avatar from the gallery or the camera. Most waits go through
 * StartFlow.await, which the test treats as yielding null when the condition never holds, so the
 * !! after it fails the test.
 */
package com.bralefen.app.v2.address

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.address.AddressSteps.newCustomer
import com.bralefen.app.v2.address.activity.MyAccountActivity
import com.bralefen.app.v2.address.activity.PaymentActivity
import com.bralefen.app.v2.address.activity.ProfileActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.AppApi
import stubs.server.ProfileApi
import java.io.File

/** My account (the profile, notification switches, saved payment methods) and the profile screen it opens. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Registers the customer and returns its id together with the launched My account screen.
     */
    private fun myAccount(mobile: String): Pair<String, Activity> {
        val id = newCustomer(mobile)
        val account = StartFlow.launch(Intent(StartFlow.app, MyAccountActivity::class.java))
        return id to account
    }

    /** The screen that the tap on view starts. */
    private fun opens(view: View): Activity {
        click(view)
        return StartFlow.launch(StartFlow.next()!!)
    }

    /** The bottom sheet shown under tag, once its view is there. */
    private fun sheet(screen: ProfileActivity, tag: String): View = StartFlow.await {
        (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view
    }!!

    /** What is left under tag once the profile is recreated (as on a rotation) while the sheet that the tap on button opens is shown. */
    private fun afterRecreating(mobile: String, button: Int, tag: String): Fragment? {
        val (_, account) = myAccount(mobile)
        click(account.findViewById(R.id.profile_edit))
        // Built through Robolectric's controller rather than StartFlow.launch, because recreate()
        // is only available on the controller.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, StartFlow.next()).setup()
        click(profile.get().findViewById(button))
        sheet(profile.get(), tag)
        // Recreation runs the destroy and create steps as a rotation would; idling the main looper
        // lets pending fragment transactions finish before the lookup.
        profile.recreate()
        ShadowLooper.idleMainLooper()
        return profile.get().supportFragmentManager.findFragmentByTag(tag)
    }

    @Test
    fun myAccountShowsTheCustomerAndKeepsTheNotificationSwitches() {
        val (id, account) = myAccount("9000040010")
        // Waits for the mobile number to appear, so the customer has loaded before any switch is
        // toggled.
        StartFlow.await { StartFlow.texts(account).takeIf { "9000040010" in it } }!!
        account.findViewById<Switch>(R.id.email_switch).performClick()
        // the second switch changes once the stand-in has the first change, before the app handles its answer
        val end = System.currentTimeMillis() + 10_000
        // Polls the stub directly without running the main looper, so the app has not yet handled
        // the answer to the first change when the second switch is tapped. After 10 s the loop
        // just ends; the final assertion catches that case.
        while (AppApi.get().customer(id)["can_email"]?.asBoolean != false && System.currentTimeMillis() < end) Thread.sleep(10)
        account.findViewById<Switch>(R.id.push_switch).performClick()
        StartFlow.await { AppApi.get().customer(id).takeIf { it["can_push"]?.asBoolean == true } }!!
        // The push change must not undo the email change made before it: both values are set at
        // the end.
        assertEquals(false, AppApi.get().customer(id)["can_email"].asBoolean)
    }

    @Test
    fun savedPaymentMethodsOpenInThePaymentHostsPage() {
        val (_, account) = myAccount("9000040011")
        val payments = opens(account.findViewById(R.id.my_payments_layout)) as PaymentActivity
        StartFlow.await { StartFlow.texts(payments).takeIf { "No saved payment methods" in it } }!!
        // Back on the payment screen finishes it rather than leaving it open.
        payments.onBackPressed()
        assertTrue(payments.isFinishing)
    }

    @Test
    fun theProfileChangesTheNameAndTheEmailOnceItsOtpIsEntered() {
        val (id, account) = myAccount("9000040012")
        val profile = opens(account.findViewById(R.id.profile_edit)) as ProfileActivity
        click(profile.findViewById(R.id.edit_name_layout))
        val name = sheet(profile, "EditNameBottomSheet")
        name.findViewById<EditText>(R.id.user_first_name).setText("Meera")
        name.findViewById<EditText>(R.id.user_last_name).setText("Iyer")
        click(name.findViewById(R.id.save_name))
        StartFlow.await { StartFlow.texts(profile).takeIf { "Meera Iyer" in it } }!!
        // The saved name is first and last name joined by a space.
        assertEquals("Meera Iyer", AppApi.get().customer(id)["name"].asString)

        click(profile.findViewById(R.id.edit_email_layout))
        val email = sheet(profile, "EditEmailBottomSheet")
        email.findViewById<EditText>(R.id.user_email).setText("meera@example.com")
        click(email.findViewById(R.id.save_email))
        // Waits until the stub has mailed the OTP to the new address, then takes that code.
        val otp = StartFlow.await { ProfileApi.get().mail("meera@example.com") }!!
        StartFlow.await { profile.findViewById<View>(R.id.email_otp_layout).takeIf { it.isShown } }!!
        // The OTP text field sits inside the bb_otp_view container.
        profile.findViewById<View>(R.id.bb_otp_view).findViewById<EditText>(R.id.otp_text).setText(otp)
        click(profile.findViewById(R.id.login_now))
        // Done only when the new address is shown and profile_data is visible again after the OTP
        // step.
        StartFlow.await { StartFlow.texts(profile).takeIf { "meera@example.com" in it && profile.findViewById<View>(R.id.profile_data).isShown } }!!
        assertEquals("meera@example.com", AppApi.get().customer(id)["email"].asString)
    }

    @Test
    fun theNameSheetClosesWhenTheProfileIsRecreated() {
        assertNull(afterRecreating("9000040015", R.id.edit_name_layout, "EditNameBottomSheet"))
    }

    @Test
    fun theEmailSheetClosesWhenTheProfileIsRecreated() {
        assertNull(afterRecreating("9000040016", R.id.edit_email_layout, "EditEmailBottomSheet"))
    }

    @Test
    fun aPictureFromTheGalleryIsCroppedAndUploaded() {
        val (id, account) = myAccount("9000040013")
        val profile = opens(account.findViewById(R.id.profile_edit)) as ProfileActivity
        // Both permissions granted up front, so the avatar choice goes straight to the picker.
        shadowOf(StartFlow.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        click(profile.findViewById(R.id.edit_avatar))
        // The latest dialog is the avatar choice that edit_avatar opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.upload_image_textview))
        val pick = StartFlow.next()!!
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.data)
        val picture = File(StartFlow.app.cacheDir, "gallery.jpg")
        // Writes a real 40×30 JPEG, so the crop step receives an image it can decode.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val cropIntent = StartFlow.next()!!
        val crop = StartFlow.launch(cropIntent)
        // The crop screen's own result code and intent are handed back to the profile, which then
        // uploads; the stored avatar name has to end in .jpg.
        shadowOf(profile).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        val avatar = StartFlow.await { AppApi.get().customer(id)["avatar"]?.asString }!!
        assertTrue(avatar.endsWith(".jpg"))
    }

    @Test
    fun theCameraWritesThePictureWhereTheAppSharesItAndTheCropTakesItFromThere() {
        val (_, account) = myAccount("9000040014")
        val profile = opens(account.findViewById(R.id.profile_edit)) as ProfileActivity
        shadowOf(StartFlow.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // Registers an activity for ACTION_IMAGE_CAPTURE, so a package manager query for a camera
        // finds one.
        shadowOf(StartFlow.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        // the app's files lie in external storage, as on a device
        ShadowEnvironment.setExternalStorageDirectory(File(StartFlow.app.getExternalFilesDir("")!!.path.substringBefore("/Android/")).toPath())
        click(profile.findViewById(R.id.edit_avatar))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.capture_image_textview))
        val capture = StartFlow.next()!!
        // The app names the output location itself; the test writes three bytes there through the
        // content resolver, as a camera would.
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        StartFlow.app.contentResolver.openOutputStream(output)!!.use { it.write(byteArrayOf(1, 2, 3)) }
        // The result carries no data, so the picture can only come from the output URI the app
        // handed out.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null)
        // The crop intent's "image-path" file holds those same bytes, so the shared URI and that
        // path refer to one file.
        assertArrayEquals(byteArrayOf(1, 2, 3), File(StartFlow.next()!!.getStringExtra("image-path")!!).readBytes())
    }
}
