package com.netflix.mediaclient.service.msl.volley

import com.android.volley.Request
import com.android.volley.Response
import com.netflix.mediaclient.service.msl.MSLRequest
import com.netflix.mediaclient.servicemgr.NetflixDataRequest

/** A request sent through the message-security layer's HTTP stack, which decides where it goes. */
abstract class MSLVolleyRequest<T>(errorListener: Response.ErrorListener?) :
    Request<T>(Method.POST, "msl", errorListener), NetflixDataRequest, MSLRequest
