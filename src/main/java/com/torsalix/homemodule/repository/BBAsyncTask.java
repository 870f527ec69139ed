/*
 * Generic CoroutinesAsyncTask whose doInBackground returns null unless overridden. Its pre- and
 * post-execute hooks simply defer to the parent.
 */
package com.torsalix.homemodule.repository;

import org.jetbrains.annotations.Nullable;

public class BBAsyncTask<Params, Progress, Result> extends CoroutinesAsyncTask<Params, Progress, Result> {
    @Nullable
    @Override
    public Result doInBackground(@Nullable Params... params) {
        return null;
    }

    @Override
    public void onPostExecute(@Nullable Result result) {
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
