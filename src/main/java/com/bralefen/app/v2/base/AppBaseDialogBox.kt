/*
 * Wraps a platform Dialog with a fixed layout. The dialog is built without a title, cancelable,
 * 70% of the screen width and with a transparent window background. show and hide check isShowing,
 * so repeated calls do nothing. disableOntouchOutside makes a tap on a parent view outside a
 * child's bounds dismiss the dialog.
 */
package com.bralefen.app.v2.base

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.annotation.LayoutRes
import kotlin.math.roundToInt

abstract class AppBaseDialogBox(
    val context: Activity,
    @LayoutRes layoutResource: Int
) {
    /**
     * Created in the property initializer, which runs before init, so the init block can configure
     * it.
     */
    var mDialog: Dialog = Dialog(context)

    init {
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCancelable(true)
        mDialog.setContentView(layoutResource)
        val displayMetrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(displayMetrics)

        // The width is 70% of the display width, rounded, so a 1080 px display gives 756 px; the
        // height wraps the content.
        mDialog.window!!.setLayout((displayMetrics.widthPixels * 0.7f).roundToInt(), WRAP_CONTENT)
        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show() {
        if (!mDialog.isShowing)
            mDialog.show()
    }

    open fun hide() {
        if (mDialog.isShowing)
            mDialog.dismiss()
    }

    fun disableOntouchOutside(parent: View?, boundary: View?) {
        if (parent != null && boundary != null) {
            parent.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // The boundary's edges are relative to its parent, and event.x and event.y are
                    // relative to v, so the test lines up when boundary is a direct child of
                    // parent.
                    val viewRect = Rect(
                        boundary!!.left, boundary.top,
                        boundary.right, boundary.bottom
                    )
                    return if (
                        !viewRect.contains(
                            event.x.toInt(),
                            event.y.toInt()
                        )
                    ) {
                        mDialog.dismiss()
                        true
                    } else {
                        // Returning false leaves touches inside the boundary to other handlers.
                        false
                    }
                }
            })
        }
    }
}
