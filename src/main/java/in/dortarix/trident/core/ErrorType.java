/*
 * Names three error kinds: a protocol error, a runtime error and a timeout.
 */
package in.dortarix.trident.core;

public enum ErrorType {
    PROTOCOL_ERROR,
    RUNTIME_ERROR,
    TIMEOUT,
    ;
}
