/*
 * Implements TLS server-certificate pinning for one host name. checkServerTrusted takes the first
 * certificate of the presented chain and passes it to isPinnedCertificate. That method accepts the
 * certificate if it is currently valid and its signature verifies under the public key of one of
 * three PEM certificates embedded in the class. It also accepts it if its DER encoding gives the
 * same DigestUtil result as one of those entries. A rejection becomes an unchecked exception
 * carrying the host name, and no state is kept between checks because each call re-parses the
 * embedded certificates.
 */
package com.valbelix.transport.security;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import com.valbelix.util.DigestUtil;

public final class CertPinningTrustManager implements X509TrustManager {
    // 固定证书
    private static final String[] PINNED_CERTIFICATES = new String[]{
            "-----BEGIN CERTIFICATE-----\n" +
                    "MIIGNDCCBRygAwIBAgIQD9kXN+Mi9ubIKAg5PnAwazANBgkqhkiG9w0BAQsFADBe\n" +
                    "MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3\n" +
                    "d3cuZGlnaWNlcnQuY29tMR0wGwYDVQQDExRSYXBpZFNTTCBSU0EgQ0EgMjAxODAe\n" +
                    "Fw0xOTEyMTAwMDAwMDBaFw0yMTEyMDkxMjAwMDBaMBoxGDAWBgNVBAMMDyoucWNo\n" +
                    "YW5uZWwwMS5jbjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAIDTfxmO\n" +
                    "a7o2QIBJkQKYvBqi1ySGhNtSmo1FtFgd7fKYM58XOX/NsCMQ0qRN4PmXOoeWu8mN\n" +
                    "ZUOasbea+mRnF/nFFhmos/jb6zXqnMKQ0Tl+1BYlNsVLx67OVaserS4Ou4jB4C+F\n" +
                    "Q5TLBWWsjqoTnANigj4GS89Z8x8iHkPePocUXvu2Z6BV49vntY7A6RrJ18T5qgxV\n" +
                    "bT2ILXYtPoQ1yWGvBkCttDxUlw4TeXBr+rwwUmb0aUYBQmduw9aLm2gryZeWQWxI\n" +
                    "hnmkq7LxWD+B16DWnrtwypFTzKn5o4I2QicVazFYKDZoKgyKSRHSyHMMfvwB2lsv\n" +
                    "0/iheC1uyKQ+MU0CAwEAAaOCAzAwggMsMB8GA1UdIwQYMBaAFFPKF1n8a8ADIS8a\n" +
                    "ruSqqByCVtp1MB0GA1UdDgQWBBQMn1WCFzVmh4BV9/No3nPCJ5fbtjApBgNVHREE\n" +
                    "IjAggg8qLnFjaGFubmVsMDEuY26CDXFjaGFubmVsMDEuY24wDgYDVR0PAQH/BAQD\n" +
                    "AgWgMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjA+BgNVHR8ENzA1MDOg\n" +
                    "MaAvhi1odHRwOi8vY2RwLnJhcGlkc3NsLmNvbS9SYXBpZFNTTFJTQUNBMjAxOC5j\n" +
                    "cmwwTAYDVR0gBEUwQzA3BglghkgBhv1sAQIwKjAoBggrBgEFBQcCARYcaHR0cHM6\n" +
                    "Ly93d3cuZGlnaWNlcnQuY29tL0NQUzAIBgZngQwBAgEwdQYIKwYBBQUHAQEEaTBn\n" +
                    "MCYGCCsGAQUFBzABhhpodHRwOi8vc3RhdHVzLnJhcGlkc3NsLmNvbTA9BggrBgEF\n" +
                    "BQcwAoYxaHR0cDovL2NhY2VydHMucmFwaWRzc2wuY29tL1JhcGlkU1NMUlNBQ0Ey\n" +
                    "MDE4LmNydDAJBgNVHRMEAjAAMIIBfgYKKwYBBAHWeQIEAgSCAW4EggFqAWgAdQC7\n" +
                    "2d+8H4pxtZOUI5eqkntHOFeVCqtS6BqQlmQ2jh7RhQAAAW7ufMCTAAAEAwBGMEQC\n" +
                    "IFBj/ik8XMZvt6gMINrp4dBdyRqUqDumzl1nkWenP0VmAiABhDnwKqPavRpBnSYb\n" +
                    "k4tCyHzbZKAwexC8gfiFNC1D3wB2AId1v+dZfPiMQ5lfvfNu/1aNR1Y2/0q1YMG0\n" +
                    "6v9eoIMPAAABbu58wR8AAAQDAEcwRQIhALZ1AX0COQO3KlNTtk+ITrWH1FtYgSXP\n" +
                    "VwOlcbM1Tk3mAiBdsRy8swpbejQzDRhZKOyuupl15X7Jm69+bqT4O7dA9gB3AESU\n" +
                    "ZS6w7s6vxEAH2Kj+KMDa5oK+2MsxtT/TM5a1toGoAAABbu58wDAAAAQDAEgwRgIh\n" +
                    "AM/6e//o+OlBboDsGZA6FaF72xxzWjbgqt9qd70UoECgAiEAy5QlmucFKuS69a8X\n" +
                    "wYJws64oR8pah82r0Dw3JgdqlLAwDQYJKoZIhvcNAQELBQADggEBAC3PbNgMRxtQ\n" +
                    "n3nvRVPzw/HqkFvnX67zm7OlpYcM65udLrGEhwYQf7wNyuAzNOVZhYPngOKmxUPU\n" +
                    "JdeRZ/EYFwAlBc0IIph6FdIqvmHa4kUQ1ZuRJQk5yGgTWL+/msBPO1SfQcTMJOU1\n" +
                    "qE+1iyvfxSh8XUudiG/hT3elCp62SEkkB98b04LsoPgB7vjUFVXobkM/Dflfhgf6\n" +
                    "Dg/e9zRill3PBc8zn67TG5OE/juGmfpTnnI79coCYplXxuE4UpkfgP65XBSazjCJ\n" +
                    "W3s+PdxcInMQ7O/Yrlt3h3q3ftqPB3iGQG/ZGl6Bx3uv5npggLJ+o0xoQdgy1v1O\n" +
                    "ZSmdrhF2aqY=\n" +
                    "-----END CERTIFICATE-----",
            "-----BEGIN CERTIFICATE-----\n" +
                    "MIIGuTCCBaGgAwIBAgIQaCZrW1rq9ItKEJNp/UiEjTANBgkqhkiG9w0BAQsFADBm\n" +
                    "MQswCQYDVQQGEwJVUzEWMBQGA1UEChMNR2VvVHJ1c3QgSW5jLjEdMBsGA1UECxMU\n" +
                    "RG9tYWluIFZhbGlkYXRlZCBTU0wxIDAeBgNVBAMTF0dlb1RydXN0IERWIFNTTCBD\n" +
                    "QSAtIEczMB4XDTE3MDMzMDAwMDAwMFoXDTIwMDMyOTIzNTk1OVowHDEaMBgGA1UE\n" +
                    "AwwRd3d3LnFjaGFubmVsMDMuY24wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEK\n" +
                    "AoIBAQDYrvfMHY3AanZoFTuuyFeYhcUrat8sLaXgeAYJ+CEZchpa+PfEFRCSTS58\n" +
                    "U2jAMKHS6l69TnQgiL27OqaLrw7LttTH3Scc/jM9pE8Ag70LTDTRgC5LCEXZZRVk\n" +
                    "/ZUgK5K6VJSo9awjt27ERxSURhq9qt0RoDFKLZdG+tZfzowT/YwPRwx/nGtE77BW\n" +
                    "mtfj2wQ3H07gYqk304glF/X9VhwZqPL8DlUApCaOP3X4hfFANNQU0ou1gwNoc0qd\n" +
                    "PFp03eqYJaME89jW8lIdHtk3zZO+7yGwpv+o4MO3LPVvbndA+IziFlvCVN6R4pc8\n" +
                    "7dAYLCZgQgwtzr5P/YyPkU1Rp1zJAgMBAAGjggOrMIIDpzArBgNVHREEJDAighF3\n" +
                    "d3cucWNoYW5uZWwwMy5jboINcWNoYW5uZWwwMy5jbjAJBgNVHRMEAjAAMCsGA1Ud\n" +
                    "HwQkMCIwIKAeoByGGmh0dHA6Ly9ndC5zeW1jYi5jb20vZ3QuY3JsMIGdBgNVHSAE\n" +
                    "gZUwgZIwgY8GBmeBDAECATCBhDA/BggrBgEFBQcCARYzaHR0cHM6Ly93d3cuZ2Vv\n" +
                    "dHJ1c3QuY29tL3Jlc291cmNlcy9yZXBvc2l0b3J5L2xlZ2FsMEEGCCsGAQUFBwIC\n" +
                    "MDUMM2h0dHBzOi8vd3d3Lmdlb3RydXN0LmNvbS9yZXNvdXJjZXMvcmVwb3NpdG9y\n" +
                    "eS9sZWdhbDAfBgNVHSMEGDAWgBStZSKFkNA746FJizf58QsdXxegdzAOBgNVHQ8B\n" +
                    "Af8EBAMCBaAwHQYDVR0lBBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMFcGCCsGAQUF\n" +
                    "BwEBBEswSTAfBggrBgEFBQcwAYYTaHR0cDovL2d0LnN5bWNkLmNvbTAmBggrBgEF\n" +
                    "BQcwAoYaaHR0cDovL2d0LnN5bWNiLmNvbS9ndC5jcnQwggH1BgorBgEEAdZ5AgQC\n" +
                    "BIIB5QSCAeEB3wB1AN3rHSt6DU+mIIuBrYFocH4ujp0B1VyIjT0RxM227L7MAAAB\n" +
                    "Wx1S3EAAAAQDAEYwRAIgNRQvItTQyD13ljs6rmDumoHtSG7pOr8UuTiO4Nos+T8C\n" +
                    "IE2bP9ygHWJEsFOXvOqcVvnlImXQZKL+DT8kWn5vLo8wAHYApLkJkLQYWBSHuxOi\n" +
                    "zGdwCjw1mAT5G9+443fNDsgN3BAAAAFbHVLccAAABAMARzBFAiA/2shPBKOiztdd\n" +
                    "/UHJDtqNxc9Y9jUihgRpFE9ou7ZreQIhAPszi/sJH+QzY3r1epAFcZUdm7qXIKBD\n" +
                    "5qXki8EGe5h9AHYA7ku9t3XOYLrhQmkfq+GeZqMPfl+wctiDAMR7iXqo/csAAAFb\n" +
                    "HVLeNgAABAMARzBFAiEAtAMqltW0QL6i0bwH1vWAenaXdzdpCjWyxZOwvfuOGaQC\n" +
                    "IFuUjraKUJXwSO0E2JGWqoy0EUm/qtM9YyAhqeQemMWUAHYAvHjh38X2PGhGSTNN\n" +
                    "oQ+hXwl5aSAJwIG08/aRfz7ZuKUAAAFbHVLdNwAABAMARzBFAiEArq7CmUK14Lj/\n" +
                    "GRV+Ir2KWws+rsfVkfduZU74m6575sgCIHwlhF0xcOftjYrmk448C2kca68YzQkx\n" +
                    "pM0M5m/w6OrGMA0GCSqGSIb3DQEBCwUAA4IBAQBZR0xqdYaTqa6XFneUOV0L6m7a\n" +
                    "YOs8M/MBpvZmrA0dpQxKotNMoxZdGGOj/AdWIvYWJeiGUmIXLXEnCbu0R9DvSQfT\n" +
                    "Ptma1rTof6P5SV1JiLfLrLPhJp84QYGhFomn+6YndRxdji7o7CoB0ClYTeCsVmF4\n" +
                    "GbRF/w3TsCcNClw2gwmE34AN+5pSS4yt9/u9Qi5PcH5vViTjrG733iEhTy+wCF8J\n" +
                    "rP629TDsGrtPOTHibEpc/av9q+y8k6t5f1h8ATH90hPC+alndsKkHJ13YGQygGLZ\n" +
                    "ibyT/15XaH9JSVgk6YwXB9GBmBZCjwZGv4dj9QPwSmuMJ/yNxZ1xCg0dzPMw\n" +
                    "-----END CERTIFICATE-----",
            "-----BEGIN CERTIFICATE-----\n" +
                    "MIIF9TCCBN2gAwIBAgIQCltNCQ8MBfwBoiakSvivjjANBgkqhkiG9w0BAQsFADBe\n" +
                    "MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3\n" +
                    "d3cuZGlnaWNlcnQuY29tMR0wGwYDVQQDExRSYXBpZFNTTCBSU0EgQ0EgMjAxODAe\n" +
                    "Fw0yMDA3MjMwMDAwMDBaFw0yMjA4MjQxMjAwMDBaMBoxGDAWBgNVBAMMDyoucWNo\n" +
                    "YW5uZWwwMy5jbjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAJ0lfP4x\n" +
                    "kfY5dbN3t+LQ8WQYXbJ4oPiNziEUUqsQdARTzj4wzRDHaJvbvN4zAtod9rwcpV2U\n" +
                    "JpBLp7X1LlLhFzEmg2lShtmxc9hlsmP2LJFhHbpO3gPnj85f1NCMwHtAuYBrelyL\n" +
                    "h/z7pd1WZ1IkZWSG6rEeIV0TnqZjl+UI+4AmCPc5SKWKUfA4e8ucgTE+Mh91Mmgk\n" +
                    "xcRqFBvLBRVhTPk1XGOMkNNG4gw3JybJ/VaIn3ekY20WnS09U2co7ASdwrKZrwB3\n" +
                    "nwnfe0TjFvI8W8+4e8pttnSUJTvg21tKaFjBm60sjwzJc9JdWZzlmFiNsjx2wPRJ\n" +
                    "P1D8ebxdTGMCeX0CAwEAAaOCAvEwggLtMB8GA1UdIwQYMBaAFFPKF1n8a8ADIS8a\n" +
                    "ruSqqByCVtp1MB0GA1UdDgQWBBSa60Ng5TIimzwLDeaj+CXlr+ktUzApBgNVHREE\n" +
                    "IjAggg8qLnFjaGFubmVsMDMuY26CDXFjaGFubmVsMDMuY24wDgYDVR0PAQH/BAQD\n" +
                    "AgWgMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjBMBgNVHSAERTBDMDcG\n" +
                    "CWCGSAGG/WwBAjAqMCgGCCsGAQUFBwIBFhxodHRwczovL3d3dy5kaWdpY2VydC5j\n" +
                    "b20vQ1BTMAgGBmeBDAECATB1BggrBgEFBQcBAQRpMGcwJgYIKwYBBQUHMAGGGmh0\n" +
                    "dHA6Ly9zdGF0dXMucmFwaWRzc2wuY29tMD0GCCsGAQUFBzAChjFodHRwOi8vY2Fj\n" +
                    "ZXJ0cy5yYXBpZHNzbC5jb20vUmFwaWRTU0xSU0FDQTIwMTguY3J0MAkGA1UdEwQC\n" +
                    "MAAwggF/BgorBgEEAdZ5AgQCBIIBbwSCAWsBaQB3ACl5vvCeOTkh8FZzn2Old+W+\n" +
                    "V32cYAr4+U1dJlwlXceEAAABc3noLGcAAAQDAEgwRgIhAN/RE4oxKLi+aP2y3PkO\n" +
                    "k+yKP+7iI0kYZpWUrU6kSZ2tAiEAhgy0t5ShTf9nLUyw6voa2b1OIaZ43/BudsGG\n" +
                    "O84sNgwAdgAiRUUHWVUkVpY/oS/x922G4CMmY63AS39dxoNcbuIPAgAAAXN56Cyc\n" +
                    "AAAEAwBHMEUCIQCWx6UGdEev24ioiVkakfkLHRMduiGB2oE7hy3P+d8N+AIgAr9o\n" +
                    "KiNaUz3tttsRWK1vazHMvRaXBjunAM/9pQHtL10AdgBRo7D1/QF5nFZtuDd4jwyk\n" +
                    "eswbJ8v3nohCmg3+1IsF5QAAAXN56Cz6AAAEAwBHMEUCIH1b8d7tbtkEJbVeV1kD\n" +
                    "aqxQ0DTvveHNneVKXz2SMO3hAiEAl+ffyjPKf6DFpQI2fCCClqJ/7Z4grZYWPWPJ\n" +
                    "0fkeJlkwDQYJKoZIhvcNAQELBQADggEBAMIaIKoekjE9Vee6/laCbsF/SMq9Jph/\n" +
                    "FNeqMdPHn2TTrmrRZfE7DDgphhC7DO/oG40btHE9lxG1EzcE3Q2trg0cwcqQJN2z\n" +
                    "nKlmc785UwLn4n1zGntq3g8w2fXvLPuodO11pMdjS2MUmFUou9268Nfb8kIg0G6A\n" +
                    "oBckAzNnD4Rg2fXG+1VXHJAjNKYMvzigK6QA4cwIDuMFRrI3qWcaWyhmeyDn3GRq\n" +
                    "LL482qDQxFLWfXxCICzo0QZO8ID+7Pu/MDQ5HN8rU/I3Qk4OTqme6nX07pTCJ+rT\n" +
                    "xVejZjKLinkV0Rydt/hnRu2HK9liQKC5eZV/nWFUM7ZuP1USL51P8Yo=\n" +
                    "-----END CERTIFICATE-----"
    };
    /**
     * Read only when building exception messages in checkServerTrusted; it plays no part in
     * deciding whether a certificate is accepted.
     */
    private String hostName;

