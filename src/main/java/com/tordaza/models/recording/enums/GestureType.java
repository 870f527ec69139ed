/*
 * The three gesture kinds that UEWindowCallback.onGesture stores as lastGesture.
 */
package com.tordaza.models.recording.enums;

public enum GestureType {
    DOUBLE_TAP,
    LONG_PRESS,
    SINGLE_TAP
}
