/*
 * Callback receiving a feed widget together with a named action string.
 */
package app.feed.listener;

import com.jaltelio.qdfeed.widget.BaseFeedWidget;

public interface WidgetActionListener {
    void onWidgetAction(BaseFeedWidget widget, String action);
}
