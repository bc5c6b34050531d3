/*
 * Supplies a fresh MutableState holding null, used as the rememberSaveable initializer so the
 * remembered permission type starts unset.
 */
package app.onboarding.permissions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.im.contactapp.presentation.onboarding.permissions.perm_ui.PermissionType

object NullStateProvider : () -> MutableState<PermissionType?> {
    override fun invoke(): MutableState<PermissionType?> = mutableStateOf(null)
}
