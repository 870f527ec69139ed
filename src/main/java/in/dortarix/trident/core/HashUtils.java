/*
 * Adds seed to a string's hashCode and multiplies by offset; for example "a" (97) with seed 3 and
 * offset 2 gives 200, and large results wrap around on int overflow.
 */
package in.dortarix.trident.core;

public abstract class HashUtils {
        public static int hashCombine(String hash, int seed, int offset) {
            return (hash.hashCode() + seed) * offset;
        }
}
