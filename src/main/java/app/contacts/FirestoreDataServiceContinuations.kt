package app.contacts

import com.google.firebase.firestore.SetOptions
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.data.models.SubmitNumberDetails
import com.im.contactapp.data.models.SuggestName
import kotlinx.coroutines.tasks.await

// The Firestore writes FirestoreDataServiceImpl launches. Each document has the shape its reader
// expects: on callApp one document per mark or name with "phNumber" and "spamType"/"name" fields
// (read with whereEqualTo("phNumber", ..)); on loveCalc one document per batch keyed by number,
// each value holding phNumber and spamType/name (read with whereGreaterThan(number, emptyMap())).

/** Merges the uploader's contacts (number -> contact JSON) into its ALL_CONTACTS_INFO document. */
suspend fun SubmitAllContactsContinuation(
    phoneNumber: String,
    map: HashMap<String, Any>,
    service: FirestoreDataServiceImpl
) {
    service.callAppFirestore.collection("ALL_CONTACTS_INFO").document(phoneNumber)
        .set(map, SetOptions.merge()).await()
}

suspend fun MarkAsSpamContinuation(service: FirestoreDataServiceImpl, mySpam: MyMarkedNumberSpam) {
    service.callAppFirestore.collection("SPAM_NUMBERS")
        .add(hashMapOf("phNumber" to mySpam.phNumber, "spamType" to mySpam.spamType)).await()
}

suspend fun SubmitNumberDetailsContinuation(
    service: FirestoreDataServiceImpl,
    submitNumberDetails: SubmitNumberDetails
) {
    service.callAppFirestore.collection("NUMBER_DETAILS").add(submitNumberDetails).await()
}

suspend fun SuggestNameContinuation(service: FirestoreDataServiceImpl, doc: MyMarkedSuggestName) {
    service.callAppFirestore.collection("SUGGESTED_NAME")
        .add(hashMapOf("phNumber" to doc.phNumber, "name" to doc.name)).await()
}

/** Sends every stored mark, then empties MyMarkedNumberSpam. */
suspend fun SendAllMarkedSpamContinuation(
    service: FirestoreDataServiceImpl,
    spamMap: HashMap<String?, Any>,
    markNumberSpam: List<MarkNumberSpam>
) {
    val callApp = service.callAppFirestore.collection("SPAM_NUMBERS")
    markNumberSpam.forEach {
        callApp.add(hashMapOf("phNumber" to it.phNumber, "spamType" to it.spamType)).await()
    }
    service.loveCalcAppFirestore.collection("SPAM_NUMBERS").add(spamMap).await()
    service.firebaseDataDao.clearMyMarkedNumberSpam()
}

/** Sends every stored name, then empties MyMarkedSuggestName. */
suspend fun SendAllSuggestedNameContinuation(
    service: FirestoreDataServiceImpl,
    spamMap: HashMap<String, Any>,
    suggestName: List<SuggestName>
) {
    val callApp = service.callAppFirestore.collection("SUGGESTED_NAME")
    suggestName.forEach {
        callApp.add(hashMapOf("phNumber" to it.phNumber, "name" to it.name)).await()
    }
    service.loveCalcAppFirestore.collection("SUGGESTED_NAME").add(spamMap).await()
    service.firebaseDataDao.clearMyMarkedSuggestNames()
}
