/*
 * Single-method callback interface that reports progress as a pair of long values.
 */
package com.jaltelio.QDReader.view;

public abstract interface ProgressCallback
{
    public abstract void onProgress(long paramLong1, long paramLong2);
}
