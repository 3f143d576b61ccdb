package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.base.data.TextDataBean;

/**
 * Title text in a card's corner (text_singleline, text_singleline_bold).
 */
public class CornerTextBean extends BaseFeedWidgetBean<TextDataBean> {
}
