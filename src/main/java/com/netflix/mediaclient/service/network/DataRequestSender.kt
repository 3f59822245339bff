package com.netflix.mediaclient.service.network

import com.netflix.mediaclient.servicemgr.NetflixDataRequest

/** Queues a request to be sent; false when it can't be sent now. */
interface DataRequestSender {
    fun addDataRequest(dataRequest: NetflixDataRequest?): Boolean
}
