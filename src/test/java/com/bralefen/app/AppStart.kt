package com.bralefen.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start under Robolectric, its host here, with the server stand-in running: the
 * application (App.onCreate) and the launcher's activity, then each screen that the one before
 * starts, until one stays; prints what that screen holds. Run by the README's start command
 * (`-Dtest=AppStart`), not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        StartFlow.device()
        var intent: Intent? = StartFlow.app.packageManager.getLaunchIntentForPackage(StartFlow.app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            println("== Starting ${intent.component?.className ?: intent.data}")
            activity = StartFlow.launch(intent)
            intent = StartFlow.next()
        }
        println("== Started screen: ${activity!!.javaClass.name}" + if (activity.isFinishing) " (closed itself)" else "")
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
        if (id != null || text != null) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { ": \"$it\"" } ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
