package com.bralefen.app.utils

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import com.bralefen.app.R
import com.bralefen.app.v2.login.model.LoginRequestDto
import java.text.NumberFormat
import java.util.Locale

/**
 * Request, amount, font and size helpers of the app's screens and repositories.
 */
object Utils {

    /** The body of the customer-details calls: the user's id and mobile, and whether to refresh. */
    fun formatLoginRequest(userId: String?, mobile: String?, isHardRefresh: Boolean): LoginRequestDto {
        val request = LoginRequestDto()
        request.id = userId
        request.mobile = mobile
        request.isHardRefresh = isHardRefresh
        return request
    }

    /** The rupee symbol and the amount in Indian digit grouping, e.g. "₹1,500" or "₹99.50". */
    fun formatAsAmount(context: Context?, amount: Number): CharSequence =
        context!!.getString(R.string.rupee_symbol) + groupedAmount(amount)

    /** As formatAsAmount, with a space after the symbol: "₹ 1,500". */
    fun formatAsAmountSeparated(context: Context, amount: Int): CharSequence =
        context.getString(R.string.rupee_symbol) + " " + groupedAmount(amount)

    fun getNovaRegularFont(context: Context?): Typeface? = font(context, R.font.proxima_nova_reg)

    fun getNovaSemiBoldFont(context: Context?): Typeface? = font(context, R.font.proximanovasemibold)

    fun getNovaBoldFont(context: Context?): Typeface? = font(context, R.font.proximanovabold)

    fun pxFromDp(context: Context?, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context!!.resources.displayMetrics)

    fun pxFromDpInt(context: Context?, dp: Float): Int = pxFromDp(context, dp).toInt()

    private fun groupedAmount(amount: Number): String {
        val format = NumberFormat.getNumberInstance(Locale("en", "IN"))
        format.maximumFractionDigits = 2
        format.minimumFractionDigits = if (amount.toDouble() % 1.0 == 0.0) 0 else 2
        return format.format(amount.toDouble())
    }

    private fun font(context: Context?, id: Int): Typeface? = try {
        ResourcesCompat.getFont(context!!, id)
    } catch (e: Exception) {
        null
    }
}
