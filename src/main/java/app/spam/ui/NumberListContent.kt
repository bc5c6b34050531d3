/*
 * Fills a lazy row with one radio button and label per phone number, both bound to one shared
 * selected-number state. Each item reads that state to decide whether it is selected, and clicking
 * a label writes its number back into it, which recomposes the items that read it.
 */
package app.spam.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.LabelText

class NumberListContent(
    private val numbers: List<String>,
    private val selectedState: MutableState<String>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) {
        // Each number becomes its own item, in list order; an empty list adds no items.
        for (number in numbers) {
            lazyRow.item {
                Row(
                    verticalAlignment = Alignment.Bottom
                ){
                    val color = MaterialTheme.colorScheme

                    // Selection uses string equality, so with numbers "111" and "222" and state
                    // "222" only the second button is on, and duplicate entries of the selected
                    // number would all show as selected.
                    RadioButton(
                        selected = number == selectedState.value,
                        onClick = remember(selectedState, number) {
                            SelectValueAction(selectedState, number)
                        },
                        modifier = Modifier
                            .clip(CircleShape)
                            .padding(2.dp),
                        colors = RadioButtonDefaults.colors(
                            selectedColor = color.onTertiary,
                            unselectedColor = color.onTertiary.copy(alpha = 0.5f)
                        )
                    )

                    LabelText(
                        text = number,
                        color = color.onTertiary,
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .clickable(
                            onClick = remember(selectedState, number) {
                                // Clicking "111" sets the state to "111", which moves the
                                // selection mark from "222" to this item.
                                SetTextAction(selectedState, number)
                            }
                        )
                    )

                }
            }
        }
    }
}
