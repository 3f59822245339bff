// Stand-in for the MSL library's app-boot keys (the library is not served here): each key's type and version.
package com.netflix.msl.client.keys

class AppBootKey(val type: Type, val version: Int) {
    enum class Type { RSA, ECC }
}

class AppBootKeys(val primaryKey: AppBootKey, val fallbackKey: AppBootKey?)
