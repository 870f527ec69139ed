// Stands in for MoEngage's in-app SDK (com.moengage.inapp.model.actions.Action, not served by
// Maven Central): the kind of action a campaign click carries; only the members the app calls.
package com.moengage.inapp.model.actions;

import com.moengage.inapp.model.enums.ActionType;

public class Action {

    public final ActionType actionType;

    public Action(ActionType actionType) {
        this.actionType = actionType;
    }
}
