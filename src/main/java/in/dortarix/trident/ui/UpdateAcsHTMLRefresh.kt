/*
 * UI state carrying refreshed ACS HTML, which the event handler writes to resendMessage.
 */
package `in`.dortarix.trident.ui

internal data class UpdateAcsHTMLRefresh(val acsHTMLRefresh: String) : UiState
