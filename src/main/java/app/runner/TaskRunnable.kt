/*
 * Packs a deferred action and up to three untyped arguments into one Runnable, so callers can hand
 * varied work to executors or handlers. run() switches on kind and casts each argument to the type
 * its branch expects. A mismatched argument surfaces as a ClassCastException at that cast. The
 * branches finish emoji metadata loading, report finished work to listeners, chain tasks and write
 * mutations locally. Others allocate query target ids, send metric records or deliver HTTP
 * results. No state is shared between branches, and any kind outside 0 to 23 takes the
 * failure-delivery branch.
 */
package app.runner

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.ViewGroup

import androidx.emoji2.text.EmojiCompatInitializer

import framework.InterceptingDatabase

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.session.SessionManager
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.Ba
import com.inmobi.media.C0
import com.inmobi.media.L7
import com.inmobi.media.Ob
import com.inmobi.media.R7
import com.inmobi.media.Sb
import com.inmobi.media.T1
import com.inmobi.media.Z1
import com.inmobi.media.h6_2
import com.inmobi.media.i2_2
import com.inmobi.media.ia_2
import com.inmobi.media.jd_2
import com.inmobi.media.tc_2
import com.inmobi.media.w5_2
import com.inmobi.media.wc_2
import com.inmobi.media.yd_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface

import core.AsyncListener
import core.ClientFacade
import core.QueryTarget

import functions.Consumer
import functions.Producer

import futures.ResultFuture

import http.ExecutorCallAdapter
import http.HttpResult
import http.ResponseCallback

import identity.IdEntry
import identity.IdRegistry

import java.io.IOException
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor

import listeners.ValueListener

import local.LocalDocumentStore
import local.TargetInfo
import local.TargetPurpose
import local.WriteResult

import messaging.IntentWorkService

import metrics.AppState
import metrics.GaugeRecord
import metrics.MetricRecord
import metrics.NetworkRecord
import metrics.TraceRecord

import model.PendingMutation

import org.json.JSONObject

import service.ContactDataService

import sessions.SessionInfo

import specs.SpecIds

import targets.TargetIdCounter

import tasks.TaskContinuation
import tasks.TaskUtil

import time.TimePoint

import transport.MetricTransport

import work.ExecutionHandler
import work.WorkProcessor
import work.WorkerRunner

import worklog.WorkLogger

