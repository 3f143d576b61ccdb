/*
 * Provides a shared OkHttpClient whose network interceptor replaces each response body with a
 * ProgressResponseBody, and forwards listener registration by URL to ProgressDispatcher. A caller
 * registers a callback for a URL, loads that URL through this client, and receives progress as the
 * body is read.
 */
package com.ixlefen.component.imageloader.progress

import com.tencent.matrix.trace.core.AppMethodBeat
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

public class ProgressManager {

    private object ProgressInterceptor : Interceptor {
        public override fun intercept(chain: Interceptor.Chain): Response {
            AppMethodBeat.i(102157)
            val request: Request = chain.request()
            val response: Response = chain.proceed(request)
            // A new dispatcher for each response is enough, because its listener and percent maps
            // are shared through its companion.
            val internalProgressListener: ProgressDispatcher = ProgressDispatcher()
            // This URL string must match the one given to addListener, since dispatch looks
            // listeners up by it.
            val responseBody = response.newBuilder().body(
                ProgressResponseBody(
                    request.url().toString(),
                    response.body()!!, internalProgressListener
                )
            ).build()
            AppMethodBeat.o(102157)
            return responseBody
        }
    }


    public companion object {

        private var client: OkHttpClient? = null


        @JvmStatic
        public fun addListener(url: String?, listener: ProgressCallback) {
            AppMethodBeat.i(102164)
            ProgressDispatcher.addListener(url, listener)
            AppMethodBeat.o(102164)
        }


        @JvmStatic
        public fun removeListener(url: String?) {
            AppMethodBeat.i(102168)
            ProgressDispatcher.removeListener(url)
            AppMethodBeat.o(102168)
        }

        @JvmStatic
        public val orCreateClient: OkHttpClient?
            get() {
                AppMethodBeat.i(102174)
                // Built on first access and reused by later calls.
                if (client == null) {
                    client = OkHttpClient.Builder()
                        .addNetworkInterceptor(ProgressInterceptor)
                        .build()
                }
                val client: OkHttpClient? = this.client
                AppMethodBeat.o(102174)
                return client
            }
    }
}
