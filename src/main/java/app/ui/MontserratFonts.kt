/*
 * Builds one shared font family value from four Montserrat entries that share a single provider
 * and differ only in the x_2 constant passed.
 */
package app.ui

import k2.q
import k2.x_2
import l2.a_2
import l2.b_2

object MontserratFonts {

    val montserratFamily: q =
        run {
            val provider = a_2(0)
            q(
                listOf(
                    b_2("Montserrat", provider, x_2.g, true),
                    b_2("Montserrat", provider, x_2.j, true),
                    b_2("Montserrat", provider, x_2.h, true),
                    b_2("Montserrat", provider, x_2.i, true)
                )
            )
        }
}
