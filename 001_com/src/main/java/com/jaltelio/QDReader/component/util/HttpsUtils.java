/*
 * Builds an SSL socket factory, together with the trust manager behind it, from optional
 * certificate streams and an optional BKS client key store. createSslConfig gets trust managers
 * from the certificate streams and key managers from the key store. It then wraps the bundled X509
 * trust manager in CompositeTrustManager, or uses LoggingTrustManager when no bundled trust
 * managers were produced, and initialises a TLS context with that single trust manager. Failures
 * while reading certificates or keys are printed and become null, while algorithm and key-store
 * errors from the TLS setup escape as AssertionError.
 */
package com.jaltelio.QDReader.component.util;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    /**
     * Returns the first X509 trust manager in array order, or null when there is none; the array
     * itself must not be null.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        TrustManager[] managers = trustManagers;
        int count = trustManagers.length;

        for(int i = 0; i < count; ++i) {
            TrustManager tm = managers[i];
            if(tm instanceof X509TrustManager) {
                return (X509TrustManager)tm;
            }
        }

        return null;
    }

    public static HttpsUtils.SslConfig createSslConfig(InputStream[] certificates, InputStream bKSFile, String password) {
        AppMethodBeat.i(134890);
        HttpsUtils.SslConfig sslConfig = new HttpsUtils.SslConfig();

        try {
            TrustManager[] trustManagers = createTrustManagers(certificates);
            KeyManager[] keyManagers = createKeyManagers(bKSFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // trustManagers is null both when no certificate streams were passed and when reading
            // them failed, so either case falls back to the system-only manager.
            X509TrustManager trustManager = trustManagers != null?new HttpsUtils.CompositeTrustManager(findX509TrustManager(trustManagers)):new HttpsUtils.LoggingTrustManager();
            // Only the chosen manager is installed, so every server check made through this
            // factory runs its checkServerTrusted.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslConfig.socketFactory = sslContext.getSocketFactory();
            // The factory and this field refer to the same trust manager, so callers get both
            // halves of one configuration.
            sslConfig.trustManager = trustManager;
        } catch (NoSuchAlgorithmException e) {
            AssertionError keyManagerFactory = new AssertionError(e);
            AppMethodBeat.o(134890);
            throw keyManagerFactory;
        } catch (KeyManagementException e) {
            AssertionError keyManagerFactory1 = new AssertionError(e);
            AppMethodBeat.o(134890);
            throw keyManagerFactory1;
        } catch (KeyStoreException e) {
            AssertionError keyManagerFactory2 = new AssertionError(e);
            AppMethodBeat.o(134890);
            throw keyManagerFactory2;
        }

        AppMethodBeat.o(134890);
        return sslConfig;
    }

    /**
     * Returns null when either argument is null or when loading fails for any reason. The same
     * password unlocks the store and its private keys, and closing the stream is left to the
     * caller.
     */
    private static KeyManager[] createKeyManagers(InputStream bks, String password) {
        AppMethodBeat.i(134899);
        if(bks != null && password != null) {
            try {
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(bks, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, password.toCharArray());
                KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
                AppMethodBeat.o(134899);
                return keyManagers;
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppMethodBeat.o(134899);
            return null;
        } else {
            AppMethodBeat.o(134899);
            return null;
        }
    }

    private static TrustManager[] createTrustManagers(InputStream... certificates) {
        AppMethodBeat.i(134895);
        if(certificates != null && certificates.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store that will hold only the certificates
                // added below.
                keyStore.load(null);
                int index = 0;
                InputStream[] streams = certificates;
                int count = certificates.length;

                for(int i = 0; i < count; ++i) {
                    InputStream inputStream = streams[i];
                    // Each certificate takes its position as its alias ("0", "1" and so on), so
                    // identical certificates do not overwrite each other; each stream is closed
                    // once it has been parsed.
                    keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(inputStream));
                    if(inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising from this store makes the resulting managers trust exactly the
                // bundled certificates.
                trustManagerFactory.init(keyStore);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                AppMethodBeat.o(134895);
                return trustManagers;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppMethodBeat.o(134895);
            return null;
        } else {
            AppMethodBeat.o(134895);
            return null;
        }
    }

    // Trusts the system CAs first and falls back to the bundled certificates.
    private static class CompositeTrustManager implements X509TrustManager {
        /**
         * customTrustManager checks against the bundled certificates; systemTrustManager checks
         * against the platform's default CA store.
         */
        private X509TrustManager customTrustManager;
        private X509TrustManager systemTrustManager;

        public CompositeTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            AppMethodBeat.i(111238);
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store initialises the factory with the platform's default trusted CAs.
            factory.init((KeyStore)null);
            this.systemTrustManager = HttpsUtils.findX509TrustManager(factory.getTrustManagers());
            this.customTrustManager = customTrustManager;
            AppMethodBeat.o(111238);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            AppMethodBeat.i(111248);

            try {
                this.systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                this.customTrustManager.checkServerTrusted(chain, authType);
            }

            AppMethodBeat.o(111248);
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    // Used when no certificates are bundled: logs the check and verifies against the system CAs.
    private static class LoggingTrustManager implements X509TrustManager {
        private final X509TrustManager systemTrustManager;

        private LoggingTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore)null);
            this.systemTrustManager = HttpsUtils.findX509TrustManager(factory.getTrustManagers());
        }

        /**
         * Every server check is logged before delegating; a rejection from the system manager
         * still propagates after the log line.
         */
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            AppMethodBeat.i(132318);
            Logger.i("HttpsUtils", "checkServerTrusted");
            this.systemTrustManager.checkServerTrusted(chain, authType);
            AppMethodBeat.o(132318);
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Result holder for createSslConfig, which fills both fields before returning it.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;

        public SslConfig() {
        }
    }
}
