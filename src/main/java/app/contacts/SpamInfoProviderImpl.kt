/*
 * Decides whether a phone number is spam and what name to show for it, combining a local spam
 * database, a stored pattern list, two Firestore projects and a number lookup service.
 * fetchNumberDetail is the entry point. It expands the number into candidate forms and answers at
 * once for pattern matches. While a seven-day cooldown runs it answers from local reports, and
 * otherwise it tries the remote sources in order, each only while nothing has been found. Reports
 * are summed and classified with the same thresholds on both paths, and the result is written to
 * the local database and kept in an in-memory map keyed by the number.
 */
package app.contacts

import android.content.Context
import android.util.Log
import analytics.Analytics
import app.calls.CallUtils
import app.calls.buildMobileNumbersToSearch
import app.calls.removeCommonWords
import app.data.spam.SpamDao
import app.spam.ui.FakeCommentGenerator
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.im.contactapp.data.database.entities.OpportunityMissed
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.data.models.SpamType
import com.im.contactapp.data.models.SuggestName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.util.DebugLog
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * The two Firestore instances are read with different document layouts: callAppFireStore holds one
 * report per document with a phNumber field, while loveCalcAppFireStore holds maps of reports
 * under field names.
 */
class SpamInfoProviderImpl(
    private val firebaseDataDao: SpamDao,
    private val context: Context,
    private val callAppFireStore: FirebaseFirestore,
    private val loveCalcAppFireStore: FirebaseFirestore,
    trueCallerDataService: TrueCallerApi,
    trueCallerApiService: TrueCallerApi,
    fireStoreDataService: FirestoreDataServiceImpl
) : GenericNumberDataSource {

  /**
   * The constructor takes concrete service types and keeps them as their data-source interfaces,
   * so only interface methods are called on them below.
   */
  private val trueCallerDataService: TrueCallerDataSource = trueCallerDataService
  private val trueCallerApiService: TrueCallerDataSource = trueCallerApiService
  private val fireStoreDataService: SpamDataSource = fireStoreDataService

  /**
   * Comma-separated pattern list used by CallUtils.matchesSpamRegex; each fetchNumberDetail call
   * overwrites this initial value with either the saved preference or the same default string.
   */
  private var regexList =
      "1408 , +911408,12035,+9112035,12064,+9112064,12069,+9112069,14088,+9114088,12041,+9112041,12043,+9112043,+91140,140"
          .split(",")

  /**
   * Holds PREFS_SPAM_CALL_REGEX, which, when set, replaces the default pattern list.
   */
  private val userPrefs: PreferencesStore =
      PreferencesStoreProvider.getInstance(context, "app_user_data", Dispatchers.IO)
  private val inProgressRequests = mutableMapOf<String, GenericNumberDetailNetworkModel>()

  /**
   * Queries SPAM_NUMBERS once per candidate for documents whose phNumber equals it, and keeps only
   * reports that are not NOT_SPAM or JOB. A failed query or parse ends the loop through
   * runCatching but keeps the reports already gathered. numbers must not be empty, since first()
   * in the log line runs outside runCatching.
   */
  private suspend fun fetchSpamsFromCallApp(numbers: List<String>): ArrayList<MarkNumberSpam> {
    val remoteSpams = ArrayList<MarkNumberSpam>()
    runCatching {
      numbers.forEach {
        // return@forEach skips only this candidate, so once six or more reports are held the
        // remaining candidates are not queried; one query can still add several documents, so the
        // list can grow past six.
        if (remoteSpams.size > 5) return@forEach
        callAppFireStore
            .collection("SPAM_NUMBERS")
            .whereEqualTo("phNumber", it)
            .get()
            .await()
            .let {
              it.documents.forEach {
                // Map.toString() ("{phNumber=.., spamType=..}") is read as lenient JSON.
                val remoteSpam =
                    Gson().fromJson(it.data.toString(), MarkNumberSpam::class.java)
                if (remoteSpam != null) {
                  // Only phNumber and spamType are copied from the parsed document; other
                  // MarkNumberSpam fields such as spamCount take their constructor defaults.
                  remoteSpams.add(
                      MarkNumberSpam(phNumber = remoteSpam.phNumber, spamType = remoteSpam.spamType)
                  )
                }
              }
            }
      }
    }
    Log.d(
        TrueCallerDataSource::class.simpleName.toString(),
        "<><> remoteSpamsFromCallApp ${numbers.first()}"
    )
    return filterOutNonSpam(remoteSpams)
  }

  /**
   * Each candidate number is used as a field path, and the query returns documents whose value
   * under that field is ordered above the empty map.
   */
  private suspend fun fetchSpamsFromLoveApp(numbers: List<String>): ArrayList<MarkNumberSpam> {
    val remoteSpams = ArrayList<MarkNumberSpam>()
    runCatching {
      numbers.forEach {
        if (remoteSpams.size > 5) return@forEach
        loveCalcAppFireStore
            .collection("SPAM_NUMBERS")
            .whereGreaterThan(it, emptyMap<String, Any>())
            .get()
            .await()
            .let {
              it.documents.forEach {
                // Every top-level field of a matched document is read as a report map, not just
                // the field named by the candidate; a field that is not a map of strings fails the
                // cast, and runCatching then ends the loop.
                val doc = it.data as Map<String, HashMap<String, String>>
                if (doc.isNotEmpty()) {
                  doc.forEach {
                    val value = it.value
                    // Missing keys become empty strings, so an entry is still added.
                    val phNumber: String = value.getOrDefault("phNumber", "")
                    val spamType: String = value.getOrDefault("spamType", "")
                    remoteSpams.add(MarkNumberSpam(phNumber = phNumber, spamType = spamType))
                  }
                }
              }
            }
      }
    }
    DebugLog.log(TrueCallerDataSource::class.java, "<><> remoteSpamsFromLoveApp ${numbers.first()}")
    // Unlike the other Firestore helper, this result is not passed through filterOutNonSpam, so
    // NOT_SPAM and JOB entries are kept; they count toward the later sum only through spamCount.
    return remoteSpams
  }

  /**
   * Drops reports whose spamType is NOT_SPAM or JOB; any other value, including an unknown one, is
   * kept.
   */
  private fun filterOutNonSpam(list: List<MarkNumberSpam>): ArrayList<MarkNumberSpam> {
    val filteredSpams = ArrayList<MarkNumberSpam>()
    list.forEach {
      if (it.spamType != "NOT_SPAM" && it.spamType != "JOB") {
        filteredSpams.add(it)
      }
    }
    return filteredSpams
  }

  /** Check for spams on remote or cache db before making any network call */
  override suspend fun fetchNumberDetail(number: String): GenericNumberDetailNetworkModel =
      withContext(Dispatchers.IO) {
        // Starts from a response carrying only the number; each early return and the final result
        // replace this value.
        var response = GenericNumberDetailNetworkModel(phNumber = number)

        // Numbers shorter than 7 characters are not checked
        if (number.length < 7) {
          // Short numbers return before the in-progress map is touched, so they are neither stored
          // nor looked up.
          return@withContext response
        }

        // A hit returns whatever is stored: the blank placeholder while a first call is still
        // running, or the finished result.
        if (inProgressRequests[number] != null) {
          Log.d(
              GenericNumberDataSource::class.simpleName.toString(),
              "<><> validateForSpam request inProgress for $number"
          )
          return@withContext inProgressRequests[number] ?: response
        }

        // The placeholder is stored before any suspending work, so a second call for the same
        // number while this one runs gets it back instead of starting another lookup. Entries are
        // only ever overwritten, never removed: every return below stores its result, and later
        // calls return that stored result.
        inProgressRequests[number] = response

        // All database and remote queries below use these candidate forms, while results are
        // stored under number itself.
        val supportedNumbers = buildMobileNumbersToSearch(number, firebaseDataDao, context)

        val savedRegexList = userPrefs.getString("PREFS_SPAM_CALL_REGEX", null)
        // Read on every call so a changed preference takes effect on the next lookup; entries are
        // split on commas without trimming.
        regexList =
            savedRegexList?.split(",")
                ?: "1408 , +911408,12035,+9112035,12064,+9112064,12069,+9112069,14088,+9114088,12041,+9112041,12043,+9112043,+91140,140"
                    .split(",")

        // Numbers matching a spam regex are reported as spam right away
        if (CallUtils.matchesSpamRegex(number, regexList)) {
          Analytics.logEvent("CALLER_ID_SPAM_ALERT_SHOWN_REGEX")
          // For a pattern match the count and spamText come from Random.nextInt(100), a value from
          // 0 to 99, not from stored reports, and this answer is stored like any other.
          val randomCount = Random.nextInt(100)
          response = response.copy(
              isSpam = true,
              suggestedName = " Spam",
              rating = 1.0,
              spamText = "$randomCount people reported this as spam",
              reportedCount = randomCount.toLong(),
              comments = FakeCommentGenerator.generateComments(randomCount)
          )
          inProgressRequests[number] = response
          return@withContext response
        }

        // A null from the DAO becomes an empty list; NOT_SPAM and JOB reports are removed before
        // counting.
        val localSpams = firebaseDataDao.getSpamNumbers(supportedNumbers)?.let { filterOutNonSpam(it) } ?: ArrayList()

        DebugLog.log(GenericNumberDataSource::class.java, "<><> getSpamsFromDb for $supportedNumbers , $localSpams")

        val recentlyMissed =
            firebaseDataDao.getMissedOpportunities(supportedNumbers, "SPAM") ?: emptyList()

        if (recentlyMissed.isNotEmpty()) {
          // Only the first returned opportunity's timeOfSearch is checked, read as epoch
          // milliseconds. toHours truncates, so 167.9 hours elapsed gives 167 and still falls
          // inside the 168-hour window, while 170 hours goes on to the remote lookups.
          val msElapsedSinceLastFetch =
              System.currentTimeMillis() - recentlyMissed[0].timeOfSearch.toLong()
          val opportunityCooldownHours = TimeUnit.MILLISECONDS.toHours(msElapsedSinceLastFetch)
          // Allow only one remote fetch request per number every 7 days
          if (opportunityCooldownHours < TimeUnit.DAYS.toHours(7)) {
            DebugLog.log(
                GenericNumberDataSource::class.java,
                "<><> skipping remote validateForSpam for $number as last checked before $opportunityCooldownHours hrs"
            )
            // Counts are summed: 5 to 10 is SPAM, above 10 is HIGHLY_SPAM, and below 5 a
            // FROM_SPAM_DIRECTORY report still marks the number. For example counts 3 and 2 give 5
            // and a spam verdict, while a single count of 4 with no directory report gives
            // NOT_SPAM.
            val totalHighSpamCount = localSpams.fold(0) { sum, element -> sum + element.spamCount }
            val spamType =
                when {
                  totalHighSpamCount in 5..10 -> SpamType.SPAM
                  totalHighSpamCount > 10 -> SpamType.HIGHLY_SPAM
                  localSpams.any { it.spamType == "FROM_SPAM_DIRECTORY" } ->
                      SpamType.FROM_SPAM_DIRECTORY
                  else -> SpamType.NOT_SPAM
                }
            // A total of exactly 5 is not above 5 but is typed SPAM, so it still counts as spam;
            // the rating is 1.0 for spam and 8.0 otherwise.
            val isSpamFound = totalHighSpamCount > 5 || (spamType !in listOf(SpamType.JOB, SpamType.NOT_SPAM))
            response = response.copy(
                phNumber = number,
              isSpam = isSpamFound,
              rating = if (isSpamFound) 1.0 else 8.0,
              suggestedName = removeCommonWords(response.suggestedName),
              spamText = if (isSpamFound) "$totalHighSpamCount people reported this as spam" else "",
              reportedCount = totalHighSpamCount.toLong(),
              comments = if (isSpamFound) FakeCommentGenerator.generateComments(totalHighSpamCount) else emptyList()
            )
            inProgressRequests[number] = response
            return@withContext response
          }
        }

        // Recorded before any remote call, so the seven-day window starts even if every remote
        // source fails or finds nothing.
        firebaseDataDao.insertMissedOpportunity(
            opportunity = OpportunityMissed(phNumber = number, lookoutType = "SPAM")
        )

        // Local reports, when present, stand in for remote ones and every remote step below is
        // skipped; each step runs only while nothing has been found.
        var remoteSpams = localSpams

        runCatching {
          if (remoteSpams.isNullOrEmpty() && !response.isSpam && response.suggestedName.isBlank()) {
            val response1: ArrayList<MarkNumberSpam> = fetchSpamsFromCallApp(supportedNumbers)
            if (response1.isEmpty().not()) {
              remoteSpams = response1
            }
          }
        }

        // Replaces the whole response with the lookup service's answer. A spam verdict is shared
        // through fireStoreDataService as HIGHLY_SPAM when reportedCount is 10 or more, else SPAM,
        // and a non-blank suggested name is shared too. If the service call throws, response is
        // left unchanged.
        runCatching {
          if (remoteSpams.isNullOrEmpty() && !response.isSpam && response.suggestedName.isBlank()) {
            response = trueCallerDataService.fetchNumberDetails(supportedNumbers)
            if (response.isSpam) {
              val spamType = if (response.reportedCount >= 10) "HIGHLY_SPAM" else "SPAM"
              val item = MyMarkedNumberSpam(number, spamType)
              fireStoreDataService.submitMarkedNumberSpam(item)
            }
            if (response.suggestedName.isNotBlank()) {
              fireStoreDataService.updateMyMarkedSuggestName(
                  MyMarkedSuggestName(number, response.suggestedName)
              )
            }
          }
        }

        runCatching {
          if (remoteSpams.isNullOrEmpty() && !response.isSpam) {
            Log.d(
                GenericNumberDataSource::class.simpleName.toString(),
                "<><> making api call checkForSpamFromTrueCallerApi for $number"
            )
            if (response.isSpam) {
              val spamType = if (response.reportedCount >= 10) "HIGHLY_SPAM" else "SPAM"
              val item = MyMarkedNumberSpam(number, spamType)
              fireStoreDataService.submitMarkedNumberSpam(item)
            }
            if (response.suggestedName.isNotBlank()) {
              fireStoreDataService.updateMyMarkedSuggestName(
                  MyMarkedSuggestName(number, response.suggestedName)
              )
            }
            Log.d(
                GenericNumberDataSource::class.simpleName.toString(),
                "<><> making api call checkForSpamFromTrueCallerApi numberDetails $response"
            )
          }
        }

        // This is the last source and is reached only with no reports, no spam verdict and no
        // suggested name, so a name from the lookup service stops this query.
        runCatching {
          if (remoteSpams.isNullOrEmpty() && !response.isSpam && response.suggestedName.isBlank()) {
            val response1: ArrayList<MarkNumberSpam> = fetchSpamsFromLoveApp(supportedNumbers)
            if (response1.isEmpty().not()) {
              remoteSpams = response1
            }
          }
        }

        // The same thresholds as the cached path apply here, so both paths classify a given set of
        // reports the same way. A spam verdict of the number lookup (only asked when no reports
        // were found) stands, with its own report count.
        val totalHighSpamCount =
            if (response.isSpam) response.reportedCount.toInt() else remoteSpams.fold(0) { sum, element -> sum + element.spamCount }
        // Worked example: a lookup verdict with reportedCount 3 gives a total of 3 and NOT_SPAM,
        // yet isSpamFound stays true through response.isSpam; remote reports with counts 6 and 6
        // give 12 and HIGHLY_SPAM.
        val spamType =
            when {
              totalHighSpamCount in 5..10 -> SpamType.SPAM
              totalHighSpamCount > 10 -> SpamType.HIGHLY_SPAM
              remoteSpams.any { it.spamType == "FROM_SPAM_DIRECTORY" } ->
                  SpamType.FROM_SPAM_DIRECTORY
              else -> SpamType.NOT_SPAM
            }
        val isSpamFound = response.isSpam || totalHighSpamCount > 5 || (spamType !in listOf(SpamType.JOB, SpamType.NOT_SPAM))

        val finalResponse =
            response.copy(
              phNumber = number,
              isSpam = isSpamFound,
              rating = if (isSpamFound) 1.0 else 8.0,
              suggestedName = removeCommonWords(response.suggestedName),
              spamText = if (isSpamFound) "$totalHighSpamCount people reported this as spam" else "",
              reportedCount = totalHighSpamCount.toLong(),
              comments = if (isSpamFound) FakeCommentGenerator.generateComments(totalHighSpamCount) else emptyList()
            )

        // The local record is stored as HIGHLY_SPAM whatever type was computed, carrying the
        // summed count for later local lookups.
        if (isSpamFound) {
          firebaseDataDao.insertMarkedSpam(
              listOf(
                  MarkNumberSpam(
                      phNumber = number,
                      spamType = "HIGHLY_SPAM",
                      spamCount = totalHighSpamCount
                  )
              )
          )
        }

        // The stored name is the one already passed through removeCommonWords.
        if (finalResponse.suggestedName.isNotBlank()) {
          firebaseDataDao.insertSuggestNames(
              listOf(SuggestName(phNumber = number, name = finalResponse.suggestedName))
          )
        }
        inProgressRequests[number] = finalResponse
        finalResponse
      }
}
