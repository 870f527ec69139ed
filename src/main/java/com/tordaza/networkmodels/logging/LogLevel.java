/*
 * UELogger writes ERROR with Log.e and every other level with Log.i.
 */
package com.tordaza.networkmodels.logging;

public enum LogLevel {
    INFO,
    ERROR
}
