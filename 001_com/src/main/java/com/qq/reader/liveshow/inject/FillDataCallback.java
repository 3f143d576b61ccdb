package com.qq.reader.liveshow.inject;

/**
 * The live-show module's callback that a presenter fills with a result of type T (the live room's
 * balance check hands it an Integer). No caller calls a member of it, so it declares none.
 */
public interface FillDataCallback<T> {
}
