// Stand-in for com.wnl.core.http (the HTTP core library, not served): cache modes of a request.
package com.wnl.core.http.cache

enum class CacheMode {
    /** a fresh cached body is posted first, then the network result */
    CACHE_NETWORK
}
