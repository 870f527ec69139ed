/*
 * Bridges JavaScript running in a WebView to a 3DS2 challenge SDK, with each JavaScript-callable
 * method replying by invoking a named callback in the page. initializeTrident reads a JSON config,
 * builds the UI customization and OTP settings, starts the service and records the challenge
 * timeout. getAuthenticationParameters creates a transaction, keeps it in sdkTransaction and
 * returns its device data and ephemeral key fields as JSON. doChallenge and
 * registerForTridentLoaderEvents work only on that stored transaction, so they depend on an
 * earlier getAuthenticationParameters call and on the timeout stored by initializeTrident. The
 * service's file and logging needs are met by adapters that forward to bridgeComponents.
 */
package in.dortarix.hypertrident;

import android.graphics.Typeface;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import in.dortarix.hyper.bridge.HyperBridge;
import in.dortarix.hyper.bridge.ThreeDS2Bridge;
import in.dortarix.hyper.core.BridgeComponents;
import in.dortarix.trident.core.ConfigParameters;
import in.dortarix.trident.core.FileHelper;
import in.dortarix.trident.core.Logger;
import in.dortarix.trident.core.OTPConfigs;
import in.dortarix.trident.core.SdkHelper;
import in.dortarix.trident.core.ThreeDS2Service;
import in.dortarix.trident.core.ThreeDS2ServiceKt;
import in.dortarix.trident.core.Transaction;
import in.dortarix.trident.customization.ButtonCustomization;
import in.dortarix.trident.customization.CancelDialogCustomization;
import in.dortarix.trident.customization.FontCustomization;
import in.dortarix.trident.customization.FontStyle;
import in.dortarix.trident.customization.IFont;
import in.dortarix.trident.customization.LabelCustomization;
import in.dortarix.trident.customization.LoaderCustomization;
import in.dortarix.trident.customization.OTPSheetCustomization;
import in.dortarix.trident.customization.TextBoxCustomization;
import in.dortarix.trident.customization.TextCustomization;
import in.dortarix.trident.customization.ToolbarCustomization;
import in.dortarix.trident.customization.UiCustomization;
import in.dortarix.trident.data.AuthenticationRequestParameters;
import in.dortarix.trident.data.ChallengeParameters;
import in.dortarix.trident.data.ChallengeStatusReceiver;
import in.dortarix.trident.data.CompletionEvent;
import in.dortarix.trident.data.ProtocolErrorEvent;
import in.dortarix.trident.data.RuntimeErrorEvent;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class TridentBridge extends HyperBridge implements ThreeDS2Bridge {

    /**
     * Tag passed as the first argument to every trackAndLogException call in this class.
     */
    private static final String LOG_TAG = "TridentBridge";
    /**
     * Label passed to the tracker in every tracking call here; it is per instance but never
     * reassigned.
     */
    private final String TRIDENT_UTIL = "trident_3ds_util";

    /***
     * Challenge timeout in minutes, 5 by default; overridden by "txnTimeout" in initializeTrident.
     */
    private int timeoutInMinutes = 5;

    /***
    This holds the transaction instance created when getAuthenticationParameters is called,
    which is used while doing the challenge.
    */
    @Nullable
    private Transaction sdkTransaction;

    /**
     * Built once when the bridge is constructed; the SdkHelper it receives hands out adapters that
     * reach bridgeComponents only when their methods run, not when the service is created.
     */
    @NonNull
    private final ThreeDS2Service threeDS2Service = ThreeDS2ServiceKt.createThreeDS2Service(new SdkHelper() {
        // Returns a new forwarding adapter on each call; it holds no state of its own.
        @NonNull
        @Override
        public FileHelper getFileHelper() {
            return new FileHelper() {
                @NonNull
                @Override
                public String readFromFile(@NonNull String key) {
                    // Reads go through the file provider with the bridge's Context added, while
                    // renewFile below passes key, content and timestamp without a Context.
                    return bridgeComponents.getFileProviderInterface().readFromFile(bridgeComponents.getContext(), key);
                }

                @Override
                public void renewFile(@NonNull String key, @NonNull String content, long timestamp) {
                    bridgeComponents.getFileProviderInterface().renewFile(key, content, timestamp);
                }
            };
        }

        // Like getFileHelper, each call builds a fresh adapter; both methods forward the JSON
        // event unchanged to the tracker.
        @NonNull
        @Override
        public Logger getLogger() {
            return new Logger() {
                @Override
                public void addLogToPersistedQueue(@NonNull JSONObject jsonObject) {
                    bridgeComponents.getTrackerInterface().addLogToPersistedQueue(jsonObject);
                }

                @Override
                public void track(@NonNull JSONObject jsonObject) {
                    bridgeComponents.getTrackerInterface().track(jsonObject);
                }
            };
        }
    });

    /**
     * Java runs the threeDS2Service field initializer after this super call returns, so the
     * service is created while the components are being handed to the superclass constructor's
     * result.
     */
    public TridentBridge(BridgeComponents bridgeComponents) {
        super(bridgeComponents);
    }

    /**
     * Maps a style name from JSON to a FontStyle, case-insensitively. Callers pass optString(key),
     * which yields an empty string when the key is absent, so a missing key also falls through to
     * resetTo. For example "semibold" becomes "SEMIBOLD" and gives SEMI_BOLD, while "italic" or ""
     * returns resetTo unchanged.
     */
    @NonNull
    private FontStyle getFontStyle(@NonNull String style, @NonNull FontStyle resetTo) {
        switch (style.toUpperCase(Locale.ROOT)) {
            case "BOLD":
                return FontStyle.BOLD;
            case "REGULAR":
                return FontStyle.REGULAR;
            case "SEMIBOLD":
            case "SEMI_BOLD":
                return FontStyle.SEMI_BOLD;
            default:
                return resetTo;
        }
    }

    /**
     * Builds the SDK's UI customization from the "config" JSON one section at a time. A section is
     * applied only when its key holds a JSON object; otherwise the UiCustomization keeps what its
     * constructor gave. Inside a section, each field is read with the customization object's
     * current value as the fallback, so only keys present in the JSON change anything.
     */
    @NonNull
    private UiCustomization getUiCustomization(@NonNull JSONObject configObject) {
        UiCustomization uiCustomization = new UiCustomization();
        JSONObject fontCustomization = configObject.optJSONObject("fontCustomization");
        if (fontCustomization != null) {
            try {
                // An empty path yields the system font, so any of the three weights may be left
                // out. Typeface.createFromAsset throws when an asset cannot be loaded; the catch
                // below then drops the whole font customization, even if only one of the three
                // paths failed.
                FontCustomization fontCustom = new FontCustomization(getFont(fontCustomization.optString("regular")), getFont(fontCustomization.optString("bold")), getFont(fontCustomization.optString("semiBold")));

                uiCustomization.setFontCustomization(fontCustom);
            } catch (Exception e) {
                // do nothing
            }
        }

        JSONObject toolbar = configObject.optJSONObject("toolbar");
        if (toolbar != null) {
            ToolbarCustomization toolbarCustomization = new ToolbarCustomization();

            // Status bar color is the one toolbar field set only when non-empty; the other string
            // fields take whatever the JSON holds, including an empty string, whenever their key
            // is present.
            String statusBarColor = toolbar.optString("statusBarColor");
            if (!statusBarColor.isEmpty()) {
                toolbarCustomization.setStatusBarColor(statusBarColor);
            }
            toolbarCustomization.setBackgroundColor(toolbar.optString("backgroundColor", toolbarCustomization.getBackgroundColor()));
            toolbarCustomization.setHeaderText(toolbar.optString("headerText", toolbarCustomization.getHeaderText()));
            toolbarCustomization.setTextColor(toolbar.optString("textColor", toolbarCustomization.getTextColor()));
            toolbarCustomization.setButtonText(toolbar.optString("buttonText", toolbarCustomization.getButtonText()));
            toolbarCustomization.setIconBackgroundColor(toolbar.optString("iconBackgroundColor", toolbarCustomization.getIconBackgroundColor()));
            toolbarCustomization.setUseCloseIcon(toolbar.optBoolean("useCloseIcon", toolbarCustomization.getUseCloseIcon()));
            toolbarCustomization.setTextFontSize(toolbar.optInt("textFontSize", toolbarCustomization.getTextFontSize()));
            // A missing "fontStyle" reads as "", so getFontStyle keeps the toolbar's existing
            // style.
            toolbarCustomization.setTextFontStyle(getFontStyle(toolbar.optString("fontStyle"), toolbarCustomization.getTextFontStyle()));
            uiCustomization.setToolbarCustomization(toolbarCustomization);
        }

        JSONObject primaryButton = configObject.optJSONObject("primaryButton");
        // Created before the null check but attached only when "primaryButton" exists; the
        // variable is then reused for the secondary button with a fresh instance, so the two
        // buttons never share one object.
        ButtonCustomization buttonCustomization = new ButtonCustomization();
        if (primaryButton != null) {
            buttonCustomization.setBackgroundColor(primaryButton.optString("backgroundColor", buttonCustomization.getBackgroundColor()));
            buttonCustomization.setCornerRadius(primaryButton.optDouble("cornerRadius", buttonCustomization.getCornerRadius()));
            buttonCustomization.setTextColor(primaryButton.optString("textColor", buttonCustomization.getTextColor()));
            buttonCustomization.setFontStyle(getFontStyle(primaryButton.optString("fontStyle"), buttonCustomization.getFontStyle()));
            buttonCustomization.setFontSize(primaryButton.optInt("fontSize", buttonCustomization.getFontSize()));
            buttonCustomization.setShowCapitalizedText(primaryButton.optBoolean("showCapitalizedText", buttonCustomization.getShowCapitalizedText()));
            buttonCustomization.setMarginTop(primaryButton.optInt("marginTop", buttonCustomization.getMarginTop()));
            // The primary button config becomes the submit button, and the secondary button config
            // below becomes the resend button.
            uiCustomization.setSubmitButtonCustomization(buttonCustomization);
        }

        JSONObject secondaryButton = configObject.optJSONObject("secondaryButton");

        if (secondaryButton != null) {
            // A new instance is needed here; reusing the primary's object would make the submit
            // and resend buttons one and the same.
            buttonCustomization = new ButtonCustomization();
            buttonCustomization.setBackgroundColor(secondaryButton.optString("backgroundColor", buttonCustomization.getBackgroundColor()));
            buttonCustomization.setCornerRadius(secondaryButton.optDouble("cornerRadius", buttonCustomization.getCornerRadius()));
            buttonCustomization.setTextColor(secondaryButton.optString("textColor", buttonCustomization.getTextColor()));
            buttonCustomization.setFontStyle(getFontStyle(secondaryButton.optString("fontStyle"), buttonCustomization.getFontStyle()));
            buttonCustomization.setFontSize(secondaryButton.optInt("fontSize", buttonCustomization.getFontSize()));
            buttonCustomization.setMarginTop(secondaryButton.optInt("marginTop", buttonCustomization.getMarginTop()));
            buttonCustomization.setShowCapitalizedText(secondaryButton.optBoolean("showCapitalizedText", buttonCustomization.getShowCapitalizedText()));
            uiCustomization.setResendButtonCustomization(buttonCustomization);
        }

        // Label has three optional parts: header, content and labelText. Each one takes the
        // current TextCustomization from the label object, changes only the keys that are present,
        // and stores it back. For example {"header":{"fontStyle":"bold"}} sets the header to BOLD
        // and keeps its default color and size.
        JSONObject label = configObject.optJSONObject("label");
        if (label != null) {
            LabelCustomization labelCustomization = new LabelCustomization();
            JSONObject header = label.optJSONObject("header");
            if (header != null) {
                TextCustomization textCustomization = labelCustomization.getChallengeHeader();
                textCustomization.setColor(header.optString("color", labelCustomization.getChallengeHeader().getColor()));
                textCustomization.setFontSize(header.optInt("fontSize", labelCustomization.getChallengeHeader().getFontSize()));
                textCustomization.setFontStyle(getFontStyle(header.optString("fontStyle"), labelCustomization.getChallengeHeader().getFontStyle()));
                labelCustomization.setChallengeHeader(textCustomization);
            }

            JSONObject content = label.optJSONObject("content");
            if (content != null) {
                TextCustomization textCustomization = labelCustomization.getChallengeContent();
                textCustomization.setColor(content.optString("color", labelCustomization.getChallengeContent().getColor()));
                textCustomization.setFontSize(content.optInt("fontSize", labelCustomization.getChallengeContent().getFontSize()));
                textCustomization.setFontStyle(getFontStyle(content.optString("fontStyle"), labelCustomization.getChallengeContent().getFontStyle()));
                labelCustomization.setChallengeContent(textCustomization);
            }

            JSONObject labelText = label.optJSONObject("labelText");
            if (labelText != null) {
                TextCustomization textCustomization = labelCustomization.getChallengeLabel();
                textCustomization.setColor(labelText.optString("color", labelCustomization.getChallengeLabel().getColor()));
                textCustomization.setFontSize(labelText.optInt("fontSize", labelCustomization.getChallengeLabel().getFontSize()));
                textCustomization.setFontStyle(getFontStyle(labelText.optString("fontStyle"), labelCustomization.getChallengeLabel().getFontStyle()));
                labelCustomization.setChallengeLabel(textCustomization);
            }
            // Attached whenever "label" is an object, even if none of its three parts is present;
            // in that case the label defaults are applied explicitly.
            uiCustomization.setLabelCustomization(labelCustomization);
        }

        // Input box styling; the JSON key is "editTextBox", while each field uses the same
        // fallback-to-current pattern as the other sections.
        JSONObject textBox = configObject.optJSONObject("editTextBox");
        if (textBox != null) {
            TextBoxCustomization textBoxCustomization = new TextBoxCustomization();
            textBoxCustomization.setUseBoxedLayout(textBox.optBoolean("useBoxedLayout", textBoxCustomization.getUseBoxedLayout()));
            textBoxCustomization.setBorderColor(textBox.optString("borderColor", textBoxCustomization.getBorderColor()));
            textBoxCustomization.setBorderWidth(textBox.optDouble("borderWidth", textBoxCustomization.getBorderWidth()));
            textBoxCustomization.setCornerRadius(textBox.optDouble("cornerRadius", textBoxCustomization.getCornerRadius()));
            textBoxCustomization.setFocusedColor(textBox.optString("focusedColor", textBoxCustomization.getFocusedColor()));
            textBoxCustomization.setTextColor(textBox.optString("textColor", textBoxCustomization.getTextColor()));
            textBoxCustomization.setTextFontSize(textBox.optInt("textFontSize", textBoxCustomization.getTextFontSize()));
            textBoxCustomization.setHintTextColor(textBox.optString("hintTextColor", textBoxCustomization.getHintTextColor()));
            textBoxCustomization.setUseNumericInputField(textBox.optBoolean("useNumericInputField", textBoxCustomization.getUseNumericInputField()));
            // Unlike every other section, the style fallback here is a fixed BOLD rather than the
            // object's current style, so an absent or unrecognised "fontStyle" always yields BOLD.
            textBoxCustomization.setTextFontStyle(getFontStyle(textBox.optString("fontStyle"), FontStyle.BOLD));

            uiCustomization.setTextBoxCustomization(textBoxCustomization);
        }

        // OTP bottom sheet: up to eight text parts and a submit button. Each one is read from the
        // sheet's own current sub-object, updated from matching keys, and set back. Only the
        // submit button has no marginTop key.
        JSONObject sheet = configObject.optJSONObject("bottomSheetConfig");
        if (sheet != null) {
            OTPSheetCustomization otpSheetCustomization = new OTPSheetCustomization();

            JSONObject sheetHeader = sheet.optJSONObject("header");
            if (sheetHeader != null) {
                TextCustomization textCustomization = otpSheetCustomization.getHeaderText();
                textCustomization.setColor(sheetHeader.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(sheetHeader.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(sheetHeader.optString("fontStyle"), textCustomization.getFontStyle()));
                otpSheetCustomization.setHeaderText(textCustomization);
            }

            JSONObject sheetSubText = sheet.optJSONObject("subText");
            if (sheetSubText != null) {
                TextCustomization textCustomization = otpSheetCustomization.getSubText();
                // The subText color falls back to the fixed grey "#808080" rather than the sheet's
                // current subText color, so supplying any subText object without "color" forces
                // that grey.
                textCustomization.setColor(sheetSubText.optString("color", "#808080"));
                textCustomization.setFontSize(sheetSubText.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(sheetSubText.optString("fontStyle"), textCustomization.getFontStyle()));
                otpSheetCustomization.setSubText(textCustomization);
            }


            JSONObject sheetOtpText = sheet.optJSONObject("otpText");
            if (sheetOtpText != null) {
                TextCustomization textCustomization = otpSheetCustomization.getOtpText();
                textCustomization.setColor(sheetOtpText.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(sheetOtpText.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(sheetOtpText.optString("fontStyle"), textCustomization.getFontStyle()));
                otpSheetCustomization.setOtpText(textCustomization);
            }


            JSONObject sheetOtpHint = sheet.optJSONObject("otpHint");
            if (sheetOtpHint != null) {
                TextCustomization textCustomization = otpSheetCustomization.getOtpHint();
                textCustomization.setColor(sheetOtpHint.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(sheetOtpHint.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(sheetOtpHint.optString("fontStyle"), textCustomization.getFontStyle()));
                otpSheetCustomization.setOtpHint(textCustomization);
            }


            JSONObject sheetInActiveResendText = sheet.optJSONObject("resendInActiveText");
            if (sheetInActiveResendText != null) {
                TextCustomization textCustomization = otpSheetCustomization.getResendInactiveText();
                textCustomization.setColor(sheetInActiveResendText.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(sheetInActiveResendText.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(sheetInActiveResendText.optString("fontStyle"), textCustomization.getFontStyle()));
                otpSheetCustomization.setResendInactiveText(textCustomization);
            }

            JSONObject sheetActiveResendText = sheet.optJSONObject("resendActiveText");
            if (sheetActiveResendText != null) {
                TextCustomization textCustomization = otpSheetCustomization.getResendActiveText();
                textCustomization.setColor(sheetActiveResendText.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(sheetActiveResendText.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(sheetActiveResendText.optString("fontStyle"), textCustomization.getFontStyle()));
                otpSheetCustomization.setResendActiveText(textCustomization);
            }

            JSONObject sheetResendTimer = sheet.optJSONObject("resendTimer");
            if (sheetResendTimer != null) {
                TextCustomization textCustomization = otpSheetCustomization.getResendTimerText();
                textCustomization.setColor(sheetResendTimer.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(sheetResendTimer.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(sheetResendTimer.optString("fontStyle"), textCustomization.getFontStyle()));
                otpSheetCustomization.setResendTimerText(textCustomization);
            }

            JSONObject sheetStopSubmitText = sheet.optJSONObject("stopSubmitText");
            if (sheetStopSubmitText != null) {
                TextCustomization textCustomization = otpSheetCustomization.getStopSubmitText();
                textCustomization.setColor(sheetStopSubmitText.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(sheetStopSubmitText.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(sheetStopSubmitText.optString("fontStyle"), textCustomization.getFontStyle()));
                otpSheetCustomization.setStopSubmitText(textCustomization);
            }

            JSONObject sheetSnackBarText = sheet.optJSONObject("snackBarText");
            if (sheetSnackBarText != null) {
                TextCustomization textCustomization = otpSheetCustomization.getSnackBarText();
                textCustomization.setColor(sheetSnackBarText.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(sheetSnackBarText.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(sheetSnackBarText.optString("fontStyle"), textCustomization.getFontStyle()));
                otpSheetCustomization.setSnackBarText(textCustomization);
            }


            // The sheet's submit button is separate from the screen-level submit button set from
            // "primaryButton".
            JSONObject sheetSubmitButton = sheet.optJSONObject("submitButton");
            if (sheetSubmitButton != null) {
                ButtonCustomization submitButtonCustomization = otpSheetCustomization.getSubmitButton();
                submitButtonCustomization.setBackgroundColor(sheetSubmitButton.optString("backgroundColor", submitButtonCustomization.getBackgroundColor()));
                submitButtonCustomization.setCornerRadius(sheetSubmitButton.optDouble("cornerRadius", submitButtonCustomization.getCornerRadius()));
                submitButtonCustomization.setTextColor(sheetSubmitButton.optString("textColor", submitButtonCustomization.getTextColor()));
                submitButtonCustomization.setFontStyle(getFontStyle(sheetSubmitButton.optString("fontStyle"), submitButtonCustomization.getFontStyle()));
                submitButtonCustomization.setFontSize(sheetSubmitButton.optInt("fontSize", submitButtonCustomization.getFontSize()));
                submitButtonCustomization.setShowCapitalizedText(sheetSubmitButton.optBoolean("showCapitalizedText", submitButtonCustomization.getShowCapitalizedText()));
                otpSheetCustomization.setSubmitButton(submitButtonCustomization);
            }
            uiCustomization.setOtpSheetCustomization(otpSheetCustomization);
        }

        // Cancel dialog: optional header and content text styles, optional continue and exit
        // button styles, then four plain texts. The texts are applied whenever "cancelDialogPopup"
        // exists, falling back to the dialog's defaults.
        JSONObject popUp = configObject.optJSONObject("cancelDialogPopup");
        if (popUp != null) {
            CancelDialogCustomization dialogCustomization = new CancelDialogCustomization();

            JSONObject popUpHeader = popUp.optJSONObject("header");
            if (popUpHeader != null) {
                TextCustomization textCustomization = dialogCustomization.getHeaderTextCustomization();
                textCustomization.setColor(popUpHeader.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(popUpHeader.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(popUpHeader.optString("fontStyle"), textCustomization.getFontStyle()));
                dialogCustomization.setHeaderTextCustomization(textCustomization);
            }

            JSONObject popUpContent = popUp.optJSONObject("content");
            if (popUpContent != null) {
                TextCustomization textCustomization = dialogCustomization.getContentTextCustomization();
                textCustomization.setColor(popUpContent.optString("color", textCustomization.getColor()));
                textCustomization.setFontSize(popUpContent.optInt("fontSize", textCustomization.getFontSize()));
                textCustomization.setFontStyle(getFontStyle(popUpContent.optString("fontStyle"), textCustomization.getFontStyle()));
                dialogCustomization.setContentTextCustomization(textCustomization);
            }

            JSONObject popUpContinueButton = popUp.optJSONObject("continueBtnConfig");
            if (popUpContinueButton != null) {
                ButtonCustomization continueButtonCustomization = dialogCustomization.getContinueButtonCustomization();
                continueButtonCustomization.setBackgroundColor(popUpContinueButton.optString("backgroundColor", continueButtonCustomization.getBackgroundColor()));
                continueButtonCustomization.setCornerRadius(popUpContinueButton.optDouble("cornerRadius", continueButtonCustomization.getCornerRadius()));
                continueButtonCustomization.setTextColor(popUpContinueButton.optString("textColor", continueButtonCustomization.getTextColor()));
                continueButtonCustomization.setFontStyle(getFontStyle(popUpContinueButton.optString("fontStyle"), continueButtonCustomization.getFontStyle()));
                continueButtonCustomization.setFontSize(popUpContinueButton.optInt("fontSize", continueButtonCustomization.getFontSize()));
                continueButtonCustomization.setShowCapitalizedText(popUpContinueButton.optBoolean("showCapitalizedText", continueButtonCustomization.getShowCapitalizedText()));
                continueButtonCustomization.setMarginTop(popUpContinueButton.optInt("marginTop", continueButtonCustomization.getMarginTop()));
                dialogCustomization.setContinueButtonCustomization(continueButtonCustomization);
            }


            JSONObject popUpExitButton = popUp.optJSONObject("exitButtonConfig");
            if (popUpExitButton != null) {
                ButtonCustomization exitButtonCustomization = dialogCustomization.getExitButtonCustomization();
                exitButtonCustomization.setBackgroundColor(popUpExitButton.optString("backgroundColor", exitButtonCustomization.getBackgroundColor()));
                exitButtonCustomization.setCornerRadius(popUpExitButton.optDouble("cornerRadius", exitButtonCustomization.getCornerRadius()));
                exitButtonCustomization.setTextColor(popUpExitButton.optString("textColor", exitButtonCustomization.getTextColor()));
                exitButtonCustomization.setFontStyle(getFontStyle(popUpExitButton.optString("fontStyle"), exitButtonCustomization.getFontStyle()));
                exitButtonCustomization.setFontSize(popUpExitButton.optInt("fontSize", exitButtonCustomization.getFontSize()));
                exitButtonCustomization.setShowCapitalizedText(popUpExitButton.optBoolean("showCapitalizedText", exitButtonCustomization.getShowCapitalizedText()));
                exitButtonCustomization.setMarginTop(popUpExitButton.optInt("marginTop", exitButtonCustomization.getMarginTop()));
                dialogCustomization.setExitButtonCustomization(exitButtonCustomization);
            }
            // These four strings are read straight from the popup object, not from the nested
            // style objects above.
            dialogCustomization.setHeaderText(popUp.optString("headerText", dialogCustomization.getHeaderText()));
            dialogCustomization.setContentText(popUp.optString("contentText", dialogCustomization.getContentText()));
            dialogCustomization.setExitButtonText(popUp.optString("exitButtonText", dialogCustomization.getExitButtonText()));
            dialogCustomization.setContinueButtonText(popUp.optString("continueButtonText", dialogCustomization.getContinueButtonText()));
            uiCustomization.setCancelDialogCustomization(dialogCustomization);
        }

        // The JSON key names differ from the setters: "showDefaultLoader" drives
        // useProgressDialog, and "useProgressDialogInChallenge" drives the challenge-screen
        // variant.
        JSONObject loaderConfig = configObject.optJSONObject("loaderConfig");
        if (loaderConfig != null) {
            LoaderCustomization loaderCustomization = new LoaderCustomization();
            loaderCustomization.setUseProgressDialog(loaderConfig.optBoolean("showDefaultLoader", loaderCustomization.getUseProgressDialog()));
            loaderCustomization.setUseProgressDialogInChallengeScreen(loaderConfig.optBoolean("useProgressDialogInChallenge", loaderCustomization.getUseProgressDialogInChallengeScreen()));
            uiCustomization.setLoaderCustomization(loaderCustomization);
        }

        // Sections missing from the JSON stay as the new UiCustomization left them, so an empty
        // object gives the same result as the no-config branch in initializeTrident.
        return uiCustomization;
    }

    /**
     * Single route for every reply to the page: the response string is delivered to the JavaScript
     * callback registered under callbackName.
     */
    private void invokeCallbackInDUI(String callbackName, String response) {
        bridgeComponents.getCallbackInvoker().invokeCallbackInDUIWebview(callbackName, response);
    }

    /**
     * Parses the config JSON, builds ConfigParameters and UI customization, and initialises the
     * service. It replies {"status":true} on success. A parse or initialisation exception replies
     * with status false and a fixed message, so the page always receives a callback.
     */
    @JavascriptInterface
    public void initializeTrident(String configs, String callbackName) {
        // Used for both the success and failure replies; on failure it may already hold status
        // true if the put succeeded before the exception.
        final JSONObject errorResponse = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(configs);
            // Stored before anything else can fail, so a bad "config" or a failing initialise
            // still leaves the new timeout in place for doChallenge; a missing key restores 5.
            timeoutInMinutes = jsonObject.optInt("txnTimeout", 5);
            JSONObject uiObject = jsonObject.optJSONObject("config");
            ConfigParameters configParameters = new ConfigParameters();
            UiCustomization uiCustomization;
            if (uiObject != null) {
                // Without a "config" object the SDK gets a default UiCustomization.
                uiCustomization = getUiCustomization(uiObject);
            } else {
                uiCustomization = new UiCustomization();
            }
            // OTP defaults when keys are absent: auto-submit after 3 seconds, wait up to 30
            // seconds for an OTP, and enable resend after 15 seconds.
            OTPConfigs otpConfigs = new OTPConfigs();
            //Auto submit time to invoke submit
            otpConfigs.setAutoSubmitTimeInSeconds(jsonObject.optInt("autoSubmitTimeInSeconds", 3));
            //Max time to wait for OTP
            otpConfigs.setAutoReadTimeInSeconds(jsonObject.optInt("autoReadTimeInSeconds", 30));
            //Time after which the resend button is enabled
            otpConfigs.setResendTimeInSeconds(jsonObject.optInt("resendTimeInSeconds", 15));
            // One key, "autoReadOtp", drives auto-read, SMS consent and the SMS receiver together,
            // so the page cannot turn one on without the others; only auto-submit has its own key.
            otpConfigs.setEnableAutoRead(jsonObject.optBoolean("autoReadOtp", true));
            otpConfigs.setEnableAutoSubmit(jsonObject.optBoolean("autoSubmitOtp", true));
            otpConfigs.setEnableSmsConsent(jsonObject.optBoolean("autoReadOtp", true));
            otpConfigs.setEnableSmsReceiver(jsonObject.optBoolean("autoReadOtp", true));
            configParameters.setOtpConfigs(otpConfigs);
            // Default 1000 when absent; the unit is whatever ConfigParameters expects.
            configParameters.setCertificateAPITimeout(jsonObject.optLong("certificateAPITimeout", 1000));
            configParameters.setFixOrIgnoreInvalidCRes(jsonObject.optBoolean("fixOrIgnoreInvalidCRes", true));
            configParameters.setFixTextMasqueradingAsOobIssue(jsonObject.optBoolean("fixTextMasqueradingAsOobIssue", true));
            // Initialisation uses the bridge's Context, the built parameters and customization;
            // the third argument is passed as null.
            threeDS2Service.initialise(bridgeComponents.getContext(), configParameters, null, uiCustomization);
            errorResponse.put("status", true);
            invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(errorResponse));
        } catch (Exception e) {
            try {
                errorResponse.put("status", false);
                errorResponse.put("errorMessage", "Exception while initiating Trident 3DS2.0 SDK.");
            } catch (Exception ex) {
                // Suppressing the exception
            }
            // The tracked message and the message sent to the page differ slightly, so searching
            // logs for the page's text will not find this entry.
            bridgeComponents.getTrackerInterface().trackAndLogException(LOG_TAG, "api_call", "external_sdk", TRIDENT_UTIL, "Exception while initiating Trident 3DS2 SDK", e);
            invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(errorResponse));
        }
    }

    /**
     * Resolves the directory server name to an id and asks the service to create a transaction.
     * The reply is sent from inside the transaction callback, so it reaches the page only when
     * that callback runs. Each successful call replaces sdkTransaction, and later doChallenge and
     * loader registrations use the newest transaction.
     */
    @JavascriptInterface
    public void getAuthenticationParameters(String directoryServer,
                                            String messageVersion,
                                            String callbackName) {
        try {
            String directoryServerId = ThreeDS2ServiceKt.getDirectoryServerIdByName(directoryServer);
            threeDS2Service.createTransaction(directoryServerId, messageVersion, transaction -> {
                // Stored before the JSON is built, so even if building the reply fails,
                // doChallenge can still use this transaction.
                sdkTransaction = transaction;
                JSONObject result = new JSONObject();
                AuthenticationRequestParameters authenticationRequestParameters = transaction.getAuthenticationRequestParameters();
                try {
                    // The ephemeral public key arrives as a JSON string with JWK members crv, kty,
                    // x and y, which are split into separate reply fields. If this parse throws,
                    // nothing has been added yet and the page receives "{}".
                    JSONObject ephemeralPublicKey = new JSONObject(authenticationRequestParameters.getSdkEphemeralPublicKey());
                    result.put("sdkAppId", authenticationRequestParameters.getSdkAppID());
                    result.put("EncData", authenticationRequestParameters.getDeviceData());
                    // optString returns "" for any member the key lacks, so missing members appear
                    // as empty strings rather than being omitted.
                    result.put("Crv", ephemeralPublicKey.optString("crv"));
                    result.put("Kty", ephemeralPublicKey.optString("kty"));
                    result.put("X", ephemeralPublicKey.optString("x"));
                    result.put("Y", ephemeralPublicKey.optString("y"));
                    result.put("sdkTransId", authenticationRequestParameters.getSdkTransactionID());
                    result.put("SdkReferenceNumber", authenticationRequestParameters.getSdkReferenceNumber());
                } catch (Exception e) {
                    bridgeComponents.getTrackerInterface().trackAndLogException(LOG_TAG, "api_call", "external_sdk", TRIDENT_UTIL, "Exception in getting authentication parameters from Trident 3DS 2.0 SDK", e);
                }
                // Sent whether or not the block above completed, so the reply may be empty or
                // partial; a failure is visible only through the tracker.
                invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(result));
                // The callback is a Kotlin function type returning Unit, so Java must return
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            });

        } catch (Exception e) {
            // Failures in resolving the directory server or starting the transaction land here.
            // They are tracked, and callbackName receives "{}".
            bridgeComponents.getTrackerInterface().trackAndLogException(LOG_TAG, "api_call", "external_sdk", TRIDENT_UTIL, "Exception in creating transaction object from Trident 3DS 2.0 SDK", e);
            invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(new JSONObject()));
        }
    }

    /**
     * Runs the challenge on the stored transaction and turns each ChallengeStatusReceiver outcome
     * into a JSON reply. It requires a non-null activity and a transaction from
     * getAuthenticationParameters. Without them, or if starting the challenge throws, it replies
     * isAuthNCompleted false with fallbackToRedirection true.
     */
    @JavascriptInterface
    public void doChallenge(String acsSignedContent,
                            String acsRefNumber,
                            String acsTransactionId,
                            String threeDSServerTransID,
                            String UiType,
                            final String callbackName) {

        // The constructor takes the values in a different order from this method's parameters:
        // server transaction id, ACS transaction id, ACS reference number, then signed content.
        final ChallengeParameters challengeParameters = new ChallengeParameters(threeDSServerTransID, acsTransactionId, acsRefNumber, acsSignedContent);
        // All receiver callbacks and both fallback paths write into this one object, so any key it
        // already holds stays in later replies built from it.
        final JSONObject challengeResponse = new JSONObject();
        try {
            // Both checks are needed: the challenge UI needs an activity, and sdkTransaction is
            // null until getAuthenticationParameters has delivered a transaction.
            if (bridgeComponents.getActivity() != null && sdkTransaction != null) {
                sdkTransaction.doChallenge(bridgeComponents.getActivity(), challengeParameters, new ChallengeStatusReceiver() {
                    @Override
                    public void cancelled() {
                        try {
                            challengeResponse.put("isAuthNCompleted", false);
                            challengeResponse.put("event", "cancelled");
                        } catch (JSONException e) {
                            // Suppressing the exception
                        }
                        invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(challengeResponse));
                    }

                    @Override
                    public void completed(@NonNull CompletionEvent completionEvent) {
                        try {
                            // Only a transaction status of exactly "Y" marks authentication
                            // complete; any other status, for example "N", yields false with event
                            // "completed".
                            challengeResponse.put("isAuthNCompleted", completionEvent.getTransactionStatus().equals("Y"));
                            challengeResponse.put("event", "completed");
                            challengeResponse.put("sdkTransactionId", completionEvent.getSdkTransactionId());
                        } catch (JSONException e) {
                            // Suppressing the exception
                        }
                        invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(challengeResponse));
                    }

                    @Override
                    public void protocolError(@NonNull ProtocolErrorEvent protocolErrorEvent) {
                        try {
                            final JSONObject errorMessageObj = new JSONObject();
                            errorMessageObj.put("errorCode", protocolErrorEvent.getErrorMessage().getErrorCode());
                            errorMessageObj.put("errorComponent", protocolErrorEvent.getErrorMessage().getErrorComponent());
                            errorMessageObj.put("errorDescription", protocolErrorEvent.getErrorMessage().getErrorDescription());
                            errorMessageObj.put("errorDetails", protocolErrorEvent.getErrorMessage().getErrorDetails());
                            errorMessageObj.put("errorMessageType", protocolErrorEvent.getErrorMessage().getErrorMessageType());
                            errorMessageObj.put("messageVersionNumber", protocolErrorEvent.getErrorMessage().getMessageVersionNumber());

                            challengeResponse.put("isAuthNCompleted", false);
                            challengeResponse.put("errorMessage", JSONObjectInstrumentation.toString(errorMessageObj));
                            challengeResponse.put("sdkTransactionId", protocolErrorEvent.getSdkTransactionID());
                            // Protocol and runtime errors both ask the page to fall back to
                            // redirection, while cancellation and timeout do not.
                            challengeResponse.put("fallbackToRedirection", true);
                        } catch (JSONException e) {
                            // Suppressing the exception
                        }
                        invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(challengeResponse));
                    }

                    @Override
                    public void runtimeError(@NonNull RuntimeErrorEvent runtimeErrorEvent) {
                        try {
                            challengeResponse.put("isAuthNCompleted", false);
                            challengeResponse.put("errorMessage", runtimeErrorEvent.getErrorMessage());
                            challengeResponse.put("errorCode", runtimeErrorEvent.getErrorCode());
                            challengeResponse.put("fallbackToRedirection", true);
                        } catch (JSONException e) {
                            // Suppressing the exception
                        }
                        invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(challengeResponse));
                    }

                    @Override
                    public void timedout() {
                        try {
                            challengeResponse.put("isAuthNCompleted", false);
                            challengeResponse.put("event", "timeout");
                        } catch (JSONException e) {
                            // Suppressing the exception
                        }
                        invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(challengeResponse));
                    }
                }, timeoutInMinutes, UiType);
            } else {
                // Reached when either the activity or the transaction is missing; no challenge
                // starts and the page is told to redirect.
                bridgeComponents.getTrackerInterface().trackApiCalls("external_sdk", "error", TRIDENT_UTIL, null, null, null, null, "doChallenge", "activity is null, not calling challenge", null);
                challengeResponse.put("isAuthNCompleted", false);
                challengeResponse.put("fallbackToRedirection", true);
                invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(challengeResponse));
            }
        } catch (Exception e) {
            // Catches exceptions thrown while starting the challenge or in the else branch, not
            // those raised later inside receiver callbacks.
            bridgeComponents.getTrackerInterface().trackAndLogException(LOG_TAG, "api_call", "external_sdk", TRIDENT_UTIL, "Exception in doChallenge with Trident 3DS 2.0", e);
            try {
                challengeResponse.put("isAuthNCompleted", false);
                challengeResponse.put("fallbackToRedirection", true);
                challengeResponse.put("errorMessage", "Exception in doChallenge with Trident 3DS 2.0 SDK");
            } catch (JSONException e1) {
                // Suppressing the exception
            }
            invokeCallbackInDUI(callbackName, JSONObjectInstrumentation.toString(challengeResponse));
        }
    }

    /**
     * Forwards loader visibility changes from the stored transaction to the page as the string
     * form of each reported value. If no transaction exists yet, it does nothing and never invokes
     * callbackName, so the page must call it after getAuthenticationParameters. Registration binds
     * to the current transaction only; a newer transaction needs a new registration.
     */
    @JavascriptInterface
    public void registerForTridentLoaderEvents(String callbackName) {
        if (sdkTransaction != null) {
            sdkTransaction.registerForLoaderEvents(loaderVisible -> {
                invokeCallbackInDUI(callbackName, loaderVisible.toString());
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Fixed identifier that the ThreeDS2Bridge contract asks for, used to name this SDK.
     */
    @Override
    @NonNull
    public String get3DS2SdkName() {
        return "HYPER_TRIDENT";
    }

    /**
     * Turns an asset path into a font: an empty path (what optString gives for a missing key)
     * means the system font, and anything else is loaded from the app's assets.
     * Typeface.createFromAsset throws if the asset cannot be loaded, which getUiCustomization
     * catches.
     */
    public IFont getFont(@NonNull String path) {
        if (path.isEmpty()) {
            return IFont.SystemFont.INSTANCE;
        }
        return new IFont.TypefaceFont(Typeface.createFromAsset(bridgeComponents.getContext().getAssets(), path));
    }

}
