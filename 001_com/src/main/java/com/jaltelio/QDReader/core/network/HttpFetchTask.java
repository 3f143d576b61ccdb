/*
 * Downloads one image for the pipeline on whatever thread runs it. It sends a blocking GET for the
 * fetch state's URI through a new Apache DefaultHttpClient and hands the body stream and its
 * length to the pipeline callback. The callback must finish reading the stream inside onResponse,
 * because the finally block closes it as soon as the callback returns. Non-200 statuses and thrown
 * exceptions reach the callback through onFailure instead.
 */
package com.jaltelio.QDReader.core.network;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpFetchTask implements Runnable {
    final ThreadPoolFetchProducer fetcher;
    final FetchState producerContext;
    final NetworkFetcher.Callback consumer;

    HttpFetchTask(ThreadPoolFetchProducer fetcher, FetchState producerContext, NetworkFetcher.Callback consumer) {
        this.fetcher = fetcher;
        this.producerContext = producerContext;
        this.consumer = consumer;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }


    @Override
    public void run() {
        InputStream responseData = null;
        try {
            // The URI becomes a string for HttpGet, which throws on a malformed URI; the catch
            // below then reports that through onFailure.
            HttpGet httpGet = new HttpGet(producerContext.getUri().toString());
            // Each task builds its own client, so no connections or cookies are shared between
            // fetches.
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpGet);

            // Only a 200 response passes data to the consumer. Other statuses and exceptions
            // are reported to the consumer as failures.
            if(response.getStatusLine().getStatusCode() == 200){
                HttpEntity entity = response.getEntity();
                responseData = entity.getContent();
                // getContentLength returns -1 when the length is unknown, and that value passes
                // through the int cast unchanged.
                consumer.onResponse(responseData, (int) entity.getContentLength());
            } else {
                consumer.onFailure(new IOException("Unexpected HTTP code " + response.getStatusLine().getStatusCode()));
            }
        } catch (Exception e) {
            // reported to the consumer, the stream is closed below
            consumer.onFailure(e);
        } finally {
            // This close also runs after onFailure. Any exception thrown while closing is only
            // logged as a warning and never rethrown.
            try {
                responseData.close();
            } catch (Exception e) {
                FLog.w("OkHttpNetworkFetchProducer", "Exception when closing response body", e);
            }
        }
    }
}
