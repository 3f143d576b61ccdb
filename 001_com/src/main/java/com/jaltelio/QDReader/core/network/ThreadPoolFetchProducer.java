/*
 * Network fetcher for the image pipeline that runs each fetch on a QDThreadPool. createFetchState
 * makes a plain FetchState. fetch submits an HttpFetchTask carrying this fetcher, the state and
 * the callback. It then registers a FetchCancelListener with the producer context, holding the
 * returned Future and the callback.
 */
package com.jaltelio.QDReader.core.network;

import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.Future;

/**
 * 线程池网络请求Producer
 */
public class ThreadPoolFetchProducer extends com.facebook.imagepipeline.producers.BaseNetworkFetcher<com.facebook.imagepipeline.producers.FetchState> {

    /**
     * Nothing is set up here; fetch state is made in createFetchState and work is started in fetch.
     */
    public ThreadPoolFetchProducer() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public com.facebook.imagepipeline.producers.FetchState createFetchState(com.facebook.imagepipeline.producers.Consumer<com.facebook.imagepipeline.image.EncodedImage> consumer,
            ProducerContext context) {
        return new com.facebook.imagepipeline.producers.FetchState(consumer, context);
    }

    @Override
    public void fetch(com.facebook.imagepipeline.producers.FetchState fetchState, NetworkFetcher.Callback consumer) {
        // submit returns straight away with a Future, and the HttpFetchTask runs on a pool thread.
        Future<?> future = QDThreadPool.getInstance(1)
                .submit(new HttpFetchTask(this, fetchState, consumer));

        // Registered after submit because the listener needs the Future that submit returns.
        fetchState.getContext().addCallbacks(new FetchCancelListener(this, future, consumer));
    }
}
