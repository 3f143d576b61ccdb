/*
 * Shared base for comment-detail list rows: subclasses bind a reply bean and set a root background
 * color, and the base adds a restricted-mode guard, an event-bus poster and a settable action
 * listener. Subclasses must fill context, since the guard only shows its toast when context is
 * non-null.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.detail;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentDetailBean;
import com.jaltelio.QDReader.ui.view.chapter_review.listener.ChapterReviewListener;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class BaseCommentDetailViewHolder extends BaseViewHolder {

    protected Context context;
    protected boolean restricted;
    protected ChapterReviewListener commentActionListener;
    public BaseCommentDetailViewHolder(View view) {
        super(view);
    }

    /**
     * 绑定数据到View
     */
    public abstract void bind(NewParagraphCommentDetailBean.DataListBean item);

    /**
     * 设置根布局背景色
     */
    public abstract void setRootBackgroundColor(int color);

    /**
     * Recomputes restricted on every call, treating a screen orientation setting of 2 as
     * restricted. It returns true only when restricted and a context exists, so with a null
     * context the field is set but the caller is not stopped.
     */
    protected boolean checkRestricted() {
        restricted = QDReaderUserSetting.getInstance().getScreenOrientation() == 2;
        if (restricted && context != null) {
            QDToast.show(context, context.getString(R.string.br0), Toast.LENGTH_LONG);
            return true;
        }
        return false;
    }

    /**
     * A failing post is logged and swallowed, so callers never see the exception.
     */
    protected void postEvent(BaseParam e) {
        try {
            BusHolder.getBus().post(e);
        } catch (Exception exception) {
            Logger.exception(exception);
        }
    }

    public void setCommentActionListener(ChapterReviewListener listener) {
        commentActionListener = listener;
    }
}
