/*
 * UI state carrying ACS HTML, which the event handler writes to errorMessage.
 */
package `in`.dortarix.trident.ui

internal data class UpdateAcsHTML(val acsHTML: String) : UiState
