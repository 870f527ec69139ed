/*
 * Holds the OTP screen's state in a ViewModel. Plain boolean flags track submission, manual entry,
 * logging and the timer. Each LiveData stream is exposed through two fields that reference one
 * shared instance. The auto-submit switch starts from the SDK's auto-submit configuration, and
 * callers compare the current flow stage through isState.
 */
package in.dortarix.trident.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import in.dortarix.trident.core.SdkConfig;

public final class OtpViewModel extends ViewModel {
    public ResendTimer otpRequest;
    public boolean isAutoSubmit;
    public boolean isManualEntry;
    public boolean isSubmitted;
    // Set once the challenge's API call has answered, so fetch statuses from before are ignored.
    public boolean isApiCompleted;
    // Whether the auto-read outcome was logged already.
    public boolean isLogged;
    public boolean buttonClicked;
    public boolean timerRunning;
    /**
     * This value is read once at construction, so later configuration changes do not reach it
     * unless it is set again.
     */
    public final MutableLiveData<Boolean> mutableEnableAutoSubmit = new MutableLiveData<>(SdkConfig.INSTANCE.getAutoSubmitConfig().getEnableAutoSubmit());
    public final LiveData<Boolean> enableAutoSubmit = mutableEnableAutoSubmit;
    public final MutableLiveData<String> message;
    public final MutableLiveData mutableMessage;
    public final MutableLiveData<String> result;
    public final MutableLiveData mutableResult;
    public final MutableLiveData error;
    public final MutableLiveData mutableError;
    public final MutableLiveData<String> input;
    public final MutableLiveData mutableInput;
    public final MutableLiveData<OtpFlowState> uiState;
    public final MutableLiveData mutableUiState;

    /**
     * Each pair of fields gets the same object, so setting the mutable field updates what
     * observers of the other see. The stage starts with no value and input starts empty.
     */
    public OtpViewModel() {
        MutableLiveData<OtpFlowState> uiStateData = new MutableLiveData<>();
        this.mutableUiState = uiStateData;
        this.uiState = uiStateData;
        MutableLiveData<String> errorData = new MutableLiveData<>(null);
        this.mutableError = errorData;
        this.error = errorData;
        MutableLiveData<String> resultData = new MutableLiveData<>(null);
        this.mutableResult = resultData;
        this.result = resultData;
        MutableLiveData<String> inputData = new MutableLiveData<>("");
        this.mutableInput = inputData;
        this.input = inputData;
        MutableLiveData<String> messageData = new MutableLiveData<>(null);
        this.mutableMessage = messageData;
        this.message = messageData;
    }

    /**
     * Returns false for every stage until one has been set, because the initial value is null.
     */
    public boolean isState(OtpFlowState state) {
        return uiState.getValue() == state;
    }
}