// Runs one of several deferred actions; kind selects the action and its three arguments.
class TaskRunnable(val arg1: Any?, val arg2: Any?, val arg3: Any?, val kind: Int) : Runnable {
    override fun run() {
        val i = kind
        // Only branch 2 reads this. It starts as true, so a future that fails or is interrupted
        // still reports reschedule = true.
        var interrupted = true
        when (i) {
            0 -> {
                var arg1 = arg1 as EmojiCompatInitializer.b_2
                var arg2 = arg2 as androidx.emoji2.text.d_2.i
                var arg3 = arg3 as ThreadPoolExecutor
                try {
                    var emojiCompat = androidx.emoji2.text.a_2.a(arg1.a)
                    // A null lookup throws here, and the catch below reports it through arg2 like
                    // any other load failure.
                    if (emojiCompat == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    var metadataLoader = emojiCompat.a as androidx.emoji2.text.g_2.b_2
                    // The executor is assigned while synchronized on metadataLoader.d, and this
                    // happens before loading is started on the next line.
                    synchronized(metadataLoader.d) {
                        metadataLoader.f = arg3
                    }
                    emojiCompat.a.a(androidx.emoji2.text.e_2(arg2, arg3))
                } catch (error: Throwable) {
                    // On any failure the callback receives the error, and the executor passed in
                    // is shut down, so it accepts no further tasks.
                    arg2.a(error)
                    arg3.shutdown()
                }
                return
            }
            1 -> {
                var arg1 = arg1 as InterceptingDatabase
                var arg2 = arg2 as String
                var arg3 = arg3 as List<*>
                // this path always fails
                throw NullPointerException()
            }
            2 -> {
                var arg1 = arg1 as WorkProcessor
                var arg2 = arg2 as ResultFuture
                var arg3 = arg3 as WorkerRunner
                var tag: String = WorkProcessor.TAG
                try {
                    // get() blocks until the future completes. If it throws either exception,
                    // interrupted keeps its default of true.
                    interrupted = arg2.get() as Boolean
                } catch (e: InterruptedException) {
                    // the default value stays
                } catch (e: ExecutionException) {
                    // the default value stays
                }
                // The worker check and the listener loop both run under arg1.lock.
                synchronized(arg1.lock) {
                    var workId = SpecIds.idOf(arg3.spec)
                    var name: String = workId.workSpecId
                    // This is an identity check. The worker is removed only if the map still holds
                    // this very runner, so a newer runner registered under the same name is left
                    // in place.
                    if (arg1.getWorker(name) === arg3) {
                        arg1.cleanUpWorker(name)
                    }
                    WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor::class.java.simpleName + " " + name + " executed; reschedule = " + interrupted)
                    // Each listener gets the same id and flag. For example, a future that threw
                    // ExecutionException yields onExecuted(workId, true) for every listener.
                    for (it in arg1.listeners as ArrayList<ExecutionHandler>) {
                        var i = it
                        i.onExecuted(workId, interrupted)
                    }
                }
                return

            }
            3 -> {
                var arg1 = arg1 as Callable<*>
                var arg2 = arg2 as Executor
                var arg3 = arg3 as TaskCompletionSource<Any?>;
                var source: ExecutorService = TaskUtil.executorService;
                try {
                    (arg1.call() as Task<Any?>).continueWith(arg2, TaskContinuation(1, arg3));
                } catch (e: Exception) {
                    arg3.setException(e);
                }
                return

            }
            4 -> {
                var arg1 = arg1 as AsyncListener
                var arg2 = arg2
                var arg3 = arg3 as com.google.firebase.firestore.c_2
                // Muted listeners drop the event silently. Otherwise arg2 and arg3 reach the
                // delegate unchanged.
                if (!arg1.muted) {
                    arg1.delegate.onEvent(arg2, arg3);
                }
                return

            }
            5 -> {
                var arg1 = arg1 as ClientFacade
                var arg2 = arg2 as List<PendingMutation>
                var arg3 = arg3 as TaskCompletionSource<Any?>
                var syncEngine = arg1.syncEngine
                syncEngine.assertCallback("writeMutations")
                var mutationQueue = syncEngine.localStore
                // One timestamp, taken before the transaction, is shared by every mutation in this
                // batch.
                var localWriteTime = TimePoint(Date())
                var hashSet = HashSet<Any?>()
                // The set collapses duplicate keys: three mutations on two keys give a set of two.
                for (mutation in arg2) {
                    hashSet.add(mutation.key)
                }
                var transaction = ContactDataService(mutationQueue, hashSet, arg2, localWriteTime)
                var writeResult = mutationQueue.persistence.runTransaction(
                    "Locally write mutations",
                    transaction,
                ) as WriteResult
                // The whole local write runs as one persistence transaction, whose result supplies
                // the batch id and the changes.
                var batchId: Int = writeResult.batchId
                var map = syncEngine.userCallbacks
                // Completion sources are kept per user, then per batch id. The inner map is
                // created on a user's first write, and a later entry with the same batch id
                // replaces the earlier source.
                var taskCompletionSource = map.get(syncEngine.currentUser) as MutableMap<Any?, Any?>?
                if (taskCompletionSource == null) {
                    taskCompletionSource = HashMap()
                    map.put(syncEngine.currentUser, taskCompletionSource)
                }
                taskCompletionSource.put(batchId, arg3)
                // The completion source is registered before snapshots are emitted from the local
                // changes and before the remote store is asked to fill its write pipeline.
                syncEngine.emitSnapshots(writeResult.changes, null)
                syncEngine.remoteStore.fillWritePipeline()
                return
            }
            6 -> {
                var arg1 = arg1 as LocalDocumentStore
                var arg2 = arg2 as LocalDocumentStore.TargetHolder
                var arg3 = arg3 as QueryTarget
                var targetIdGenerator: TargetIdCounter = arg1.targetIdGenerator
                var lastTargetId: Int = targetIdGenerator.nextId
                // Ids advance by two, so each id keeps the parity of the starting value. For
                // example, nextId 4 gives target id 4 and leaves nextId at 6.
                targetIdGenerator.nextId = lastTargetId + 2
                arg2.targetId = lastTargetId
                // The new target is tagged LISTEN and stamped with the current sequence number. It
                // is stored on the holder and then added to the target cache.
                var targetData =
                    TargetInfo(arg3, lastTargetId, arg1.persistence.sequenceTracker().currentSequence(), TargetPurpose.LISTEN)
                arg2.targetData = targetData
                arg1.targetCache.addTarget(targetData)
                return
            }
            7 -> {
                var arg1 = arg1 as IntentWorkService
                var arg2 = arg2 as Intent
                var arg3 = arg3 as TaskCompletionSource<Any?>
                var counter = IntentWorkService.counter
                try {
                    // The finally block completes arg3 with null even if processIntent throws. The
                    // exception still propagates out of run().
                    arg1.processIntent(arg2);
                } finally {
                    arg3.setResult(null);
                }
                return
            }
            8 -> {
                var arg1 = arg1 as SessionManager
                var arg2 = arg2 as Context
                var arg3 = arg3 as SessionInfo;
                SessionManager.b(arg1, arg2, arg3);
                return
            }
            9 -> {
                var arg1 = arg1 as MetricTransport
                var arg2 = arg2 as TraceRecord
                var arg3 = arg3 as AppState
                var logger = MetricTransport.logger
                var builder: MetricRecord.Builder = MetricRecord.newBuilder();
                // copyOnWrite runs before the direct write to builder.instance. Branches 9 to 11
                // each set exactly one record kind and send it together with the given AppState.
                builder.copyOnWrite();
                MetricRecord.setTrace(builder.instance, arg2);
                arg1.send(builder, arg3);
                return
            }
            10 -> {
                var arg1 = arg1 as MetricTransport
                var arg2 = arg2 as NetworkRecord
                var arg3 = arg3 as AppState
                var logger = MetricTransport.logger
                var builder: MetricRecord.Builder = MetricRecord.newBuilder();
                builder.copyOnWrite();
                MetricRecord.setNetwork(builder.instance, arg2);
                arg1.send(builder, arg3);
                return
            }
            11 -> {
                var arg1 = arg1 as MetricTransport
                var arg2 = arg2 as GaugeRecord
                var arg3 = arg3 as AppState
                var logger = MetricTransport.logger
                var builder: MetricRecord.Builder = MetricRecord.newBuilder();
                builder.copyOnWrite();
                MetricRecord.setGauge(builder.instance, arg2);
                arg1.send(builder, arg3);
                return
            }
            12 -> {
                var arg1 = arg1 as ValueListener
                var arg2 = arg2 as String;
                var arg3 = arg3 as IdEntry;
                var pattern = IdRegistry.pattern
                // The id string and entry are forwarded unchanged.
                arg1.onValue(arg2, arg3)
                return
            }

            13 -> {
                // Branches 13 to 22 only cast the three arguments to the listed types and pass
                // them to a static method.
                C0.a(arg1 as C0, arg2 as Producer, arg3 as Consumer);
                return
            }

            14 -> {
                L7.a(arg1 as L7, arg2 as R7, arg3 as ViewGroup);
                return
            }

            15 -> {
                Ob.c(arg1 as String, arg2 as Map<*, *>, arg3 as Sb);
                return
            }

            16 -> {
                Z1.a(arg1 as T1, arg2 as Z1, arg3 as Handler);
                return
            }

            17 -> {
                i2_2.a(arg1 as i2_2, arg2 as ViewGroup, arg3 as yd_2);
                return
            }

            18 -> {
                ia_2.a(arg1 as ia_2, arg2 as h6_2, arg3 as JSONObject);
                return
            }

            19 -> {
                jd_2.a(arg1 as AdConfig.WebAssetCacheConfig, arg2 as jd_2, arg3 as Context);
                return
            }

            20 -> {
                tc_2.a(arg1 as C0, arg2 as tc_2, arg3 as InMobiAdRequestStatus);
                return
            }

            21 -> {
                w5_2.a(arg1 as w5_2, arg2 as Ba, arg3 as Context);
                return
            }

            22 -> {
                wc_2.b(arg1 as InMobiUnifiedIdInterface, arg2 as JSONObject, arg3 as Error);
                return
            }

            23 -> {
                var arg1 = arg1 as ExecutorCallAdapter.ExecutorCall.ForwardingCallback
                var arg2 = arg2 as ResponseCallback
                var arg3 = arg3 as HttpResult;
                // A canceled call reports IOException("Canceled") to the callback instead of the
                // response, even though arg3 holds one.
                if (arg1.owner.delegate.isCanceled())
                {
                    arg2.onFailure(arg1.owner, IOException("Canceled"));
                }

                else
                {
                    arg2.onResponse(arg1.owner, arg3);
                }
                return
            }

            else -> {
                // Every kind not matched above, including negatives, delivers arg3 as a failure
                // for the owning call.
                var arg1 = arg1 as ExecutorCallAdapter.ExecutorCall.ForwardingCallback
                var arg2 = arg2 as ResponseCallback
                var arg3 = arg3 as Throwable;
                arg2.onFailure(arg1.owner, arg3)
            }
        }
    }
}
