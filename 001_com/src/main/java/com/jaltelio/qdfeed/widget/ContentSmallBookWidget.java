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
import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.StringResourceIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.base.BaseBookBean;
import com.jaltelio.qdfeed.bean.base.BaseExtraBean;
import com.jaltelio.qdfeed.bean.biz.ContentBookBean;

import app.feed.style.UnitTextFormatter;

import java.util.ArrayList;
import java.util.Map;

public class ContentSmallBookWidget extends BaseFeedWidget<ContentBookBean> {

    private QDUIBookCoverView mBookCover;
    private TextView mBookName;
    private TextView mBookInfo;
    private TextView mActionName;
    private ImageView mActionIcon;
    private TextView mDivider;

    /**
     * Shelf state shown by the action area; only style 2 reads it from the bean, and clicks flip
     * it locally before the host acts on the URL.
     */
    private boolean mInShelf = false;
    private long mBookId;
    /**
     * Cached result of getStyleFromWidgetName from the last bind, which onClick uses to decide
     * what the right-hand area does.
     */
    private int mStyleFromWidgetName;
    private String mBookNameStr;
    private String mAuthor;
    private int mQdBookType;
    private String mAlgid;
    /**
     * Last action URL handed to the click contract; onClick clears it to an empty string at the
     * start of every click.
     */
    private String mActionUrl;

    public ContentSmallBookWidget(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_content_small_book;
    }

    @Override
    protected void findView() {
        mBookCover = findViewById(ViewIds.ivCover);
        mBookName = findViewById(ViewIds.bookName);
        mBookInfo = findViewById(ViewIds.bookInfo);

        mActionIcon = findViewById(ViewIds.actionIcon);
        mActionName = findViewById(ViewIds.actionName);
        mDivider = findViewById(ViewIds.tvDivider);

        // Both the right-hand action area and the whole item route clicks to onClick, which tells
        // them apart by view id.
        findViewById(ViewIds.ll_right).setOnClickListener(this);
        findViewById(ViewIds.item).setOnClickListener(this);
    }

    @Override
    protected BaseExtraBean getFixedExtraData(Map<String, String> extraMap) {
        BaseExtraBean baseExtraBean = super.getFixedExtraData(extraMap);

        // The keys read here match those that bindView and onClick put into their maps; the data
        // type is fixed at "1" whatever the map holds.
        if (baseExtraBean != null && extraMap != null) {
            baseExtraBean.setViewId(extraMap.get("viewId"));

            baseExtraBean.setSPDataId(extraMap.get("bookId"));
            baseExtraBean.setSPDataType("1");

            baseExtraBean.setStatusId(extraMap.get("status"));
            baseExtraBean.setAlgid(extraMap.get("algid"));
        }

        return baseExtraBean;
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);

        if (widgetBean == null || widgetBean.getDataBean() == null) {
            return;
        }

        // Styles 2 and 3 show the icon, label and divider; style 1 and the unknown value 0 hide
        // all three.
        mStyleFromWidgetName = getStyleFromWidgetName();

        if (mStyleFromWidgetName == 2 || mStyleFromWidgetName == 3) {
            mActionIcon.setVisibility(View.VISIBLE);
            mActionName.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mActionIcon.setVisibility(View.GONE);
            mActionName.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }

        BaseBookBean bookBean = widgetBean.getDataBean();
        // Kept in fields because onClick and onRemoveItemSelected build URLs and tracking maps
        // from them after the bind.
        mBookId = bookBean.getBookId();
        mBookNameStr = bookBean.getBookName();
        mAuthor = bookBean.getAuthorName();
        mQdBookType = bookBean.getQDBookType();
        mAlgid = bookBean.getAlgid();

        mBookCover.updateBookInfo(
                new QDUIBookCoverView.BookInfo2(
                        BookCoverUrls.getScreenCoverUrl(mBookId),
                        1,
                        DensityUtil.dpToPx(4.0f),
                        1
                ),
                new ArrayList<>()
        );

        mBookName.setText(bookBean.getBookName());

        // Joins author, category, action status and the word count formatted by UnitTextFormatter
        // with middle dots, so author X, category Y, status Z and count C give "X·Y·Z·C".
        String strInfo = String.format("%s·%s·%s·%s",
                bookBean.getAuthorName(),
                bookBean.getCategoryName(),
                bookBean.getActionStatus(),
                new UnitTextFormatter().formatCountWithUnit(getContext(), bookBean.getWordsCount(), bookBean.getQDBookType())
        );
        mBookInfo.setText(strInfo);

        // Reset first so a recycled view bound with style 1 or 3 does not keep a true shelf state
        // from an earlier book, and its impression then reports status 0.
        mInShelf = false;
        if (mStyleFromWidgetName == 2) {
            mInShelf = bookBean.isInShelf();
            // changeStatus sets both icon and label for the shelf state, so style 2 needs no
            // separate icon setup here.
            changeStatus();
        } else if (mStyleFromWidgetName == 3) {
            mActionIcon.setImageResource(DrawableRes2.vector_reading);
            mActionName.setText(getContext().getString(StringResourceIds.read_now));
        }

