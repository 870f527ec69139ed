package com.tordaza.networkmodels.logging;

public enum LogLevel2 {
    INFO,
    ERROR
}
