// Stands in for MoEngage's in-app SDK (not served by Maven Central): told of a click in an in-app;
// true means the app handled it.
package com.moengage.inapp.listeners;

import com.moengage.inapp.model.ClickData;

public interface OnClickActionListener {
    boolean onClick(ClickData clickData);
}
