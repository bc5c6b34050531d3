/*
 * Supplies the composable content for a tab bar that carries an ad slot, as an object that can be
 * called with a Composer and change flags. When it runs, it passes its ad config, the
 * selected-index state and the slot id to TabBarEnterOffset.showNavTabs, along with two colors
 * read from the composition and a back action that does nothing.
 */
package com.im.contactapp

import app.ui.screens.TabBarEnterOffset
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import o0.s0_2
import o0.t0_2
import q0.g1_2
import t4.n0_2

internal class AdBannerContent(
    private val adConfig: n0_2,
    private val selectedIndexState: g1_2<Int>,
    private val adSlotId: Long,
) : (Composer, Int) -> Unit {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Runs unless both of these hold: the changed flags, masked with 0xB, equal 2 and the
        // composer is skipping. For example, flags 2 allow a skip, while flags 3 mask to 3 and
        // always run.
        if ((changedFlags and 0xB) != 2 || !composer.skipping) {
            TabBarEnterOffset.showNavTabs(
                adConfig = adConfig,
                selectedIndex = selectedIndexState,
                nativeAdId = adSlotId,
                inactiveColor = (composer.consume(t0_2.a_5) as s0_2).i,
                activeColor = (composer.consume(t0_2.a_5) as s0_2).p,
                onBackClick = NoOpAction,
                composer = composer,
                changed = 0x30038,
            )
        } else {
            // A skipped group must still advance the composer past its contents, or the
            // composition's group structure would go out of step.
            composer.skipToGroupEnd()
        }
    }
}
