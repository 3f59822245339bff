package com.netflix.mediaclient.service.network

import android.content.Context
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.BasicNetwork

/** The network agent's Volley network over the given HTTP stack. */
class DataRequestNetwork(context: Context, stack: BaseHttpStack) : BasicNetwork(stack)
