/*
 * Wraps one value of type T as a BooleanExt, exposing it through data.
 */
package com.jaltelio.QDReader.core.util

class TransferData<T>(val data: T) : BooleanExt<T>()
