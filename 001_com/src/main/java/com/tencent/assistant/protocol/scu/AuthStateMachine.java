/*
 * Tracks authentication progress and reports failures to weakly held listeners. Callers move it
 * with startAuth and then onSuccess or onFail, and each of these goes through setState. Under the
 * object lock, setState changes the state, updates the success or failure counters and timestamps,
 * and calls listeners. isSuccessValid and isFailCooling compare those timestamps with durations
 * read from ProtocolEnvironment. Listeners sit behind WeakReferences registered with a
 * ReferenceQueue, and addListener uses that queue to purge collected ones.
 */
package com.tencent.assistant.protocol.scu;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.protocol.environment.ProtocolEnvironment;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AuthStateMachine {
    private AuthState state = AuthState.STATE_NONE;
    private int failCount = 0;
    /**
     * Failures flagged as expired are counted here and all others in failCount. Both counters
     * reset when the state enters success.
     */
    private int strictFailCount = 0;
    private ReferenceQueue<AuthResultListener> refQueue = new ReferenceQueue();
    private ConcurrentLinkedQueue<WeakReference<AuthResultListener>> listeners = new ConcurrentLinkedQueue();
    /**
     * A value of -1 means the event has not happened yet. In that case the elapsed time equals the
     * full current clock, which exceeds any realistic duration.
     */
    private long successTime = -1;
    private long failTime = -1;

    public AuthStateMachine() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * First drains the reference queue to remove entries whose listener was collected. It then
     * returns early if the same listener object is already registered, so duplicates and null add
     * nothing.
     */
    public final void addListener(AuthResultListener authResultListener) {
        if (authResultListener != null) {
            WeakReference weakReference;
            do {
                weakReference = (WeakReference) this.refQueue.poll();
                if (weakReference != null) {
                    this.listeners.remove(weakReference);
                }
            } while (weakReference != null);
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                if (authResultListener == ((AuthResultListener) ((WeakReference) it.next()).get())) {
                    return;
                }
            }
            // Tying the reference to refQueue is what makes it show up in the queue once its
            // listener is collected, which the draining loop above depends on.
            weakReference = new WeakReference(authResultListener, this.refQueue);
            this.listeners.add(weakReference);
        }
    }

    private void setState(AuthState authState, FailInfo failInfo) {
        synchronized (this) {
            switch (authState) {
                case STATE_NONE:
                    // Setting NONE or AUTHING again while already in that state changes nothing.
                    if (this.state != AuthState.STATE_NONE) {
                        this.state = AuthState.STATE_NONE;
                        break;
                    }
                    break;
                case STATE_AUTHING:
                    if (this.state != AuthState.STATE_AUTHING) {
                        this.state = AuthState.STATE_AUTHING;
                        break;
                    }
                    break;
                case STATE_SUCCESS:
                    if (this.state != AuthState.STATE_SUCCESS) {
                        this.state = AuthState.STATE_SUCCESS;
                        // Counters reset only on a transition into success; a repeated success
                        // only refreshes successTime.
                        this.failCount = 0;
                        this.strictFailCount = 0;
                        Iterator it = this.listeners.iterator();
                        while (it.hasNext()) {
                            AuthResultListener authResultListener = (AuthResultListener) ((WeakReference) it.next()).get();
                        }
                    }
                    this.successTime = System.currentTimeMillis();
                    break;
                case STATE_FAIL:
                    // Counting and notifying happen only on a transition into FAIL. For example,
                    // fail then fail gives failCount 1, while fail, startAuth, fail gives 2.
                    if (this.state != AuthState.STATE_FAIL) {
                        this.state = AuthState.STATE_FAIL;
                        if (failInfo != null) {
                            if (failInfo.expired) {
                                this.strictFailCount++;
                                notifyListeners(this.strictFailCount, failInfo);
                            } else {
                                this.failCount++;
                                notifyListeners(this.failCount, failInfo);
                            }
                        }
                    }
                    // failTime is updated after notifyListeners, so the cooling flag sent to
                    // listeners uses the previous failure's time. On the first failure it is -1,
                    // so cooling is false.
                    this.failTime = System.currentTimeMillis();
                    break;
                default:
                    break;
            }
        }
    }

    public final boolean isAuthing() {
        return this.state == AuthState.STATE_AUTHING;
    }

    /**
     * Depends only on successTime, not on the current state: true while the time since the last
     * success is under the configured valid duration.
     */
    public final boolean isSuccessValid() {
        return System.currentTimeMillis() - this.successTime < ProtocolEnvironment.getInstance().getAuthValidDuration();
    }

    // True while a recent failure is still inside the retry interval, unless ignoreCooling is set
    public final boolean isFailCooling(boolean ignoreCooling) {
        // For example, if the retry interval is 5000 and the last failure was 1000 ms ago, the
        // method returns true; at 5000 ms or more it returns false.
        if (ignoreCooling || this.state != AuthState.STATE_FAIL || System.currentTimeMillis() - this.failTime >= ProtocolEnvironment.getInstance().getAuthRetryInterval()) {
            return false;
        }
        return true;
    }

    public final void startAuth() {
        setState(AuthState.STATE_AUTHING, null);
    }

    public final void onSuccess(int errorCode, int detailCode) {
        setState(AuthState.STATE_SUCCESS, null);
    }

    public final void onFail(int errorCode, int detailCode, boolean expired) {
        // The FailInfo carries the error code and the expired flag; setState uses it to pick a
        // counter and to fill the callback.
        FailInfo failInfo = new FailInfo(this, errorCode, -9999, expired);
        setState(AuthState.STATE_FAIL, failInfo);
    }

    /**
     * Runs while setState holds the lock, so callbacks execute under it. Cleared references are
     * skipped but left in the queue. Passing expired as ignoreCooling makes expired failures
     * always report cooling as false.
     */
    private void notifyListeners(int count, FailInfo failInfo) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            AuthResultListener authResultListener = (AuthResultListener) ((WeakReference) it.next()).get();
            if (authResultListener != null) {
                authResultListener.onAuthResult(count, isFailCooling(failInfo.expired), failInfo.errorCode, failInfo.expired);
            }
        }
    }
}
