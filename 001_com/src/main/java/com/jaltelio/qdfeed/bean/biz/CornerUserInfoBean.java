package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.base.data.UserInfoDataBean;

/**
 * The author's avatar and name in a card's corner (corner_userinfo).
 */
public class CornerUserInfoBean extends BaseFeedWidgetBean<UserInfoDataBean> {
}
