/*
 * A single stateless UiState value shared through its static instance.
 */
package in.dortarix.trident.ui;

public final class UiStateSingleton implements UiState {
    public static final UiStateSingleton INSTANCE = new UiStateSingleton();
}
