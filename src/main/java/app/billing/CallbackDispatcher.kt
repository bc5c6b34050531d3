/*
 * Adapts billing, encoding, task and component-factory callbacks through a single class whose
 * integer kind, fixed at construction, picks the behaviour inside every overridden method. apply
 * turns crash reports into UTF-8 JSON bytes or session events into encoded bytes, reads a Long
 * from a cursor, or unwraps a ResultHolder. For kind 0, onPurchasesUpdated starts processing of
 * the first purchase on the IO dispatcher, or reports a failed or empty result to
 * BillingManager.logger and to a lazily created FirebaseAnalytics instance kept in
 * AnalyticsHolder. The then overloads adapt Task results and errors, and create maps kind to a
 * component from the Firebase registrars.
 */
package app.billing

import encoding.SessionEncoding

import coroutines.Dispatchers
import coroutines.GlobalScope

import android.database.Cursor
import android.os.Bundle
import android.util.Log

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.database.DatabaseRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.FirestoreRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.inmobi.media.ca_2

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset

import analytics.AnalyticsHolder
import billing.BillingManager
import billing.ProcessPurchaseBlock
import core.AppInstance
import crash.CrashReport
import events.Event
import events.EventSource
import executors.MainThreadExecutor
import json.ReportJson
import platform.LibraryVersion
import platform.UserAgentPublisher
import platform.VersionRegistrar
import purchase.ProductDetailsListener
import purchase.PurchasesListener
import results.ResultHolder
import sessions.SessionEvent
import store.LocalStore
import tokens.TokenResult
import transport.PayloadTransformer
import util.Mapper
import util.Receiver
import util.StatusErrors

import runtime.BuildersKt
import runtime.StatusException
import runtime.StatusRuntimeException

import tracking.Analytics
import app.util.ErrorFormatter
import app.util.DebugLog

/**
 * Each override switches on kind, and any value without its own branch falls to that method's else
 * branch. So one kind value can mean different things in different methods.
 */
