package app.contacts

import com.google.gson.Gson
import com.im.contactapp.data.models.DataSource
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.data.models.ResponseTrueCaller
import com.im.contactapp.data.models.SuggestName
import com.im.contactapp.data.models.TrueCallerIdInfo
import com.im.contactapp.data.models.network.searchNumber.SearchNumberModel
import com.im.contactapp.data.models.network.searchNumber.SearchedNumberResponseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.Locale

/**
 * HTTP client of the number lookup. The server is found at the base URL set by the system property
 * [BASE_URL_PROPERTY]; without it every call fails (its callers catch that and go on without it).
 * - GET  {base}/search?number=N    answers a ResponseTrueCaller
 * - POST {base}/search-number      takes a SearchNumberModel, answers a SearchedNumberResponseObject
 */
class TrueCallerApi(
    private val baseUrl: String? = System.getProperty(BASE_URL_PROPERTY),
    private val client: OkHttpClient = OkHttpClient(),
) : TrueCallerDataSource {

    private val gson = Gson()

    override suspend fun fetchNumberDetails(numbers: List<String>): GenericNumberDetailNetworkModel {
        for (number in numbers) {
            val info = search(number).firstOrNull() ?: continue
            val spamInfo: TrueCallerIdInfo.SpamInfo? = info.spamInfo
            return GenericNumberDetailNetworkModel(
                phNumber = number,
                isSpam = (spamInfo?.spamScore ?: 0) > 0,
                suggestedName = info.name.orEmpty(),
                spamText = spamInfo?.spamType,
                reportedCount = (spamInfo?.spamStats?.numReports ?: 0).toLong(),
                source = DataSource.RAPID_API_TRUECALLER.name,
            )
        }
        return GenericNumberDetailNetworkModel(phNumber = numbers.firstOrNull().orEmpty())
    }

    override suspend fun searchTrueCallerByName(number: String): List<TrueCallerIdInfo> =
        search(number).filter { !it.name.isNullOrBlank() }

    override suspend fun searchTrueCallerByNumber(number: String): List<SuggestName> {
        val body = gson.toJson(SearchNumberModel(number, Locale.getDefault().country))
        val request = Request.Builder().url(url("search-number").build())
            .post(body.toRequestBody("application/json".toMediaType())).build()
        val response = gson.fromJson(call(request), SearchedNumberResponseObject::class.java)
        return response?.results?.suggested_names.orEmpty().map {
            SuggestName(phNumber = number, name = it.suggested_name, suggestedCount = it.count)
        }
    }

    private suspend fun search(number: String): List<TrueCallerIdInfo> {
        val request = Request.Builder().url(url("search").addQueryParameter("number", number).build()).build()
        val response = gson.fromJson(call(request), ResponseTrueCaller::class.java)
        return response?.data.orEmpty()
    }

    private fun url(path: String) =
        (baseUrl ?: throw IllegalStateException("Number lookup base URL not set (-D$BASE_URL_PROPERTY)"))
            .toHttpUrl().newBuilder().addPathSegment(path)

    private suspend fun call(request: Request): String = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Number lookup answered ${response.code}")
            response.body?.string().orEmpty()
        }
    }

    companion object {
        /** System property holding the lookup server's base URL, e.g. http://127.0.0.1:8080/ */
        const val BASE_URL_PROPERTY = "numberlookup.base.url"
    }
}
