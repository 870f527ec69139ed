// Stands in for MoEngage's core SDK (not served by Maven Central): the activities on which no in-app
// is shown.
package com.moengage.core.config;

import java.util.Set;

public class InAppConfig {
    public final Set<? extends Class<?>> optedOutActivities;

    public InAppConfig(Set<? extends Class<?>> optedOutActivities) {
        this.optedOutActivities = optedOutActivities;
    }
}
