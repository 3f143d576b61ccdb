/*
 * Accessibility delegate for VerticalViewPager that presents it as a ViewPager and maps the
 * scroll-forward and scroll-backward actions to vertical page changes. The adapter and current
 * item are read through static helpers on VerticalViewPager. The view counts as scrollable only
 * when hasMultiplePages finds more than one page.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.os.Bundle;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

final class VerticalPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final VerticalViewPager pager;

    VerticalPagerAccessibilityDelegate(VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // The class name reported to accessibility services is ViewPager's, not
        // VerticalViewPager's.
        event.setClassName(ViewPager.class.getName());
        AccessibilityRecordCompat record = new AccessibilityRecordCompat(event);
        record.setScrollable(hasMultiplePages());
        // Scroll events carry the page count and use the current item as both the from and the to
        // index; for example, 5 pages on item 2 gives count 5, from 2, to 2.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED &&
                VerticalViewPager.getAdapter(pager) != null) {
            record.setItemCount(VerticalViewPager.getAdapter(pager).getCount());
            record.setFromIndex(VerticalViewPager.getCurrentItem(pager));
            record.setToIndex(VerticalViewPager.getCurrentItem(pager));
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host,
            AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        // Direction 1 tests scrolling down to the next page and -1 tests scrolling up to the
        // previous page; each action is offered only when that direction is possible.
        if (pager.canScrollVertically(1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollVertically(-1)) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions the base delegate handles take priority, and only unhandled ones reach the
        // switch below.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                if (pager.canScrollVertically(1)) {
                    // Moves one page down, so current item 3 becomes 4; when the pager cannot
                    // scroll that way, it returns false without moving.
                    pager.setCurrentItem(VerticalViewPager.getCurrentItem(pager) + 1);
                    return true;
                }
                return false;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                if (pager.canScrollVertically(-1)) {
                    pager.setCurrentItem(VerticalViewPager.getCurrentItem(pager) - 1);
                    return true;
                }
                return false;
        }
        // Other actions are reported as not handled.
        return false;
    }

    /**
     * False when there is no adapter. True only when the adapter's getCount() is greater
     * than 1.
     */
    private boolean hasMultiplePages() {
        return VerticalViewPager.getAdapter(pager) != null && VerticalViewPager.getAdapter(pager).getCount() > 1;
    }
}
