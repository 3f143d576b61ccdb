/*
 * Turns an audio recorder's peak amplitude into a periodic RxJava stream of small integers. create
 * makes a fresh sampler per stream, whose Random is seeded from System.nanoTime. The stream it
 * returns samples the recorder on every tick and divides each reading by 2048.
 */
package com.jaltelio.QDReader.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AmplitudeSampler {

    /**
     * Used only when getMaxAmplitude throws.
     */
    final Random random;

    private AmplitudeSampler() {
        AppMethodBeat.i(7867);
        random = new Random(System.nanoTime());
        AppMethodBeat.o(7867);
    }

    /**
     * 持续上报声压幅值
     * @param audioRecorder 提供幅度值的录音器
     * @param period 上报间隔，单位毫秒
     * @return  转换后的时间序列流，为幅度值除以2048
     */
    public static Observable<Integer> create(@NonNull QDAudioRecorder audioRecorder, long period) {
        AppMethodBeat.i(7880);
        Observable<Integer> result = new AmplitudeSampler().createAmplitudeStream(audioRecorder, period);
        AppMethodBeat.o(7880);
        return result;
    }

    private Integer sampleAmplitude(@NonNull QDAudioRecorder audioRecorder, Long tick) throws Exception {
        AppMethodBeat.i(7903);
        int current;
        try {
            current = audioRecorder.getMaxAmplitude();
        }
        catch (RuntimeException e) {
            // A RuntimeException is logged and replaced with a random value from 0 to 16384, so
            // the stream keeps emitting instead of erroring.
            Log.i("RxAmplitude", "getMaxAmplitude fail: " + e.getMessage());
            current = random.nextInt(16385);    //这里强行伪造了一个数据
        }

        // Integer division scales the reading down: 5000 gives 2, and the random range gives 0 to
        // 8.
        int result = current / 2048;
        AppMethodBeat.o(7903);
        return result;
    }

    private Observable<Integer> createAmplitudeStream(@NonNull QDAudioRecorder audioRecorder, long period) {
        AppMethodBeat.i(7888);
        // interval emits its first tick after one full period and then one per period, on RxJava's
        // computation scheduler; nothing is sampled until something subscribes.
        Observable<Integer> observable =
                Observable.interval(period, TimeUnit.MILLISECONDS).map(tick -> sampleAmplitude(audioRecorder, tick));
        AppMethodBeat.o(7888);
        return observable;
    }
}
