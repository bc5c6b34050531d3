package contact.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable

import com.im.contactapp.data.models.SettingsFlagsModel

import app.ui.screens.SearchView

import androidx.compose.ui.text.input.TextFieldValue

@Composable
fun ContactScreenContent(
    listState: MutableState<TextFieldValue>,
    onAddClick: () -> Unit,
    onSettingsClick: () -> Unit,
    settingsFlagsState: SettingsFlagsModel,
    onBackClick: () -> Unit
) = run {

    // The unnamed false sits in fourth place, so it binds to SearchView's fourth parameter by
    // position.
    SearchView(
        state = listState,
        onSearch = onAddClick,
        onBack = onSettingsClick,
        false,
        settings = settingsFlagsState,
        onPremiumClick = onBackClick
    )
}
