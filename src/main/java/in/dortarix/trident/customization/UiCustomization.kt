package `in`.dortarix.trident.customization

/** All the look settings of the SDK's screens, as the host passes them to initialise. */
class UiCustomization {
    var fontCustomization = FontCustomization()
    var toolbarCustomization = ToolbarCustomization()
    var submitButtonCustomization = ButtonCustomization()
    var resendButtonCustomization = ButtonCustomization(backgroundColor = "#FFFFFF", textColor = "#0585DD")
    var labelCustomization = LabelCustomization()
    var textBoxCustomization = TextBoxCustomization()
    var otpSheetCustomization = OTPSheetCustomization()
    var cancelDialogCustomization = CancelDialogCustomization()
    var loaderCustomization = LoaderCustomization()
    var showExpandableInfoTexts = true
}
