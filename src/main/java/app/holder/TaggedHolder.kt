/*
 * Holds one untyped value next to an integer kind, and every method casts that value to the one
 * type its role needs when it is called. Each constructor fixes the pair: most store their
 * argument under a set kind, and the Int constructor builds a fresh container for the kind it is
 * given. The roles include forwarding analytics events as breadcrumbs, reading and parsing cached
 * settings, naming and writing network cache files, routing measurement log lines, turning task
 * results into tokens, sending telemetry, building a string list and matching number patterns. A
 * method called on a holder whose value has another type fails at its cast.
 */
package app.holder

import android.view.ViewGroup

import androidx.work.impl.WorkDatabase

import analytics.EventLogger
import analytics.EventReceiver

import breadcrumbs.BreadcrumbProvider
import breadcrumbs.BreadcrumbSink

import cache.ContextCacheDirProvider

import clock.TimeSource

import common.IoUtils

import com.google.android.gms.common.api.internal.p_2
import com.google.android.gms.common.api.internal.r0_2
import com.google.android.gms.common.internal.d0_2
import com.google.android.gms.common.internal.s_2
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import connection.ConnectionPoolCore

import connector.AnalyticsBridge

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Field
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import linked.LinkedTarget

import measurement.EventDispatcher
import measurement.EventRecorder
import measurement.MeasurementService

import metrics.CallCounter

import org.json.JSONObject

import phone.NumberPatternDesc

import recaptcha.TokenConsumer

import regex.PatternCache

import scheduling.TaskScheduler

import settings.DefaultSettingsParser
import settings.SettingsData
import settings.V3SettingsParser

import storage.AppFileStore

import store.KeyedStore

import telemetry.TelemetryApi
import telemetry.TelemetryClient
import telemetry.TelemetryService

import text.PairConcat
import text.TripleConcat

/**
 * The default kind is 13 when only a value is given. Roles are told apart only by the runtime type
 * of value, and the kind is read only in toString.
 */