    /**
     * A null host name is not rejected here; string concatenation would then show it as "null" in
     * the exception messages.
     */
    public CertPinningTrustManager(String hostname) {
        this.hostName = hostname;
    }

    /**
     * Tries the embedded entries in index order and returns true at the first one that matches,
     * false only after all of them fail. Any Throwable raised while parsing or verifying inside
     * the outer try is caught, so a failure there moves on to the digest fallback instead of
     * escaping.
     */
    private static boolean isPinnedCertificate(X509Certificate x509Certificate) {
        // Matrix trace marker for entry under id 95879; the matching o(95879) has to run before
        // every return so that each entry is paired with an exit.
        AppMethodBeat.i(95879);
        X509Certificate trustCer = null;
        // The bound 3 must equal the number of entries in PINNED_CERTIFICATES. With fewer entries,
        // the index would throw inside the try and be swallowed by the catch below; with more, the
        // extra entries would never be tried.
        for (int i = 0; i < 3; i++) {
            try {
                // A new factory and a freshly parsed pinned certificate on each pass; trustCer
                // keeps the last successfully parsed entry across passes.
                CertificateFactory certFact = CertificateFactory.getInstance("X.509");
                InputStream is = new ByteArrayInputStream(PINNED_CERTIFICATES[i].getBytes());
                trustCer = (X509Certificate) certFact.generateCertificate(is);
                is.close();
                // Checks the server certificate's dates against the current clock. An expired or
                // not-yet-valid certificate throws here and falls through to the digest comparison
                // rather than being rejected at once.
                x509Certificate.checkValidity();
                // Succeeds only if the server certificate's signature verifies with this pinned
                // entry's public key. Example: if the server presents exactly entry 1 and that
                // entry is not self-signed, this line throws, and the digest comparison below then
                // returns true.
                x509Certificate.verify(trustCer.getPublicKey());
                AppMethodBeat.o(95879);
                return true;
            } catch (Throwable e) {
                // 校验失败时，比较证书摘要是否一致
                if (trustCer != null) {
                    // trustCer is null only if no entry has parsed yet. If parsing entry i fails
                    // after an earlier entry parsed, the comparison runs against that earlier
                    // entry instead.
                    try {
                        // Compares DigestUtil results for the DER encodings of the server
                        // certificate and the pinned entry. A match accepts the server certificate
                        // even though the validity or signature step above failed.
                        String serverDigest = DigestUtil.digest(x509Certificate.getEncoded());
                        if (DigestUtil.digest(trustCer.getEncoded()).equals(serverDigest)) {
                            AppMethodBeat.o(95879);
                            return true;
                        }
                    } catch (Exception e1) {
                        // Encoding or digest errors are only printed, and the loop continues with
                        // the next entry.
                        e1.printStackTrace();
                    }
                }
            }
        }
        // Reached only after every entry failed both the signature path and the digest comparison.
        AppMethodBeat.o(95879);
        return false;
    }

    /**
     * Has an empty body and throws nothing, so no client chain is ever rejected through this
     * method.
     */
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
        // Trace entry under id 95878. Each exit path, including both throws, calls o(95878) first,
        // which is why each exception is built into a local before the marker closes.
        AppMethodBeat.i(95878);
        // A null or empty chain is rejected with IllegalArgumentException naming the host;
        // authType is never consulted on any path.
        if (chain == null || chain.length <= 0) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(this.hostName + " https empty certificate chain");
            AppMethodBeat.o(95878);
            throw illegalArgumentException;
        }
        if (chain.length > 0) {
            // Only chain[0], the first certificate the server sends, is checked. Whatever follows
            // it in the chain is not examined, so trust rests on that single certificate.
            if (!isPinnedCertificate(chain[0])) {
                // Rejection is an unchecked RuntimeException carrying the host name, so it
                // propagates without appearing in the method's declared exceptions.
                RuntimeException runtimeException = new RuntimeException(this.hostName + " https invalid");
                AppMethodBeat.o(95878);
                throw runtimeException;
            }
        }
        AppMethodBeat.o(95878);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Returns a fresh empty array on every call, so no issuer is listed as accepted.
        return new X509Certificate[0];
    }
}
