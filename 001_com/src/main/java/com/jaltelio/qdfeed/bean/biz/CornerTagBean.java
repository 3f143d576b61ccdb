package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.base.data.TagDataBean;

/**
 * Tags in a card's corner (corner_tag).
 */
public class CornerTagBean extends BaseFeedWidgetBean<TagDataBean> {
}
