package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;

/**
 * Images as a card's content, with the tags over them (content_image_list,
 * content_operational_image).
 */
public class ContentImageListBean extends BaseFeedWidgetBean<ContentImageDataBean> {

    private ContentImageChildrenBean children;

    public ContentImageChildrenBean getChildren() {
        return children;
    }
}
