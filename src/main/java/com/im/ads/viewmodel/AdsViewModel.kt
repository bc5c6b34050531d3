/*
 * Holds the ads UI state for screens and starts loading it when the view model is created. Screens
 * collect adsUiState, and _adsUiState is public, so code outside the class, such as
 * fetchAdsCoroutine, which receives this instance, can set it. Render counts go to the injected
 * repository in the background.
 */
package com.im.ads.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AdsUiState
import app.ads.fetchAdsCoroutine
import com.im.ads.repository.AdsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AdsViewModel @Inject constructor(
    val adsHelper: AdsRepository
) : ViewModel() {

    /**
     * Backing state for adsUiState; starts at AdsUiState() so collectors have a value before the
     * first fetch finishes.
     */
    val _adsUiState = MutableStateFlow(AdsUiState())
    /**
     * Read-only view of _adsUiState that collectors observe; it always holds the latest value
     * written to the backing flow.
     */
    val adsUiState: StateFlow<AdsUiState> = _adsUiState.asStateFlow()

    init {
        // Starts once per view model instance, on the IO dispatcher, and is cancelled with
        // viewModelScope when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) { fetchAdsCoroutine(this@AdsViewModel) }
    }

    fun incrementRenderCount(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Launched without being awaited, so the call returns before the repository has
            // recorded the render.
            adsHelper.incrementRenderCount(id)
        }
    }

    companion object {
        /**
         * Lets Java callers call this as a static method on AdsViewModel.
         */
        @JvmStatic
        fun <T> moveFirstToLast(list: MutableList<T>?) {
            // Before shifting
            Log.i("<><>", "before moveFirstToLast =$list")
            // A null or empty list is only logged and left as it is. Example: [a, b, c] becomes
            // [b, c, a]; a one-element list ends up unchanged.
            if (!list.isNullOrEmpty()) {
                val first = list.removeAt(0)      // take first element
                list.add(first)                  // put it at the end
            }
            Log.i("<><>", "after moveFirstToLast =$list")
        }
    }
}
