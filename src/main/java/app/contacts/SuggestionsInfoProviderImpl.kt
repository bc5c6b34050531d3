/*
 * Looks up a display name for a phone number, first from locally stored suggestions and then, if
 * allowed, from several remote Firestore databases and an injected lookup service. The public
 * entry is findSuggestName. It builds number variants with buildMobileNumbersToSearch and returns
 * early on a local match or a recent lookup record. Otherwise it runs the private remote helpers
 * one after another, each wrapped in runCatching, and they all append to one shared list.
 * buildNameForNumber merges that list's names into one name, and the result is written back
 * through SpamDao.
 */
package app.contacts

import android.content.Context
import android.util.Log
import app.calls.buildMobileNumbersToSearch
import app.calls.buildNameForNumber
import app.data.spam.SpamDao
import app.util.toSuggestNames
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.im.contactapp.data.database.entities.OpportunityMissed
import com.im.contactapp.data.models.FirestoreVaoContactModelProguarded
import com.im.contactapp.data.models.RemoteSavedContactModel
import com.im.contactapp.data.models.SuggestName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.util.DebugLog
import java.util.concurrent.TimeUnit

/**
 * The three Firestore handles are separate databases. callAppFireStore and loveCalcAppFireStore
 * are each queried by two helpers, while vaoFirebaseFireStoreDb is used only by
 * remoteSuggestFromContactInfo.
 */
