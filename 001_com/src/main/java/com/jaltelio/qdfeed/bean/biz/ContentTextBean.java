package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.base.data.TextDataBean;

/**
 * Title or text of a card's content (content_title, content_text).
 */
public class ContentTextBean extends BaseFeedWidgetBean<TextDataBean> {
}
