package com.netflix.mediaclient.ui.widget

import androidx.fragment.app.DialogFragment

/** The SDK screens' dialog fragment. */
open class NetflixDialogFragment : DialogFragment()
