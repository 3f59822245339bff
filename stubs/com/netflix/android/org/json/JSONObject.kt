// Stand-in for the maker's relocated org.json (for Kotlin users): it hands on to Android's org.json.
package com.netflix.android.org.json

typealias JSONObject = org.json.JSONObject
typealias JSONException = org.json.JSONException
