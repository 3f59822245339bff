// Stand-in for the maker's MSL library error type (`equals`) and its error constants (`toString`) (the library is not served here): each carries nothing.
package com.netflix.msl

class equals internal constructor()

object toString {
    @JvmField val putMetric = com.netflix.msl.equals()
}
