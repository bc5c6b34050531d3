/*
 * Draws the share drawable as an icon with 2 dp padding and a tint from the theme's color scheme.
 */
package recents.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R

internal object ShareIconContent {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(id =  R.drawable.ic_share) ,
            contentDescription = "ShareIcon",
            modifier = Modifier.padding(2.dp),
            tint = MaterialTheme.colorScheme.k
        )
    }
}
