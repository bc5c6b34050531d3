/*
 * Asks the application's Firestore data service to send all marked spam, then all suggested names,
 * in that order.
 */
package com.im.contactapp.data.background_sync

import com.im.contactapp.ContactApplication

suspend fun spamSyncCoroutine(application: ContactApplication) {
   application.firestoreDataService.sendAllMarkedSpam()
   application.firestoreDataService.sendAllSuggestedNames()
}
