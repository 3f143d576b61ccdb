package com.dev.component.ui.expend;

/**
 * The ExpandStateListener under the name the screens implement it by.
 */
public interface ExpandCallback extends ExpandStateListener {
}
