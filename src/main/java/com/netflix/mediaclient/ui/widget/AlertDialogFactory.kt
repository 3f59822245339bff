/*
 * Turns an alert descriptor into a dialog builder. The positive button is always set; the negative
 * button is set only for the two-button descriptor. Each button's action is posted to the given
 * handler when there is one, or else runs at once on the click's thread.
 */
package com.netflix.mediaclient.ui.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import com.netflix.mediaclient.service.error.AlertDialogDescriptor

/** A dialog builder for the SDK's screens. */
class UpdateDialog {
    class Builder(context: Context) : AlertDialog.Builder(context)
}

/** Builds the alerts that the descriptors describe; button handlers run on the handler when there is one. */
object AlertDialogFactory {
    class TwoButtonAlertDialogDescriptor(
        title: String?, message: String?, posButtonLabel: String?, posButtonHandler: Runnable?,
        val negButtonLabel: String?, val negButtonHandler: Runnable?
    ) : AlertDialogDescriptor(title, message, posButtonLabel, posButtonHandler)

    fun createDialog(context: Context, handler: Handler?, descriptor: AlertDialogDescriptor): UpdateDialog.Builder {
        /**
         * A null action does nothing. With a handler, the action is posted, so it runs after the
         * click callback has returned.
         */
        fun run(action: Runnable?) = action?.let { if (handler != null) handler.post(it) else it.run() }
        val builder = UpdateDialog.Builder(context)
        builder.setTitle(descriptor.title).setMessage(descriptor.message)
            .setPositiveButton(descriptor.posButtonLabel) { _, _ -> run(descriptor.posButtonHandler) }
        if (descriptor is TwoButtonAlertDialogDescriptor) {
            builder.setNegativeButton(descriptor.negButtonLabel) { _, _ -> run(descriptor.negButtonHandler) }
        }
        /**
         * The builder is returned unbuilt, so the caller creates and shows the dialog.
         */
        return builder
    }
}
