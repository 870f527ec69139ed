/*
 * Three states in declaration order: instantiated, initiate started and initiate completed.
 */
package in.dortarix.trident.core;

public enum TransactionState {
    INSTANTIATED,
    INITIATE_STARTED,
    INITIATE_COMPLETED;

}
