/*
 * Lists the two key algorithm kinds, RSA or EC, that keys may declare.
 */
package in.dortarix.trident.security;

public enum KeyAlgorithm {
   RSA,
   EC
}
