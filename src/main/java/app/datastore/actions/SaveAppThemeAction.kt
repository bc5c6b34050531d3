package app.datastore.actions

import app.contacts.DataStoreServiceImpl
import com.im.contactapp.presentation.DataStoreViewModel

/**
 * Persists the theme first, then publishes it to the view model's state.
 */
class SaveAppThemeAction(private val viewModel: DataStoreViewModel, private val theme: Int) {

    suspend operator fun invoke() {
        (viewModel.preferenceSource as DataStoreServiceImpl).getDataStore2().saveInt("APP_THEME_DATA_STORE_KEY", theme)
        viewModel.appTheme.value = theme
    }
}
