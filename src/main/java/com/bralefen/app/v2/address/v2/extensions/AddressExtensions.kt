/*
 * Helpers for address screens: TextView extensions that join society, area and customer fields
 * into comma-separated address lines, one that draws an image over part of a text, and map-marker
 * helpers. setMarkerView renders any View to a Bitmap through createDrawableFromView and uses that
 * as the marker icon. setMarkerImage and setHouseIcon instead pick fixed drawables by marker code.
 */
package com.bralefen.app.v2.address.v2.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.bralefen.app.R
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.Sa
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.VerticalImageSpan

/**
 * Rebuilds the current text as a spannable and draws the image in place of atText, so the
 * characters stay in the string. If the drawable resource cannot be loaded, the text is left
 * unchanged.
 */
fun TextView.addImage(atText: String, @DrawableRes imgSrc: Int) {
    val builder = SpannableStringBuilder(this.text)

    val drawable = ContextCompat.getDrawable(this.context, imgSrc) ?: return
    drawable.mutate()
    // Bounds at the intrinsic size make the span draw the image at its natural pixel dimensions.
    drawable.setBounds(
        0,
        0,
        drawable.intrinsicWidth,
        drawable.intrinsicHeight
    )

    // The image span covers the first occurrence of atText in the current text
    val start = text.indexOf(atText)

    builder.setSpan(
        VerticalImageSpan(drawable),
        start,
        start + atText.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    // BufferType.SPANNABLE keeps the text as a Spannable, so the image span is rendered.
    setText(builder, TextView.BufferType.SPANNABLE)

}


/**
 * Requires context to be an Activity, because the display metrics come from its window manager;
 * any other Context throws ClassCastException at the cast. The view is laid out over the full
 * screen size, then drawn into a new ARGB_8888 bitmap of its measured size.
 */
fun createDrawableFromView(context: Context, view: View): Bitmap? {
    val displayMetrics = DisplayMetrics()
    (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
    view.layoutParams = ViewGroup.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // Measuring must come before createBitmap, because the bitmap size is read from measuredWidth
    // and measuredHeight; a measured size of zero makes createBitmap throw.
    view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
    view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
    view.buildDrawingCache()
    val bitmap = Bitmap.createBitmap(
        view.measuredWidth,
        view.measuredHeight, Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    view.draw(canvas)

    return bitmap
}

/**
 * Produces text such as "city, state, pincode"; a null user leaves the current text as it is.
 */
fun TextView.setAddress2FromCustomerDetails(user: User?) {
    if (user == null) return
    text = TextUtils.concat(
        user.cityname, ", ",
        user.state, ", ",
        user.pincode
    )
}

fun TextView.setAddress1FromSociety(society: Society) {
    text = TextUtils.concat(
        society.societyName, ", ",
        society.areaName
    )
}

fun TextView.setAddress2FromSociety(society: Society) {
    text = TextUtils.concat(
        society.cityName, ", ",
        society.state, ", ",
        society.pinCode
    )
}

/**
 * Expects at least one entry in formattedAddress and shows only the first.
 */
fun TextView.setAddress1FromAreaDetails(area: AreaDetails) {
    text = TextUtils.concat(
        area.formattedAddress[0].formattedAddress
    )
}

fun TextView.setAddress2FromAreaDetails(area: AreaDetails) {
    // Takes city, state and pin code from the first Sa entry only; with an empty saList the text
    // is left unchanged.
    if (area.saList.size > 0) {
        var address2: Sa = area.saList[0]
        text = TextUtils.concat(
            address2.cityName, ", ",
            address2.state, ", ",
            address2.pinCode
        )
    }
}

// Marker types: 100 apartment, 200 flatbed, 300 requested location
fun ImageView.setHouseIcon(marker: Int) {
    // Only codes 100 and 200 set an image; 300 and any other value keep whatever image the view
    // already shows.
    if (marker == 100) {
        this.setImageResource(R.drawable.ic_apartment)
    } else if (marker == 200) {
        this.setImageResource(R.drawable.ic_flatbed)
    }
}

/**
 * Returns this builder with the chosen icon applied, or null for any code other than 100, 200 or
 * 300, so callers get null instead of an unchanged builder.
 */
fun MarkerOptions.setMarkerImage(marker: Int): MarkerOptions? {
    if (marker == 100) {
        return icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_apartment))
    } else if (marker == 200) {
        return icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_flatbed))
    } else if (marker == 300) {
        return icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_request_location_marker))
    } else {
        return null
    }
}

fun MarkerOptions.setMarkerView(context: Context, view: View, marker: Int): MarkerOptions? {
    // Accepts the same three codes as setMarkerImage, but the code only decides whether an icon is
    // set; the image itself always comes from rendering view.
    if (marker == 100 ||
        marker == 200 ||
        marker == 300
    ) {

        val drawable: Bitmap? =
            createDrawableFromView(
                context,
                view
            )
        return icon(BitmapDescriptorFactory.fromBitmap(drawable))
    } else {
        return null
    }
}