        // The impression event carries the book id, the shelf status as 1 or 0, and mAlgid.
        Map<String, String> map = new ArrayMap<>();
        map.put("bookId", String.valueOf(mBookId));
        map.put("status", String.valueOf(mInShelf ? 1 : 0));
        map.put("algid", mAlgid);
        triggerImpressionTracker(map, position);
    }

    // 1: normal, 2: add to shelf, 3: read now; 0 when unknown
    private int getStyleFromWidgetName() {
        if (widgetBean == null) {
            return 0;
        }

        // Any widget name other than the three listed leaves the style at 0.
        int style = 0;

        String widgetName = widgetBean.getWidgetName();
        switch (widgetName) {
            case "content_small_book_add_shelf":
                style = 2;
                break;
            case "content_small_book_read":
                style = 3;
                break;
            case "content_small_book_normal":
                style = 1;
                break;
        }

        return style;
    }

    @Override
    public void onClick(View v) {
        // Cleared so that paths which build no URL, such as opening the removal dialog or tapping
        // the right-hand area in style 1, hand an empty string to the contract instead of the
        // previous click's URL.
        mActionUrl = "";

        int id = v.getId();
        if (id == ViewIds.ll_right) {
            if (mStyleFromWidgetName == 2) {
                // A book already in the shelf is not removed at once; the dialog's single item
                // leads to onRemoveItemSelected, which sends the delete URL.
                if (mInShelf) {
                    BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(getContext());
                    builder.addItemWithState(getContext().getString(StringResourceIds.remove_book), false, true);
                    builder.setOnItemClickListener((dialog, itemView, position, itemInfo) -> onRemoveItemSelected(dialog, itemView, position, itemInfo));
                    BottomSheetDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // The state flips to in-shelf before the URL is sent, so the click event below
                    // reports status 1 and the icon updates without waiting on the host.
                    mInShelf = true;
                    changeStatus();
                    String siteType = "qd";
                    // Type 2 maps to audio and 3 to comic; 1 and any other value keep the default
                    // qd.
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
                    mActionUrl = "QDReader://AddBookshelf/" + mBookId + "?BookName=" + Uri.encode(mBookNameStr) + "&Author=" + Uri.encode(mAuthor) + "&siteType=" + siteType;
                }
            } else if (mStyleFromWidgetName == 3) {
                mActionUrl = "QDReader://OpenBook/" + mBookId;
            }
        } else if (id == ViewIds.item) {
            // Tapping anywhere else on the item opens the book page in every style.
            mActionUrl = "QDReader://ShowBook/" + mBookId;
        }

        Map<String, String> map = new ArrayMap<>();
        // viewId is the resource entry name of the tapped view, so the two click targets report
        // different ids.
        map.put("viewId", getResources().getResourceEntryName(id));
        map.put("bookId", String.valueOf(mBookId));
        map.put("status", String.valueOf(mInShelf ? 1 : 0));
        map.put("algid", mAlgid);
        triggerClickTracker(map);

        // The host receives the URL only when a click contract is set; the tracking above runs
        // either way.
        if (clickContract != null) {
            clickContract.onWidgetAction(this, mActionUrl);
        }

        AppClickTracker.trackView(v);
    }

    private void onRemoveItemSelected(BottomSheetDialog dialog, View view, int position, String itemInfo) {
        // Position 0 is the only item the dialog was built with, the remove entry.
        if (position == 0) {
            // The dialog is opened only while mInShelf is true, so this toggle sets it to false,
            // matching the fixed status "0" in the event below.
            mInShelf = !mInShelf;
            changeStatus();

            Map<String, String> map = new ArrayMap<>();
            map.put("viewId", "layoutDel");
            map.put("bookId", String.valueOf(mBookId));
            map.put("algid", mAlgid);
            map.put("status", "0");
            triggerClickTracker(map);

            mActionUrl = "QDReader://DeleteBookFromShelf/" + mBookId;

            if (clickContract != null) {
                clickContract.onWidgetAction(this, mActionUrl);
            }
        }

        // The dialog closes whatever position was chosen.
        dialog.dismiss();
    }

    private void changeStatus() {
        // In the shelf the label is hidden and only the grey done icon remains; out of it the add
        // icon and label come back, so each call sets visibility as well as content.
        if (mInShelf) {
            DrawableTintHelper.setTintedDrawable(getContext(), mActionIcon, DrawableRes2.vector_add_shelf_done, ColorRes2.surface_gray_500);
            mActionName.setVisibility(View.GONE);
        } else {
            mActionName.setVisibility(View.VISIBLE);
            mActionIcon.setImageResource(DrawableRes2.vector_add_shelf);
            mActionName.setText(getContext().getString(StringResourceIds.add_shelf));
        }
    }
}
