package app.contact.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import app.lifetime.PremiumDetailScreen
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.MainActivity
import navhelpers.handleBackStackEntry

/**
 * Body of the premium tab: sets the title and shows the subscription screen with the activity's
 * feedback view model, whose payment-cancel sheet the main screen shows.
 */
class PremiumDetailScreenContent(private val titleState: MutableState<String>) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        handleBackStackEntry(backStackEntry)
        // The cast requires LocalContext to be the MainActivity itself. Any other context, a
        // wrapper included, throws ClassCastException.
        val activity = LocalContext.current as MainActivity
        titleState.value = activity.getString(R.string.premium)
        PremiumDetailScreen(activity.getFeedbackViewModel())
    }
}
