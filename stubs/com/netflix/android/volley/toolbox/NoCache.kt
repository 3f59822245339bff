// Stand-in for the maker's fork of Volley: its classes are the served Volley's (com.android.volley); see README.
package com.netflix.android.volley.toolbox

typealias NoCache = com.android.volley.toolbox.NoCache
