/*
 * Reads the term that SearchItemRowViewHolderBB2 stores on the arrow under R.id.title and passes
 * it to the callback. Because the term travels on the view, one listener instance can serve every
 * row.
 */
package com.torsalix.bb2coreModule.view.searchModule.views.callbacks;

import android.app.Activity;
import android.view.View;

import com.torsalix.bb2coreModule.R;

/**
 * Click listener of the suggestion rows' arrows; the row's term is the view's R.id.title tag.
 */
public class SearchTermActionListenerBB2 implements View.OnClickListener {

    private final OnSearchTermActionCallback callback;
    private final Activity activity;

    public SearchTermActionListenerBB2(OnSearchTermActionCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object term = v.getTag(R.id.title);
        // A missing or non-string tag, or a finishing activity, drops the tap. The activity must
        // not be null.
        if (callback != null && term instanceof String && !activity.isFinishing()) {
            callback.onSearchTermActionPerformed((String) term);
        }
    }
}
