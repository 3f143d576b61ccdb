/*
 * Turns server result codes into a certificate state and tells weakly held listeners about it.
 * onResultCode maps 0, 1, -3 and -4 to states and ignores every other code. setState stores the
 * state and calls the matching listener method while holding the object lock. isCertified is true
 * only after the most recent mapped code was 0. Registration uses weak references plus a reference
 * queue, so collected listeners are purged on the next addListener.
 */
package com.tencent.assistant.protocol.scu;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class CertificateMonitor {
    private ReferenceQueue<CertificateListener> refQueue = new ReferenceQueue();
    private ConcurrentLinkedQueue<WeakReference<CertificateListener>> listeners = new ConcurrentLinkedQueue();
    private CertificateState state = CertificateState.STATE_NONE;

    public CertificateMonitor() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Purges collected listeners from the queue and ignores null or already registered listeners,
     * compared by identity.
     */
    public final void addListener(CertificateListener certificateListener) {
        if (certificateListener != null) {
            WeakReference weakReference;
            do {
                weakReference = (WeakReference) this.refQueue.poll();
                if (weakReference != null) {
                    this.listeners.remove(weakReference);
                }
            } while (weakReference != null);
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                if (certificateListener == ((CertificateListener) ((WeakReference) it.next()).get())) {
                    return;
                }
            }
            weakReference = new WeakReference(certificateListener, this.refQueue);
            this.listeners.add(weakReference);
        }
    }

    /**
     * Logs the current state at debug level under the tag "auth" on every call.
     */
    public final boolean isCertified() {
        AppLogger.debug("auth", "mCertificateState = " + this.state);
        return this.state == CertificateState.STATE_SUCCESS;
    }

    /**
     * Listeners are called on every call, even when the state has not changed, so each repeated
     * code 0 fires onCertified again.
     */
    private void setState(CertificateState certificateState) {
        synchronized (this) {
            if (this.state != certificateState) {
                this.state = certificateState;
            }
            Iterator it;
            switch (certificateState) {
                case STATE_SUCCESS:
                    it = this.listeners.iterator();
                    while (it.hasNext()) {
                        CertificateListener certificateListener = (CertificateListener) ((WeakReference) it.next()).get();
                        if (certificateListener != null) {
                            certificateListener.onCertified();
                        }
                    }
                    break;
                case STATE_NEARTIMEOUT:
                    it = this.listeners.iterator();
                    while (it.hasNext()) {
                        CertificateListener certificateListener2 = (CertificateListener) ((WeakReference) it.next()).get();
                        if (certificateListener2 != null) {
                            certificateListener2.onCertNearTimeout();
                        }
                    }
                    break;
                case STATE_EXPIRED:
                    it = this.listeners.iterator();
                    while (it.hasNext()) {
                        CertificateListener certificateListener3 = (CertificateListener) ((WeakReference) it.next()).get();
                        if (certificateListener3 != null) {
                            certificateListener3.onCertExpired();
                        }
                    }
                    break;
                case STATE_INVALID:
                    it = this.listeners.iterator();
                    while (it.hasNext()) {
                        CertificateListener certificateListener4 = (CertificateListener) ((WeakReference) it.next()).get();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Example: code 1 sets NEARTIMEOUT, calls onCertNearTimeout on each live listener, and makes
     * isCertified false afterwards. Any unlisted code leaves the state alone.
     */
    public final void onResultCode(int resultCode) {
        if (resultCode == 0) {
            setState(CertificateState.STATE_SUCCESS);
        } else if (resultCode == 1) {
            setState(CertificateState.STATE_NEARTIMEOUT);
        } else if (resultCode == -3) {
            setState(CertificateState.STATE_EXPIRED);
        } else if (resultCode == -4) {
            setState(CertificateState.STATE_INVALID);
        }
    }
}
