package in.dortarix.trident.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class OtpViewModel extends ViewModel {
    public ResendTimer otpRequest;
    public boolean isAutoSubmit;
    public boolean isManualEntry;
    public boolean isSubmitted;
    public final MutableLiveData message;
    public final MutableLiveData mutableMessage;
    public final MutableLiveData result;
    public final MutableLiveData mutableResult;
    public final MutableLiveData error;
    public final MutableLiveData mutableError;
    public final MutableLiveData input;
    public final MutableLiveData mutableInput;
    public final MutableLiveData uiState;
    public final MutableLiveData mutableUiState;

    /**
     * Each mutable field and its public twin point to the same LiveData, so a value set through
     * one is seen by observers of the other.
     */
    public OtpViewModel() {
        // Created without an initial value, so uiState observers are not called until a state is
        // posted.
        MutableLiveData<UiState> mutableLiveData = new MutableLiveData<>();
        this.mutableUiState = mutableLiveData;
        this.uiState = mutableLiveData;
        MutableLiveData<String> mutableLiveData2 = new MutableLiveData<>(null);
        this.mutableError = mutableLiveData2;
        this.error = mutableLiveData2;
        MutableLiveData<String> mutableLiveData3 = new MutableLiveData<>(null);
        this.mutableResult = mutableLiveData3;
        this.result = mutableLiveData3;
        // Input starts as an empty string; error, result and message start as null.
        MutableLiveData<String> mutableLiveData4 = new MutableLiveData<>("");
        this.mutableInput = mutableLiveData4;
        this.input = mutableLiveData4;
        MutableLiveData<String> mutableLiveData5 = new MutableLiveData<>(null);
        this.mutableMessage = mutableLiveData5;
        this.message = mutableLiveData5;
    }
}
