/*
 * Callbacks reporting exposure of an extra bean, and clicks on it with a position.
 */
package app.feed.listener;

import com.jaltelio.qdfeed.bean.base.BaseExtraBean;

public interface FeedExtraListener {
    void onExtraExposure(BaseExtraBean extraBean);
    void onExtraClick(BaseExtraBean baseFeedBean, int position);
}
