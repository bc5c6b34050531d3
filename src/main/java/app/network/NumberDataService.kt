package app.network

import app.calls.sanitizePhoneNumber
import app.contacts.FirestoreDataServiceImpl
import app.contacts.LocalContactDataServiceImpl
import app.data.spam.SpamDao
import app.update.RemoteConfigService
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.database.entities.FetchedSpamAndSuggestionsFiles
import com.im.contactapp.data.database.entities.NumberLookoutType
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.RemoteSavedContactModel
import com.im.contactapp.data.models.SpamType
import com.im.contactapp.data.models.SuggestName
import com.im.contactapp.data.models.network.SpamAndSuggestionsFileEndPoints
import com.im.contactapp.data.models.network.unknow_phn.SpamDirectoryEntry
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import remoteconfig.RemoteConfigFetchListener
import app.util.DebugLog

/**
 * The number data the workers keep fresh: the spam directory files named in remote config, the
 * contacts and the suggested names.
 */
@Singleton
class NumberDataService @Inject constructor(
    private val spamDao: SpamDao,
    private val firestoreDataService: FirestoreDataServiceImpl,
    private val localContactDataService: LocalContactDataServiceImpl,
    private val dataStoreService: DataStoreServiceServiceImpl,
) : SpamDirectoryRepository {

    private val client = OkHttpClient()

    /**
     * Downloads the directory files named in SPAM_AND_SUGGESTION_STORAGE_FILE_END_POINTS that are
     * not yet in FetchedSpamAndSuggestionsFiles: the free spam files, the gold and platinum ones for
     * premium users, and the suggestion files. Their entries go to MarkedNumberSpam as
     * FROM_SPAM_DIRECTORY and to SuggestedName, with the file's URL as source.
     */
    suspend fun pullSpamDirectory() {
        val endPoints = fetchEndPoints()
        val isPremium = dataStoreService.getBoolean("UPGRADED_TO_PREMIUM") ||
            dataStoreService.getBoolean("UPGRADED_TO_PREMIUM_LIFETIME")
        val spamFiles = endPoints.freeSpams.orEmpty() +
            (if (isPremium) endPoints.goldSpams.orEmpty() + endPoints.platinumSpams.orEmpty() else emptyList())
        pullFiles(spamFiles, NumberLookoutType.SPAM)
        pullFiles(endPoints.suggestions.orEmpty(), NumberLookoutType.SUGGESTION)
    }

    /** Uploads the device's contacts (number -> contact JSON) to ALL_CONTACTS_INFO, one document per number. */
    suspend fun syncContacts() {
        val contacts = localContactDataService.observeSavedContacts(true).first().filterNotNull()
        contacts.forEach {
            val number = it.number.sanitizePhoneNumber()
            if (number.isEmpty()) return@forEach
            val contact = RemoteSavedContactModel(it.name, number, null, null, it.email)
            firestoreDataService.submitAllContacts(number, hashMapOf(number to Gson().toJson(contact)))
        }
        DebugLog.log(NumberDataService::class.java, "syncContacts sent ${contacts.size}")
    }

    /** Downloads the suggestion files named in remote config that are not yet fetched. */
    suspend fun refreshSuggestions() {
        pullFiles(fetchEndPoints().suggestions.orEmpty(), NumberLookoutType.SUGGESTION)
    }

    override suspend fun refreshDirectory() = pullSpamDirectory()

    /** Fetches remote config and reads the file end points; a failed fetch throws. */
    private suspend fun fetchEndPoints(): SpamAndSuggestionsFileEndPoints =
        suspendCancellableCoroutine { continuation ->
            val executor = Dispatchers.IO.asExecutor()
            (RemoteConfigService.getRemoteConfig().fetchAndActivate() as Task<Any?>)
                .addOnCompleteListener(executor, RemoteConfigFetchListener(3) {
                    continuation.resume(it as SpamAndSuggestionsFileEndPoints)
                })
                .addOnFailureListener(executor) { continuation.resumeWithException(it) }
        }

    private suspend fun pullFiles(urls: List<String>, type: NumberLookoutType) = withContext(Dispatchers.IO) {
        urls.forEach { url ->
            if (spamDao.countFetchedFiles(url) > 0) return@forEach
            val entries = download(url).filter { it.number != null }
            DebugLog.log(NumberDataService::class.java, "pulled ${entries.size} entries of $type from $url")
            if (type == NumberLookoutType.SPAM) {
                // Rows left by an earlier pull of this file that stopped before it was recorded.
                spamDao.deleteMarkedSpamBySource(url)
                spamDao.insertMarkedSpam(entries.map {
                    MarkNumberSpam(it.number!!, SpamType.FROM_SPAM_DIRECTORY.name, spamCount = it.count,
                        extras = it.extras.orEmpty(), source = url)
                })
            } else {
                spamDao.deleteSuggestNamesBySource(url)
                spamDao.insertSuggestNames(entries.map {
                    SuggestName(it.number!!, it.name.orEmpty(), suggestedCount = it.count,
                        extras = it.extras.orEmpty(), source = url)
                })
            }
            spamDao.saveFetchedFiles(FetchedSpamAndSuggestionsFiles(url, type.ordinal))
        }
    }

    /** A directory file is a JSON array of SpamDirectoryEntry entries. */
    private fun download(url: String): List<SpamDirectoryEntry> =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("directory file $url: HTTP ${response.code}")
            Gson().fromJson<List<SpamDirectoryEntry>>(response.body!!.charStream(),
                object : TypeToken<List<SpamDirectoryEntry>>() {}.type).orEmpty()
        }
}
