// Stand-in for the maker's fork of Volley: its classes are the served Volley's (com.android.volley); see README.
package com.netflix.android.volley

typealias RequestQueue = com.android.volley.RequestQueue
typealias VolleyError = com.android.volley.VolleyError
typealias ServerError = com.android.volley.ServerError
typealias NoConnectionError = com.android.volley.NoConnectionError
