/*
 * Writes a contact as a vCard 3.0 file in the app cache and shares it through a FileProvider URI
 * and a chooser. Any failure there falls back to sharing an invitation text, and a failed fallback
 * shows a toast.
 */
package app.vcard

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.calls.CallUtils
import java.io.File
import java.io.FileOutputStream

object VCardSharer {

    // Shares the contact as a vCard file; falls back to sharing an app invitation text on failure.
    fun shareContact(context: Context, name: String, phone: String) {
        try {
            val vCardContent = """
            BEGIN:VCARD
            VERSION:3.0
            FN:$name
            TEL:$phone
            END:VCARD
        """.trimIndent()

            // The file name comes from the contact name, so sharing the same name again overwrites
            // the earlier file in the cache.
            val file = File(context.cacheDir, "${name}_contact.vcf")
            val stream = FileOutputStream(file)
            stream.write(vCardContent.toByteArray())
            stream.close()

            // getUriForFile throws if the authority or the cache path is not configured for the
            // provider, which sends control to the fallback below.
            val fileUri = FileProvider.getUriForFile(
                context,
                "com.im.block_spam_call_caller_id.provider",
                file
            )

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/x-vcard"
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // The read grant lets the receiving app open the content URI without any storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            context.startActivity(Intent.createChooser(intent, "Share Contact"))

        } catch (ex: Throwable) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Download Call App to Identify & Block spam calls ,Download now https://play.google.com/store/apps/details?id=com.im.block_spam_call_caller_id"
                )
                intent.type = "text/plain"
                context.startActivity(Intent.createChooser(intent, null))

            } catch (ex: Exception) {
                CallUtils.showToast(context, "No share supported apps available ")
            }
        }
    }


}
