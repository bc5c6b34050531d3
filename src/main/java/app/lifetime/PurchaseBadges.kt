/*
 * Defines two fixed pieces of content as singletons and wraps each once in the companion with
 * y0.a_2, a distinct numeric key and false.
 */
package app.lifetime

import app.ui.SubtitleText
import o0.l3_2
import o0.s0_2
import o0.t0_2
import q0.j_2
import u.s_2

class PurchaseBadges {
    data object LifetimeBadgeContent : Function3<s_2, j_2, Int, Unit> {
        override fun invoke(contentPadding: s_2, composer: j_2, changed: Int) {
            // Ignores contentPadding and changed; besides the fixed text, the composer is the only
            // value passed on.
            SubtitleText(0, 6, 254, 0L, composer, null, null, null, "✅ Lifetime access activated!", null, false)
        }
    }

    data object ThemeBadgeContent : Function3<s_2, j_2, Int, Unit> {
        override fun invoke(contentPadding: s_2, composer: j_2, changed: Int) {
            l3_2.a(null, (composer.t(t0_2.a_5) as s0_2).d, 0.0f, 0L, 0, composer, 0, 29)
        }
    }

    companion object {
        val lifetimeBadge = y0.a_2(
            -1743965114,
            LifetimeBadgeContent,
            false
        )
        val statusBadge = y0.a_2(
            -1150476443,
            ThemeBadgeContent,
            false
        )
    }
}
