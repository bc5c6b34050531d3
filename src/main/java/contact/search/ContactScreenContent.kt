/*
 * Shows the search bar by handing the search text state, settings flags and callbacks to
 * SearchView. The add-contact callback is passed as its back action, the fourth positional
 * argument is false, and run returns SearchView's result.
 */
package contact.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable

import com.im.contactapp.data.models.SettingsFlagsModel

import app.ui.screens.SearchView

import androidx.compose.ui.text.input.TextFieldValue

@Composable
fun ContactScreenContent(
    searchText: MutableState<TextFieldValue>,
    onSearchClick: () -> Unit,
    onAddContactClick: () -> Unit,
    settingsFlags: SettingsFlagsModel,
    onPremiumClick: () -> Unit
) = run {

    SearchView(
        state = searchText,
        onSearch = onSearchClick,
        onBack = onAddContactClick,
        false,
        settings = settingsFlags,
        onPremiumClick = onPremiumClick
    )
}
