/*
 * Names five key data fields; ordinal() follows declaration order, K_ID first.
 */
package in.dortarix.trident.security;

public enum KeyDataField {
   K_ID,
   DS_ID,
   KEY_TYPE,
   KEY,
   DS_CERT
}
