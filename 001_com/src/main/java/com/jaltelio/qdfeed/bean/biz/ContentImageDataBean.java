package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;

import java.util.List;

/**
 * The images of a card's content, laid out in the nine-grid view.
 */
public class ContentImageDataBean {

    private List<NineGridImageInfo> nineGridImageList;

    public List<NineGridImageInfo> getNineGridImageList() {
        return nineGridImageList;
    }
}
