/*
 * Encrypts a string with an RSA public key built into the class and returns Base64 text. On each
 * call, do_RSAEncryption gets the key from generatePublicKey, encrypts the string's bytes in the
 * platform default charset, then Base64-encodes the result.
 */
package com.torsalix.bb2coreModule.common;

import android.os.Build;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class EncryptionUtil {
  private static final String PUBLIC_KEY =
      "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAM83qoUtnVGxniJEhhgk5kUBocUikDB3grSoRuBMpWqOc0uSaYi"
          + "7xAcIgOnt6IQdInqdPjoKstCEVH22N+k1SrkCAwEAAQ==";

  /**
   * The plaintext bytes must fit in one RSA block; doFinal throws on longer input.
   */
  private static final String RSA = "RSA/ECB/NoPadding";

  public static String do_RSAEncryption(String plainText) throws Exception {
    PublicKey publicKey = generatePublicKey();
    Cipher cipher = Cipher.getInstance(RSA);
    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    byte[] cipherText;
    cipherText = cipher.doFinal(plainText.getBytes());
    // On API 26 and above, java.util.Base64 emits no line breaks. Earlier releases use
    // android.util.Base64.DEFAULT, which wraps lines and adds a trailing newline, so the output
    // text differs by OS version.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return java.util.Base64.getEncoder().encodeToString(cipherText);
    } else {
      return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }
  }

  private static PublicKey generatePublicKey()
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    byte[] decodedKey;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      decodedKey = java.util.Base64.getDecoder().decode(PUBLIC_KEY);
    } else {
      decodedKey = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
    }
    // The decoded bytes are X.509 SubjectPublicKeyInfo, the encoding X509EncodedKeySpec expects.
    X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
    return keyFactory.generatePublic(x509KeySpec);
  }
}
