/*
 * Shows caller-ID details in an overlay view and removes it again. showCallerName writes the name
 * into the view, can speak it aloud, and calls showSpamInfo when the name marks spam. showSpamInfo
 * recolours the overlay and can show a spam label. Both methods work only on alertView and return
 * early while it is null, so the view and windowManager must be stored before they are called.
 * removeAlert clears both fields, and further display calls then do nothing until a new view is
 * set.
 */
package app.caller

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.calls.setCircleBackground
import app.calls.toCircleBitmap
import app.contacts.ContactDataService
import com.im.contactapp.data.DataStoreServiceServiceImpl as DataStoreServiceImpl
import app.contacts.GenericNumberDataSource
import app.contacts.SuggestionsInfoProviderImpl
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.ContactApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.SpamColor
import app.util.DebugLog

class CallerAlertOverlay(
  val context: Context,
  val preferences: ContactDataService,
  val callerRepo: GenericNumberDataSource,
  val spamRepo: SuggestionsInfoProviderImpl,
  val dataStore: DataStoreServiceImpl
) {

  /**
   * Gates the spoken announcement: showCallerName speaks only when this is true and otherwise just
   * logs.
   */
  var isIncomingCall: Boolean = false

  /**
   * Root of the overlay; null means nothing is on screen.
   */
  var alertView: View? = null
  var windowManager: WindowManager? = null
  /**
   * Created on the first announcement and reused for later ones; removeAlert stops current speech
   * but keeps the instance.
   */
  var tts: TextToSpeech? = null

  /**
   * Synchronized on this overlay, so a second concurrent caller waits and then finds alertView
   * already null.
   */
  @Synchronized
  fun removeAlert() {
    tts?.stop()
    Log.e("removeAlertFromScreen", "alertWindowView = $alertView")
    try {
      // Cancels the notification with id 11 together with the overlay.
      NotificationManagerCompat.from(context).cancel(11)
      val view = alertView
      if (view != null) {
        if (windowManager != null) {
          windowManager?.removeView(view)
        }
        // Both fields are cleared only when a view was present; if removeView throws, the catch
        // below is reached first and alertView stays set.
        windowManager = null
        alertView = null
      }
    } catch (e: Exception) {
      // The exception is logged and swallowed, so callers never see a failed removal.
      Log.e("removeAlertFromScreen", "exception while removing alert window = ${e.message}")
    }
  }

  companion object {
    @JvmStatic
    fun showCallerName(dialog: CallerAlertOverlay, callerName: String) {
      // With no overlay attached, the whole update, including hiding the spinner, is skipped.
      dialog.alertView?.let { callerIdDialogView ->
        val callerNameTv = callerIdDialogView.findViewById<TextView>(R.id.callerNameTv)!!
        val progressBar = callerIdDialogView.findViewById<ProgressBar>(R.id.progressBar)!!
        val text = "name engine suggested $callerName to show as before picked caller id"
        Log.d(CallerAlertOverlay::class.simpleName.toString(), text)
        // Matches on a leading space: "John Spam" turns the overlay to the spam colour, while a
        // bare "Spam" does not.
        val isSpam = callerName.contains(" Spam")
        if (isSpam) {
          // The overlay takes the spam colour; no report count is known here, so the spam label
          // keeps what the spam lookup showed.
          dialog.showSpamInfo(1, "")
        }
        // A blank name leaves the name view unchanged and skips speech, but the spinner below is
        // still hidden.
        if (!callerName.isBlank()) {
          callerNameTv.visibility = View.VISIBLE
          callerNameTv.text = callerName
          val speechText = callerIdDialogView.context.getString(R.string.announce_calling_you, callerName)
          if (!dialog.isIncomingCall) {
            DebugLog.log(CallerAlertOverlay::class.java, "TTS not announcing as not incoming call")
          } else if ((dialog.context as ContactApplication).settingsFlags?.shouldAnnounceCallerName == true) {
            // An existing engine speaks at once, and QUEUE_FLUSH drops anything it was still
            // saying.
            dialog.tts?.let {
              it.speak(speechText, TextToSpeech.QUEUE_FLUSH, Bundle(), "")
            } ?: run {
              // On the first announcement the engine starts asynchronously. Once it reports
              // success, the first voice that has features and has "male" in its name is passed to
              // TtsVoiceCoroutine on the main thread. When no voice matches, this call produces no
              // speech.
              dialog.tts = TextToSpeech(dialog.context, TextToSpeech.OnInitListener { status ->
                if (status == TextToSpeech.SUCCESS) {
                  val voices = dialog.tts?.voices ?: emptySet()
                  voices
                    .filter { !(it.features?.isEmpty() ?: true) }
                    .firstOrNull { it.name?.contains("male") ?: false }
                    ?.let { availableVoice ->
                      CoroutineScope(Dispatchers.Main).launch {
                        TtsVoiceCoroutine(availableVoice.features, dialog, speechText).run()
                      }
                    }
                }
              })
            }
          } else {
            DebugLog.log(
              CallerAlertOverlay::class.java,
              "TTS shouldAnnounceCallerName is false ${(dialog.context as ContactApplication).settingsFlags}"
            )
          }
        }
        // The spinner is hidden whether or not a name was shown.
        progressBar.visibility = View.GONE
      }
    }
  }


  fun showSpamInfo(reportCount: Int, spamText: String) {

    val callerIdDialogView = alertView ?: return
    val spamIv = callerIdDialogView.findViewById<ImageView>(R.id.spamIv)!!
    val spamTypeTv = callerIdDialogView.findViewById<TextView>(R.id.spamTypeTv)!!
    val progressBar = callerIdDialogView.findViewById<ProgressBar>(R.id.progressBar)!!
    val roundedCornersDrawable = GradientDrawable().apply {
      cornerRadius = 8F //radius in pixel
    }
    // A positive reportCount, for example 1, gives SpamColor as an ARGB int. Zero or a negative
    // count gives the app's primary colour, or -0xff8001 when no colour scheme is set.
    val spamDetectedBgColor: Any = if (reportCount > 0) {
      SpamColor.toArgb()
    } else {
      with(callerIdDialogView.context.applicationContext) {
        ((this as? ContactApplication)?.let {
          it.colorScheme?.primary ?: -0xff8001
        } ?: (-0xff8001))
      }
    }

    Log.d(CallerAlertOverlay::class.simpleName.toString(), "bgColor = $spamDetectedBgColor")
    // A blank spamText, as passed by showCallerName, changes only the colours and leaves the label
    // and icon as they were.
    if (!spamText.isBlank()) {
      spamTypeTv.visibility = View.VISIBLE
      spamTypeTv.text = spamText
      // The bitmap is always set here, but the icon is made visible only when the spam filter is
      // off.
      if (!(callerIdDialogView.context as ContactApplication).spamFilterEnabled) {
        spamIv.visibility = View.VISIBLE
      }
      spamIv.setImageBitmap(
        ContextCompat.getDrawable(callerIdDialogView.context, R.drawable.spam_sign)!!.toBitmap()
          .toCircleBitmap()
      )
    }
    // The spam-filter flag decides which container takes the colour. With the filter off, the
    // rounded layout gets an 8-pixel-radius background and the close button a matching circle.
    // With it on, only the card background changes.
    if (!(callerIdDialogView.context as ContactApplication).spamFilterEnabled) {
      val roundedRect = callerIdDialogView.findViewById<RelativeLayout>(R.id.screeningDialogRl)!!
      if (spamDetectedBgColor is Int) {
        roundedCornersDrawable.setColor(spamDetectedBgColor)
        setCircleBackground(callerIdDialogView.findViewById<ImageView>(R.id.closeIv)!!, spamDetectedBgColor)
      } else if (spamDetectedBgColor is Color) {
        roundedCornersDrawable.setColor(spamDetectedBgColor.toArgb())
        setCircleBackground(callerIdDialogView.findViewById<ImageView>(R.id.closeIv)!!, spamDetectedBgColor.toArgb())
      }
      roundedRect.setBackground(roundedCornersDrawable)
    } else {
      val cardView = callerIdDialogView.findViewById<CardView>(R.id.cardView)!!
      if (spamDetectedBgColor is Int) {
        cardView.setCardBackgroundColor(spamDetectedBgColor)
      } else if (spamDetectedBgColor is Color) {
        cardView.setCardBackgroundColor(spamDetectedBgColor.toArgb())
      }
    }

    progressBar.visibility = View.GONE
  }

}
