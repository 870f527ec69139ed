/*
 * Returns the owner view model's cancel dialog customization on each call.
 */
package `in`.dortarix.trident.ui

internal class CancelDialogLambda(private val owner: CancelBottomSheetDialog) : () -> Any? {
    override fun invoke(): Any? =
        owner.viewModel.uiCustomization.cancelDialogCustomization
}
