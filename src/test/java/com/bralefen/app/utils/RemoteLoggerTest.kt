package com.bralefen.app.utils

import android.util.Base64
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The flows that the app reports to Crashlytics, and the root check that the splash runs. */
@RunWith(RobolectricTestRunner::class)
class RemoteLoggerTest {

    /** The text of Crashlytics' session files that hold the given text (or null within 10 s). */
    private fun crashlyticsFile(name: String, text: String): String? {
        val dir = File(FirebaseApp.getInstance().applicationContext.filesDir, ".com.google.firebase.crashlytics.files.v2:com.bralefen.app")
        return StartFlow.await {
            dir.walkTopDown().filter { it.isFile && it.name.startsWith(name) }
                .map { it.readText(Charsets.ISO_8859_1) }.firstOrNull { it.contains(text) }
        }
    }

    @Test
    fun aFlowIsReportedAsANonFatalUnderTheUsersId() {
        SessionTestSupport.freshApp()
        // Crashlytics on this test's application, as a new process starts it (the JVM keeps an earlier test's)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(StartFlow.app)
        StartFlow.loggedIn("1001", "9000010001", 5001)
        val flow = "Checked the basket " + System.nanoTime()

        RemoteLogger.logNegativeFlow(flow)

        assertNotNull(crashlyticsFile("event", flow))
        assertNotNull(crashlyticsFile("keys", "loggerCode"))
        // the user's mobile number, encoded
        assertNotNull(crashlyticsFile("user-data", Base64.encodeToString("9000010001".toByteArray(), Base64.NO_WRAP)))
    }

    @Test
    fun theRootCheckFailsOpenWithoutItsKey() {
        var rooted: Boolean? = null
        RootDetectionUtil.isDeviceRooted(object : RootCheckCallback {
            override fun onRootCheckComplete(isRooted: Boolean) {
                rooted = isRooted
            }
        })
        // Remote Config holds no key here: the check reports, and lets the app go on
        assertEquals(false, StartFlow.await { rooted })
    }
}
