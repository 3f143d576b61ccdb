/*
 * Empty MidPageView.MidPageListener singleton, used where a listener is required but nothing
 * reacts.
 */
package com.ixlefen.midpage.view

internal object NoOpAnimationCallback : MidPageView.MidPageListener
