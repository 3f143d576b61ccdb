package com.jaltelio.QDReader.ui.adapter

import android.view.ViewConfiguration

/**
 * @return the duration in milliseconds we will wait to see if a touch event
 * is a tap or a scroll. If the user does not move within this interval, it is
 * considered to be a tap.
 */
val tapTimeout = ViewConfiguration.getTapTimeout()
