package app.contact.nav

import androidx.lifecycle.viewModelScope
import app.datastore.actions.UnblockRegexAction
import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The prefixes list is passed to UnblockRegexAction as it is. An empty list is neither filtered
 * nor checked here.
 */
class UnblockPrefixesAction(private val dataStoreModel: DataStoreViewModel) : Function1<List<String>, Unit> {
    override fun invoke(prefixes: List<String>) {
        // Runs UnblockRegexAction over the given prefixes on Dispatchers.IO and is cancelled along
        // with the view model.
        dataStoreModel.viewModelScope.launch(
            Dispatchers.IO,
            block = { UnblockRegexAction(dataStoreModel, prefixes)() }
        )
    }
}
