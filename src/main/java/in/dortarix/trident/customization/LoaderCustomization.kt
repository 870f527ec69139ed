package `in`.dortarix.trident.customization

/** Whether the SDK shows its own progress dialog, and which one. */
class LoaderCustomization {
    var useProgressDialog = true
    var useProgressDialogInChallengeScreen = true
}
