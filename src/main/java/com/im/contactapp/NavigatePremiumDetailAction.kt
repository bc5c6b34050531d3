/*
 * Opens the premium detail screen by the same route string that AppNavGraph registers.
 */
package com.im.contactapp

import androidx.navigation.NavHostController

internal class NavigatePremiumDetailAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("PREMIUM_DETAIL_SCREEN_HOST_ID")
    }
}
