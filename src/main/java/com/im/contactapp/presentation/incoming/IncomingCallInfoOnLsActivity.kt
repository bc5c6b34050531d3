/*
 * Shows caller information over the lock screen for the number in the intent's "HANDLE" extra. It
 * starts two loaders in RecentsViewModel's scope and draws CallerInfoCard from that view model's
 * uiState, themed by DataStoreViewModel. The activity finishes on any touch down, on the card's
 * callback, on onStop, or if setup throws.
 */
package com.im.contactapp.presentation.incoming

import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewModelScope
import app.callerid.ui.CallerInfoCard
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import recents.ui.IncomingCallInfoLoader
import recents.ui.LastCallInfoLoader
import theme.AppTheme

@AndroidEntryPoint(ComponentActivity::class)
class IncomingCallInfoOnLsActivity : Hilt_IncomingCallInfoOnLsActivity() {

    private val recentsViewModel by viewModels<RecentsViewModel>()
    private val dataStoreViewModel by viewModels<DataStoreViewModel>()
    private companion object {
        const val defaultFlag = 0
    }

    // Any touch down dismisses the lock-screen overlay
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, so
        // the flag is cleared before the activity closes.
        if(ev?.action == MotionEvent.ACTION_DOWN){
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            finish()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        super.onCreate(savedInstanceState)

        var phNumber = ""

        // A missing extra becomes "". Any exception while reading it or launching the loaders ends
        // in onFailure, which finishes the activity without setting content.
        kotlin.runCatching {
            phNumber = intent.getStringExtra("HANDLE") ?: ""
            // The two loaders are separate coroutines, so there is no set order in which they
            // finish.
            recentsViewModel.viewModelScope.launch { IncomingCallInfoLoader(recentsViewModel, phNumber).load() }
            recentsViewModel.viewModelScope.launch { LastCallInfoLoader(recentsViewModel, phNumber).load() }
        }.onSuccess {
            setContent {
                // The card recomposes each time either loader updates uiState.
                val callInfoState = recentsViewModel.uiState.collectAsState()
                val themeMode = dataStoreViewModel.appTheme.value
                AppTheme(themeMode = themeMode) {
                    CallerInfoCard(
                        recentsData = callInfoState.value,
                        defaultName = phNumber
                    ) {
                        finish()
                    }
                }
            }
        }.onFailure {
            finish()
        }
    }

    /**
     * Finishing here means the overlay does not linger once it is hidden, for example when the
     * screen turns off.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }
}
