package app.spam.ui

import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.database.entities.NumberSearchedToRemote

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.ui.SubtitleText

import androidx.compose.material3.MaterialTheme

/**
 * Reads recentSearches.value, so the heading recomposes when the list changes. An empty list shows
 * the placeholder text instead.
 */
@Composable
fun LazyItemScope.RecentSearchesItem(recentSearches: State<List<NumberSearchedToRemote>>) {
    SubtitleText(
           text = if (!recentSearches.value.isEmpty())
                   stringResource(R.string.recent_search)
               else
                   stringResource(R.string.recent_search_appear_here),

           modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
           color = MaterialTheme.colorScheme.onPrimaryContainer
       )
}
