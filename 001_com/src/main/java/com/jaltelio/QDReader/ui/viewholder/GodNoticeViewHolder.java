/*
 * Shows one upcoming-book notice with the book name, the author avatar and name, the author's
 * words, the recommendation text and a remind toggle. The constructor builds two click listeners
 * once, and they read their data from view tags rather than fields, so rebinding only needs to
 * refresh the tags. Callers set the item with setNoticeItem and the position with setPosition,
 * then call bindView. A remind tap from a logged-in user calls requestRemind, which reports
 * success through NoticeChangeListener. A persisted setting makes sure the explanatory dialog
 * appears only after the first successful remind and a toast appears after later ones.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.GodNoticeItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.NewBookZoneMindDialog;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

/**
 * The noticeItem and position must be set before bindView, because bindView copies them into the
 * remind layout's tags.
 */
public class GodNoticeViewHolder extends BaseViewHolder {
    protected GodNoticeItem noticeItem;
    View.OnClickListener remindClickListener;
    View.OnClickListener authorClickListener;
    private ImageView godCoverImage;
    private TextView bookNameText, authorNameText, authorWordsText;
    private TextView recommendText;
    private ImageView remindImage;
    private TextView remindText;
    private LinearLayout remindLayout;
    private RelativeLayout authorLayout;
    private NoticeChangeListener changeListener;
    private View gapView;

    private int position;

