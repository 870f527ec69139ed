package `in`.dortarix.trident.ui

/**
 * How fetching the OTP from the SMS ended, as the challenge screen's status reports it to the OTP sheet.
 */
enum class FetchStatus : UiState {
    RAAS_SMSV3_DONE,
    UNKNOWN_ERROR,
    FETCH_FAILURE,
    RECEIVER_NOT_REGISTERED,
    TIME_OUT,
    NETWORK_ERROR
}
