/*
 * Returns a SharedPreferences backed by the AndroidX encrypted store on API 23 and above. It falls
 * back to the plain default preferences on older releases, or when creating the encrypted store
 * throws. Callers see one interface either way, so values written after a fallback go to the
 * unencrypted default file.
 */
package com.torsalix.bb2coreModule.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class EncryptedSharedPreferenceUtil {
    /**
     * File name passed to EncryptedSharedPreferences.create for the encrypted store.
     */
    private static final String SHARED_PREFS = "encrypted_shared_prefs";

    public static SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // A master key and an encrypted store are built again on every call. Keys use
                // AES256-SIV, which is deterministic, so the same key name always finds its entry,
                // while values use AES256-GCM.
                MasterKey mainKeyAlias = new MasterKey.Builder(context)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build();

                sharedPreferences = EncryptedSharedPreferences.create(context, SHARED_PREFS,
                        mainKeyAlias,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );

            } catch (GeneralSecurityException | IOException e) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            } catch (Exception e) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            }
        } else {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return sharedPreferences;
    }

    /**
     * Each call builds a fresh preferences object, so keep one editor and apply or commit that
     * same instance.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
