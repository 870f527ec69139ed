// Stands in for MoEngage's core SDK (not served by Maven Central): the data centres of its servers.
package com.moengage.core;

public enum DataCenter {
    DATA_CENTER_1, DATA_CENTER_2, DATA_CENTER_3
}
