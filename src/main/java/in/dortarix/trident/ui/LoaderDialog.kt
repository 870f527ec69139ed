/*
 * Shows a progress dialog whose content is replaced by a custom layout holding an image rotated by
 * the rotate_icon animation.
 */
package `in`.dortarix.trident.ui

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import `in`.dortarix.trident.R

class LoaderDialog(context: Context) : ProgressDialog(context) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_3ds_dortarix, null)

        val loaderImage = view.findViewById<ImageView>(R.id.loader_image_view)
        val inAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_icon)
        // Linear interpolation keeps the spin speed constant instead of easing in and out.
        inAnim.interpolator = LinearInterpolator()
        loaderImage.startAnimation(inAnim)

        setContentView(view)
    }
}
