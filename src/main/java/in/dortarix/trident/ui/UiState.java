/*
 * Marker type for UI state values; it declares no members.
 */
package in.dortarix.trident.ui;

public interface UiState {
}
