// Stand-in for com.wnl.core.http (the HTTP core library, not served): the result of one request.
package com.wnl.core.http

/** data and body both carry the bound response; error is set when the call failed. */
class HttpResp<out T>(val data: T?, val body: T?, val success: Boolean, val error: Throwable?)
