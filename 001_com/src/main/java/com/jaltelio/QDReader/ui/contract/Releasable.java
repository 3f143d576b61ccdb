/*
 * Declares a single argument-free release operation.
 */
package com.jaltelio.QDReader.ui.contract;

public interface Releasable
{
    void release();
}
