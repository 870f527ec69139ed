/*
 * getCodeVerifier draws 32 random bytes and encodes them as a 43-character string.
 * generateCodeChallenge hashes the verifier's ASCII bytes with SHA-256 and encodes the 32-byte
 * digest the same way, also giving 43 characters.
 */
package in.dortarix.hyperapay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * PKCE helpers for linking the wallet: a random code verifier and its S256 code challenge.
 */
public final class APayUtils {
    /**
     * URL-safe alphabet ('-' and '_'), one line, no '=' padding, as PKCE values require.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private APayUtils() {
    }

    public static String getCodeVerifier() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, FLAGS);
    }

    public static String generateCodeChallenge(String verifier) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return Base64.encodeToString(digest.digest(verifier.getBytes(StandardCharsets.US_ASCII)), FLAGS);
    }
}