class TaggedHolder(
    @JvmField var value: Any? = null,
    @JvmField var kind: Int = 13,
) : d0_2, p_2, zzv, EventDispatcher,
    Continuation<Any?, Any?>,
    EventReceiver, BreadcrumbProvider, EventLogger, CallCounter {

    constructor(workDatabase: WorkDatabase) : this(workDatabase, 6)

    /**
     * Builds a pool with the given unit and then goes through the pool constructor, so the kind
     * ends up as 25, the same as the Int constructor with 25, which uses minutes.
     */
    constructor(timeUnit: TimeUnit) : this(ConnectionPoolCore(TaskScheduler.shared, timeUnit))

    constructor(target: LinkedTarget) : this(target, 10)

    /**
     * Stores the group's overlay rather than the group itself.
     */
    constructor(group: ViewGroup) : this(group.overlay, 4)

    constructor(pool: ConnectionPoolCore) : this(pool, 25)

    /**
     * Points at a fixed settings file name inside the store's directory; readCachedSettings later
     * reads this file.
     */
    constructor(fileStore: AppFileStore) : this(File(fileStore.directory, "com.crashlytics.settings.json"), 18)

    // Picks the backing value for the given kind; kind 16 leaves it empty.
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            2 -> value = KeyedStore()
            3 -> value = HashMap<Any?, Any?>()
            16 -> {}
            22 -> value = PatternCache()
            23 -> value = AtomicLong()
            24 -> value = ArrayList<Any?>()
            25 -> value = ConnectionPoolCore(TaskScheduler.shared, TimeUnit.MINUTES)
            26 -> value = LinkedHashSet<Any?>()
            else -> value = ArrayDeque<Any?>()
        }
    }

    /**
     * A null field throws NullPointerException here instead of leaving value null.
     */
    constructor(field: Field?) : this(Objects.requireNonNull(field), 21)

    companion object {
        @JvmStatic
        fun cacheFileName(str: String, extension: CacheExtension, isTemp: Boolean): String {
            var suffix = extension.suffix
            if (isTemp) {
                suffix = PairConcat.join(".temp", suffix)
            }
            // Strips every run of non-word characters, so "a/b-c d" becomes "abcd".
            var replace = str.replace(Regex("\\W+"), "")
            // Keeps the key plus suffix within 242 characters. For example, a 10-character suffix
            // allows 232, so a 300-character key is replaced by a 32-character hex MD5 digest.
            val maxLength = 242 - suffix.length
            if (replace.length > maxLength) {
                try {
                    val digest = java.security.MessageDigest.getInstance("MD5")
                    val bytes = replace.toByteArray()
                    val digestBytes = digest.digest(bytes)
                    val sb = StringBuilder()
                    for (i in digestBytes.indices) {
                        // Each digest byte becomes two lowercase hex digits, so 16 bytes give 32
                        // characters.
                        sb.append(java.lang.String.format("%02x", digestBytes[i]))
                    }
                    replace = sb.toString()
                } catch (unused: java.security.NoSuchAlgorithmException) {
                    // Without MD5 the key is cut to exactly the allowed length instead.
                    replace = replace.substring(0, maxLength)
                }
            }
            return TripleConcat.joinAll("lottie_cache_", replace, suffix)
        }

        @JvmStatic
        @Throws(org.json.JSONException::class)
        fun eventToJson(bundle: android.os.Bundle, str: String?): String {
            // The result has the shape {"name": str, "parameters": {...bundle}}, so a bundle {a=1}
            // named "x" gives {"name":"x","parameters":{"a":1}}. With org.json, a null name
            // removes the "name" key.
            val jsonObject = org.json.JSONObject()
            val jsonObject2 = org.json.JSONObject()
            for (key in bundle.keySet()) {
                jsonObject2.put(key, bundle.get(key))
            }
            jsonObject.put("name", str)
            jsonObject.put("parameters", jsonObject2)
            return jsonObject.toString()
        }
    }

    override fun onEvent(bundle: android.os.Bundle?, str: String?) {
        // A nullable cast, so events that arrive before registerSink has stored a sink are dropped
        // silently.
        val handler = value as BreadcrumbSink?
        if (handler != null) {
            try {
                // The bundle must not be null once a sink is set. A serialization failure only
                // logs a warning, and the event is lost.
                val eventToJson = eventToJson(bundle!!, str)
                handler.handle("\$A$:" + eventToJson)
            } catch (unused: org.json.JSONException) {
                android.util.Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    override fun increment() {
        (value as java.util.concurrent.atomic.AtomicLong).getAndAdd(1L)
    }

    override fun registerSink(sink: BreadcrumbSink?) {
        // Replaces any earlier sink, so later onEvent calls forward only to this one.
        value = sink
        if (android.util.Log.isLoggable("FirebaseCrashlytics", 3)) {
            android.util.Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    @Throws(org.json.JSONException::class)
    fun parseSettings(jSONObject: org.json.JSONObject): SettingsData {
        // getInt throws JSONException when the version key is missing. Only version 3 gets its own
        // parser, and every other version falls back to defaults after an error log.
        val i = jSONObject.getInt("settings_version")
        return (if (i != 3) {
            android.util.Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version $i. Using default settings values.", null)
            DefaultSettingsParser()
        } else {
            V3SettingsParser()
        }).parse(value as TimeSource, jSONObject)
    }

    /**
     * Returns null when the file is missing or when reading or parsing throws. Failures are logged
     * and never rethrown.
     */
    fun readCachedSettings(): JSONObject? {
        if (android.util.Log.isLoggable("FirebaseCrashlytics", 3)) {
            android.util.Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var fileInputStream: FileInputStream? = null
        var jSONObject: JSONObject? = null
        try {
            val file = value as File
            if (!file.exists()) {
                if (android.util.Log.isLoggable("FirebaseCrashlytics", 2)) {
                    android.util.Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            // The stream is assigned before parsing so that the finally block can close it even if
            // the JSON constructor throws.
            fileInputStream = FileInputStream(file)
            jSONObject = JSONObject(IoUtils.readFully(fileInputStream))
        } catch (e: Exception) {
            android.util.Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path, also when the settings file is missing.
            IoUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.")
        }
        return jSONObject
    }

    @Throws(IOException::class)
    fun saveToCache(str: String, inputStream: java.io.InputStream, extension: CacheExtension): java.io.File {
        // Always uses the temp variant of the name, so the written file carries the temp marker.
        val cacheFileName = cacheFileName(str, extension, true)
        val networkCacheDir = getNetworkCacheDir()
        val file = File(networkCacheDir, cacheFileName)
        try {
            val fileOutputStream = java.io.FileOutputStream(file)
            try {
                // Copies the stream in 1024-byte chunks until read returns -1.
                val bArr = ByteArray(1024)
                while (true) {
                    val read = inputStream.read(bArr)
                    if (read == -1) {
                        break
                    }
                    fileOutputStream.write(bArr, 0, read)
                }
                fileOutputStream.flush()
                return file
            } finally {
                // Both the file stream and the caller's input stream are closed whether the copy
                // succeeds or throws, and any IOException still propagates afterwards.
                fileOutputStream.close()
            }
        } finally {
            inputStream.close()
        }
    }

    override fun toString(): String {
        when (kind) {
            // For kinds 20 and 21 the value's own string is used, which is "null" when value is
            // null.
            20 -> return value.toString()
            21 -> return value.toString()
            // Kind 24 prints the list built by addString and addKeyValue, for example "[n=5]".
            24 -> return (value as ArrayList<*>).toString()
            else -> return super.toString()
        }
    }

    override fun zza(level: zzs, str: String, list: List<*>, monitored: Boolean, reported: Boolean) {
        // The monitored flag is checked before reported. ERROR with monitored=true uses
        // errorMonitored whatever reported is, and monitored=false with reported=false uses
        // errorUnreported.
        val channel = when (level) {
            zzs.DEBUG -> (value as MeasurementService).logger().debug
            zzs.ERROR -> if (monitored) {
                (value as MeasurementService).logger().errorMonitored
            } else if (!reported) {
                (value as MeasurementService).logger().errorUnreported
            } else {
                (value as MeasurementService).logger().error
            }
            zzs.WARN -> if (monitored) {
                (value as MeasurementService).logger().warnMonitored
            } else if (!reported) {
                (value as MeasurementService).logger().warnUnreported
            } else {
                (value as MeasurementService).logger().warn
            }
            zzs.VERBOSE -> (value as MeasurementService).logger().verbose
            else -> (value as MeasurementService).logger().info
        }
        val size = list.size
        if (size == 0) {
            channel.write(str)
        } else if (size == 1) {
            channel.writeOne(str, list[0])
        } else if (size == 2) {
            channel.writeTwo(str, list[0], list[1])
        } else if (size != 3) {
            channel.write(str)
        } else {
            channel.writeThree(str, list[0], list[1], list[2])
        }
    }

    override fun dispatch(str: String?, str2: String?, bundle: android.os.Bundle?) {
        // Only an empty or null first argument is accepted; anything else throws
        // IllegalStateException.
        if (!android.text.TextUtils.isEmpty(str)) {
            throw java.lang.IllegalStateException("Unexpected call on client side")
        }
        val recorder = value as EventRecorder
        // Records with origin "auto" and the current wall-clock time in milliseconds.
        recorder.recordEvent("auto", str2, bundle, true, true, java.lang.System.currentTimeMillis())
    }

    override fun isConnected(): Boolean {
        val apiClient = value as r0_2
        val link = apiClient.d
        // Returns false when d is null, and otherwise returns whatever c() returns.
        return link != null && link.c()
    }

    override fun logEvent(bundle: android.os.Bundle?) {
        val bridge = value as AnalyticsBridge
        bridge.sendEvent("clx", "_ae", bundle)
    }

    fun getNetworkCacheDir(): File {
        val provider = value as ContextCacheDirProvider
        val file = File(provider.context.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    override fun then(task: Task<Any?>): Any? {
        val consumer = value as TokenConsumer
        // On failure the error is logged, and the consumer still gets the fixed string
        // "NO_RECAPTCHA" in place of a token, so the continuation itself does not fail.
        if (!task.isSuccessful) {
            val exception = task.exception
            com.google.android.gms.common.internal.p_2.k(exception)
            android.util.Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + exception?.message + "\n\n Failing open with a fake token.")
            return consumer.consume("NO_RECAPTCHA")
        }
        val result = task.result
        // A successful result must be a String, or the cast throws.
        return consumer.consume(result as String)
    }

    override fun accept(obj: Any?, obj2: Any?) {
        val client = obj as TelemetryClient
        @Suppress("UNCHECKED_CAST")
        val taskCompletionSource = obj2 as TaskCompletionSource<Any?>
        @Suppress("UNUSED_VARIABLE")
        val api = TelemetryApi.API
        val service = client.service as TelemetryService
        val data = value as s_2
        // The holder's value is written into a parcel obtained from the service and sent with code
        // 1. The task is completed with null only after that send returns, so a throw there leaves
        // it unset.
        val parcel = service.zaa()
        zac.zac(parcel, data)
        service.zad(1, parcel)
        taskCompletionSource.setResult(null)
    }

    fun addString(str: Any?) {
        @Suppress("UNCHECKED_CAST")
        (value as ArrayList<String>).add(str.toString())
    }

    fun addKeyValue(obj: Any?, str: String) {
        // Writes the key first, so addKeyValue(5, "n") adds "n=5".
        @Suppress("UNCHECKED_CAST")
        (value as ArrayList<String>).add("$str=$obj")
    }

    fun matchesPattern(charSequence: CharSequence?, desc: NumberPatternDesc): Boolean {
        val pattern = desc.nationalPattern
        // An empty national pattern never matches.
        if (pattern.length == 0) {
            return false
        }
        val matcher = (value as PatternCache).compiled(pattern).matcher(charSequence)
        // lookingAt only confirms a prefix match, and matches then requires the whole input. The
        // pattern \d{3} on "1234" passes lookingAt but fails matches, so the result is false.
        return if (matcher.lookingAt()) {
            matcher.matches()
        } else {
            false
        }
    }
}
