// Stands in for MoEngage's in-app SDK (com.moengage.inapp.model.actions.NavigationAction, not
// served by Maven Central): a navigation click with its key/value pairs; only the members the app
// calls.
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;

import java.util.Map;

public class NavigationAction extends Action {

    public final Map<String, Object> keyValuePairs;

    public NavigationAction(Map<String, Object> keyValuePairs) {
        super(ActionType.NAVIGATE);
        this.keyValuePairs = keyValuePairs;
    }
}
