package com.netflix.mediaclient.service.error

/** A one-button alert: its texts and what the button does. */
open class AlertDialogDescriptor(
    val title: String?,
    val message: String?,
    val posButtonLabel: String?,
    val posButtonHandler: Runnable?
)
