package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.base.data.IconTextDataBean;

/**
 * Icon and text in a card's corner (icon_text_singleline, corner_icon_tag).
 */
public class CornerIconTextBean extends BaseFeedWidgetBean<IconTextDataBean> {
}
