// Stand-in for the maker's fork of Volley: its switch that makes its HTTP stack read through throttled
// streams. The served Volley has no such switch, so it changes nothing; see README.
package com.netflix.android.volley.b

object diff {
    @JvmStatic
    fun putMetric() = Unit
}
