/*
 * Renders one row of a letter group in a lazy contact list. Row 0 draws the group's letter as a
 * rounded label. Each later row draws the contact at index minus one inside a surface-coloured box
 * whose corners and padding depend on the row's place in the group, so the group's contacts read
 * as one rounded card.
 */
package contact.search

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip

import com.im.contactapp.data.models.SavedContactData

import app.ui.PlainText

import androidx.compose.material3.MaterialTheme

// Index 0 is the letter header; the following indexes are the group's contacts, offset by one.
@Composable
fun ContactListItemContent(
    index: Int,
    group: Map.Entry<String, List<SavedContactData>>,
    onContactClick: (String?, String) -> Unit
) {

    val contacts = group.value

    when (index) {
        0 -> {
            Spacer(modifier = Modifier.height(4.dp))
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                PlainText(
                    text = group.key, modifier = Modifier.padding(8.dp, 2.dp),
                    color = MaterialTheme.colorScheme.onTertiary,
                    maxLines = 1
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
        }
        else ->
        {
            // This is true when the group holds exactly one contact, which then gets all four
            // corners rounded and padding above and below.
            val isLastIndex = contacts.size == 1
            // Because of the one-row offset, index equals contacts.size for the group's last
            // contact. For example, three contacts occupy rows 1 to 3, and row 3 takes the
            // bottom-rounded shape.
            val isEndList = index == contacts.size

            val itemModifier = when {
                // The first-row case is checked before the end case, so a single contact (index 1,
                // size 1) lands here and isLastIndex rounds it fully.
                index == 1 -> Modifier
                    .wrapContentHeight()
                    .padding(top = 10.dp, bottom = if (isLastIndex) 10.dp else 0.dp)
                    .then(
                        Modifier.clip(
                            if (isLastIndex) RoundedCornerShape(16.dp)
                            else RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                        )
                    )
                    .background(MaterialTheme.colorScheme.surface)
                isEndList -> Modifier
                    .wrapContentHeight()
                    .padding(bottom = 10.dp)
                    .clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                    .background(MaterialTheme.colorScheme.surface)
                else -> Modifier
                    .wrapContentHeight()
                    .padding(0.dp)
                    .background(MaterialTheme.colorScheme.surface)
            }

            // Contacts with a null or blank number draw nothing, not even the shaped box. Index
            // must stay at most contacts.size for index - 1 to be in range. A click passes the
            // contact's name and number to onContactClick.
            if (contacts.isNotEmpty() && contacts[index - 1].number.isNullOrBlank().not())
                Box(
                    modifier = itemModifier
                        .clickable(
                            onClick = {
                                onContactClick(
                                    contacts[index - 1].name,
                                    contacts[index - 1].number
                                )
                            }
                        )
                ) {
                    ContactItem(contact = contacts[index - 1])
                }
        }

    }
}
