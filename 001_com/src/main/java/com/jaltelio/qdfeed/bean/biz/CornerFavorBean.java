package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.base.data.FavorDataBean;

/**
 * Like button and count in a card's corner (corner_favor).
 */
public class CornerFavorBean extends BaseFeedWidgetBean<FavorDataBean> {
}
