/*
 * Runnable base class that carries one untyped payload object for whoever runs it.
 */
package com.jaltelio.QDReader.comic.barrage;

public abstract class PayloadTask implements Runnable {

    private Object payload;

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
