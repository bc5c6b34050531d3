package app.spam.ui

import com.im.contactapp.data.database.entities.NumberSearchedToRemote
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.RemoteSearchItem(number: NumberSearchedToRemote, viewModel: RemoteDirectoryViewModel) {
    // Wraps the item in a Column so one searched number forms a single lazy-list item.
    Column {
        HistoryNumberItem(number,viewModel)
    }
}
