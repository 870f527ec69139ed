// Stands in for MoEngage's core SDK (not served by Maven Central): a fresh install or an update.
package com.moengage.core.model;

public enum AppStatus {
    INSTALL, UPDATE
}
