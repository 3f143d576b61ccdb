/*
 * Book card with a cover, a title and an author·status·word-count line, plus extra controls chosen
 * by a style derived from the widget name. Style 2 shows an add-to-shelf or in-shelf toggle, style
 * 3 a read-now button, style 4 a recommendation line, and any other name only the basic info.
 * bindView caches the book's id, name, author, type, algid and shelf state in fields. onClick and
 * the delete-confirmation callback run later without the bean and build action URLs and tracking
 * maps from these fields. Each event passes a key map to getFixedExtraData, which overwrites the
 * base tracking data with book-specific values.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.drawable.ColorRes2;
import com.jaltelio.QDReader.drawable.DrawableRes2;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.drawable.StringResourceIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.base.BaseBookBean;
import com.jaltelio.qdfeed.bean.base.BaseExtraBean;
import com.jaltelio.qdfeed.bean.biz.ContentBookBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.feed.style.UnitTextFormatter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 大图样式的书籍小卡
 */
public class ContentBigBookWidget extends BaseFeedWidget<ContentBookBean> {
    private QDUIBookCoverView mBookCover;
    private TextView mBookName;
    private TextView mBookInfo;
    private ImageView mActionIcon;
    private TextView mActionName;
    private TextView mRecommend;
    private TextView mDivider;

    /**
     * Kept locally: read from the bean in style 2 and flipped by clicks, so the icon changes at
     * once without a rebind.
     */
    private boolean mInShelf; // 是否在书架
    private String mBookNameStr;
    private String mAuthor;
    private int mQdBookType;
    private String mRecommendStr; // 推荐语
    private String mAlgid;
    private long mBookId;
    private String mActionUrl; // 点击后跳转的action地址
    /**
     * Stays 0 until the first bindView with a bean, so before that the right-side button takes
     * neither branch in onClick.
     */
    private int mStyleFromWidgetName; // 由widgetName得出的样式，值为0，1，2，3, 4

    public ContentBigBookWidget(Context context) {
        super(context);
    }

    // 设置状态图标和文案
    private void changeStatus() {
        AppMethodBeat.i(45012);
        // When in shelf, only the tinted done icon shows and the label is hidden, overriding the
        // label visibility bindView set for style 2; otherwise the label reads add-to-shelf.
        if (mInShelf) {
            DrawableTintHelper.setTintedDrawable(getContext(), mActionIcon, DrawableRes2.vector_add_shelf_done,
                    ColorRes2.surface_gray_500);
            mActionName.setVisibility(GONE);
        } else {
            mActionName.setVisibility(VISIBLE);
            mActionIcon.setImageResource(DrawableRes2.vector_add_shelf);
            mActionName.setText(getContext().getString(StringResourceIds.add_shelf));
        }
        AppMethodBeat.o(45012);
    }

