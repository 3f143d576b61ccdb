package com.tencent.assistant.protocol.scu;

import com.authsign.core.util.crypto.SignUtils;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.module.InitializeEngine;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.protocol.ProtocolChannel;
import com.tencent.assistant.protocol.environment.ProtocolEnvironment;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthFileItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeRsp;
import com.tencent.assistant.protocol.scu.cscomm.CsCommManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide singleton linking the certificate monitor and the auth state machine. It receives
 * their callbacks and request completions, and forwards outcomes to AuthStatusListener.
 */
public final class AuthManager implements AuthResultListener, CertificateListener, RequestCallback {
    private static AuthManager instance = null;
    private AuthStateMachine authStateMachine;
    private CertificateMonitor certMonitor;
    private ConcurrentLinkedQueue<WeakReference<AuthStatusListener>> listeners;
    private ReferenceQueue<AuthStatusListener> refQueue;

    private AuthManager() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        this.refQueue = new ReferenceQueue();
        this.listeners = new ConcurrentLinkedQueue();
        this.certMonitor = new CertificateMonitor();
        // The monitor and the machine hold this only weakly; the static instance keeps it
        // reachable.
        this.certMonitor.addListener(this);
        this.authStateMachine = new AuthStateMachine();
        this.authStateMachine.addListener(this);
    }

    /**
     * A static synchronized method already locks AuthManager.class, so the inner block re-enters
     * the same lock.
     */
    public static synchronized AuthManager getInstance() {
        AuthManager authManager;
        synchronized (AuthManager.class) {
            if (instance == null) {
                instance = new AuthManager();
            }
            authManager = instance;
        }
        return authManager;
    }

    public final void addListener(AuthStatusListener listener) {
        if (listener != null) {
            WeakReference weakReference;
            do {
                weakReference = (WeakReference) this.refQueue.poll();
                if (weakReference != null) {
                    this.listeners.remove(weakReference);
                }
            } while (weakReference != null);
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                if (listener == ((AuthStatusListener) ((WeakReference) it.next()).get())) {
                    return;
                }
            }
            weakReference = new WeakReference(listener, this.refQueue);
            this.listeners.add(weakReference);
        }
    }

    public final boolean isCertified() {
        return this.certMonitor.isCertified();
    }

    public final boolean isAuthing() {
        boolean isAuthing;
        // Reads under the machine's monitor, the same lock requestAuth and onRequestFinish take.
        synchronized (this.authStateMachine) {
            isAuthing = this.authStateMachine.isAuthing();
        }
        return isAuthing;
    }

    private static AuthReq buildAuthReq() {
        AuthReq authReq = new AuthReq();
        byte[] certData = new byte[]{(byte) 1, (byte) 1};
        authReq.certData = certData;
        ArrayList<AuthFileItem> arrayList = new ArrayList<>();
        AuthFileItem authFileItem = new AuthFileItem();
        authFileItem.fileName = "testfile";
        arrayList.add(authFileItem);
        authReq.keyFileList = arrayList;
        authReq.randNum = SignUtils.randomNumber(Integer.valueOf(100));
        authReq.signature = SignUtils.sign(null);
        String ticketText = SignUtils.sign(null);
        int length = ticketText.length();
        byte[] ticket = new byte[length];
        for (int i = 0; i < length; i++) {
            ticket[i] = (byte) ticketText.charAt(i);
        }
        authReq.ST = ticket;
        return authReq;
    }

    // Reasons 3 and 5 re-initialize with an InitializeReq and skip the failure cool-down
    private void requestAuth(byte reason) {
        boolean ignoreCooling = true;
        synchronized (this.authStateMachine) {
            // While a request is in flight, a new reason is dropped, not queued.
            if (!this.authStateMachine.isAuthing()) {
                // Reason 2 does nothing once the certificate is already certified.
                if (reason != (byte) 2 || !this.certMonitor.isCertified()) {
                    AuthStateMachine authStateMachine = this.authStateMachine;
                    if (!(reason == (byte) 5 || reason == (byte) 3)) {
                        ignoreCooling = false;
                    }
                    // During cooling nothing is sent; RequestManager.schedule(100L) is called
                    // instead.
                    if (authStateMachine.isFailCooling(ignoreCooling)) {
                        RequestManager.getInstance().schedule(100L);
                    } else if (reason != (byte) 8 || !this.certMonitor.isCertified() || !this.authStateMachine.isSuccessValid()) {
                        // Reason 3 clears the stored auth ticket before the re-initialize request
                        // is built.
                        if (reason == (byte) 3) {
                            CsCommManager.getInstance();
                            CsCommManager.clearAuthTicket();
                        }
                        JceStruct buildAuthReq;
                        List arrayList = new ArrayList(1);
                        if (reason == (byte) 3 || reason == (byte) 5) {
                            buildAuthReq = InitializeEngine.buildInitializeReq();
                        } else {
                            buildAuthReq = buildAuthReq();
                        }
                        arrayList.add(buildAuthReq);
                        // startAuth follows send. A completion handled on another thread waits for
                        // this lock, so it sees AUTHING first.
                        RequestManager.getInstance().send(ProtocolEnvironment.getInstance().getAuthCommandId(), arrayList, this, ProtocolChannel.getDefault(), (byte) 4);
                        this.authStateMachine.startAuth();
                    }
                }
            }
        }
    }

    /**
     * Only codes -4, -3, 0 and 1 reach the monitor; other codes are ignored.
     */
    public final void onCertResult(int resultCode) {
        switch (resultCode) {
            case -4:
                dispatchCertResult(-4);
                return;
            case -3:
                dispatchCertResult(-3);
                return;
            case 0:
                dispatchCertResult(0);
                return;
            case 1:
                dispatchCertResult(1);
                return;
            default:
                return;
        }
    }

    private void dispatchCertResult(int resultCode) {
        if (resultCode == 0 || resultCode == 1 || resultCode == -4 || resultCode == -3) {
            // Serializes result codes on the monitor object.
            synchronized (this.certMonitor) {
                this.certMonitor.onResultCode(resultCode);
            }
        }
    }

    /**
     * Success needs errorCode 0 and a first response of AuthRsp or InitializeRsp with ret 0;
     * anything else falls through to failure. Only the first item is inspected, so a non-null
     * results must be non-empty.
     */
    public final void onRequestFinish(int requestId, int errorCode, List<RequestItem> results) {
        if (errorCode == 0 && results != null) {
            RequestItem item = (RequestItem) results.get(0);
            if (item.response != null) {
                if (item.response instanceof AuthRsp) {
                    if (((AuthRsp) item.response).ret == 0) {
                        synchronized (this.authStateMachine) {
                            AppLogger.debug("auth", "handleRequestFinish onProtocoRequestFinish");
                            this.authStateMachine.onSuccess(errorCode, 0);
                        }
                        return;
                    }
                } else if ((item.response instanceof InitializeRsp) && ((InitializeRsp) item.response).ret == 0) {
                    synchronized (this.authStateMachine) {
                        this.authStateMachine.onSuccess(errorCode, 0);
                    }
                    return;
                }
            }
        }
        synchronized (this.authStateMachine) {
            AppLogger.debug("auth", "handleRequestFinish errorCode = " + errorCode);
            boolean isInitialize = false;
            // A failed InitializeReq is reported as expired. It counts toward strictFailCount and,
            // in onAuthResult, retries as reason 5.
            if (!(results == null || ((RequestItem) results.get(0)).request == null)) {
                isInitialize = ((RequestItem) results.get(0)).request instanceof InitializeReq;
            }
            // Error codes -3 and -4 record no failure, so the machine's state is left unchanged.
            if (!(errorCode == -3 || errorCode == -4)) {
                this.authStateMachine.onFail(errorCode, -9999, isInitialize);
            }
        }
    }

    public final void onCertified() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            AuthStatusListener listener = (AuthStatusListener) ((WeakReference) it.next()).get();
            if (listener != null) {
                listener.onAuthReady();
            }
        }
    }

    /**
     * Reason 3 clears the ticket, sends an InitializeReq and ignores cooling.
     */
    public final void onCertExpired() {
        requestAuth((byte) 3);
    }

    /**
     * Reason 6 sends an ordinary AuthReq, subject to cooling.
     */
    public final void onCertNearTimeout() {
        requestAuth((byte) 6);
    }

    /**
     * One automatic retry per kind. The first non-expired failure (failCount 1) retries as reason
     * 4; a second one (failCount 2) reports onAuthFailed. Counters reset only on success.
     */
    public final void onAuthResult(int failCount, boolean cooling, int errorCode, boolean expired) {
        if (failCount < 2 && !cooling) {
            if (expired) {
                requestAuth((byte) 5);
            } else {
                requestAuth((byte) 4);
            }
        } else {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                AuthStatusListener listener = (AuthStatusListener) ((WeakReference) it.next()).get();
                if (listener != null) {
                    listener.onAuthFailed(errorCode);
                }
            }
        }
    }
}
