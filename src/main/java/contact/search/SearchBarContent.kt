/*
 * A thin composable adapter that passes its arguments on to SearchView under SearchView's own
 * parameter names.
 */
package contact.search

import androidx.compose.runtime.Composable
import app.ui.screens.SearchView
import com.im.contactapp.data.models.SettingsFlagsModel
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue

@Composable
internal fun SearchBarContent(
    searchText: MutableState<TextFieldValue>,
    onBack: () -> Unit,
    modifier: Modifier,
    settingsFlags: SettingsFlagsModel,
    onAction: () -> Unit
) {
    // Note the mapping: onBack is passed as onSearch, and onAction as onActionClick.
    SearchView(
        state = searchText,
        onSearch = onBack,
        modifier = modifier,
        settings = settingsFlags,
        onActionClick = onAction
    )
}
