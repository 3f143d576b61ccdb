/*
 * Base callback type: subclasses must implement onCreate and onDestroy, while onForeground and
 * onBackground do nothing unless overridden.
 */
package com.jaltelio.QDReader.component.crash

abstract class ActivityObserver {

    abstract fun onCreate()

    abstract fun onDestroy()

    open fun onForeground() {

    }

    open fun onBackground() {

    }
}
