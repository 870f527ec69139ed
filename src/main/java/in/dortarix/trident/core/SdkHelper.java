/*
 * Gives access to a FileHelper and a Logger, both declared non-null.
 */
package in.dortarix.trident.core;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public interface SdkHelper {
    @NotNull
    FileHelper getFileHelper();

    @NotNull
    Logger getLogger();
}
