/*
 * Application entry point. It sets up crash reporting, schedules the periodic background workers
 * and starts the settings and spam sync coroutines. It loads remote config, and the callbacks of
 * that load fill the spam prefix lists and filter flag held here, which other code reads as shared
 * state. It also registers the notification channel and two launcher shortcuts. Hilt fills the
 * injected fields during super.onCreate(). dataStore must be assigned before the remote-config
 * callbacks can fire.
 */
package com.im.contactapp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import android.app.Application
import app.caller.FetchSettingsCoroutine
import app.caller.SpamSyncCoroutine
import app.update.RemoteConfigService
import app.contacts.ContactDataService as ContactDataStore
import app.contacts.LocalContactDataServiceImpl
import app.contacts.PreferenceSource
import com.im.contactapp.data.DataStoreServiceServiceImpl
import app.contacts.SpamDataSource
import app.contacts.PreferencesStoreProvider
import app.settings.spamPrefixes
import app.contacts.PreferencesStore
import remotelog.HawkEyeLogger
import app.remote.RemoteConfigListener
import app.network.NumberDataService
import app.update.RemoteConfigService as AppUpdateState
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.im.ads.repository.AdsRepository
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.background_sync.ContactsSyncWorker
import com.im.contactapp.data.background_sync.CustomAdsSyncer
import com.im.contactapp.data.background_sync.FirebaseSpamAndSuggestedNamePushWorkerLoveCalc
import com.im.contactapp.data.background_sync.ScreeningPermissionWorker
import com.im.contactapp.data.models.SettingsFlagsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.compose.material3.ColorScheme
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import app.util.DebugLog
import java.util.concurrent.TimeUnit

@HiltAndroidApp(Application::class)
class ContactApplication : Hilt_ContactApplication(), Configuration.Provider {
    @Inject lateinit var dataStoreService: PreferenceSource
    @Inject lateinit var localContactDataService: LocalContactDataServiceImpl
    @Inject lateinit var firestoreDataService: SpamDataSource
    @Inject lateinit var customAdsHelper: AdsRepository
    /**
     * Nullable and never assigned in this class, so it stays null until other code sets it.
     */
    var userDataStore : ContactDataStore? = null
    lateinit var dataStore: PreferencesStore
    @Inject lateinit var dataStoreServiceService: DataStoreServiceServiceImpl
    /**
     * Stays null until other code assigns it; nothing in this class writes it.
     */
    var settingsFlags: SettingsFlagsModel? = null
    @Inject lateinit var hawkEyeLogger: HawkEyeLogger
    @Inject lateinit var numberDataService: NumberDataService
    var callerVerificationFailed = false
    var colorScheme : ColorScheme? = null
    var spamFilterEnabled = false
    /**
     * Default prefix list until remote config replaces it. split(",") does not trim, so an entry
     * keeps any spaces around it, as in the first one.
     */
    var spamCallRegex : List<String> = "1408 , +911408,12035,+9112035,12064,+9112064,12069,+9112069,14088,+9114088,12041,+9112041,12043,+9112043,+91140,140".split(
        ",")
    var notSpamCallRegex : List<String> = "".split(",")
    var callTypeLabel = ""

    /**
     * Each call launches a new coroutine on IO in GlobalScope, not tied to any lifecycle, and
     * returns its Job. The async flag is passed through to SpamSyncCoroutine.
     */
    fun startSettingsSync(async: Boolean) = GlobalScope.launch(Dispatchers.IO) { SpamSyncCoroutine(this@ContactApplication, async).run() }



    /** Once the contacts permission is granted, the spam directory pull (which needs it) is scheduled anew. */
    fun startServicesAndMonitors(contactPermissionGranted: Boolean) {
        // When the permission is not granted, nothing is started.
        if (contactPermissionGranted) startSettingsSync(true)
    }

