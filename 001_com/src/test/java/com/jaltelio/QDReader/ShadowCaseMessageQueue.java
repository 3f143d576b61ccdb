package com.jaltelio.QDReader;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's message queue, made to refuse what another thread posts to the main looper while no test
 * case is running. Registered for all tests in robolectric.properties.
 * <p>
 * A request to the closed test server fails on a pool thread (the app's IO executor, OkHttp's dispatcher)
 * that outlives the case which started it, and its answer (QDToast's show task, a callback) is posted to
 * the main looper, which the sandbox keeps for all its cases. Setting up the next case, Robolectric clears
 * its environment (no application), empties the main queue (ShadowPausedLooper.resetLoopers), runs the
 * main queue once while it makes the instrumentation, and only then makes the new application: a post that
 * lands between the emptying and that run is run with no application, where Toast.show's shadow throws a
 * NullPointerException in the next case's set-up.
 * <p>
 * So a post from another thread is refused (Handler.post answers false, as for a quit looper) from the
 * moment the set-up has cleared the environment until it hands Robolectric the application's maker (the
 * private RuntimeEnvironment.applicationSupplier of Robolectric 4.18.1). What was posted before is removed
 * by the emptying; what is posted later runs under the new case's application. The check and the emptying
 * hold one lock, so no post can pass the check and then land after the emptying.
 */
@Implements(value = MessageQueue.class, isInAndroidSdk = false)
public class ShadowCaseMessageQueue extends ShadowPausedMessageQueue {

    private static final Object BETWEEN_CASES = new Object();

    @Override
    @Implementation
    protected boolean enqueueMessage(Message msg, long when) {
        Looper main = Looper.getMainLooper();
        if (main == null || main.isCurrentThread() || Shadow.extract(main.getQueue()) != this) {
            return super.enqueueMessage(msg, when);
        }
        synchronized (BETWEEN_CASES) {
            if (RuntimeEnvironment.application == null
                    && ReflectionHelpers.getStaticField(RuntimeEnvironment.class, "applicationSupplier") == null) {
                return false;
            }
            return super.enqueueMessage(msg, when);
        }
    }

    @Override
    public void reset() {
        synchronized (BETWEEN_CASES) {
            super.reset();
        }
    }
}
