// Stand-in for the third-party number-lookup server that app.contacts.TrueCallerApi calls, which
// is outside this repository. A small HTTP server on the loopback address (JDK com.sun.net.httpserver)
// that answers from the records it is given: each added record is a number with a name and spam
// figures, each suggestion a number with a name and a count. Nothing else is known to it.
//   GET  /search?number=N   -> {"data":[caller-ID records of N],"message":..,"status":..,"timestamp":..}
//   POST /search-number     {"mobile_number":N,"iso2":..} -> {"status":..,"results":{..suggested_names..}}
// Point the client at it with -Dnumberlookup.base.url=<baseUrl>.
package numberlookup

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class NumberLookupServer : AutoCloseable {

    private class Record(val name: String, val spamScore: Int, val spamType: String, val numReports: Int)

    private val records = HashMap<String, MutableList<Record>>()
    private val suggestions = HashMap<String, MutableList<Pair<String, Int>>>()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Base URL to hand to the client, e.g. http://127.0.0.1:40123/ */
    val baseUrl: String
        get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/search") { exchange -> answer(exchange, "GET") { search(query(exchange)["number"].orEmpty()) } }
        server.createContext("/search-number") { exchange ->
            answer(exchange, "POST") {
                val body = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
                searchNumber(body.get("mobile_number")?.asString.orEmpty())
            }
        }
        server.start()
    }

    /** A caller-ID record for [number]; spamScore > 0 marks it as spam. */
    fun addRecord(number: String, name: String, spamScore: Int = 0, spamType: String = "", numReports: Int = 0) =
        synchronized(this) { records.getOrPut(number) { mutableListOf() }.add(Record(name, spamScore, spamType, numReports)) }

    /** A name users suggested for [number], with how many suggested it. */
    fun addSuggestion(number: String, name: String, count: Int = 1) =
        synchronized(this) { suggestions.getOrPut(number) { mutableListOf() }.add(name to count) }

    override fun close() = server.stop(0)

    private fun search(number: String): Map<String, Any> {
        val found = synchronized(this) { records[number].orEmpty().toList() }
        return mapOf(
            "data" to found.map { r ->
                mapOf(
                    "name" to r.name,
                    "phones" to listOf(mapOf("e164Format" to number, "nationalFormat" to number, "type" to "MOBILE")),
                    "spamInfo" to mapOf(
                        "spamScore" to r.spamScore,
                        "spamType" to r.spamType,
                        "spamStats" to mapOf("numReports" to r.numReports),
                    ),
                )
            },
            "message" to if (found.isEmpty()) "not found" else "found",
            "status" to found.isNotEmpty(),
            "timestamp" to System.currentTimeMillis(),
        )
    }

    private fun searchNumber(number: String): Map<String, Any?> {
        val names = synchronized(this) { suggestions[number].orEmpty().toList() }
        return mapOf(
            "status" to names.isNotEmpty(),
            "appuser" to false,
            "message" to if (names.isEmpty()) "not found" else "found",
            "results" to if (names.isEmpty()) null else mapOf(
                "filtered_contact_id" to 0,
                "filtered_contact_name" to names.maxBy { it.second }.first,
                "spam_check" to 0,
                "suggested_names" to names.map { mapOf("suggested_name" to it.first, "count" to it.second) },
            ),
        )
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun answer(exchange: HttpExchange, method: String, body: () -> Any) {
        exchange.use {
            if (it.requestMethod != method) {
                it.sendResponseHeaders(405, -1)
                return
            }
            val bytes = gson.toJson(body()).toByteArray()
            it.responseHeaders.add("Content-Type", "application/json")
            it.sendResponseHeaders(200, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }
}
