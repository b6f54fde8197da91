/*
 * Adapts OkHttp to FileDownloader's connection interface. Factory makes one connection per
 * download URL, all sharing its client. Headers and the method collect in a Request.Builder until
 * execute builds the request and runs it synchronously. The response is then kept for the status
 * code, headers and body stream, and ending closes it. getInputStream and getResponseCode throw
 * IOException if execute hasn't run.
 */
package com.selmero.cattle.net

import com.liulishuo.filedownloader.connection.FileDownloadConnection
import com.liulishuo.filedownloader.util.FileDownloadHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

/** FileDownloader's connection over OkHttp. */
class OkHttpConnectionCreator(private val client: OkHttpClient, url: String) : FileDownloadConnection {

    class Factory(private val client: OkHttpClient) : FileDownloadHelper.ConnectionCreator {
        override fun create(url: String): FileDownloadConnection = OkHttpConnectionCreator(client, url)
    }

    private val builder = Request.Builder().url(url)
    private var request: Request? = null
    private var response: Response? = null

    override fun addHeader(name: String, value: String) {
        builder.addHeader(name, value)
    }

    /**
     * Returning false leaves the resume offset to FileDownloader, which then sets the range header
     * through addHeader.
     */
    override fun dispatchAddResumeOffset(etag: String?, offset: Long): Boolean = false

    override fun getInputStream(): InputStream =
        response?.body()?.byteStream() ?: throw IOException("no response")

    /**
     * Before execute there is no request yet, so the headers come from a throwaway build of the
     * builder.
     */
    override fun getRequestHeaderFields(): Map<String, List<String>> =
        (request ?: builder.build()).headers().toMultimap()

    override fun getResponseHeaderFields(): Map<String, List<String>>? = response?.headers()?.toMultimap()

    override fun getResponseHeaderField(name: String): String? = response?.header(name)

    override fun setRequestMethod(method: String): Boolean {
        // The body is always null, and OkHttp rejects methods that require one, such as POST.
        builder.method(method, null)
        return true
    }

    override fun execute() {
        request = builder.build()
        response = client.newCall(request!!).execute()
    }

    override fun getResponseCode(): Int = response?.code() ?: throw IOException("no response")

    override fun ending() {
        // Closing releases the body stream and connection; clearing the field makes later reads
        // report no response.
        response?.close()
        response = null
    }
}
