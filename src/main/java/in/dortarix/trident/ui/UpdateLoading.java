/*
 * Reports whether loading is in progress as a UiState, with value equality so two instances
 * holding the same flag compare equal.
 */
package in.dortarix.trident.ui;

public final class UpdateLoading implements UiState {
    public final boolean isLoading;

    public UpdateLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateLoading)) {
            return false;
        }
        return this.isLoading == ((UpdateLoading) obj).isLoading;
    }

    @Override
    public final int hashCode() {
        // Hashes true to 1 and false to 0, which matches equals since it compares only the flag.
        boolean loading = this.isLoading;
        if (loading) {
            return 1;
        }
        return loading ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "UpdateLoading(isLoading=" + this.isLoading + ')';
    }
}
