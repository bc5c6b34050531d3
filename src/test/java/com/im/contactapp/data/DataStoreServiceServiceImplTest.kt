package com.im.contactapp.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.im.contactapp.data.models.CallInDateRangeRestrictType
import com.im.contactapp.data.models.RestrictContactInRange
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStoreServiceServiceImplTest {

    /**
     * Built straight on the plain Application, without the app's start.
     */
    private val service = DataStoreServiceServiceImpl(ApplicationProvider.getApplicationContext())

    @Test
    fun savedSettingsFlagsAndDateRangeAreReadBack() = runBlocking {
        // absent keys read as their defaults (the store is shared by the whole process)
        assertEquals(1, service.fetchAppTheme())
        assertEquals(-1, service.getInt("HOME_VISITED_COUNT"))

        service.saveBoolean("BLOCK_ALL_ROBOT_CALL_DATA_STORE_KEY", true)
        // The lifetime key is what sets isMonthlySubscriptionActive below.
        service.saveBoolean("UPGRADED_TO_PREMIUM_LIFETIME", true)
        val range = RestrictContactInRange("01/02/2026", "03/02/2026", 9, 5, 18, 30, CallInDateRangeRestrictType.SILENT)
        service.saveRestrictContactInRange(range)

        val flags = service.fetchAllSettingsFlags()
        assertTrue(flags.shouldBlockAllRobotCall)
        assertTrue(flags.isMonthlySubscriptionActive)
        assertEquals(range, flags.restrictContactInRange)
        // A second save replaces the stored range; here only its type differs.
        service.saveRestrictContactInRange(range.copy(restrictType = CallInDateRangeRestrictType.BLOCK))
        assertEquals(CallInDateRangeRestrictType.BLOCK, service.fetchAllSettingsFlags().restrictContactInRange?.restrictType)

        // After the reset the range reads as null, not as a default range.
        service.resetRestrictContactInRange()
        assertNull(service.fetchAllSettingsFlags().restrictContactInRange)
    }
}
