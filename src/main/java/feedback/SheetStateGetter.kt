/*
 * Supplies the sheet's current visibility as the read block of a snapshot flow.
 */
package feedback

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
class SheetStateGetter(private val sheetState: SheetState) : () -> Boolean {
    override fun invoke(): Boolean {
       return sheetState.isVisible
    }
}
