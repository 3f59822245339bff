package com.netflix.mediaclient.ui

import androidx.fragment.app.Fragment

/** Base of the SDK screens' fragments. */
abstract class NetflixFragment : Fragment()
