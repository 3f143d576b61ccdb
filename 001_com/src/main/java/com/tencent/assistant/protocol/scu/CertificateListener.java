/*
 * Receives certificate state changes from CertificateMonitor: certified, near timeout or expired.
 */
package com.tencent.assistant.protocol.scu;

public interface CertificateListener {
    void onCertExpired();

    void onCertNearTimeout();

    void onCertified();
}
