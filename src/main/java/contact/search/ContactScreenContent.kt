package contact.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable

import com.im.contactapp.data.models.SettingsFlagsModel

import app.dalvator.screens.SearchView

import m2.c0_2

@Composable
fun ContactScreenContent(
    listState: MutableState<c0_2>,
    onAddClick: () -> Unit,
    onSettingsClick: () -> Unit,
    settingsFlagsState: SettingsFlagsModel,
    onBackClick: () -> Unit
) = run {

    // The unnamed false sits in fourth place, so it binds to SearchView's fourth parameter by
    // position.
    SearchView(
        listState = listState,
        onAddClick = onAddClick,
        onSettingsClick = onSettingsClick,
        false,
        settingsFlagsState = settingsFlagsState,
        onBackClick = onBackClick
    )
}
