/*
 * Wraps an Android Dialog built from a layout resource, with no title bar, cancellable, a
 * transparent window background and a width of 70% of the screen with height fitted to content.
 * Subclasses reach the dialog through mDialog, which init creates before any method can run. show
 * and hide act only when the showing state differs, so repeated calls do nothing extra.
 * disableOntouchOutside lets a full-size parent view dismiss the dialog on touches outside an
 * inner boundary view.
 */
package com.bb.refernearn.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import kotlin.math.roundToInt

abstract class RNEAppBaseDialogBox(val context: Activity, @LayoutRes layoutResource: Int) {
    var mDialog: Dialog
    open fun hide() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    // Dismisses the dialog when a touch on the parent falls outside the boundary view
    @SuppressLint("ClickableViewAccessibility")
    fun disableOntouchOutside(parent: View?, boundary: View?) {
        if (parent != null && boundary != null) {
            parent.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                val rect = Rect(
                    boundary.left,
                    boundary.top,
                    boundary.right,
                    boundary.bottom
                )
                // The boundary's edges are relative to its own parent, while the touch x and y are
                // relative to the parent view, so the check lines up only when the boundary is a
                // direct child of the parent.
                if (!rect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())) {
                    mDialog.dismiss()
                    return@setOnTouchListener true
                }
                // Touches inside the boundary return false and are not consumed here.
                false
            }
        }
    }

    fun show() {
        if (!mDialog.isShowing) {
            mDialog.show()
        }
    }

    init {
        mDialog = Dialog(context)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCancelable(true)
        mDialog.setContentView(layoutResource)
        val metrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(metrics)
        // For a 1080 px wide display, 1080 × 0.7 = 756 px.
        val width = (metrics.widthPixels * 0.7f).roundToInt()
        mDialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
