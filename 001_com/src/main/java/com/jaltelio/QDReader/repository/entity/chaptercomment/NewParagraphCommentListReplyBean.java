/*
 * Pairs a TotalCount with a list of NewParagraphCommentListBean.DataListBean, so replies share one
 * entry model with the main page. Unlike that class it is not Serializable, so Java serialization
 * cannot write it.
 */
package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.android.internal.util.Predicate;

import java.util.List;

public class NewParagraphCommentListReplyBean {

    private int TotalCount;

    private List<NewParagraphCommentListBean.DataListBean> DataList;

    public NewParagraphCommentListReplyBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }


    public List<NewParagraphCommentListBean.DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<NewParagraphCommentListBean.DataListBean> DataList) {
        this.DataList = DataList;
    }
}
