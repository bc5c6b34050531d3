package com.im.contactapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.im.block_spam_call_caller_id.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The main shell with every permission granted: it opens on the recents tab and the tabs open their screens. */
@RunWith(AndroidJUnit4::class)
class MainShellTest {
    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()

    @get:Rule(order = 0)
    val host = AppHost(*MainActivity.REQUIRED_PERMISSIONS.toTypedArray())

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        // A screen in transition can have no semantics yet: look again.
        runCatching { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
    }

    /** Back to the contacts tab, whose bottom bar is shown again. */
    private fun back() {
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText(app.getString(R.string.no_contact_found))
        compose.mainClock.advanceTimeBy(2_000)
    }

    @Test
    fun opensOnRecentsAndEachTabOpensItsScreen() {
        waitForText(app.getString(R.string.calls))
        compose.onNodeWithText(app.getString(R.string.contacts_appbar)).performClick()
        waitForText(app.getString(R.string.no_contact_found))
        compose.onNodeWithText(app.getString(R.string.settigs_appbar)).performClick()
        waitForText(app.getString(R.string.block_all_robot_calls))
        back()
        compose.onNodeWithText(app.getString(R.string.premium)).performClick()
        waitForText(app.getString(R.string.premium_plan_title))
        back()
        compose.onNodeWithText(app.getString(R.string.remote_search)).performClick()
        waitForText(app.getString(R.string.remote_search))
    }
}
