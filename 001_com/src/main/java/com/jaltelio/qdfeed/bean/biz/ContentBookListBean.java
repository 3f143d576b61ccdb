package com.jaltelio.qdfeed.bean.biz;

import com.jaltelio.qdfeed.bean.base.BaseBookBean;
import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;

import java.util.List;

/**
 * A list of books as a card's content (content_book_list_*).
 */
public class ContentBookListBean extends BaseFeedWidgetBean<ContentBookListBean.BookListDataBean> {

    public static class BookListDataBean {
        private List<BaseBookBean> books;

        public List<BaseBookBean> getBooks() {
            return books;
        }
    }
}
