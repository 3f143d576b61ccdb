package com.tencent.assistant.module.callback;

/**
 * A listener of a request engine's results; each engine's listener type extends it.
 */
public interface ActionCallback {
}
