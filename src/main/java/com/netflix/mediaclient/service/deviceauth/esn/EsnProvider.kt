package com.netflix.mediaclient.service.deviceauth.esn

/** The device's ESN (electronic serial number), which names it to the servers. */
interface EsnProvider {
    fun getEsn(): String
}
