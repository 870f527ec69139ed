/*
 * UI state that carries a challenge response's parameters for display.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.core.ChallengeResponseParameters

data class UpdateCRes(val cRes: ChallengeResponseParameters): UiState
