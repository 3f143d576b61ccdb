/*
 * Shows a single notice row for a book list. setNotice chooses the state: type 1 shows the deleted
 * icon and message, and type 2 shows the hidden icon, the message and an optional cancel view
 * wired to the action listener. A non-empty text replaces the default string. Any other type
 * leaves the row's views as they were.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

public class BookListNoticeAdapter extends BaseRecyclerAdapter {
    private int noticeType;
    private String noticeText;
    /**
     * Starts true and no method here changes it, so every bind applies the notice.
     */
    private boolean visible = true;

    private boolean showCancel = false;

    private Context context;

    private View.OnClickListener actionListener;

    public BookListNoticeAdapter(Context context, View.OnClickListener listener) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        this.actionListener = listener;
    }

    @Override
    protected int getDataCount() {
        // There is always exactly one data row. With a single item, canLoadMore stays false, so no
        // footer row is added either.
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recom_book_list_detail_activity_abnormal_layout, null);
        return new AbnormalViewHolder(view);
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        AbnormalViewHolder abnormalViewHolder = (AbnormalViewHolder) holder;
        if (visible) {
            switch (noticeType) {
                case 1: {
                    abnormalViewHolder.icon.setBackgroundResource(R.drawable.v641_booklist_deleted);
                    abnormalViewHolder.messageView.setText(StringUtil.isEmpty(noticeText) ? context.getString(R.string.recombooklist_notice_deleted) : noticeText);
                    abnormalViewHolder.cancelView.setVisibility(View.GONE);
                }
                break;
                case 2: {
                    abnormalViewHolder.icon.setBackgroundResource(R.drawable.v641_booklist_hidden);
                    abnormalViewHolder.messageView.setText(StringUtil.isEmpty(noticeText) ? context.getString(R.string.recombooklist_notice_reported) : noticeText);
                    // In the hidden state the cancel view shows only when showCancel is true, but
                    // the listener is attached either way.
                    abnormalViewHolder.cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
                    abnormalViewHolder.cancelView.setOnClickListener(actionListener);
                }
                break;
                default:
                    break;
            }
        }
    }

    public void setNotice(int type, String text) {
        noticeType = type;
        noticeText = text;
        // Redraws the row with the new type and text. setShowCancel and setActionListener do not
        // notify, so their changes appear only on the next bind.
        notifyDataSetChanged();
    }

    public void setActionListener(View.OnClickListener listener) {
        this.actionListener = listener;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }
}
