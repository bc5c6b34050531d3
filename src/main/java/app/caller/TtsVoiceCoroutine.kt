/*
 * After a one-second pause, applies a fixed US English voice to the overlay's engine, using the
 * features of the voice picked in showCallerName. It then slows speech to 0.8 and queues the text
 * behind anything already playing. Nothing happens if the engine is null.
 */
package app.caller

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import kotlinx.coroutines.delay
import java.util.Locale

class TtsVoiceCoroutine(
  private var voiceFeatures: Set<String>,
  private var dialog: CallerAlertOverlay,
  private var text: String
) {

  suspend fun run() {
    delay(1000)
    val voice = Voice(
      "en-us-x-sfg#male_2-local",
      Locale("en", "US"),
      Voice.QUALITY_HIGH,
      Voice.LATENCY_LOW,
      false,
      voiceFeatures
    )
    dialog.tts?.setVoice(voice)
    dialog.tts?.setSpeechRate(0.8f)
    dialog.tts?.speak(text, TextToSpeech.QUEUE_ADD, null, "utteranceId")
  }

}
