/*
 * Lets a pending request be stopped; OkHttpRequester keeps submitted requests as Cancelable so it
 * can cancel them by context or by identity.
 */
package com.jaltelio.QDReader.core.network;

public interface Cancelable {
    void cancel();
}
