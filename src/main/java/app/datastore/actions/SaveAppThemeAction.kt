/*
 * Persists the chosen theme number under the app-theme key, then sets the view model's observable
 * theme so the current UI follows.
 */
package app.datastore.actions

import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.presentation.DataStoreViewModel

class SaveAppThemeAction(private val viewModel: DataStoreViewModel, private val theme: Int) {

    suspend operator fun invoke() {
        (viewModel.dataStore as DataStoreServiceServiceImpl).dataStore.setInt("APP_THEME_DATA_STORE_KEY", theme)
        viewModel.appTheme.intValue = theme
    }
}
