/*
 * Stateless helpers for the caller-ID features: spam checks on caller names and number prefixes,
 * number and country lookups, and launching other apps for calls, texts, email, links and chat.
 * Most launchers build an implicit Intent and swallow any Throwable, so a missing app or a refused
 * start ends silently; sendEmail instead logs the failure and records an analytics event.
 */
package app.calls

import analytics.Analytics
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.im.block_spam_call_caller_id.R
import app.util.DebugLog
import java.util.Locale

object CallUtils {
    /**
     * Upper-cases only the first character, e.g. "hello world" becomes "Hello world"; empty or
     * already capitalized input comes back as is.
     */
    fun capitalize(s: String): String {
        if (s.isEmpty()) return ""
        val first = s[0]
        if (Character.isUpperCase(first)) return s
        return Character.toUpperCase(first)+ s.substring(1)
    }
    // True when the handle starts with one of the entries without being equal to it.
    fun matchesSpamRegex(handle: String, spamCallRegex: List<String>): Boolean {
        for (item in spamCallRegex) {
            if (handle.startsWith(item) && handle != item)
                return true
        }
        return false
    }
    fun isSpamByName(context: Context, name: String?): Boolean {
        // Logs each verdict with the name through DebugLog, then returns the isSpamName result
        // unchanged.
        val checkNumberSpamViaName  =   isSpamName(context,name)
        DebugLog.log (
            CallUtils::class.java,
            "checkNumberSpamViaName name=$name , isSpam=$checkNumberSpamViaName",)
        return checkNumberSpamViaName
    }
    // Matches the localized and the English spam markers in a caller name.
    private fun isSpamName(context: Context, name: String?): Boolean {
        if (name == null) return false
        val spam = context.getString(R.string.spam)
        val robot = context.getString(R.string.robot)
        // The contains checks are case-sensitive while the equals checks ignore case, so "SPAM"
        // matches as a whole name but "SPAM caller" only through a localized marker; the English
        // literals apply whatever the device language.
        return name.contains(spam) ||
                name.equals(spam, ignoreCase = true) ||
                name.equals(robot, ignoreCase = true) ||
                name.contains(robot) ||
                name.contains("spam") ||
                name.equals("spam", ignoreCase = true) ||
                name.equals("robot", ignoreCase = true) ||
                name.contains("robot") ||
                name.contains("fraud")
    }
    // Returns false only when the call screening role is available but not held by the app.
    @RequiresApi(Build.VERSION_CODES.Q)
    fun needsCallScreeningRole(context: Context): Boolean {
        try {
            // Any exception from the service lookup or the role queries lands in the catch and
            // yields true, the same as when the role is held or unavailable.
            val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
            val show = roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) &&
                    !roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
            return !show
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }

    }

    /**
     * Opens the SMS app on a new message to the number; nothing happens when no app handles it.
     */
    fun sendMessage(context: Context, number: String) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number"))
            // NEW_TASK lets this start from a non-Activity context such as a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (ignored: Throwable) {

        }
    }

    fun makeCall(context: Context, number: String) {
        try {
            // ACTION_CALL dials at once and needs the CALL_PHONE permission; a SecurityException
            // is swallowed below like any other failure.
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$number"))
            ContextCompat.startActivity(
                context,
                intent,
                Bundle()
            )
        } catch (ignored: Throwable) {

        }
    }
    fun getNetworkCountry(context: Context): String {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // ISO code of the registered network, empty with no network; Locale upper-cases it, so
        // "in" becomes "IN".
        val countryCodeValue = telephonyManager.networkCountryIso
        val loc = Locale("", countryCodeValue)
        return loc.country
    }
    private fun getPhoneNumberUtil(): PhoneNumberUtil {
        return PhoneNumberUtil.getInstance()

    }

    // Returns the national part of a number given in international format.
    fun stripCountryCode(phNumber: String):String {
        if (phNumber.startsWith ("+").not())
            return phNumber
        val numberUtil = getPhoneNumberUtil()
        try {
            // A null region works only for numbers starting with '+', which the guard ensures;
            // "+919876543210" gives country code 91 and returns "9876543210", and as a Long the
            // national number loses any leading zero.
            var phone = numberUtil.parse (phNumber, null)
            val TAG = CallUtils::class.simpleName.toString()
            val s = "getOnlyPhoneNumber countryCode = ${phone.countryCode} \n number = $phone"
            Log.d(TAG, s)
            return phone.nationalNumber.toString()
        } catch (e: Exception) {
            DebugLog.log (
                CallUtils::class.java,
                "getOnlyPhoneNumber e=$e",)
            return phNumber
        }
    }
    fun sendEmail(context: Context,emailId: String,subject: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = "mailto:".toUri()
            val emailArray = arrayOf(emailId)
            // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in one.
            intent.putExtra(Intent.EXTRA_EMAIL, emailArray)
            if (subject.isNotBlank()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            val chooser = Intent.createChooser(intent,"Send Email Using: ")
            ContextCompat.startActivity(context,chooser,Bundle())
        } catch (t: Throwable) {
            val TAG = CallUtils::class.simpleName.toString()
            val format = "openEmail ${emailId} exc = ${t.message}"
            Log.d(TAG,format)
            Analytics.logEvent("EMAIL_OPEN_FAILED")
        }
    }
    fun openUrl(context: Context, url: String?) {
        try {
            // A null url makes Uri.parse throw, and a url no app handles fails in startActivity;
            // both end in the empty catch.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            context.startActivity(intent)
        } catch (ignored: Throwable) {

        }
    }
    fun openWhatsApp(context: Context, numberWithCountryCode: String) {
        try {
            // The number goes into the query string unencoded.
            val url = "https://api.whatsapp.com/send?phone=$numberWithCountryCode"
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(i)
        } catch (ignored: Throwable) {

        }
    }
    fun showToast(context: Context, msg:String?) {
        // makeText needs a thread with a Looper, normally the main thread, or it throws.
        Toast.makeText(context,msg, Toast.LENGTH_LONG).show()

    }
    // Battery level in percent, as reported by BatteryManager; -1 when it cannot be read.
    fun getBatteryPercentage(context: Context): Int {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return -1
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }
}
