package com.im.contactapp.di

import android.content.Context
import androidx.room.Room
import app.caller.CallerAlertOverlay
import app.contacts.ContactDataService
import app.contacts.FirestoreDataServiceImpl
import app.contacts.LocalContactDataServiceImpl
import app.contacts.UserFeedbackStateManager
import app.contacts.PreferenceSource
import app.contacts.SpamDataSource
import app.contacts.SpamInfoProviderImpl
import app.contacts.SuggestionsInfoProviderImpl
import app.contacts.TrueCallerApi
import app.contacts.UserFeedbackStateManagerImpl
import app.network.NumberDataService
import app.network.SpamDirectoryRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.im.ads.database.AdsDatabase
import com.im.ads.repository.AdsRepository
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.database.ContactDatabase
import app.data.spam.SpamDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import remotelog.HawkEyeLogger
import remotelog.RemoteLogger

/**
 * The services ContactApplication, the view models, the call screening and the post-call screen
 * share: one of each for the whole process.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * One database per process. Room takes its file name from "contact_database".
     */
    @Provides @Singleton
    fun contactDatabase(@ApplicationContext context: Context): ContactDatabase =
        Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database").build()

    /**
     * The ads database is built here and only reached through this repository.
     */
    @Provides @Singleton
    fun adsRepository(@ApplicationContext context: Context) =
        AdsRepository(Room.databaseBuilder(context, AdsDatabase::class.java, "ads_database").build())

    /**
     * Unscoped, but every call returns the DAO of the single ContactDatabase.
     */
    @Provides
    fun spamDao(database: ContactDatabase): SpamDao = database.suggestionDao()

    /**
     * Every injection point shares this logger, including MainActivity.remoteLogger.
     */
    @Provides @Singleton
    fun hawkEyeLogger(@ApplicationContext context: Context): HawkEyeLogger =
        RemoteLogger(context, FirebaseCrashlytics.getInstance())

    /** The three Firebase projects the lookups read: "vao" (contacts), "callApp" and "loveCalc" (spam and names). */
    @Provides @Singleton @Named("vao")
    fun vaoFirestore(@ApplicationContext context: Context) = firestore(context, "vao")

    @Provides @Singleton @Named("callApp")
    fun callAppFirestore(@ApplicationContext context: Context) = firestore(context, "callApp")

    @Provides @Singleton @Named("loveCalc")
    fun loveCalcFirestore(@ApplicationContext context: Context) = firestore(context, "loveCalc")

    /**
     * An existing app with the name is reused, because initializing a name twice throws. New ones
     * copy the default app's options, so the default app must already be initialized.
     */
    private fun firestore(context: Context, name: String): FirebaseFirestore = FirebaseFirestore.getInstance(
        FirebaseApp.getApps(context).firstOrNull { it.name == name }
            ?: FirebaseApp.initializeApp(context, FirebaseApp.getInstance().options, name)
    )

    /**
     * One instance. Several providers below pass it on as their lookup.
     */
    @Provides @Singleton
    fun trueCallerApi() = TrueCallerApi()

    /**
     * A singleton, so the binding below and the services that take it share one instance.
     */
    @Provides @Singleton
    fun firestoreDataService(
        @ApplicationContext context: Context, @Named("vao") vao: FirebaseFirestore,
        @Named("callApp") callApp: FirebaseFirestore, @Named("loveCalc") loveCalc: FirebaseFirestore,
        dao: SpamDao, logger: HawkEyeLogger, lookup: TrueCallerApi
    ) = FirestoreDataServiceImpl(context, vao, callApp, loveCalc, dao, logger, lookup)

    /**
     * Binds the interface to that same singleton, not to a new object.
     */
    @Provides
    fun spamDataSource(service: FirestoreDataServiceImpl): SpamDataSource = service

    @Provides @Singleton
    fun localContactDataService(
        @ApplicationContext context: Context, database: ContactDatabase, firestore: FirestoreDataServiceImpl,
        logger: HawkEyeLogger
    ) = LocalContactDataServiceImpl(context, database.restrictedNumberDao(), firestore, logger, database.suggestionDao())

    /**
     * The same TrueCallerApi fills two constructor parameters.
     */
    @Provides @Singleton
    fun spamInfoProvider(
        @ApplicationContext context: Context, dao: SpamDao, @Named("callApp") callApp: FirebaseFirestore,
        @Named("loveCalc") loveCalc: FirebaseFirestore, lookup: TrueCallerApi, firestore: FirestoreDataServiceImpl
    ) = SpamInfoProviderImpl(dao, context, callApp, loveCalc, lookup, lookup, firestore)

    @Provides @Singleton
    fun suggestionsInfoProvider(
        @ApplicationContext context: Context, dao: SpamDao, @Named("callApp") callApp: FirebaseFirestore,
        @Named("loveCalc") loveCalc: FirebaseFirestore, lookup: TrueCallerApi, @Named("vao") vao: FirebaseFirestore
    ) = SuggestionsInfoProviderImpl(dao, context, callApp, loveCalc, lookup, vao)

    @Provides @Singleton
    fun dataStoreService(@ApplicationContext context: Context) = DataStoreServiceServiceImpl(context)

    /**
     * Code asking for PreferenceSource gets the singleton DataStore service.
     */
    @Provides
    fun preferenceSource(service: DataStoreServiceServiceImpl): PreferenceSource = service

    /**
     * The manager is created with the application context, so it can live as long as the process.
     */
    @Provides @Singleton
    fun userFeedbackStateManager(@ApplicationContext context: Context): UserFeedbackStateManager =
        UserFeedbackStateManagerImpl(context)

    /**
     * No scope. Whether this is shared depends on how NumberDataService is provided.
     */
    @Provides
    fun spamDirectoryRepository(service: NumberDataService): SpamDirectoryRepository = service

    // telecom (call screening, caller-ID overlay):
    @Provides
    fun contactDataService(service: LocalContactDataServiceImpl): ContactDataService = service

    /** One overlay for the process, so the receiver removes the overlay the screening service shows. */
    @Provides @Singleton
    fun callerAlertOverlay(
        @ApplicationContext context: Context, contacts: LocalContactDataServiceImpl, spamInfo: SpamInfoProviderImpl,
        suggestions: SuggestionsInfoProviderImpl, dataStore: DataStoreServiceServiceImpl
    ) = CallerAlertOverlay(context, contacts, spamInfo, suggestions, dataStore)
}
