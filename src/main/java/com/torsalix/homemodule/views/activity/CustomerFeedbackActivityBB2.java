/*
 * Shows a feedback dialog fragment for the case IDs passed in the "case_ids" extra, and closes at
 * once when none are given. The list of reasons is read from the default shared preferences and
 * handed to the dialog. The dialog is dismissed whenever the activity pauses.
 */
package com.torsalix.homemodule.views.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.views.fragment.dialog.ceefeedback.CeeFeedBackDialogFragmentBB2;

public class CustomerFeedbackActivityBB2 extends BaseActivityBB2 {

    private CeeFeedBackDialogFragmentBB2 ceeFeedBackDialogFragment;

    /**
     * Both overrides are left empty, so this screen sets up no options menu and ignores title
     * changes.
     */
    @Override
    public void setOptionsMenu(Menu menu) {

    }

    @Override
    public void onChangeTitle(String title) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb2_feedback_activity_layout);
        Intent intent = getIntent();
        String caseIds = intent.getStringExtra("case_ids");
        setTitle("");
        // TextUtils.isEmpty treats both a missing extra (null) and "" as empty, so the activity
        // finishes before it reads preferences or builds the dialog.
        if (TextUtils.isEmpty(caseIds)) {
            finish();
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Null when the preference has never been saved; that null is passed through unchanged to
        // newInstance.
        String feedBackTypes = preferences.getString("cee_feedback_reasons", null);
        // On recreation the fragment manager restores the dialog by itself, so it is only built on
        // a fresh start, and the tag check keeps a second copy from being shown.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("cee_feedback_flag");
            if (prev == null) {
                ceeFeedBackDialogFragment = CeeFeedBackDialogFragmentBB2.newInstance(null, feedBackTypes, caseIds);
                if (ceeFeedBackDialogFragment != null) {
                    try {
                        // The dialog is shown only while isSuspended() returns false. If show
                        // throws, the error is logged and the activity finishes rather than
                        // staying open with no dialog.
                        if (!isSuspended())
                            ceeFeedBackDialogFragment.show(ft, "cee_feedback_flag");
                    } catch (Exception e) {
                        LoggerBB2.logFirebaseException(e);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // isAdded() keeps dismiss from running on a dialog that was never shown or has already
        // gone. After recreation the field is null, because onCreate skips building a new dialog,
        // so nothing is dismissed here.
        if(ceeFeedBackDialogFragment!=null && ceeFeedBackDialogFragment.isAdded()){
            ceeFeedBackDialogFragment.dismiss();
        }
        super.onPause();
    }

    @Override
    public String getScreenTag() {
        return "Customer FeedBack";
    }
}
