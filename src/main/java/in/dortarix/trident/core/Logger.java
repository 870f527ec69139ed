/*
 * Accepts JSON records through two methods, track and addLogToPersistedQueue, and implementations
 * decide what each one does with them.
 */
package in.dortarix.trident.core;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Keep
public interface Logger {
    void track(@NotNull JSONObject args);

    void addLogToPersistedQueue(@NotNull JSONObject args);
}
