/*
 * Fills a lazy list scope with one radio-button item per tag, all sharing a single string state
 * that holds the selected tag. Clicking a tag's radio button or its label writes that tag into the
 * state, and every item compares itself against it.
 */
package app.spam.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.TitleText

/**
 * Taking the scope as a parameter, invoke adds exactly one item per tag in list order.
 */
class TagRowContent(private val tags:List<String>,private val selectedState:MutableState<String>):(LazyListScope)->Unit {
    override fun invoke(lazyRow: LazyListScope) {
        tags.forEach { tag ->
            lazyRow.item {
                // Reading the state inside the item makes each item recompose when the selection
                // changes; duplicate tags would show as selected together.
                val isSelected = tag == selectedState.value
                val textColor = SpamListColors.colors.textColor
                Row(
                    verticalAlignment = Alignment.CenterVertically) {




                    RadioButton(
                        selected = isSelected,
                        onClick =SelectTagAction(state = selectedState,value = tag) ,
                        modifier = Modifier
                            .clip(CircleShape)
                            .padding(bottom=2.dp,top=2.dp, start = 2.dp, end=2.dp),
                        colors = RadioButtonDefaults.colors(
                            selectedColor = textColor,
                            unselectedColor = textColor.copy(alpha = 0.5f),

                        )
                    )
                    TitleText(
                        text = tag.replace("_", " "),
                        color = textColor,
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .clickable(onClick = SelectTagClickAction(selectedState,tag))
                    )


                }

            }
        }
    }
}
