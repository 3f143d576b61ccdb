/*
 * Shows a failed page load as a message and a retry button centred over the reader background,
 * with a book-name header and a footer unless the reader is in scroll-flip mode. initViews must
 * run first, because setPageItem and setTxvError write to the error text view without a null
 * check. When a page item arrives, its error string is displayed, shown as a toast if the callback
 * is a ReaderStateListener that reports ready, and reported with the chapter id, error code and
 * network state. A retry tap tells that listener its state changed. refreshContent reapplies the
 * background, text colour and typeface on each redraw until destroyed.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.ui.component.util.ViewUtils;
import com.jaltelio.QDReader.callback.ReaderStateListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.OkrTracker;
import com.jaltelio.QDReader.readerengine.view.content.ReadFooterView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ErrorPager extends BasePageView implements View.OnClickListener {

    private ReadFooterView footerView;

    private ReaderHeaderView bookNameView;

    private View errorLayout;
    private TextView errorText;
    private Button retryButton;

    public ErrorPager(Context context, int width, int height) {
        super(context, width, height);
    }


    /**
     * The bitmap from the layout config takes priority; the theme's background bitmap is used only
     * when the config returns null.
     */
    private void applyBackground() {
        AppMethodBeat.i(110881);
        Bitmap bitmap = ReaderLayoutConfig.getInstance().getBackground();
        if (bitmap == null) {
            bitmap = QDReaderThemeManager.getInstance().getBackgroundBitmap();
        }
        ViewUtils.setBackgroundCompat(this,
                new BitmapDrawable(bitmap));
        AppMethodBeat.o(110881);
    }

    private void initErrorLayout() {
        AppMethodBeat.i(110896);
        // The layout is inflated without a parent. Its placement comes from the params passed to
        // addView: wrap-content size, centred in the page.
        errorLayout = RelativeLayout.inflate(getContext(), LayoutRes2.qd_reader_error_pager_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        errorText = (TextView) errorLayout.findViewById(ViewIds.txvError);
        retryButton = (Button) errorLayout.findViewById(ViewIds.btnRetry);
        // This colour is replaced right away by applyTextColor in initViews, and again on every
        // refresh.
        errorText.setTextColor(QDReaderThemeManager.getInstance().getFontColor());
        retryButton.setBackgroundColor(QDReaderThemeManager.getInstance().getHighLightColor());
        retryButton.setTextColor(getResources().getColor(ColorRes2.background_bw_white));
        // The pager listens for clicks itself; onClick tells the retry button apart by its id.
        retryButton.setOnClickListener(this);
        addView(errorLayout, params);
        AppMethodBeat.o(110896);
    }

    /**
     * In scroll-flip mode footerView stays null, and the footer update methods then do nothing.
     */
    private void initFooter() {
        AppMethodBeat.i(110907);
        if (isScrollFlip) {
            AppMethodBeat.o(110907);
            return;
        }
        int height = dp(30.0F);// 底部高度
        float marginLeft = readerManager.getLeftMargin();// 距离左边边距
        float marginBottom = readerManager.getFooterTextSize();// 底部字号
        footerView = new ReadFooterView(getContext(), width, height);
        footerView.setPaint(readerManager.getFootnotePaint());
        footerView.setMarginLeft(marginLeft);
        footerView.setMarginBottom(marginBottom);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(footerView, params);
        AppMethodBeat.o(110907);
    }

    /**
     * The header strip uses the inherited top offset as its height and reads bookName only once,
     * at build time.
     */
    private void initBookName() {
        AppMethodBeat.i(110912);
        if (isScrollFlip) {
            AppMethodBeat.o(110912);
            return;
        }
        int height = topOffset;
        float marginLeft = readerManager.getLeftMargin();// 距离左边边距
        float marginTop = readerManager.getHeaderTextTop();
        bookNameView = new ReaderHeaderView(getContext());
        bookNameView.setPaint(readerManager.getCaptionPaint());
        bookNameView.setMarginLeft(marginLeft);
        bookNameView.setMarginTop(marginTop);
        bookNameView.setBookName(this.bookName);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(bookNameView, params);
        AppMethodBeat.o(110912);
    }

    /**
     * The error text uses the reader's theme colour rather than the theme manager's font colour
     * set at inflation.
     */
    private void applyTextColor() {
        AppMethodBeat.i(110948);
        int color = readerManager.getThemeColor();
        errorText.setTextColor(color);
        AppMethodBeat.o(110948);
    }

    private void applyTypeface()
    {
        AppMethodBeat.i(110951);
        Typeface typeface = readerManager.getTypeface();
        errorText.setTypeface(typeface);
        AppMethodBeat.o(110951);
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(110876);
        // Order matters here. initErrorLayout has to create errorText before applyTextColor and
        // applyTypeface use it, or they would dereference null.
        applyBackground();
        initErrorLayout();
        initFooter();
        initBookName();
        applyTextColor();
        applyTypeface();
        AppMethodBeat.o(110876);
    }


    @Override
    public void destroy() {
        AppMethodBeat.i(110947);
        super.destroy();
        AppMethodBeat.o(110947);
    }

    @Override
    public void refreshContent(Rect dirtyRect) {
        AppMethodBeat.i(110878);
        // After destroy, redraw requests return early without touching views or drawing.
        if (destroyed) {
            AppMethodBeat.o(110878);
            return;
        }
        // The background, colour and typeface are read again on each refresh, so theme or font
        // changes made while this page is shown take effect.
        applyBackground();
        applyTextColor();
        applyTypeface();
        super.refreshContent(dirtyRect);
        AppMethodBeat.o(110878);
    }

    // ---------------------- 自定义视图对外接口 ---------------------------
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(110916);
        // Retry works only when the callback is a ReaderStateListener; any other callback, or
        // none, makes the tap do nothing beyond the click tracking below.
        if (v.getId() == ViewIds.btnRetry) {
            if (this.pageViewCallback != null && this.pageViewCallback instanceof ReaderStateListener) {
                ((ReaderStateListener) this.pageViewCallback).onStateChanged();
            }
        }
        // Every click is tracked, whether or not it came from the retry button.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(110916);

    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void setBatterPercent(float percent) {
        AppMethodBeat.i(110931);
        if (footerView != null) {
            footerView.setBatteryPercent(percent);
        }
        AppMethodBeat.o(110931);
    }

    @Override
    public void setChapterContent(QDSpannableStringBuilder contentText) {


    }

    @Override
    public void setCurrentPageIndex(int pageIndex) {

    }


    @Override
    public void setPageCount(int pageCount) {
        AppMethodBeat.i(110937);
        // This needs both a footer and a stored page item. A page of the QD category with
        // zero-based index 2 out of 5 shows "3/5"; any other category hides the counter.
        if (footerView != null && pageItem != null) {
            if (pageItem.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD) {
                String count = (pageItem.getPageIndex() + 1) + "/" + pageCount;
                footerView.setPagerCountStr(count);
                footerView.setIsShowPageCount(true);
            } else {
                footerView.setIsShowPageCount(false);
            }

        }
        AppMethodBeat.o(110937);
    }

    @Override
    public void setPageScrolling(boolean isScrolling) {

    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {

    }

    @Override
    public void setPageItem(QDRichPageItem richPageItem) {
        AppMethodBeat.i(110924);
        pageItem = richPageItem;
        // A null item is still stored, but leaves the message, toast and report untouched.
        if (richPageItem != null) {
            String error = richPageItem.getErrStr();
            // The text is set even when the error string is null or empty, unlike setTxvError,
            // which ignores empty input.
            errorText.setText(error);
            int errorCode = richPageItem.getErrCode();
            if (pageViewCallback != null && pageViewCallback instanceof ReaderStateListener) {
                // The toast appears only once the listener reports ready; otherwise the error is
                // shown only on the page.
                if(((ReaderStateListener) pageViewCallback).isReady()){
                    QDToast.show(getContext(),error,Toast.LENGTH_SHORT);
                }
            }
            // The report is sent every time a non-null item is set, whether or not the toast was
            // shown, with network availability passed as text.
            OkrTracker.INSTANCE.reportOpenBookError(qdBookId,richPageItem.getChapterId(),
                    errorCode,error,NetworkUtils2.isNetworkAvailable().toString());
        }
        AppMethodBeat.o(110924);
    }

    @Override
    public void setPagePercent(float per) {
        AppMethodBeat.i(110942);
        if (footerView != null) {
            footerView.setPercent(per);
        }
        AppMethodBeat.o(110942);
    }

    @Override
    public void onBookmarkDown(float xOnScreen, float yOnScreen, QDBookMarkItem bookMarkItem) {
    }

    @Override
    public void onBookmarkUp(float xOnScreen, float yOnScreen, QDBookMarkItem bookMarkItem) {
    }

    public void setTxvError(String errorStr) {
        AppMethodBeat.i(110929);
        // Null or empty input keeps the message already shown.
        if (!TextUtils.isEmpty(errorStr)) {
            errorText.setText(errorStr);
        }
        AppMethodBeat.o(110929);
    }


}
