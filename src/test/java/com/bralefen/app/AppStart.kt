package com.bralefen.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bb.refernearn.ReferAndEarnTest.Companion.awaitMain
import com.bb.refernearn.ReferAndEarnTest.Companion.setUpReferAndEarn
import com.bb.refernearn.home.activity.ReferAndEarnActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The program's start under Robolectric, its host here, with the server stand-in running: prints what the
 * started screen holds. Run by the README's start command (`-Dtest=AppStart`), not by the test run. Until the
 * app's own start (SplashActivity) compiles, it starts the Refer & Earn screen, set up as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        setUpReferAndEarn(System.getProperty("start.user", "1001"))
        val activity = Robolectric.buildActivity(ReferAndEarnActivity::class.java).setup().get()
        awaitMain { activity.findViewById<TextView>(com.bb.refernearn.R.id.referral_code).text.toString().ifEmpty { null } }
        println("== Started screen: ${activity.javaClass.name}" + if (activity.isFinishing) " (closed itself)" else "")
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
