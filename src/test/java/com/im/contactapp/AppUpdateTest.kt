package com.im.contactapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.update.AppUpdateHolder
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

/** With an update on Play (here the library's fake, as there is no Play Store), the start asks for it and installs it once downloaded. */
@RunWith(AndroidJUnit4::class)
class AppUpdateTest {
    private val fake = FakeAppUpdateManager(ApplicationProvider.getApplicationContext<ContactApplication>())

    @get:Rule(order = 0)
    val host = AppHost()

    /**
     * Order 1 runs after AppHost and before the activity rule at order 2 launches MainActivity, so
     * the start already finds the fake with an update on offer.
     */
    @get:Rule(order = 1)
    val play = object : ExternalResource() {
        override fun before() {
            // The fake reports an update with version code 2.
            fake.setUpdateAvailable(2)
            AppUpdateHolder.updateManager = fake
        }
    }

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startAsksForTheAvailableUpdateAndInstallsItOnceDownloaded() {
        compose.waitUntil(10_000) { fake.isConfirmationDialogVisible }
        // The fake moves only when told: accept, then start and finish the download, in this
        // order.
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        compose.waitUntil(10_000) { fake.isInstallSplashScreenVisible }
    }
}
