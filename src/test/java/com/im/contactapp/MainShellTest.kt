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

    private fun tab(label: Int) = compose.onNodeWithText(app.getString(label)).performClick()

    @Test
    fun opensOnRecentsAndTheTabsOpenContactsAndSettings() {
        waitForText(app.getString(R.string.calls))
        tab(R.string.contacts_appbar)
        waitForText(app.getString(R.string.no_contact_found))
        tab(R.string.settigs_appbar)
        waitForText(app.getString(R.string.block_all_robot_calls))
    }

    @Test
    fun thePremiumTabOpensTheSubscriptionScreen() {
        waitForText(app.getString(R.string.calls))
        tab(R.string.premium)
        waitForText(app.getString(R.string.premium_member_ship))
    }

    @Test
    fun theSearchTabOpensTheRemoteDirectorySearch() {
        waitForText(app.getString(R.string.calls))
        tab(R.string.remote_search)
        waitForText(app.getString(R.string.recent_search))
    }
}
