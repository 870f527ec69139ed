package com.bralefen.app.v2.bbdsp.ntp

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.NtpServer
import kotlin.math.abs

/** The trusted-time service against the NTP stand-in that the "ntp_server" setting names. */
@RunWith(RobolectricTestRunner::class)
class NtpSyncServiceTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        NtpServer.ensureStarted()
        Settings.Global.putString(context.contentResolver, "ntp_server", "127.0.0.1")
        // the time cache is process-wide; each test starts without one
        NtpTrustedTime::class.java.getDeclaredField("sSingleton").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun serviceCachesTheServersTime() {
        val trustedTime = NtpTrustedTime.getInstance(context)
        assertFalse(trustedTime.hasCache())

        Robolectric.buildService(NtpSyncService::class.java).create().startCommand(0, 1)

        val deadline = System.nanoTime() + 10_000_000_000L
        while (!trustedTime.hasCache() && System.nanoTime() < deadline) Thread.sleep(50)
        assertTrue(trustedTime.hasCache())
        // the trusted clock is the server's, not the device's
        assertTrue(abs(trustedTime.currentTimeMillis() - NtpServer.now()) < 2000)
    }
}
