/*
 * Renders a list of new-book notices. Each non-null bean gets a row with cover, book name, author
 * words and a remind button whose state follows getHasReminded. Clicking a button that is not yet
 * reminded either calls remindBook (when logged in) or starts the login screen for result with
 * request code 100; an already reminded button only shows a toast. remindBook sends the request
 * through ListApi. When the result code is 0 it marks the button and the matching beans as
 * reminded. It shows an explanatory dialog only the first time, gated by the
 * "SettingGodNoticeDialog" config value.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.event.PlaceholderHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.homepage.AuhtorNewBookNoticeBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDHomePageAuthorNewBookHolder extends BaseHomePageViewHolder<List<AuhtorNewBookNoticeBean>> {

    private TextView title;
    private LinearLayout newbookNoticeLayout;

    private Context context;
    private LayoutInflater inflater;
    /**
     * These four fields are overwritten for every row in bindView, so afterwards they point at the
     * last row's views; onNoticeClick uses setNotice only for its context.
     */
    private TextView bookName;
    private QDUIButton setNotice;
    private TextView authorWords;
    private QDUIBookCoverView bookCover;

    public QDHomePageAuthorNewBookHolder(View view, Context context) {
        super(view);
        AppMethodBeat.i(16293);
        this.context = context;
        inflater = LayoutInflater.from(context);
        title = view.findViewById(R.id.tvTitle);
        newbookNoticeLayout = view.findViewById(R.id.itemLayout);
        view.findViewById(R.id.divide).setVisibility(View.GONE);
        AppMethodBeat.o(16293);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16318);
        // A null or empty list returns without clearing the layout, so rows from an earlier bind
        // stay on screen.
        if (item == null || item.isEmpty()) {
            AppMethodBeat.o(16318);
            return;
        }

        title.setVisibility(View.VISIBLE);
        title.setText(context.getResources().getString(R.string.bgp));
        // Rows are rebuilt from scratch on each bind, so repeated binds never stack duplicates.
        newbookNoticeLayout.removeAllViews();
        for (AuhtorNewBookNoticeBean bean : item) {
            if (bean == null) {
                continue;
            }
            View view = inflater.inflate(R.layout.v7_homepage_author_newbook_notice_item, null);

            bookName = view.findViewById(R.id.book_name);
            setNotice = view.findViewById(R.id.set_notice);
            authorWords = view.findViewById(R.id.author_words);
            bookCover = view.findViewById(R.id.bookCover);

            bookName.setText(bean.getBookName());
            authorWords.setText(bean.getAuthorWords());

            // A value of 0 means not yet reminded; any other value is treated as reminded.
            if (bean.getHasReminded() == 0) {
                setNotice.setButtonState(0);
                setNotice.setText(context.getString(R.string.bgs));
            } else {
                setNotice.setButtonState(1);
                setNotice.setText(context.getString(R.string.bgr));
            }

            // The cover image URL is derived from the notice id, not from a book id.
            bookCover.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(bean.getNoticeId()), 1, DensityUtil.dpToPx(4.0F), 1));
            // The lambda captures this row's bean and receives the clicked button, so each row
            // acts on its own notice.
            setNotice.setOnClickListener(v -> onNoticeClick(bean, v));
            newbookNoticeLayout.addView(view);
        }
        AppMethodBeat.o(16318);
    }

    private void onNoticeClick(AuhtorNewBookNoticeBean bean, View view) {
        AppMethodBeat.i(16353);
        // The decision uses the bean's flag, which remindBook sets to 1 on success, so later
        // clicks take the toast branch.
        if (bean.getHasReminded() == 0) {
            if (QDUserManager.getInstance().isLoggedIn()) {
                // the clicked view is this item's own notice button
                remindBook(bean.getNoticeId(), (QDUIButton) view);
            } else {
                // The context must be a BaseActivity for this cast; the login result comes back to
                // that activity with request code 100.
                Intent intent = new Intent(context, QDLoginActivity.class);
                ((BaseActivity) context).startActivityForResult(intent, 100);
            }
        } else {
            QDToast.show(setNotice.getContext(), context.getString(R.string.bgr), Toast.LENGTH_SHORT);
        }

        AppClickTracker.trackView(view);
        AppMethodBeat.o(16353);
    }

    private void remindBook(long noticeId, QDUIButton noticeButton) {
        AppMethodBeat.i(16327);
        // The request is asynchronous; both callbacks use mView's context, and the button passed
        // in is the one that is updated later.
        ListApi.remindNewBook(mView.getContext(), noticeId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(16267);
                QDToast.show(mView.getContext(), qdHttpResp.getErrorMessage(), Toast.LENGTH_LONG);
                AppMethodBeat.o(16267);
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(16309);
                // A response with no JSON object is handled the same way as a network error.
                if (qdHttpResp.toJsonObject() != null) {
                    if (qdHttpResp.toJsonObject().optInt("Result") == 0) {
                        // The first success shows the dialog and stores "1" before building it, so
                        // later successes show only a toast, even if building the dialog fails.
                        if (hasShowDialog()) {
                            QDToast.show(mView.getContext(), mView.getContext().getString(R.string.bgr), Toast.LENGTH_LONG);
                        } else {
                            QDConfig.getInstance().SetSetting("SettingGodNoticeDialog", "1");
                            try {
                                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(mView.getContext());
                                builder.setButtonType(0);
                                builder.setTitle(mView.getContext().getResources().getString(R.string.bgm));
                                builder.setSubtitle(mView.getContext().getResources().getString(R.string.bgl));
                                builder.setOkText(mView.getContext().getResources().getString(R.string.bgk));
                                builder.setOkListener((dialog, which) -> {
                                    AppMethodBeat.i(16320);
                                    // Rapid repeated taps are ignored and leave the dialog open.
                                    if (ClickGuard.isRapidClick()){
                                        AppMethodBeat.o(16320);
                                        return;
                                    }
                                    dialog.dismiss();
                                    AppMethodBeat.o(16320);
                                });
                                builder.setWidth(DensityUtil.dpToPx(290.0F));
                                QDUICommonTipDialog qdNewUiCommonItemDialog = builder.build();
                                qdNewUiCommonItemDialog.show();
                                // Event 501 is posted on the bus right after the dialog is shown.
                                PlaceholderHolder bus = new PlaceholderHolder(501);
                                BusHolder.getBus().post(bus);
                            } catch (Exception e) {
                                Logger.exception(e);
                            }
                        }
                        // Runs on both the dialog path and the toast path, and marks the passed
                        // button and the matching notice bean as reminded.
                        noticeButton.setText(context.getString(R.string.bgr));
                        noticeButton.setButtonState(1);
                        // Every bean with the same notice id is marked as reminded, so a rebind
                        // keeps the reminded state without a new request.
                        if (item != null) {
                            for (AuhtorNewBookNoticeBean noticeBean : item) {
                                if (noticeBean != null && noticeBean.getNoticeId() == noticeId) {
                                    noticeBean.setHasReminded(1);
                                }
                            }
                        }
                    } else {
                        // A non-zero result shows the server's Message, or the c7s string when
                        // that message is empty.
                        String error = qdHttpResp.toJsonObject().optString("Message");
                        if (TextUtils.isEmpty(error)) {
                            error = context.getString(R.string.c7s);
                        }
                        QDToast.show(context, error, Toast.LENGTH_LONG);
                    }
                } else {
                    onError(qdHttpResp);
                }
                AppMethodBeat.o(16309);
            }
        });
        AppMethodBeat.o(16327);
    }

    /**
     * Reads the stored flag with "0" as its default: "1" gives true and "0" gives false.
     * Integer.parseInt throws NumberFormatException if the stored value is not numeric.
     */
    private boolean hasShowDialog() {
        AppMethodBeat.i(16336);
        boolean hasShow = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingGodNoticeDialog", "0")) == 1;
        AppMethodBeat.o(16336);
        return hasShow;
    }
}
