// Stands in for MoEngage's in-app SDK (com.moengage.inapp.model.enums.ActionType, not served by
// Maven Central); only the values the app names.
package com.moengage.inapp.model.enums;

public enum ActionType {
    NAVIGATE
}
