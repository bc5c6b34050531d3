/*
 * Implements SpamDataSource by reading contacts, spam marks and suggested names from the local
 * SpamDao, and by launching continuation objects on a shared IO scope to submit data. Each read
 * expands the phone number with buildMobileNumbersToSearch and queries the DAO for every resulting
 * form on the IO dispatcher. Each single-item write first checks a remote-config threshold. When
 * that threshold is 70 or lower, the write launches a continuation at once. Marks and suggested
 * names are also saved to the DAO after the config call, whatever it returns. The two batch
 * senders do the reverse: they skip when immediate submission is on, and otherwise gather every
 * saved item into one continuation.
 */
package app.contacts

import android.content.Context
import app.calls.buildMobileNumbersToSearch
import app.data.spam.SpamDao
import app.update.RemoteConfigService
import com.google.firebase.firestore.FirebaseFirestore
import com.im.contactapp.data.models.FirestoreVaoContactModel
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.data.models.SubmitNumberDetails
import com.im.contactapp.data.models.SuggestName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import remotelog.HawkEyeLogger
import app.util.DebugLog

class FirestoreDataServiceImpl(
    private val context: Context, vaoFirebaseFirestoreDb: FirebaseFirestore,
    internal val callAppFirestore: FirebaseFirestore,
    internal val loveCalcAppFirestore: FirebaseFirestore,
    internal val firebaseDataDao: SpamDao,
    private val hawkEyeLogger: HawkEyeLogger,
    private val trueCallerDataSource: TrueCallerDataSource,
) : SpamDataSource {

    /**
     * lazy takes the factory as its initializer, so one scope is built on first access and then
     * reused for every launch in this class. That work is not tied to the caller's coroutine.
     */
    private val scope: CoroutineScope by lazy(DefaultScopeFactory.instance)

    /**
     * Fire-and-forget: this returns at once, and the caller gets no result or error from the
     * launched continuation.
     */
    override fun submitAllContacts(phoneNumber: String, map: HashMap<String, Any>) {
        getCoroutineScope().launch {
            SubmitAllContactsContinuation(
                phoneNumber,
                map,
                this@FirestoreDataServiceImpl
            )
        }
    }

    /**
     * The result holds the DAO's contacts for any of the number forms built from phoneNumber, not
     * only the exact string.
     */
    override suspend fun getFirestoreContacts(phoneNumber: String): List<FirestoreVaoContactModel> =
        withContext(Dispatchers.IO) {
            return@withContext firebaseDataDao.getVaoContacts(
                buildMobileNumbersToSearch(
                    phoneNumber,
                    firebaseDataDao,
                    context
                )
            )
        }

    override suspend fun submitMarkedNumberSpam(mySpam: MyMarkedNumberSpam): Unit =
        withContext(Dispatchers.IO) {
            RemoteConfigService.fetchValues(context) {
                // For example, a config value of 65 launches the submission now, while 75 leaves
                // the item only in the local save below, for a later sendAllMarkedSpam batch.
                if (it.shouldSubmitSpamImediateMinVers <= 70) {
                    getCoroutineScope().launch {
                        MarkAsSpamContinuation(
                            this@FirestoreDataServiceImpl,
                            mySpam
                        )
                    }
                }
            }
            // This save runs after the fetchValues call whatever the config says, so the mark is
            // kept locally even when nothing is submitted.
            firebaseDataDao.saveMarkedNumberSpam(mySpam)
        }

    override suspend fun getMyMarkedSuggestName(phoneNumber: String): MyMarkedSuggestName? =
        withContext(Dispatchers.IO) {
            return@withContext (firebaseDataDao.findMarkedSuggestNames(
                buildMobileNumbersToSearch(
                    phoneNumber,
                    firebaseDataDao,
                    context
                )
            ))
        }

    override suspend fun submitNumberDetails(submitNumberDetails: SubmitNumberDetails): Unit =
        withContext(Dispatchers.IO) {
            RemoteConfigService.fetchValues(context) {
                // Unlike the mark and suggested-name writes, this one saves nothing locally, so
                // with the threshold above 70 the details are dropped.
                if (it.submitNumberDetailAllowMinVersion <= 70) {
                    getCoroutineScope().launch {
                        SubmitNumberDetailsContinuation(
                            this@FirestoreDataServiceImpl,
                            submitNumberDetails
                        )
                    }
                }
            }
        }

    override suspend fun sendAllSuggestedNames(): Unit = withContext(Dispatchers.IO) {
        RemoteConfigService.fetchValues(context) {
            // When immediate submission of suggested names is on, the batch send is skipped, since
            // each name was meant to be sent as it was made.
            if (it.shouldSubmitSuggestNameImediateMinVers <= 70) {
                DebugLog.log(
                    SpamDataSource::class.java,
                    "ImmediateSubmitEnabled skip batch send suggested names"
                )
                return@fetchValues
            }
            // These rows are the locally saved names written by updateMyMarkedSuggestName.
            val markedNumbers: List<MyMarkedSuggestName> =
                firebaseDataDao.getAllMyMarkedSuggestNames()
            val spamMap = HashMap<String, Any>()

            // One pass builds both the list to send and a map keyed by phone number. If two rows
            // share a number, the list keeps both while the map keeps only the later row.
            val suggestName = markedNumbers.map {
                spamMap[it.phNumber] = it
                SuggestName(it.phNumber, it.name)
            }
            // With no saved names, no continuation is launched.
            if (markedNumbers.isNotEmpty()) {
                getCoroutineScope().launch {
                    SendAllSuggestedNameContinuation(
                        this@FirestoreDataServiceImpl, spamMap, suggestName
                    )
                }
            }
        }
    }

    override suspend fun getSuggestNames(phoneNumber: String): List<SuggestName> {
        return withContext(Dispatchers.IO) {
            return@withContext firebaseDataDao.getSuggestNames(
                buildMobileNumbersToSearch(
                    phoneNumber,
                    firebaseDataDao,
                    context
                )
            )
        }
    }

    override suspend fun getMarkedNumbers(phoneNumber: String): List<MarkNumberSpam> {
        return withContext(Dispatchers.IO) {
            return@withContext firebaseDataDao.getSpamNumbers(
                buildMobileNumbersToSearch(
                    phoneNumber,
                    firebaseDataDao,
                    context
                )
            )
        }
    }

    override suspend fun sendAllMarkedSpam(): Unit = withContext(Dispatchers.IO) {
        RemoteConfigService.fetchValues(context) {
            if (it.shouldSubmitSpamImediateMinVers <= 70) {
                DebugLog.log(
                    SpamDataSource::class.java,
                    "ImmediateSubmitEnabled skip batch send Spam numbers"
                )
                return@fetchValues
            }
            val markedNumbers: List<MyMarkedNumberSpam> =
                firebaseDataDao.getAllMyMarkedNumberSpam()
            // The key type is nullable because phNumber can be null. Such a row is keyed by null
            // in the map but sent with an empty string as its number.
            val spamMap = HashMap<String?, Any>()
            var markNumberSpam = markedNumbers.map {
                spamMap[it.phNumber] = it
                MarkNumberSpam(it.phNumber ?: "", it.spamType)
            }
            // An empty DAO result launches nothing.
            if (markedNumbers.isNotEmpty()) {
                getCoroutineScope().launch {
                    SendAllMarkedSpamContinuation(
                        this@FirestoreDataServiceImpl, spamMap, markNumberSpam
                    )
                }
            }

        }
    }

    override suspend fun updateMyMarkedSuggestName(doc: MyMarkedSuggestName): Unit =
        withContext(Dispatchers.IO) {
            RemoteConfigService.fetchValues(context) {
                if (it.shouldSubmitSuggestNameImediateMinVers <= 70) {
                    getCoroutineScope().launch {
                        SuggestNameContinuation(this@FirestoreDataServiceImpl, doc)
                    }
                }
            }
            // The suggested name is stored locally even when immediate submission is off, so
            // sendAllSuggestedNames can pick it up later.
            firebaseDataDao.saveMarkedSuggestName(doc)
        }


    /**
     * Returns the lazily created scope, building it on the first call.
     */
    fun getCoroutineScope(): CoroutineScope {
        return scope
    }
}
