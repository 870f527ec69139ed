/*
 * Declares a file contract: renewFile takes a tenant, a URL and a refresh interval, and
 * readFromFile returns a non-null string for a file name.
 */
package in.dortarix.trident.core;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public interface FileHelper {
    /**
     * Interface fields are implicitly public static final, and the save and read locations differ
     * only in their extension.
     */
    @NotNull
    String FILE_URL = "https://assets.sdk-vendor.example/bundles/app/v1-index_bundle.zip";

    @NotNull
    String FILE_SAVE_LOCATION = "trident/v1-index_bundle.zip";

    @NotNull
    String FILE_READ_LOCATION = "trident/v1-index_bundle.jsa";

    void renewFile(@NotNull String tenant, @NotNull String url, long refreshInterval);

    @NotNull
    String readFromFile(@NotNull String fileName);

    @NotNull
    FileHelperCompanion Companion = FileHelperCompanion.INSTANCE;
}
