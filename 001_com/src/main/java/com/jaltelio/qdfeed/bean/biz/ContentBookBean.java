package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.base.BaseBookBean;

/**
 * One book as a card's content (content_book_*, content_small_book_*).
 */
public class ContentBookBean extends BaseFeedWidgetBean<BaseBookBean> {
}
