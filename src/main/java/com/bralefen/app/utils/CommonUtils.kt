package com.bralefen.app.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The app's shared helpers: connectivity, prices and the date forms of its screens. Dates from the
 * server are read from their leading yyyy-MM-dd (AppConstants.YMD_DATE_FORMAT); a text that does
 * not parse is shown as it came.
 */
object CommonUtils {

    fun isInternetAvailable(context: Context?): Boolean = BBUtilsBB2.isInternetAvailable(context)

    /**
     * A price without its decimals when it is whole, else with two: 45.0 gives "45", 45.5 gives
     * "45.50". Null gives "0".
     */
    fun getFormattedPriceText(price: Number?): String {
        val value = price?.toDouble() ?: 0.0
        return if (value % 1.0 == 0.0) value.toLong().toString()
        else String.format(Locale.ENGLISH, "%.2f", value)
    }

    fun getYMDFormattedDate(date: Date): String = format(AppConstants.YMD_DATE_FORMAT, date)

    fun getYMDDateFormatForOrder(date: String?): String = reformat(date, AppConstants.YMD_DATE_FORMAT)

    /** The server date as a calendar; today when it does not parse. */
    fun getYMDDateFormat(date: String?): Calendar {
        val calendar = Calendar.getInstance()
        getDateFromString(date)?.let { calendar.time = it }
        return calendar
    }

    fun getDateFromString(date: String?): Date? {
        if (date.isNullOrBlank()) return null
        return try {
            SimpleDateFormat(AppConstants.YMD_DATE_FORMAT, Locale.ENGLISH).parse(date.trim())
        } catch (e: Exception) {
            null
        }
    }

    /** e.g. "Wed, May 01, 2024" */
    fun getCartDateFormat(date: String?): String = reformat(date, AppConstants.USER_DATE_FORMAT)

    /** e.g. "01-05-2024" */
    fun getDMYFormattedDate(date: String?): String = reformat(date, AppConstants.DMY_DATE_FORMAT)

    fun getDMYFormattedDateBilling(date: String?): String = reformat(date, AppConstants.DMY_DATE_FORMAT)

    /** e.g. "01 May 2024" */
    fun getBillingHistoryDateSelectorFormat(date: Date): String = format(DAY_MONTH_YEAR, date)

    fun getBillingHistoryDateFormat(date: String?): String = reformat(date, DAY_MONTH_YEAR)

    fun getBillingHistoryDateFormatForProduct(date: String?): String = reformat(date, DAY_MONTH_YEAR)

    fun getWalletHistoryDateFormat(date: String?): String = reformat(date, DAY_MONTH_YEAR)

    /** The month a wallet transaction falls in, e.g. "May 2024", heading its group. */
    fun getWalletHistoryHeaderDateFormat(date: String?): String = reformat(date, "MMMM yyyy")

    fun toMandateDisplayDate(date: String?): String = reformat(date, DAY_MONTH_YEAR)

    fun getClassAnnotationValue(
        classType: Class<*>?,
        annotationType: Class<out Annotation>,
        attributeName: String
    ): String = BBUtilsBB2.getClassAnnotationValue(classType, annotationType, attributeName) ?: ""

    fun hideKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The file path of a picked image (a file or a media store uri). */
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) return cursor.getString(0)
            }
        return null
    }

    fun saveBitmapToFile(bitmap: Bitmap, file: File?) {
        if (file == null) return
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    fun validateEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    private const val DAY_MONTH_YEAR = "dd MMM yyyy"

    private fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, Locale.ENGLISH).format(date)

    private fun reformat(date: String?, pattern: String): String {
        val parsed = getDateFromString(date) ?: return date ?: ""
        return format(pattern, parsed)
    }
}
