package contact.search

import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Composable
import c1.f_2
import k0.i
import o0.l1_2
import o0.s0_2
import o0.t0_2

/**
 * Shared composable lambdas, held as values so each is created once.
 */
internal object IconComposables {
        
    val deleteIcon = @Composable {
        // Sized at 28 and tinted from the current local value cast to s0_2; another type there
        // throws.
        l1_2.b(
            i.a(),
            contentDescription = "Delete",
            modifier = e_2.j(f_2.a_2.b, 28f),
            tint = (t0_2.a_5.current as s0_2).k
        )
    }
}
