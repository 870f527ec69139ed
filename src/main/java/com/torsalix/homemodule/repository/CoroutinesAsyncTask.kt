package com.torsalix.homemodule.repository

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutinesAsyncTask<Params, Progress, Result> {
    /**
     * Possible values of the status of a task.
     *
     *
     *
     * Each task goes through up to three states: PENDING, RUNNING and FINISHED.
     *
     *
     * @property PENDING  Indicates that the task has not been executed yet
     * @property RUNNING  Indicates that the task is running
     * @property FINISHED Indicates that [CoroutinesAsyncTask.doInBackground] has finished or the task was cancelled
     */
    enum class CoroutinesAsyncTaskStatus {
        PENDING,
        RUNNING,
        FINISHED
    }

    var status = CoroutinesAsyncTaskStatus.PENDING
    var isCancelled = false

    abstract fun doInBackground(vararg params: Params): Result

    open fun onPreExecute() {}

    open fun onPostExecute(result: Result?) {}

    open fun onProgressUpdate(vararg values: Progress) {}

    open fun onCancelled(result: Result?) {}

    /**
     * Sets FINISHED so a later execute() throws, then, if the task was running, calls
     * onPostExecute with null on the main thread. mayInterruptIfRunning is not read.
     */
    fun cancel(mayInterruptIfRunning: Boolean) {
        if (status == CoroutinesAsyncTaskStatus.FINISHED) return
        val wasRunning = status == CoroutinesAsyncTaskStatus.RUNNING
        isCancelled = true
        status = CoroutinesAsyncTaskStatus.FINISHED
        if (!wasRunning) return
        GlobalScope.launch(Dispatchers.Main) {
            Log.d("Alpha", "after cancel " + status.name + "--" + isCancelled)
            onPostExecute(null)
        }
    }

    fun execute(vararg params: Params) {
        // Only a PENDING task may start, so each instance runs once.
        when (status) {
            CoroutinesAsyncTaskStatus.RUNNING -> {
                throw IllegalStateException("Cannot execute task: the task is already running.")
            }
            CoroutinesAsyncTaskStatus.FINISHED -> {
                throw IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)")
            }
            else -> {
            }
        }
        status = CoroutinesAsyncTaskStatus.RUNNING
        // onPreExecute returns on the main thread before doInBackground starts.
        GlobalScope.launch(Dispatchers.Main) {
            onPreExecute()
            val result = withContext(Dispatchers.Default) { doInBackground(*params) }
            status = CoroutinesAsyncTaskStatus.FINISHED
            withContext(Dispatchers.Main) {
                Log.d("Alpha", "after do in back " + status.name + "--" + isCancelled)
                // A cancel() made while doInBackground ran suppresses this result, because the
                // cancel path has already delivered null.
                if (!isCancelled) {
                    onPostExecute(result)
                }
            }
        }
    }

    fun publishProgress(vararg progress: Progress) {
        GlobalScope.launch(Dispatchers.Main) {
            // Progress posted before cancel() but dispatched after it is dropped here.
            if (!isCancelled) {
                onProgressUpdate(*progress)
            }
        }
    }
}