    /** WorkManager starts on first use with this configuration (no init provider runs before it). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        // Android starts Firebase through its init provider before onCreate; Robolectric starts no providers.
        FirebaseApp.initializeApp(this)
        // Hilt injection happens inside this call, so the @Inject fields can only be used after
        // it.
        super.onCreate()

        // Switched on at every launch, so any earlier runtime setting is overridden.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Assigned before anything that reads it starts: the remote-config callbacks below write to it.
        dataStore = PreferencesStoreProvider.getInstance(
            this@ContactApplication,
            "app_user_data",
            Dispatchers.IO
        )
        // Schedules all the work off the main thread. Inside this block the order is: three
        // workers, then the settings sync, then the custom ads worker, which depends on the
        // force-update check.
        GlobalScope.launch {

            // Runs every 30 hours, first after a 1-hour delay.
            val request = PeriodicWorkRequest.Builder(
                ContactsSyncWorker::class.java,
                30L, TimeUnit.HOURS
            ).setInitialDelay(1L, TimeUnit.HOURS)
                .build()

            // KEEP means that if work with this unique name is already queued, the new request is
            // dropped. A changed interval here only takes effect once the existing work is
            // cancelled.
            WorkManager.getInstance(this@ContactApplication)
                .enqueueUniquePeriodicWork("ContactsSyncWorker", ExistingPeriodicWorkPolicy.KEEP, request)

            // Runs every 24 hours, first after 1 minute.
            val screeningPermissionRequest = PeriodicWorkRequest.Builder(
                ScreeningPermissionWorker::class.java,
                24L, TimeUnit.HOURS
            ).setInitialDelay(1L, TimeUnit.MINUTES)
                .build()

            WorkManager.getInstance(this@ContactApplication)
                .enqueueUniquePeriodicWork("ScreeningPermissionWorker", ExistingPeriodicWorkPolicy.KEEP, screeningPermissionRequest)

            // Runs every 4 hours, first after 4 hours.
            val spamPushRequest = PeriodicWorkRequest.Builder(
                FirebaseSpamAndSuggestedNamePushWorkerLoveCalc::class.java,
                4L, TimeUnit.HOURS
            ).setInitialDelay(4L, TimeUnit.HOURS)
                .build()

            WorkManager.getInstance(this@ContactApplication)
                .enqueueUniquePeriodicWork("FirebaseSpamAndSuggestedNamePushWorkerLoveCalc", ExistingPeriodicWorkPolicy.KEEP, spamPushRequest)


            // Launches its own coroutine and does not wait for it, so the ads check below runs
            // straight away.
            startSettingsSync(false)
            // shouldForceUpdate is read only at this moment. When it is true, nothing is enqueued
            // on this launch, but a CustomAdsSyncer queued on an earlier launch stays, because of
            // KEEP.
            if (!AppUpdateState.shouldForceUpdate) {
                // Runs every 24 hours, first after 10 seconds.
                val customAdsRequest = PeriodicWorkRequest.Builder(
                    CustomAdsSyncer::class.java,
                    24L, TimeUnit.HOURS
                ).setInitialDelay(10L, TimeUnit.SECONDS)
                    .build()

                WorkManager.getInstance(this@ContactApplication)
                    .enqueueUniquePeriodicWork("CustomAdsSyncer", ExistingPeriodicWorkPolicy.KEEP, customAdsRequest)
            }
        }


        // A new scope that is not kept anywhere, so this fetch runs concurrently with the
        // scheduling block above, in no set order.
        CoroutineScope(Dispatchers.IO).launch { FetchSettingsCoroutine(this@ContactApplication).run() }


        // Stores the raw remote string, or the built-in default when it is null, then updates the
        // in-memory list. For null, memory gets spamPrefixes rather than a split of the stored
        // default. Example: "140,+91140" gives ["140", "+91140"].
        val onSpamCallRegex: (String?) -> Unit = { regex ->
            dataStore.setString("PREFS_SPAM_CALL_REGEX", regex ?: "1408 , +911408,12035,+9112035,12064,+9112064,12069,+9112069,14088,+9114088,12041,+9112041,12043,+9112043,+91140,140")
            spamCallRegex = if(regex != null) {
                regex.split(",")
            } else {
                spamPrefixes
            }
            DebugLog.log(ContactApplication::class.java, "spamCallRegex = $spamCallRegex")
        }
        // A missing value switches the spam filter off.
        val onSpamFilterEnabled: (Boolean?) -> Unit = { enabled ->
            spamFilterEnabled = enabled ?: false
        }
        // When regex is null, the in-memory list becomes empty.
        val onNotSpamCallRegex: (String?) -> Unit = { regex ->
            dataStore.setString("PREFS_NOT_SPAM_CALL_REGEX", regex.orEmpty())
            notSpamCallRegex = regex?.split(",") ?: emptyList()
        }
        // The listener runs when the fetch completes, which is after onCreate has returned. Until
        // then the three fields keep their defaults.
        RemoteConfigService.getRemoteConfig().fetchAndActivate()
            .addOnCompleteListener(RemoteConfigListener(onSpamCallRegex, onSpamFilterEnabled, onNotSpamCallRegex))

        FirebaseMessaging.getInstance().apply {
            isAutoInitEnabled = true
        }


        // Recreated on every launch. For an existing channel id, Android updates its name and
        // description but does not raise its importance.
        val name = applicationContext.getString(R.string.channel_name)
        val descriptionText = applicationContext.getString(R.string.channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel("call.app.secure.channel", name, importance)
        mChannel.description = descriptionText
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)




        // Email compose intent. FLAG_ACTIVITY_NEW_TASK lets it start in a task of its own, since a
        // shortcut launches it from outside the app's tasks.
        val intentShareFeedback = Intent(Intent.ACTION_VIEW)
        intentShareFeedback.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intentShareFeedback.data = Uri.parse("mailto:")

        val subject = "About to uninstall"
        val body = "Your Mobile Number : \nOnly CEO will reach out to you for improving our app"
        intentShareFeedback.putExtra(Intent.EXTRA_SUBJECT, subject)
        intentShareFeedback.putExtra(Intent.EXTRA_TEXT, body)
        // EXTRA_EMAIL takes an array of recipient addresses, not a single string.
        intentShareFeedback.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@app.example"))


        // May return null, which is why the assignment below uses ?.
        val shortcutManager = getSystemService(
            ShortcutManager::class.java
        )

        val shopSortcut =
            ShortcutInfo.Builder(
                this,
                "feedback"
            )
                .setShortLabel(getString(R.string.share_feedback))
                .setLongLabel(getString(R.string.share_feedback))
                .setIcon(
                    Icon.createWithResource(
                        this,
                        R.drawable.feedback
                    )
                )
                .setIntent(
                    intentShareFeedback
                )
                .build()


        // Explicit intent for MainActivity. It carries ACTION_VIEW because shortcut intents must
        // have an action set.
        val intentDontUninstall = Intent(
            Intent.ACTION_VIEW,
            null,
            this,
            MainActivity::class.java
        )


        val smileSortcut =
            ShortcutInfo.Builder(
                this,
                "dont_unistall"
            )
                .setShortLabel(
                    getString(R.string.please_dont_uninstall)
                )
                .setLongLabel(
                    getString(R.string.please_dont_uninstall)
                )
                .setIcon(
                    Icon.createWithResource(
                        this,
                        R.drawable.smile
                    )
                )
                .setIntent(
                    intentDontUninstall
                )
                .build()


        // Replaces every existing dynamic shortcut with these two, so running this on each launch
        // creates no duplicates.
        shortcutManager?.dynamicShortcuts = listOf(
            shopSortcut,
            smileSortcut
        )

    }



}
