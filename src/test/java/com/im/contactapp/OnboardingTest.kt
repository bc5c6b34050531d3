package com.im.contactapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.im.block_spam_call_caller_id.R
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith

/** Allow on the first page asks for the runtime permissions; once they are granted the overlay and default-spam steps follow; skipping both leaves for recents. */
@RunWith(AndroidJUnit4::class)
class OnboardingTest {
    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()

    /**
     * Nothing is granted, so the start shows the permission page with Allow.
     */
    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun allowThenSkippingTheOverlayAndDefaultSpamStepsLeavesForRecents() {
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Allow").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Allow").performClick()
        // The button acts once its press animation ends.
        compose.waitUntil(5_000) { shadowOf(compose.activity).lastRequestedPermission != null }
        // Allow asks for exactly the required list, in its order.
        assertEquals(MainActivity.REQUIRED_PERMISSIONS, shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList())
        // The user grants them in the system dialog and comes back to the app.
        shadowOf(app).grantPermissions(*MainActivity.REQUIRED_PERMISSIONS.toTypedArray())
        // Through STARTED back to RESUMED is the return from the system dialog; the grant is
        // looked at after it.
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.waitForText(app.getString(R.string.allow_call_to_show_caller_alert))
        // The first skip leaves the overlay step, the second the default-spam step.
        compose.onNodeWithText(app.getString(R.string.skip)).performClick()
        compose.waitForText(app.getString(R.string.show_caller_id_display))
        compose.onNodeWithText(app.getString(R.string.skip)).performClick()
        // The contacts tab label shows the main shell is reached.
        compose.waitForText(app.getString(R.string.contacts_appbar))
    }
}