    public GodNoticeViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16702);
        remindClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                AppMethodBeat.i(16722);
                // The activity casts and the tag reads sit inside the try, so a non-BaseActivity
                // context, a missing tag or a null position (which fails on unboxing) are printed
                // and the click is still recorded.
                try {
                    if (!((BaseActivity) mView.getContext()).isLogin()) {
                        ((BaseActivity) mView.getContext()).login();
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(16722);
                        return;
                    }
                    final GodNoticeItem noticeItem = (GodNoticeItem) v.getTag(R.id.tag_entity);
                    int position = (Integer) v.getTag(R.id.tag_position);
                    Logger.d("新书预告OnClick：" + noticeItem.NoticeId + "---" + position);
                    requestRemind(noticeItem, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppClickTracker.trackView(v);
                AppMethodBeat.o(16722);
            }
        };
        authorClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                AppMethodBeat.i(15193);
                // Reads the item set with the single-argument setTag on authorLayout in bindView,
                // not the keyed tag_entity tag.
                final GodNoticeItem noticeItem = (GodNoticeItem) v.getTag();
                NavigationHelper.openAuthorHomePage(getView().getContext(), noticeItem.AuthorId);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15193);
            }
        };
        bookNameText = itemView.findViewById(R.id.book_name);
        godCoverImage = itemView.findViewById(R.id.god_cover);
        authorNameText = itemView.findViewById(R.id.author_name);
        authorWordsText = itemView.findViewById(R.id.author_words);
        recommendText = itemView.findViewById(R.id.recommend_text);
        remindImage = itemView.findViewById(R.id.remind_img);
        remindText = itemView.findViewById(R.id.remind);
        remindLayout = itemView.findViewById(R.id.remind_layout);
        authorLayout = itemView.findViewById(R.id.author_layout);
        gapView = itemView.findViewById(R.id.gap);
        AppMethodBeat.o(16702);
    }

    /**
     * Returns true only when the stored setting parses to 1. The default "0" means the dialog has
     * not been shown yet.
     */
    private boolean hasShowDialog() {
        AppMethodBeat.i(16784);
        boolean isShow = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingGodNoticeDialog", "0")) == 1;
        AppMethodBeat.o(16784);
        return isShow;
    }

    /**
     * A network request is sent only when isReminded is 0. This method never changes isReminded
     * itself, so the bound item and its text change only through changeListener and a later
     * rebind.
     */
    private void requestRemind(final GodNoticeItem noticeItem, final int position) {
        AppMethodBeat.i(16775);
        final long noticeId = noticeItem.NoticeId;
        if (noticeItem.isReminded == 0) {
            ListApi.remindGodNotice(mView.getContext(), noticeId, new ResultCallback() {
                @Override
                public void onError(QDHttpResp resp) {
                    AppMethodBeat.i(15477);
                    QDToast.show(mView.getContext(), resp.getErrorMessage(), 1);
                    AppMethodBeat.o(15477);
                }

                @Override
                public void onSuccess(QDHttpResp resp) {
                    AppMethodBeat.i(15499);
                    if (resp.toJsonObject() != null) {
                        // optInt without a fallback returns 0, so a body that has no Result key
                        // also takes the success branch.
                        if (resp.toJsonObject().optInt("Result") == 0) {
                            if (changeListener != null) {
                                changeListener.onChange(noticeId, position);
                            }
                            // The setting is written before the dialog opens, so this first
                            // success shows NewBookZoneMindDialog and every later success shows
                            // the toast instead.
                            if (hasShowDialog()) {
                                QDToast.show(mView.getContext(), mView.getContext().getString(R.string.bgr), 1);
                            } else {
                                QDConfig.getInstance().SetSetting("SettingGodNoticeDialog", "1");
                                NewBookZoneMindDialog dialog = new NewBookZoneMindDialog(mView.getContext());
                                dialog.showAtCenter();
                            }
                        } else {
                            String message = resp.toJsonObject().optString("Message");
                            // An empty server Message is replaced with a fallback string resource,
                            // so the toast is never blank.
                            QDToast.show(mView.getContext(), TextUtils.isEmpty(message) ? mView.getContext().getString(R.string.c7s) : message, 1);
                        }
                    } else {
                        // A body that cannot be parsed is routed to onError, which shows
                        // resp.getErrorMessage().
                        onError(resp);
                    }
                    AppMethodBeat.o(15499);
                }
            });
        } else {
            QDToast.show(mView.getContext(), mView.getContext().getString(R.string.bgr), 1);
        }
        AppMethodBeat.o(16775);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Does nothing when noticeItem is null, so the views keep their previous content and
     * listeners.
     */
    public void bindView() {
        AppMethodBeat.i(16757);
        if (noticeItem != null) {
            SpannableString wordBookName = new SpannableString(noticeItem.BookName);
            wordBookName.setSpan(new StyleSpan(Typeface.BOLD), 0, noticeItem.BookName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bookNameText.setText(wordBookName);
            // The avatar is loaded only when the URL is non-empty. Otherwise the image view keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(noticeItem.AuthorImgUrl)) {
                YWImageLoader.loadCircleCrop(godCoverImage, noticeItem.AuthorImgUrl);
            }

            String strAuthorName = String.format(mView.getContext().getString(R.string.bgi), noticeItem.AuthorName);
            SpannableString spanAuthorName = new SpannableString(strAuthorName);
            // The first AuthorName.length() characters of the formatted string get the xf style
            // and bold, and the rest get xe. For example, with a 3-character name in a
            // 10-character string, the range 0 to 3 is xf and bold and 3 to 10 is xe.
            spanAuthorName.setSpan(new TextAppearanceSpan(mView.getContext(), R.style.xf), 0, noticeItem.AuthorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanAuthorName.setSpan(new TextAppearanceSpan(mView.getContext(), R.style.xe), noticeItem.AuthorName.length(), strAuthorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanAuthorName.setSpan(new StyleSpan(Typeface.BOLD), 0, noticeItem.AuthorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            authorNameText.setText(spanAuthorName);
            authorWordsText.setText(noticeItem.AuthorWords);
            recommendText.setText(noticeItem.RecommendWords);
            // A value of 0 means not yet reminded, so the check image is hidden and the remind
            // text and color are used. Any other value shows the image and the reminded text.
            if (noticeItem.isReminded == 0) {
                remindImage.setVisibility(View.GONE);
                remindText.setText(mView.getContext().getString(R.string.bgs));
                remindText.setTextColor(ContextCompat.getColor(mView.getContext(), R.color.zm));
            } else {
                remindImage.setVisibility(View.VISIBLE);
                remindText.setText(mView.getContext().getString(R.string.bgr));
                remindText.setTextColor(ContextCompat.getColor(mView.getContext(), R.color.j3));
            }
            remindImage.setImageResource(R.drawable.a7k);
            // The item and position travel on the view's tags so that the shared
            // remindClickListener knows which row was tapped.
            remindLayout.setTag(R.id.tag_entity, noticeItem);
            remindLayout.setTag(R.id.tag_position, position);
            Logger.d("新书预告holder：" + noticeItem.NoticeId + "---" + position);
            remindLayout.setOnClickListener(remindClickListener);


            authorLayout.setTag(noticeItem);
            authorLayout.setOnClickListener(authorClickListener);

            gapView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(16757);
    }

    public void setNoticeItem(GodNoticeItem noticeItem) {
        this.noticeItem = noticeItem;
    }

    public void setChangeListener(NoticeChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Implemented by the owner to mark notice id as reminded at the given adapter position.
     */
    public interface NoticeChangeListener {
        void onChange(long id, int position);
    }
}