    @Override
    public void bindView(int position) {
        AppMethodBeat.i(45008);
        super.bindView(position);
        // With no bean or book data, the views keep whatever the previous bind left.
        if (widgetBean == null || widgetBean.getDataBean() == null) {
            AppMethodBeat.o(45008);
            return;
        }
        // 卡片样式
        mStyleFromWidgetName = getStyleFromWidgetName();
        // 根据样式切换状态图标显示、文本显示、分割线位置显示
        if (mStyleFromWidgetName == 2 || mStyleFromWidgetName == 3) {
            mActionIcon.setVisibility(VISIBLE);
            mActionName.setVisibility(VISIBLE);
            mDivider.setVisibility(VISIBLE);
        } else {
            mActionIcon.setVisibility(GONE);
            mActionName.setVisibility(GONE);
            mDivider.setVisibility(GONE);
        }

        if (mStyleFromWidgetName == 4) {
            mRecommend.setVisibility(VISIBLE);
        } else {
            mRecommend.setVisibility(GONE);
        }

        // 根据不同的样式展示不同信息
        BaseBookBean bookBean = widgetBean.getDataBean();
        mBookId = bookBean.getBookId();
        mBookNameStr = bookBean.getBookName();
        mAuthor = bookBean.getAuthorName();
        mQdBookType = bookBean.getQDBookType();
        mAlgid = bookBean.getAlgid();
        // Reset so that only style 4 reports a recommendation; every other style sends null for
        // that key.
        mRecommendStr = null;
        mBookCover.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(bookBean.getBookId()), 1, DensityUtil.dpToPx(6.0F), 1), new ArrayList<>());
        mBookName.setText(mBookNameStr);
        // The middle part is getActionStatus, and the last is the word count formatted with a unit
        // chosen by book type.
        mBookInfo.setText(String.format("%s·%s·%s", bookBean.getAuthorName(),
                bookBean.getActionStatus(), new UnitTextFormatter().formatCountWithUnit(getContext(), bookBean.getWordsCount(), bookBean.getQDBookType())));
        // Reset on every bind so a reused card never shows or reports the previous book's shelf
        // state.
        mInShelf = false;
        if (mStyleFromWidgetName == 2) {// 加入书架
            mInShelf = bookBean.isInShelf();
            changeStatus();
        } else if (mStyleFromWidgetName == 3) {// 立即阅读
            DrawableTintHelper.setTintedDrawable(getContext(), mActionIcon, DrawableRes2.vector_yuedu,
                    ColorRes2.surface_gray_900);
            mActionName.setText(getContext().getString(StringResourceIds.read_now));
        }
        if (mStyleFromWidgetName == 4) {
            // 该样式展示推荐语
            mRecommendStr = bookBean.getRecommend();
            mRecommend.setText(bookBean.getRecommend());
        }
        // No viewId key is sent here, so getFixedExtraData keeps the root view's name for
        // impressions; the position given to bindView goes along as the impression position.
        Map<String, String> extra = new ArrayMap<>();
        extra.put("bookId", String.valueOf(mBookId));
        // Reports mInShelf as 1 or 0. Outside style 2 it is always 0.
        extra.put("status", String.valueOf(mInShelf ? 1 : 0));
        extra.put("recommend", mRecommendStr);
        extra.put("algid", mAlgid);
        triggerImpressionTracker(extra, position);
        AppMethodBeat.o(45008);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(44995);
        mBookCover = findViewById(ViewIds.ivCover);
        mBookName = findViewById(ViewIds.bookName);
        mBookInfo = findViewById(ViewIds.bookInfo);
        mActionIcon = findViewById(ViewIds.actionIcon);
        mActionName = findViewById(ViewIds.actionName);
        mRecommend = findViewById(ViewIds.recommend);
        mDivider = findViewById(ViewIds.tvDivider);
        findViewById(ViewIds.ll_right).setOnClickListener(this);
        findViewById(ViewIds.item).setOnClickListener(this);
        AppMethodBeat.o(44995);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_content_big_book;
    }


    @Override
    protected String getTrackId() {
        return null;
    }


    @Override
    protected BaseExtraBean getFixedExtraData(Map<String, String> extra) {
        AppMethodBeat.i(45023);
        BaseExtraBean extraBean = super.getFixedExtraData(extra);
        // A null extra, as from getExtraData, returns the base data untouched; a null base result
        // is returned as is.
        if (extraBean == null || extra == null) {
            AppMethodBeat.o(45023);
            return extraBean;
        }

        if (extra.containsKey("viewId")) {
            extraBean.setViewId(extra.get("viewId"));
        }
        // Keys missing from the map set null: the delete confirmation sends no recommend key, so
        // its recommend becomes null.
        extraBean.setSPDataId(extra.get("bookId"));
        extraBean.setSPDataType("1"); //书籍
        extraBean.setStatusId(extra.get("status"));
        extraBean.setRecommend(extra.get("recommend"));
        extraBean.setAlgid(extra.get("algid"));

        AppMethodBeat.o(45023);
        return extraBean;
    }

    /**
     * Unknown widget names map to 0, which shows only the basic info.
     */
    private int getStyleFromWidgetName() {
        AppMethodBeat.i(45020);
        if (widgetBean == null) {
            AppMethodBeat.o(45020);
            return 0;
        }
        String widgetName = widgetBean.getWidgetName();
        int style = 0;
        switch (widgetName) {
            case "content_book_normal":
                style = 1;
                break;
            case "content_book_add_shelf":
                style = 2;
                break;
            case "content_book_read":
                style = 3;
                break;
            case "content_book_forward":
                style = 4;
                break;
        }
        AppMethodBeat.o(45020);
        return style;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(45016);
        // Cleared on each click. Paths that set no URL pass "" to the listener: the root view, the
        // right button outside styles 2 and 3, and an in-shelf tap that only opens the dialog.
        mActionUrl = "";
        int viewId = v.getId();
        // 右侧操作按钮，根据不同样式进行操作
        if (viewId == ViewIds.ll_right) {
            if (mStyleFromWidgetName == 2) {//加入书架、删除书籍
                // 在书架，点击后删除书籍
                if (mInShelf) {
                    // Removal waits for the dialog; this tap itself is still tracked with status 1
                    // and an empty URL.
                    BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(getContext());
                    // 删除书籍
                    builder.addItemWithState(getContext().getString(StringResourceIds.remove_book), false, true);
                    builder.setOnItemClickListener(this::onDeleteFromShelfConfirmed);
                    builder.create().show();
                } else {// 未在书架，点击后添加书架
                    // The state flips before tracking, so this tap is tracked with status 1.
                    // Example: mQdBookType 2 gives siteType "audio"; any type other than 1, 2 or 3
                    // keeps "qd".
                    mInShelf = true;
                    changeStatus();
                    String siteType = "qd";
                    switch (mQdBookType) {
                        case 1:
                            siteType = "qd";
                            break;
                        case 2:
                            siteType = "audio";
                            break;
                        case 3:
                            siteType = "comic";
                            break;
                    }
                    // 添加书架时需要传入bookId、bookName、Author、siteType（书籍类型）
                    mActionUrl = "QDReader://AddBookshelf/" + mBookId + "?BookName=" + Uri.encode(mBookNameStr) + "&Author=" + Uri.encode(mAuthor) + "&siteType="+siteType;
                }
            } else if (mStyleFromWidgetName == 3) { // 立即阅读
                mActionUrl = "QDReader://OpenBook/" + mBookId;
            }
        } else if (viewId == ViewIds.item) {  // 卡片整体，点击进入详情页
            mActionUrl = "QDReader://ShowBook/" + mBookId;
        }

        Map<String, String> extra = new ArrayMap<>();
        // The tapped view's resource entry name, which getFixedExtraData uses in place of the
        // root's name.
        extra.put("viewId", getResources().getResourceEntryName(viewId));
        extra.put("bookId", String.valueOf(mBookId));
        extra.put("status", String.valueOf(mInShelf ? 1 : 0));
        extra.put("recommend", mRecommendStr);
        extra.put("algid", mAlgid);
        triggerClickTracker(extra);

        // Tracking runs before the action is dispatched.
        if (clickContract != null) {
            clickContract.onWidgetAction(this, mActionUrl);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(45016);
    }

    /**
     * Item callback for the dialog built in onClick; position 0 is the only item added, and any
     * other position just closes the dialog.
     */
    private void onDeleteFromShelfConfirmed(BottomSheetDialog dialog, View itemView, int position, String title) {
        AppMethodBeat.i(45027);
        if (position == 0) {
            // 只有“删除书籍”这一个选项
            mInShelf = !mInShelf;
            changeStatus();
            Map<String, String> extra = new ArrayMap<>();
            extra.put("viewId", "layoutDel");
            extra.put("bookId", String.valueOf(mBookId));
            extra.put("algid", mAlgid);
            extra.put("status", "0");
            triggerClickTracker(extra);

            mActionUrl = "QDReader://DeleteBookFromShelf/" + mBookId;
            if (clickContract != null) {
                clickContract.onWidgetAction(ContentBigBookWidget.this, mActionUrl);
            }
        }
        // Dismissed whether or not the delete item was chosen.
        dialog.dismiss();
        AppMethodBeat.o(45027);
    }
}
