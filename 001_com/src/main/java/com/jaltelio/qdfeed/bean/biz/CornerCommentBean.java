package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.base.data.CountDataBean;

/**
 * Comment count in a card's corner (corner_comment).
 */
public class CornerCommentBean extends BaseFeedWidgetBean<CountDataBean> {
}
