package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.base.data.LostInterestBean;

/**
 * The "not interested" button of a card and the reasons it offers (corner_card_not_interest).
 */
public class CornerCardNotInterestBean extends BaseFeedWidgetBean<LostInterestBean> {
}
