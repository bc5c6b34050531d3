/*
 * Effect block for DisposableEffect that does no setup and returns a disposer, which clears the
 * current contact when the effect leaves composition.
 */
package app.contact.nav

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.im.contactapp.presentation.contacts.ContactViewModel

class DisposableEffectFactory(private val viewModel: ContactViewModel) : (DisposableEffectScope) -> DisposableEffectResult {
    override operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return ContactViewModelDisposer(viewModel)
    }
}
