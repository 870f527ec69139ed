/*
 * Writes status text into the fragment's sub-text only while the fragment is visible; otherwise
 * the text is dropped.
 */
package `in`.dortarix.trident.ui

class SetStatusTextIfVisible(private val fragment: AutoReadOtpFragment) : (String?) -> Unit {
    override fun invoke(text: String?) {
        if (fragment.isVisible) {
            fragment.binding.subText.text = text
        }
    }
}
