/*
 * Accepts a session only when all of these hold: its peer host equals the requested host, the
 * platform default HostnameVerifier accepts it, and a CN component of some peer certificate's
 * subject contains the literal "examplehost". Any exception, for example from fetching peer
 * certificates, makes it return false.
 */
package com.valbelix.transport.security;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PinnedHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String host, SSLSession session) {
        AppMethodBeat.i(95918);
        try {
            String hostname = session.getPeerHost();
            for (X509Certificate x509Certificate : (X509Certificate[]) session.getPeerCertificates()) {
                for (String split : x509Certificate.getSubjectX500Principal().getName().split(",")) {
                    // The subject name is split on commas into pieces such as CN=...; all four
                    // conditions must hold while testing the same piece.
                    if (split.startsWith("CN") && hostname.equals(host) && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session) && split.contains("examplehost")) {
                        AppMethodBeat.o(95918);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(95918);
        return false;
    }
}
