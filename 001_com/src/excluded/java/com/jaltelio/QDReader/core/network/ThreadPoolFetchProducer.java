package com.jaltelio.QDReader.core.network;

import com.facebook.imagepipeline.producers.bk;
import com.facebook.imagepipeline.producers.bw;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.Future;

/**
 * 线程池网络请求Producer
 */
public class ThreadPoolFetchProducer extends com.facebook.imagepipeline.producers.e<com.facebook.imagepipeline.producers.af> {

    /**
     * Nothing is set up here; fetch state is made in a(o, bw) and work is started in a(af, bk).
     */
    public ThreadPoolFetchProducer() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public com.facebook.imagepipeline.producers.af a(com.facebook.imagepipeline.producers.o<com.facebook.imagepipeline.e.e> consumer,
            bw context) {
        return new com.facebook.imagepipeline.producers.af(consumer, context);
    }

    @Override
    public void a(com.facebook.imagepipeline.producers.af fetchState, bk consumer) {
        // The Future is kept only so the cancel listener below can reach the submitted fetch task.
        Future<?> future = QDThreadPool.getInstance(1)
                .submit(new HttpFetchTask(this, fetchState, consumer));

        // The listener gets both the Future and the consumer for the same fetch.
        fetchState.b().a(new FetchCancelListener(this, future, consumer));
    }
}