class SuggestionsInfoProviderImpl(
    private val firebaseDataDao: SpamDao,
    private val appContext: Context,
    private val callAppFireStore: FirebaseFirestore,
    private val loveCalcAppFireStore: FirebaseFirestore,
    private val trueCallerDataService: TrueCallerDataSource,
    private val vaoFirebaseFireStoreDb: FirebaseFirestore
) : SuggestedNameSource {

    /**
     * Matches documents whose phNumber field equals each variant exactly, fetching up to five
     * documents per variant. Values are turned into text with string templates, so a missing field
     * becomes the text "null" rather than an empty string.
     */
    private suspend fun remoteSuggestFromCallApp(numbersToSearch: List<String>): List<SuggestName> {
        val tempSuggestedNames = mutableListOf<SuggestName>()

        numbersToSearch.forEach { numberToSearch ->
            if (tempSuggestedNames.size > 5) return@forEach

            val queryRef = callAppFireStore.collection("SUGGESTED_NAME")
            val query = queryRef.whereEqualTo("phNumber", numberToSearch).limit(5).get()
            // If any await throws, the whole function throws and names gathered for earlier
            // variants are lost. The caller's runCatching then treats this source as having
            // produced nothing.
            val data = query.await()
            Log.d(
                SuggestedNameSource::class.simpleName.toString(),
                "checkForNumberFoundFromCallApp phNumber=${numberToSearch}"
            )

            data.documents.forEach {
                it.data?.let {
                    tempSuggestedNames.add(
                        SuggestName(
                            phNumber = "${it["phNumber"]}",
                            name = "${it["name"]}"
                        ))

                }
            }
            DebugLog.log(
                SuggestedNameSource::class.java,
                "checkForNumberFoundFromCallApp found result phNumber=${numberToSearch} , suggestedNames=${tempSuggestedNames}",
            )
        }
        DebugLog.log(SuggestedNameSource::class.java,
            "<><> remoteSuggestFromCallAppV2 ${tempSuggestedNames}",
        )
        return tempSuggestedNames
    }

    /**
     * Shared by three databases through the firestoreDb parameter. The filter selects documents
     * that have a field named after the number with a value greater than the empty string. Every
     * entry of a selected document is then parsed, not only the matching one.
     */
    private suspend fun remoteSuggestFromContactInfo(
        numbersToSearch: List<String>,
        firestoreDb:FirebaseFirestore
    ): List<SuggestName> {
        val tempSuggestedNames = mutableListOf<SuggestName>()

        numbersToSearch.forEach { numberToSearch ->
            if (tempSuggestedNames.size > 5) return@forEach

            val queryRef = firestoreDb.collection("ALL_CONTACTS_INFO")
            val query = queryRef.whereGreaterThan(numberToSearch, "").limit(5).get()
            val data = query.await()
            Log.d(
                SuggestedNameSource::class.simpleName.toString(),
                "checkForNumberFoundFromContactCallApp phNumber=${numberToSearch}"
            )

            data.documents.forEach {
                it.data.orEmpty().entries.forEach {
                    // Null values are skipped for this entry only; the remaining entries of the
                    // document are still processed.
                    val remoteValue = it.value as String? ?: return@forEach
                    try {
                        // strip spaces, dashes and parentheses from the stored number
                        val firstCheck = try {
                            // A first parse failure is only logged and becomes null, which sends
                            // the value to the second model below.
                            Gson().fromJson(
                                remoteValue, RemoteSavedContactModel::class.java
                            )
                        } catch (exc: Exception) {
                            Log.d(SuggestedNameSource::class.simpleName.toString(), "remoteSuggestContactCallApp 1 exc=${exc.message}")
                            null
                        }
                        // The second model is tried only when the first parse failed or gave no
                        // phoneNumber. A name without a number is therefore not taken from
                        // RemoteSavedContactModel.
                        if (firstCheck?.phoneNumber != null) {
                            // For example, "(012) 345-6789" becomes "0123456789". A null number
                            // becomes an empty string.
                            val phoneNumber = firstCheck.phoneNumber
                                ?.replace(" ", "")
                                ?.replace("-", "")
                                ?.replace("(", "")
                                ?.replace(")", "")
                                ?.trim()
                                ?: ""
                            tempSuggestedNames.add(
                                SuggestName(
                                    phoneNumber,
                                    firstCheck.name ?: "",
                                )
                            )
                        }else{
                            // If this parse also throws, the outer catch logs the error and drops
                            // just this entry. Otherwise a suggestion is added even when both
                            // fields come back null, giving an empty number and name.
                            val proguardCheck = Gson().fromJson(
                                remoteValue, FirestoreVaoContactModelProguarded::class.java)
                            tempSuggestedNames.add(
                                SuggestName(
                                    phNumber = proguardCheck?.b?.replace(" ", "")
                                        ?.replace("-", "")
                                        ?.replace("(", "")
                                        ?.replace(")", "")
                                        ?.trim()
                                        .orEmpty(),
                                    name = proguardCheck?.a ?: ""
                                ))
                        }
                    } catch (exc: Exception) {
                        DebugLog.log(
                            SuggestedNameSource::class.java,
                            "remoteSuggestContactCallApp 2 exc = ${exc.message} suggestedNames=${tempSuggestedNames.size}")
                    }

                }
            }
            DebugLog.log(
                SuggestedNameSource::class.java,
                "checkForNumberFoundFromContactCallApp found result phNumber=${numberToSearch} , suggestedNames=${tempSuggestedNames}",
            )
        }
        DebugLog.log(SuggestedNameSource::class.java,
            "<><> remoteSuggestFromContactInfo ${tempSuggestedNames}",
        )
        return tempSuggestedNames
    }

    /**
     * Filters on a field named after the number, compared against an empty map. Every field of
     * each returned document is read as a map holding phNumber and name, and a missing key yields
     * an empty string.
     */
    private suspend fun remoteSuggestFromLoveApp(numbersToSearch: List<String>): List<SuggestName> {
        val tempSuggestedNames = mutableListOf<SuggestName>()

        numbersToSearch.forEach { numberToSearch ->
            if (tempSuggestedNames.size > 5) return@forEach

            val queryRef = loveCalcAppFireStore.collection("SUGGESTED_NAME")
            val query = queryRef.whereGreaterThan(numberToSearch, emptyMap<String, Any>()).limit(5).get()
            val data = query.await()
            Log.d(
                SuggestedNameSource::class.simpleName.toString(),
                "checkForNumberFoundFromLoveApp phNumber=${numberToSearch}"
            )
            data.documents.forEach {
                // A document without data, or a field that is not a string map, throws here. The
                // whole helper then fails, and findSuggestName's runCatching discards its results.
                val fields = it.data!!
                for ((nameAuto, details) in fields.entries) {
                    val map = details as HashMap<String, String>
                    val phNumber = map.getOrDefault("phNumber", "")
                    val name = map.getOrDefault("name", "")
                    tempSuggestedNames.add(
                        SuggestName(
                            phNumber = phNumber,
                            name = name
                        ))
                }
            }
            DebugLog.log(
                SuggestedNameSource::class.java,
                "found result phNumber=${numberToSearch} , suggestedNames=${tempSuggestedNames}",
            )
        }
        DebugLog.log(SuggestedNameSource::class.java, "<><> remoteSuggestFromLoveAppV2 ${tempSuggestedNames}"        )
        return tempSuggestedNames
    }

    /**
     * Searches the injected data source by name first and searches by number only when that gives
     * nothing. Any failure is printed and swallowed, so the caller gets whatever was added before
     * the failure, usually an empty list.
     */
    private suspend fun searchNumberOnTrueCallerDb(
        numberToSearch: String
    ): MutableList<SuggestName> {
        val tempSuggestedNames = mutableListOf<SuggestName>()
        runCatching {
            val nameList = trueCallerDataService.searchTrueCallerByName(numberToSearch)
            Log.d(SuggestedNameSource::class.simpleName.toString(), "searchNumberOnTrueCallerDb $nameList")

            if (nameList.isNotEmpty()) {
                // toSuggestNames converts the name-search results, while the number search already
                // returns SuggestName values and is added as is.
                tempSuggestedNames.addAll(nameList.toSuggestNames())
            } else {
                val numberList = trueCallerDataService.searchTrueCallerByNumber(numberToSearch)
                tempSuggestedNames.addAll(numberList)
            }
        }.onFailure { it.printStackTrace() }
        DebugLog.log(SuggestedNameSource::class.java, "<><> searchNumberOnTrueCallerDb $tempSuggestedNames")
        return tempSuggestedNames
    }

    /**
     * Every returned SuggestName carries the caller's original number, never one of the variants
     * that were searched.
     */
    override suspend fun findSuggestName(numberToSearch: String): SuggestName {
        val originalNumberToSearch = numberToSearch
        // The DAO calls and network awaits run on the IO dispatcher, not on the caller's thread.
        return withContext(Dispatchers.IO){
            // Numbers shorter than seven characters get an empty name without any lookup or stored
            // record. For example, "12345" returns right away.
            if (numberToSearch.length < 7) return@withContext SuggestName(originalNumberToSearch, "")
            val numbersToSearch = buildMobileNumbersToSearch(
                numberToSearch,
                firebaseDataDao,
                appContext
            )

            var finalSuggestedName: String
            val tempSuggestedNames = mutableListOf<SuggestName>() //only will be for this numberToSearch

            // A marked exact match wins outright and skips all remote work.
            val exactMatchFromMyDb = firebaseDataDao.findMarkedSuggestNames(numbersToSearch)
            if (exactMatchFromMyDb != null) {
                Log.d(SuggestedNameSource::class.simpleName.toString(),
                    "<><> provideSuggestions getMySuggestedNameExactFor $originalNumberToSearch is ${exactMatchFromMyDb.name}")
                return@withContext SuggestName(originalNumberToSearch, exactMatchFromMyDb.name)
            }

            val nonExactMatchFromMyDb = firebaseDataDao.getSuggestNames(numbersToSearch)
            if (nonExactMatchFromMyDb !=null) {
                val nameFound = nonExactMatchFromMyDb.map { it.name }
                // The stored names are merged into one. A blank merge falls through to the remote
                // lookups instead of returning.
                finalSuggestedName = buildNameForNumber(ArrayList(nameFound))
                if (finalSuggestedName.isNotBlank()) {
                    return@withContext SuggestName(originalNumberToSearch, finalSuggestedName)
                }
            }

            val opportunityMissed = firebaseDataDao.getMissedOpportunities(numbersToSearch, "SUGGESTION")
            if (opportunityMissed?.isNotEmpty() == true) {
                // Only the first record returned is checked. For example, a lookup logged 100
                // hours ago is under the 168-hour limit, so an empty name is returned without a
                // network call, while one logged 200 hours ago proceeds.
                val lastLookupHoursAgo =
                    TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - opportunityMissed.first().timeOfSearch.toLong())
                if (lastLookupHoursAgo < TimeUnit.DAYS.toHours(7)) {
                    Log.d(SuggestedNameSource::class.simpleName.toString(), "<><> skipping remote provideSuggestions for $originalNumberToSearch as last checked before $lastLookupHoursAgo hrs")
                    return@withContext SuggestName(originalNumberToSearch,"")
                }
            }
            // The attempt is recorded before any remote query, so the record exists even when
            // every source below fails or finds nothing.
            firebaseDataDao.insertMissedOpportunity(
                OpportunityMissed(
                    phNumber = originalNumberToSearch,
                    lookoutType = "SUGGESTION"
                ))

            DebugLog.log(SuggestedNameSource::class.java,
                "<><> provideSuggestions making searchNumberOnTrueCallerDb call"
            )

            // Each source runs in its own runCatching, so one source's exception does not stop the
            // next. Most sources are tried only while the shared list is still empty.
            runCatching {
                if (tempSuggestedNames != null && tempSuggestedNames.isEmpty()) {
                    Log.d(SuggestedNameSource::class.simpleName.toString(),
                        "<><> provideSuggestions making remoteSuggestFromCallAppV2 call"
                    )
                    tempSuggestedNames.addAll(remoteSuggestFromCallApp(numbersToSearch))
                }
            }

            runCatching {
                if (tempSuggestedNames != null && tempSuggestedNames.isEmpty()) {
                    Log.d(SuggestedNameSource::class.simpleName.toString(),
                        "<><> provideSuggestions making remoteSuggestFromContactInfo call")
                    tempSuggestedNames.addAll(remoteSuggestFromContactInfo(numbersToSearch, callAppFireStore))
                }
            }
            // Unlike its neighbours, this source has no emptiness check. It runs whenever the
            // earlier sources threw or found nothing, and its results are added to whatever is
            // already collected.
            runCatching {
                tempSuggestedNames.addAll(searchNumberOnTrueCallerDb(originalNumberToSearch))
            }

            // Runs only if the call-app sources and the lookup service produced nothing.
            runCatching {
                if (tempSuggestedNames != null && tempSuggestedNames.isEmpty()) {
                    Log.d(SuggestedNameSource::class.simpleName.toString(),"<><> provideSuggestions making remoteSuggestFromLoveAppV2 call")
                    tempSuggestedNames.addAll(remoteSuggestFromLoveApp(numbersToSearch))
                }
            }


            // This is the same contact-info query as above, aimed at the love-calc database.
            runCatching {
                if (tempSuggestedNames != null && tempSuggestedNames.isEmpty()) {
                    Log.d(SuggestedNameSource::class.simpleName.toString(),"<><> provideSuggestions making remoteSuggestFromContactInfo call")
                    tempSuggestedNames.addAll(remoteSuggestFromContactInfo(numbersToSearch, loveCalcAppFireStore))
                }
            }

            // This is the last fallback, aimed at the third database. If it too finds nothing, the
            // merged name is built from an empty list.
            runCatching {
                if (tempSuggestedNames != null && tempSuggestedNames.isEmpty()) {
                    Log.d(SuggestedNameSource::class.simpleName.toString(),"<><> provideSuggestions making remoteSuggestFromContactInfo call")
                    tempSuggestedNames.addAll(remoteSuggestFromContactInfo(numbersToSearch, vaoFirebaseFireStoreDb))
                }
            }
                // suggestedCount counts every suggestion collected across all sources. The result is
                // stored locally even when the combined name is blank.
                finalSuggestedName = buildNameForNumber(ArrayList(tempSuggestedNames.map { it.name }))
            // The suggestion count is taken from the shared list after every source has run.
            val suggestedName = SuggestName(originalNumberToSearch, finalSuggestedName,
                suggestedCount = tempSuggestedNames.size)
            DebugLog.log(SuggestedNameSource::class.java, "name found $originalNumberToSearch = ${suggestedName.name}")
            // The result is saved whatever the outcome, so a failed lookup is stored as well.
            firebaseDataDao.insertSuggestNames(listOf(suggestedName))
            return@withContext suggestedName
        }
    }

}
