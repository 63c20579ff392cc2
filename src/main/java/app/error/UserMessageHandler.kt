/*
 * Chooses a user-facing message for an application error from its reason type and subtype code,
 * and posts it on the event bus as a UserMessage. Branches are checked in order and the first
 * match wins, so specific download and network cases sit before general ones. A null choice means
 * nothing is shown.
 */
package app.error

import com.tonyodev.fetch2.Download
import app.bus.EventBus2
import app.function.ThrowingConsumer

object UserMessageHandler : ThrowingConsumer<Any?> {
    override fun accept(value: Any?) {
        val error = value as AppError


        // reason types: 1 data, 2 network, 5 download, 6 account
        val messageForUser = when {


            error.reasonType == 2 && error.subtypeCode == 21 ->
                "The Power Music Server is undergoing maintenence.\n\nPlease try again soon."


            error.reasonType == 2 && error.subtypeCode == 3 ||
            error.reasonType == 2 && error.subtypeCode == 1 ->
                "The Power Music Servers cannot be reached.\n\nPlease check your internet connection."


            error.reasonType == 1 && error.subtypeCode == 5 ||
            error.reasonType == 2 && error.subtypeCode == 22 ->
                "You need to login to Power Music to continue."


            // Subtype 20 shows the cause's own message, so a missing cause or message posts
            // nothing.
            error.reasonType == 2 && error.subtypeCode == 20 ->
                error.cause?.message


            // This branch must precede the general download branch, which would otherwise catch
            // subtype 9.
            error.reasonType == 5 && error.subtypeCode == 9 -> {
                val download = error.data as? Download
                // A download without extras or without a downloadName falls back to generic
                // wording.
                val downloadName = download?.extras?.getString("downloadName", "") ?: ""
                if(downloadName.isBlank()) {
                    "A download failed. There is no space left on the device."
                }
                else {
                    "$downloadName failed to download. There is no space left on the device."
                }
            }


            error.reasonType == 5 ->{
                val download = error.data as? Download
                val downloadName = download?.extras?.getString("downloadName", "") ?: ""
                if(downloadName.isBlank()) {
                    "A download has failed."
                }
                else {
                    "$downloadName failed to download. Check its listing for more detail."
                }
            }


            error.reasonType == 6 && error.subtypeCode == 23 ->
                "Your offline session will expire soon.\n\nPlease go online to preserve access to your music."


            // Because && binds tighter than ||, subtype 16 is silenced for every reason type,
            // while 24 is silenced only for account errors.
            error.reasonType == 6 && error.subtypeCode == 24 ||
            error.subtypeCode == 16 ->
                null


            else ->
                error.message
        }


        if(messageForUser != null) {


            val message = UserMessage(messageForUser)
            EventBus2.post(message)
        }
    }
}
