package androidx.databinding;

/**
 * Stand-in for the component interface the Android build generates for data binding. The app's
 * layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
