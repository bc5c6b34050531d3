/*
 * Returns a composable lambda that only calls c0_2.a.a() when invoked.
 */
package feedback

import androidx.compose.runtime.Composable
import o0.c0_2

fun screenLambda(): @Composable () -> Unit {
    return {
        c0_2.a.a();
    };
}
