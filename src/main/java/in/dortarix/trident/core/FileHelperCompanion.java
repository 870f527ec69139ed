/*
 * INSTANCE is the value that FileHelper.Companion refers to, and this class has no other members.
 */
package in.dortarix.trident.core;

public final class FileHelperCompanion {
    public static final FileHelperCompanion INSTANCE = new FileHelperCompanion();
}
