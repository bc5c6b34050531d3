package contact.search

import androidx.compose.runtime.Composable
import app.dalvator.screens.SearchView
import com.im.contactapp.data.models.SettingsFlagsModel
import g1.o_2
import m2.c0_2
import q0.g1_2

/**
 * Passes its arguments straight to SearchView, with onBack wired as the search click handler.
 */
@Composable
internal fun SettingsScreenContent(
    fieldStates: g1_2<c0_2>,
    onBack: () -> Unit,
    modifier: o_2,
    settingsFlags: SettingsFlagsModel,
    onAction: () -> Unit
) {
    SearchView(
        text = fieldStates,
        onSearchClicked = onBack,
        modifier = modifier,
        settingsFlags = settingsFlags,
        onAction = onAction
    )
}
