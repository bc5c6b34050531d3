package com.im.contactapp

import android.provider.ContactsContract
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import contact.search.SeededContactsProvider
import org.robolectric.Robolectric
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.im.block_spam_call_caller_id.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The main shell with every permission granted: it opens on the recents tab and the tabs open their screens, the contacts tab (listed A–Z) a new contact's detail, the search and a contact's detail. */
@RunWith(AndroidJUnit4::class)
class MainShellTest {
    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()

    /**
     * Every permission MainActivity asks for is granted before the activity rule starts it.
     */
    @get:Rule(order = 0)
    val host = AppHost(*MainActivity.REQUIRED_PERMISSIONS.toTypedArray())

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Tabs are found by their label's string resource, so a reworded label moves the test with it.
     */
    private fun tab(label: Int) = compose.onNodeWithText(app.getString(label)).performClick()

    @Test
    fun opensOnRecentsAndTheTabsOpenContactsAndSettings() {
        compose.waitForText(app.getString(R.string.calls))
        tab(R.string.contacts_appbar)
        // No contacts provider is registered in this test, so the tab shows its empty text.
        compose.waitForText(app.getString(R.string.no_contact_found))
        tab(R.string.settigs_appbar)
        compose.waitForText(app.getString(R.string.block_all_robot_calls))
        // The top bar's back arrow pops the settings screen.
        compose.onNodeWithContentDescription("back").performClick()
        compose.waitForText(app.getString(R.string.no_contact_found))
    }

    @Test
    // A tall screen, so every contact row is composed.
    @Config(qualifiers = "w400dp-h3000dp")
    fun theContactsTabListsAToZAddsAContactAndOpensTheSearchAndAContactsDetail() {
        // Registered before the contacts tab is opened, so the tab's first query reads the seeded
        // rows.
        Robolectric.setupContentProvider(SeededContactsProvider::class.java, ContactsContract.AUTHORITY)
        compose.waitForText(app.getString(R.string.calls))
        tab(R.string.contacts_appbar)
        compose.waitForText("Carol")
        // A–Z holds when the rows' top edges come down the screen in name order.
        val tops = listOf("Alice", "Carol", "Priya").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertTrue("A–Z: $tops", tops == tops.sorted())
        // A contact added on the detail screen is listed once the tab shows again.
        compose.onNodeWithContentDescription("ViewRecentsIcon").performClick()
        compose.waitForText(app.getString(R.string.number_detail))
        // The first text field takes the name, the second the number.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Dave")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("5550009")
        compose.onNodeWithText(app.getString(R.string.save)).performClick()
        // Dave is matched only outside text fields, so the field just typed into is not taken for
        // the listed row.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Dave") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // The hint text is merged into its parent node; the unmerged tree finds it on its own.
        compose.onNodeWithText(app.getString(R.string.search_by_name_or_number), useUnmergedTree = true).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("bo")
        // Carol gone shows the "bo" filter has applied before Bob is picked.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Carol").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Bob").performClick()
        compose.waitForText(app.getString(R.string.number_detail))
        // Save is on the detail screen, so its presence shows Bob's detail opened.
        compose.onNodeWithText(app.getString(R.string.save)).assertExists()
    }

    @Test
    fun thePremiumTabOpensTheSubscriptionScreen() {
        compose.waitForText(app.getString(R.string.calls))
        tab(R.string.premium)
        compose.waitForText(app.getString(R.string.premium_member_ship))
    }

    @Test
    fun theSearchTabOpensTheRemoteDirectorySearch() {
        compose.waitForText(app.getString(R.string.calls))
        tab(R.string.remote_search)
        compose.waitForText(app.getString(R.string.recent_search))
    }

    @Test
    fun theCallsTabShowsTheOverlayStepWhileItIsMissing() {
        compose.waitForText(app.getString(R.string.calls))
        // Every runtime permission is granted; the overlay and default-spam steps are not done.
        tab(R.string.calls)
        compose.waitForText(app.getString(R.string.allow_call_to_show_caller_alert))
        compose.waitForIdle()
        // Checked again once idle: the overlay step is still shown after the screen settles.
        assertTrue(compose.onAllNodesWithText(app.getString(R.string.allow_call_to_show_caller_alert), substring = true).fetchSemanticsNodes().isNotEmpty())
    }
}
