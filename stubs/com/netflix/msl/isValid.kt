// Stand-in for the maker's MSL library type of the MSL agent's metrics (the library is not served here): it carries nothing.
package com.netflix.msl

class isValid
