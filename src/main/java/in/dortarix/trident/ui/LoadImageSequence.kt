package `in`.dortarix.trident.ui

import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Shows the first image that loads from the given URLs; hides the view if none does
suspend fun loadImageSequence(
    urls: List<String?>,
    owner: ChallengeActivity,
    imageView: ImageView,
    isLoadedRef: Ref.BooleanRef
) {
    // URLs are tried in order and null entries are skipped. The loop stops at the first bitmap
    // that gets set.
    for (url in urls) {
        if (url == null) continue
        val bitmap = withContext(Dispatchers.IO) { fetchBitmap(url) }
        if (bitmap != null) {
            try {
                imageView.setImageBitmap(bitmap)
                isLoadedRef.element = true
                break
            } catch (e: Exception) {
            }
        }
    }

    // If the caller already set the flag, the view stays visible even when no URL loaded.
    if (!isLoadedRef.element) {
        imageView.visibility = View.GONE
    }
}
