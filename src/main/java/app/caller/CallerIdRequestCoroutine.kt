/*
 * Shows a caller-ID alert for an incoming number that is not a saved contact. requestCallerId
 * first drops any earlier alert. Then, on the Main thread, it either inflates and adds a system
 * overlay window (device unlocked and overlay permission granted) or starts
 * IncomingCallInfoOnLsActivity (device locked). The overlay's layout, size, position and slide
 * direction all depend on the application's spamFilterEnabled flag. After that UI step it launches
 * two lookups in the given scope, for number detail and for a suggested name, and applies their
 * results to the same CallerAlertOverlay on Main.
 */
package app.caller

import android.animation.ObjectAnimator
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.ContactApplication
import com.im.contactapp.presentation.incoming.IncomingCallInfoOnLsActivity
import app.calls.setCircleBackground
import app.calls.toCircleBitmap
import analytics.Analytics
import theme.DefaultColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Background job that displays the caller-ID alert overlay for [number].
 */
class CallerIdRequestCoroutine(
    private val dialog: CallerAlertOverlay,
    private val number: String,
    private val showOnLockScreen: Boolean
) {

    /**
     * Suspends until the UI step on Main finishes, then returns while the two lookups may still be
     * running in the caller's scope.
     */
    suspend fun requestCallerId(scope: CoroutineScope) {
        // A number that matches a saved contact gets no overlay, no lock-screen activity and no
        // lookups.
        if (dialog.preferences.getContactByNumber(number) != null) {
            return
        }
        // Only one alert view is tracked, so any earlier alert is removed before a new one is
        // built.
        if (dialog.alertView != null) {
            dialog.removeAlert()
        }
        // Strips spaces and dashes, so for example "+1 555-123 4567" becomes "+15551234567"; this
        // form is used for display and all lookups.
        val formattedNumber = number.replace(" ", "").replace("-", "")
        (dialog.context as? ContactApplication)?.let { app ->
            if (app.settingsFlags == null) {
                // The settings flags are loaded only when the application has none cached yet, and
                // the result is stored on the application.
                app.settingsFlags = dialog.dataStore.fetchAllSettingsFlags()
            }
        }

        // Inflating views, adding windows and starting activities below all happen on the Main
        // thread.
        withContext(Dispatchers.Main) {
            // Set from the constructor flag in both branches, not from the keyguard state checked
            // next.
            dialog.isIncomingCall = showOnLockScreen
            val incomingCallKeyguardManager = dialog.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // An unlocked device gets the overlay window, and a locked device gets the lock-screen
            // activity instead.
            if (!incomingCallKeyguardManager.isKeyguardLocked) {
                // display on home screen
                dialog.windowManager = dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val context = dialog.context
                // Without overlay permission no view is added and alertView is cleared, but the
                // home analytics event below is still logged.
                if (Settings.canDrawOverlays(context)) {
                    val application = context as ContactApplication
                    val topMarginForSpamFilter = if (application.spamFilterEnabled) {
                        900
                    } else {
                        0
                    }
                    // The arguments are width, height, x and y, so with the spam filter on the
                    // window is placed at y = 900, otherwise at 0; width and height are replaced
                    // just below.
                    val params = WindowManager.LayoutParams(
                        0, 0, 0, topMarginForSpamFilter,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT
                    )
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    params.width = if (application.spamFilterEnabled) {
                        WindowManager.LayoutParams.WRAP_CONTENT
                    } else {
                        WindowManager.LayoutParams.MATCH_PARENT
                    }
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT
                    val view =
                        View.inflate(context, if (application.spamFilterEnabled) {
                            R.layout.system_alert_expandable_layout
                        } else {
                            R.layout.system_alert_layout
                        }, null)
                    view.findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
                    val app = (context.applicationContext as? ContactApplication)
                    // Falls back to DefaultColors.DEFAULT when the application context is not a
                    // ContactApplication or has no color scheme.
                    val bgColor = app?.colorScheme?.primary ?: DefaultColors.DEFAULT
                    val bgColorInt = bgColor.toArgb()
                    val shapeDrawable = GradientDrawable()
                    shapeDrawable.cornerRadius = 8f
                    var animator: ObjectAnimator? = null
                    // The expandable layout is pinned top-end, and only its card is tinted.
                    if (application.spamFilterEnabled) {
                        params.gravity = Gravity.TOP or Gravity.END
                        val closeTV = view.findViewById<TextView>(R.id.closeTv)!!
                        closeTV.setOnClickListener(OverlayClickListener(0, dialog.windowManager, view))
                        val cardView = view.findViewById<CardView>(R.id.cardView)!!

                        shapeDrawable.setColor(bgColorInt)
                        cardView.setCardBackgroundColor(bgColorInt)
                    } else {
                        // The standard layout is start-aligned, with a round default avatar, a
                        // white 1px ring and a tinted rounded background.
                        params.packageName = application.packageName
                        params.gravity = Gravity.START

                        val closeIV = view.findViewById<ImageView>(R.id.closeIv)!!

                        val defaultAvatarIv = ContextCompat.getDrawable(context, R.drawable.avatar)!!
                        val imageView = view.findViewById<ImageView>(R.id.spamIv)!!
                        imageView.setImageBitmap(defaultAvatarIv.toBitmap().toCircleBitmap())

                        val avatarBorder = GradientDrawable()
                        avatarBorder.shape = GradientDrawable.OVAL
                        avatarBorder.setStroke(1, Color.WHITE) // (border width, border color)
                        imageView.background = avatarBorder

                        closeIV.setOnClickListener(OverlayClickListener(1, dialog.windowManager, view))
                        setCircleBackground(closeIV, bgColorInt)

                        val rl = view.findViewById<RelativeLayout>(R.id.screeningDialogRl)!!


                        shapeDrawable.setColor(bgColorInt)
                        rl.background = shapeDrawable

                    }
                    // The last-call text is read off the Main thread; LoadLastCallInfoCoroutine
                    // switches back to Main before touching the view.
                    val lastCallInfoLoader = CoroutineScope(Dispatchers.IO)
                    lastCallInfoLoader.launch {
                        LoadLastCallInfoCoroutine(dialog, formattedNumber, view).run()
                    }
                    Log.d(CallerAlertOverlay::class.simpleName.toString(), "bgColor = $bgColorInt")
                    // The name field starts as the formatted number until a lookup supplies a
                    // name.
                    view.findViewById<TextView>(R.id.callerNameTv)!!.text = formattedNumber

                    // The view must be attached to the window before the slide-in animation is
                    // started on it.
                    dialog.windowManager!!.addView(view, params)
                    // Slides the view from an offset of 1000px to 20px over 1000ms, horizontally
                    // for the expandable layout and vertically otherwise.
                    animator = ObjectAnimator.ofFloat(
                        view,
                        if (application.spamFilterEnabled) "translationX" else "translationY",
                        1000f, 20f
                    )
                    animator.duration = 1000
                    animator.start()
                    // Kept so that a later requestCallerId call, via removeAlert, can take this
                    // view down.
                    dialog.alertView = view

                } else {
                    dialog.alertView = null
                }
                Analytics.logEvent("CALLER_DIALOG_HOME")
            } else {
                Analytics.logEvent("CALLER_DIALOG_LS")
                // Launched in a new Main scope, so the activity start is queued rather than run
                // inline in this block.
                CoroutineScope(Dispatchers.Main).launch {
                    val intent = Intent(dialog.context, IncomingCallInfoOnLsActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The activity receives the raw number under the "HANDLE" extra, not the
                    // formatted one.
                    intent.putExtra("HANDLE", number)
                    dialog.context.startActivity(intent)
                }
                // display on lock screen
            }
        }

        // fetch spam type and count
        scope.launch {
            // This lookup and the suggested-name lookup run concurrently, and each posts its
            // result on Main.
            val numberDetail = dialog.callerRepo.fetchNumberDetail(formattedNumber)
            withContext(Dispatchers.Main) {
                SpamInfoCoroutine(dialog, numberDetail).run()
            }
        }

        // fetch suggested name
        scope.launch {
            val suggestedName = dialog.spamRepo.findSuggestName(formattedNumber)
            withContext(Dispatchers.Main) {
                SuggestionInfoCoroutine(dialog, suggestedName).run()
            }
        }
    }
}
