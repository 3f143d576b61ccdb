/*
 * Serves as a process-wide event bus: posters push Events into one PublishSubject. Listeners
 * either read the raw stream from observe() or build an EventSubscriber that delivers only events
 * whose code equals its own. The subject is created once, in the private constructor behind the
 * lazy singleton. Events reach only subscribers present at posting time, and earlier posts are not
 * replayed.
 */
package com.jaltelio.download.lib.event;

import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * RxJava based event bus.
 *
 */
public class RxBus {

    /**
     * 使用 PublishSubject 作为消息中转站
     */
    private final PublishSubject<Events<?>> subject;

    private static RxBus instance = null;

    /**
     * Singleton
     */
    public static RxBus getInstance() {
        AppMethodBeat.i(63450);
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        RxBus rxBus = instance;
        AppMethodBeat.o(63450);
        return rxBus;
    }

    /**
     * 不能在外部创建
     */
    private RxBus() {
        AppMethodBeat.i(63447);
        subject = PublishSubject.create();
        AppMethodBeat.o(63447);
    }

    /**
     * Returns a fresh, unregistered builder. Nothing is received until subscribe or subscribeNow
     * runs.
     */
    public static EventSubscriber builder() {
        AppMethodBeat.i(63457);
        EventSubscriber subscriber = new EventSubscriber();
        AppMethodBeat.o(63457);
        return subscriber;
    }

    /**
     * Use for post event without code.
     */
    public void post(Events<?> content) {
        AppMethodBeat.i(63452);
        // Events posted with code left null reach observe() listeners but never pass an
        // EventSubscriber's filter.
        subject.onNext(content);
        AppMethodBeat.o(63452);
    }

    /**
     * Use for post event with code.
     */
    public void postWithCode(String code, Object o) {
        AppMethodBeat.i(63454);
        Events<Object> event = new Events<>();
        event.code = code;
        event.content = o;
        post(event);
        AppMethodBeat.o(63454);
    }

    /**
     * Return the instance of observable.
     */
    public Observable<Events<?>> observe() {
        return subject;
    }

    public static class EventSubscriber {
        private Consumer<Throwable> onError;
        private Consumer<? super Events<?>> onNext;
        private String code;

        /**
         * Return a disposable.
         */
        public Disposable subscribe() {
            AppMethodBeat.i(63437);
            Disposable disposable = getInstance().observe().filter((events) -> {
                AppMethodBeat.i(63441);
                // A null event code never matches. A subscriber whose own code was never set
                // matches nothing, since equals(null) is false.
                boolean matches = events.code != null && events.code.equals(this.code);
                AppMethodBeat.o(63441);
                return matches;
            }).subscribe(this.onNext, this.onError == null ? (throwable) -> {
                AppMethodBeat.i(63439);
                throwable.printStackTrace();
                AppMethodBeat.o(63439);
            } : this.onError);
            AppMethodBeat.o(63437);
            return disposable;
        }

        /**
         * Use this when not need to store the Disposable;
         */
        public void subscribeNow() {
            AppMethodBeat.i(63435);
            // The Disposable is discarded, so the caller cannot detach this listener later.
            subscribe();
            AppMethodBeat.o(63435);
        }

        /**
         * Set the consumer for matching events.
         */
        public EventSubscriber setOnNext(Consumer<? super Events<?>> onNext) {
            this.onNext = onNext;
            return this;
        }

        public EventSubscriber setCode(String code) {
            this.code = code;
            return this;
        }
    }
}
