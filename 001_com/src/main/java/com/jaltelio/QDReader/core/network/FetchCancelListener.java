package com.jaltelio.QDReader.core.network;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.util.concurrent.Future;

/**
 * Added by ThreadPoolFetchProducer to the producer context of one fetch: when the image request is
 * cancelled, the submitted HttpFetchTask is cancelled too (not interrupted once it runs), and only
 * if that succeeds is the fetch's callback told of the cancellation.
 */
class FetchCancelListener extends BaseProducerContextCallbacks {
    final ThreadPoolFetchProducer producer;
    final Future<?> future;
    final NetworkFetcher.Callback callback;

    FetchCancelListener(ThreadPoolFetchProducer producer, Future<?> future, NetworkFetcher.Callback callback) {
        this.producer = producer;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void onCancellationRequested() {
        if (future.cancel(false)) {
            callback.onCancellation();
        }
    }
}
