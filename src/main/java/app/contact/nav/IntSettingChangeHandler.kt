/*
 * Turns any Number into an Int and saves it as the app theme with SaveAppThemeAction, in a
 * coroutine on the view model's scope.
 */
package app.contact.nav

import androidx.lifecycle.viewModelScope
import app.datastore.actions.SaveAppThemeAction
import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.launch

class IntSettingChangeHandler(private val dataStoreViewModel: DataStoreViewModel) :  Function1<Any, Unit>  {
    override fun invoke(value: Any) {
        // The conversion truncates, so 2.7 becomes 2. A non-Number value throws ClassCastException
        // here.
        val newValue = (value as Number).toInt()
        dataStoreViewModel.viewModelScope.launch { SaveAppThemeAction(dataStoreViewModel, newValue)() }
    }
}
