/*
 * Empty marker interface; it has no methods, so implementing it only adds a type.
 */
package in.dortarix.trident.core;

public interface CallbackMarker {
}