public class CallbackDispatcher(
    val kind: Int
) : EventSource.Listener, PayloadTransformer, LocalStore.Reader.Callback, Continuation<Any?, Any?>, Mapper, Receiver,
    SuccessContinuation<Any?, Void?>, com.google.firebase.storage.q.a_2, ProductDetailsListener, PurchasesListener,
    ComponentFactory {
    /**
     * Kind 27 casts o to storage f_2 and any other kind casts it to e_2. A ClassCastException is
     * thrown if o is not of the chosen type.
     */
    override fun a(o: Any, event: com.google.firebase.storage.n_2.a_2) {
        when (kind) {
            27 -> (o as com.google.firebase.storage.f_2).a()
            else -> (o as com.google.firebase.storage.e_2).a()
        }
    }

    /**
     * The kind decides which cast applies to param, so a mismatched kind and argument throws
     * ClassCastException. For example, kind 5 with a Cursor falls to the ResultHolder branch.
     */
    override fun apply(param: Any): Any {
        when (kind) {
            12 -> {
                val report = param as CrashReport
                val bytes = ReportJson.transform.encode(report)
                // The encoded report text is turned into UTF-8 bytes.
                return bytes.toByteArray(Charset.forName("UTF-8"))
            }
            23 -> {
                val event = param as SessionEvent
                val outputStream = ByteArrayOutputStream()
                try {
                    SessionEncoding.encoder.encode(event, outputStream)
                } catch (e: IOException) {
                    // Encoding errors are ignored; whatever was written is returned.
                }
                // Bytes written before any IOException are still in the stream, so the result may
                // be partial or empty.
                return outputStream.toByteArray()

            }
            // Kinds 16 to 19 all read column 0 as a Long. The cursor must already sit on a row.
            16 -> return (param as Cursor).getLong(0)
            17 -> {
                val id = (param as Cursor).getLong(0)
                return id
            }
          18 -> return (param as Cursor).getLong(0)
          19 -> return (param as Cursor).getLong(0)
          else -> return (param as ResultHolder).unwrap()
        }

    }

    override fun onEvent(result: Event) {
    }



    override fun accept(m: Any) {
    }



    /**
     * Replaces BillingManager.productDetailsList for every kind, whatever the billingResult says,
     * so a failed query still overwrites the stored list.
     */
    override fun onProductDetails(billingResult: BillingResult, productDetailsList: ArrayList<ProductDetails>) {
        BillingManager.productDetailsList = productDetailsList
        DebugLog.log(
            BillingManager::class.java,
            "productDetailsList= $productDetailsList"
        )
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (kind) {
            0 -> {
                // A response code of 0 is the Billing Library's OK code. Any other code takes the
                // failure branch further down.
                if (billingResult.responseCode == 0) {
                    if (purchases != null && !purchases.isEmpty()) {
                        try {
                            // Only purchases[0] is handed on. Any further purchases in the list
                            // are not processed here.
                            val purchase = purchases[0]
                            // Processes the first purchase on the IO dispatcher.
                            BuildersKt.launch(
                                GlobalScope.INSTANCE,
                                Dispatchers.IO,
                                null,
                                ProcessPurchaseBlock(purchase, null),
                                2
                            )

                        } catch (e: Exception) {
                            // The logger call is skipped when logger is null. The exception
                            // message is also built into the Analytics event name: a message "x"
                            // gives "purchasedException_x", and a null message gives
                            // "purchasedException_null".
                            BillingManager.logger?.logEvent(
                                "Subscription",
                                "PurchaseError",
                                ErrorFormatter.appendMessage(
                                    e,
                                    StringBuilder("purchasesUpdatedListener subscription already failed exc = ")
                                ),
                                "responseCode=" + billingResult.responseCode
                            )
                            Analytics.logEvent("purchasedException_" + e.message)
                        }
                    } else {
                        // This branch is reached when the code is OK but purchases is null or
                        // empty.
                        BillingManager.logger?.logEvent(
                            "Subscription",
                            "PurchaseError",
                            "purchasesUpdatedListener Empty purchase",
                            "responseCode=" + billingResult.responseCode
                        )
                        val bundle = Bundle()
                        bundle.putString("EventType", "Click")
                        bundle.putString("STATUS", "failed")
                        // This yields "purchases failed= null" for a null list and "purchases
                        // failed= true" for an empty one.
                        bundle.putString("source", "purchases failed= " + purchases?.isEmpty())
                        Log.i("Analytics", "monthlySubscription_EMPTY_PURCHASE")
                        // Lazily creates the shared analytics instance.
                        if (AnalyticsHolder.instance == null) {
                            // The second null check inside the lock stops two racing threads from
                            // both creating an instance. ensureActive runs before the app context
                            // is read.
                            synchronized(AnalyticsHolder.lock) {
                                if (AnalyticsHolder.instance == null) {
                                    val app = AppInstance.getInstance()
                                    app.ensureActive()
                                    AnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.context)
                                }
                            }
                        }
                        // instance is non-null at this point, because the block above assigns it
                        // whenever it was missing.
                        AnalyticsHolder.instance!!.logEvent("monthlySubscription_EMPTY_PURCHASE", bundle)
                    }
                } else {
                    // The purchase callback is told false before any logging. The event name
                    // carries the code: responseCode 1 gives "monthlySubscription_1".
                    BillingManager.purchaseCallback?.onResult(false)
                    val eventName = "monthlySubscription_" + billingResult.responseCode
                    val bundle = Bundle()
                    bundle.putString("EventType", "Click")
                    bundle.putString("STATUS", "failed")
                    bundle.putString("source", "responseCode= " + billingResult.responseCode)
                    Log.i("Analytics", eventName)
                    // Lazily creates the shared analytics instance.
                    if (AnalyticsHolder.instance == null) {
                        synchronized(AnalyticsHolder.lock) {
                            if (AnalyticsHolder.instance == null) {
                                val app = AppInstance.getInstance()
                                app.ensureActive()
                                AnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.context)
                            }
                        }
                    }
                    AnalyticsHolder.instance!!.logEvent(eventName, bundle)
                    BillingManager.logger?.logEvent(
                        "Subscription",
                        "PurchaseError",
                        "purchasesUpdatedListener subscription already failed",
                        "responseCode= " + billingResult.responseCode
                    )
                }
                // Runs after both the success and failure paths for kind 0. It logs the code and
                // the purchases, which appear as "null" when the list is null.
                DebugLog.log(
                    BillingManager::class.java,
                    "PurchasesUpdatedListener billingResult.responseCode=" + billingResult.responseCode + ",purchases=" + purchases.toString()
                )
            }
            // Kinds 1 and any kind other than 0 pass the result and list on unchanged to ca_2.
            1 -> ca_2.a(billingResult, purchases)
            else -> ca_2.b(billingResult, purchases)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // On success, the token result's value is wrapped in a completed task. On failure, a
            // failed task with the same exception is returned, and !! requires a failed task to
            // carry an exception.
            14 -> {
                if (task.isSuccessful) {
                    val str = (task.result as TokenResult).value()
                    return Tasks.forResult(str)
                }else{
                    return Tasks.forException<Any>(task.exception!!)
                }
            }
            // A successful task returns its result. Otherwise StatusException and
            // StatusRuntimeException are converted through StatusErrors, a
            // FirebaseFirestoreException is rethrown as it is, and any other exception is wrapped
            // with Code.UNKNOWN and kept as the cause.
            20 -> {
                if (task.isSuccessful) return task.result as Void?
                var exception = task.exception
                if (exception is StatusException) {
                    exception = StatusErrors.toException((exception as StatusException?)!!.status)
                } else if (exception is StatusRuntimeException) {
                    exception = StatusErrors.toException(
                        (exception as StatusRuntimeException?)!!.status
                    )
                }
                if (exception is FirebaseFirestoreException) {
                    throw exception
                }
                throw FirebaseFirestoreException(
                    exception?.message,
                    FirebaseFirestoreException.Code.UNKNOWN,
                    exception
                )
            }
            // Kind 21 and the fallback return fixed values without looking at the task.
            21 -> {
                return 403
            }
            else ->{
                return -1
            }
        }
    }

    /**
     * Returns a completed task holding null for any input. A non-null param of another type makes
     * the cast throw.
     */
    override fun then(param: Any?): Task<Void?> {
        val configValues = param as com.google.firebase.remoteconfig.internal.b_2.a_2?

        val resource: Void? = null
        return Tasks.forResult(resource)
    }

    /**
     * Kinds 1 to 3 read from ExecutorsRegistrar holders through get(), and kind 4 returns the
     * shared MainThreadExecutor instance. Kinds above 16, and negative kinds, fall to
     * FirebaseSessionsRegistrar.a.
     */
    override fun create(t: ComponentContainer): Any {
        return when (kind) {
            0 -> AbtRegistrar.a(t)
            1 -> ExecutorsRegistrar.a.get()
            2 -> ExecutorsRegistrar.c.get()
            3 -> ExecutorsRegistrar.b.get()
            4 -> MainThreadExecutor.INSTANCE
            5 -> DatabaseRegistrar.a(t)
            6 -> TransportRegistrar.a(t)
            7 -> FirestoreRegistrar.a(t)
            8 -> FirebaseInstallationsRegistrar.a(t)
            9 -> FirebaseMessagingRegistrar.a(t)
            10 -> FirebasePerfRegistrar.a(t)
            11 -> {
                // Collects every LibraryVersion registered in the container.
                val versions = t.setOf(Qualified.of(LibraryVersion::class.java))
                // Lazily creates the shared registrar with double-checked locking.
                var registrar = VersionRegistrar.instance
                if (registrar == null) {
                    synchronized(VersionRegistrar::class.java) {
                        // The instance is read again under the lock so that racing threads end up
                        // sharing one VersionRegistrar.
                        registrar = VersionRegistrar.instance
                        if (registrar == null) {
                            registrar = VersionRegistrar()
                            VersionRegistrar.instance = registrar
                        }
                    }
                }
                // The publisher is given the collected versions and the shared registrar.
                UserAgentPublisher(versions, registrar)
            }
            12 -> FirebaseSessionsRegistrar.e(t)
            13 -> FirebaseSessionsRegistrar.b(t)
            14 -> FirebaseSessionsRegistrar.d(t)
            15 -> FirebaseSessionsRegistrar.f(t)
            16 -> FirebaseSessionsRegistrar.c(t)
            else -> {FirebaseSessionsRegistrar.a(t)}
        }
    }
}
