/*
 * Shows a placeholder page while a chapter downloads: a page-sized layout with the book name, a
 * lock text and a progress label over the reader background. initViews builds the layout and
 * registers its three text views for theming. Each refreshContent then reloads the background,
 * rewrites the texts from the book name and the current page item, and recolors them before the
 * base refresh runs. setPageItem only stores the item, and the next refresh reads it. The footer
 * setters write to infoView only when it is non-null, and the remaining callbacks do nothing.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.util.ViewUtils;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.converter.ChineseConverter;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.ThemeViewHelper;
import com.jaltelio.QDReader.readerengine.view.content.ReadFooterView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class DownloadingPager extends BasePageView {
  private View downloadingView;
  private TextView chapterNameView;
  private TextView progressView;
  private ReadFooterView infoView;

  /**
   * Holds the views that applyTheme recolors; initDownloadingViews adds them.
   */
  private ArrayList<ThemeViewHelper> themeViews;
  private QDReaderUserSetting userSetting;
  private ChineseConverter chineseConverter;
  private View lockTextView;

  public DownloadingPager(Context context, int width, int height) {
    super(context, width, height);
    AppMethodBeat.i(107301);
    themeViews = new ArrayList<>();
    // Used only when the user's setting asks for Big5 text with the default font.
    chineseConverter = new ChineseConverter(context);
    userSetting = QDReaderUserSetting.getInstance();
    AppMethodBeat.o(107301);
  }

  private void updateChapterText() {
    AppMethodBeat.i(107320);
    try {
      lockTextView.setVisibility(View.VISIBLE); // 文本显示
      if (bookName != null) {
        // The book name is converted only when the Big5 setting equals "1" and the default font is
        // active; otherwise it is shown as is. A null book name keeps the previous text.
        if (("1".equals(userSetting.getBig5Value()))&& userSetting.isDefaultFont()) {
          chapterNameView.setText(chineseConverter.convert(bookName));
        } else {
          chapterNameView.setText(bookName);
        }
      }

      // The chapter name can carry download progress: a name of "progress=45%" shows "45%". Any
      // other name, or a null item, leaves the progress text as it was.
      if (pageItem != null
          && pageItem.getChapterName() != null
          && pageItem.getChapterName().startsWith("progress=")) {
        progressView.setText(pageItem.getChapterName().substring("progress=".length()));
      }
    } catch (Exception e) {
      // Any failure here is logged and the refresh carries on, for example a view that is still
      // null before initViews.
      Logger.exception(e);
    }
    AppMethodBeat.o(107320);
  }

  private void updateBackground() {
    AppMethodBeat.i(107306);
    Bitmap bitmap = ReaderLayoutConfig.getInstance().getBackground();
    // With no configured bitmap, the current background is kept.
    if (bitmap != null) {
      ViewUtils.setBackgroundCompat(this, new BitmapDrawable(bitmap));

    }
    AppMethodBeat.o(107306);
  }

  /** 初始化状态页 */
  private void initDownloadingViews() {
    AppMethodBeat.i(107317);
    // Inflated without a parent, so addView below sets its size rather than the layout's root
    // params.
    downloadingView = LayoutInflater.from(getContext()).inflate(LayoutRes2.v690_text_read_epub_downloading, null);
    lockTextView = downloadingView.findViewById(ViewIds.text_read_buy_lock_text2);
    chapterNameView = (TextView) downloadingView.findViewById(ViewIds.text_read_buy_chaptername);
    progressView = (TextView) downloadingView.findViewById(ViewIds.tvDownloading);

    themeViews.add(new ThemeViewHelper(0, chapterNameView));
    themeViews.add(new ThemeViewHelper(0, lockTextView));
    themeViews.add(new ThemeViewHelper(0, progressView));

    addView(downloadingView, width, height);
    AppMethodBeat.o(107317);
  }

  private void applyTheme() {
    AppMethodBeat.i(107360);
    int fontColor = QDReaderThemeManager.getInstance().getFontColor();
    ThemeViewHelper.applyColor(themeViews, fontColor);
    AppMethodBeat.o(107360);
  }

  @Override
  public void initViews() {
    AppMethodBeat.i(107302);
    updateBackground();
    initDownloadingViews();
    applyTheme();
    AppMethodBeat.o(107302);
  }

  @Override
  public void destroy() {
    AppMethodBeat.i(107357);
    super.destroy();
    AppMethodBeat.o(107357);
  }

  @Override
  public void refreshContent(Rect updateRect) {
    AppMethodBeat.i(107309);
    // After destroy the page skips all work. The exit marker is written before returning so each
    // trace entry stays paired.
    if (destroyed) {
      AppMethodBeat.o(107309);
      return;
    }

    updateBackground();
    updateChapterText();

    applyTheme();

    super.refreshContent(updateRect);
    AppMethodBeat.o(107309);
  }

  /**
   * This page does nothing on page-index, TTS, scrolling, bookmark, show/hide or chapter-content
   * calls.
   */
  @Override
  public void setCurrentPageIndex(int pageIndex) {

	}

  @Override
  public void setBatterPercent(float batterPrecent) {
    AppMethodBeat.i(107337);
    if (infoView != null) {
      infoView.setBatteryPercent(batterPrecent);
    }
    AppMethodBeat.o(107337);
  }

  @Override
  public void setIsStartTTS(boolean isStartTTS) {

	}

  @Override
  public void setPageCount(int count) {
    AppMethodBeat.i(107347);
    // Nothing happens unless both the footer view and a page item exist.
    if (infoView != null && pageItem != null) {
      if (pageItem.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD) {
        // Index plus one is added as an int before the string join, so page index 4 with count 12
        // gives "5/12". Other page categories hide the count instead.
        String countStr = pageItem.getPageIndex() + 1 + "/" + count;
        infoView.setPagerCountStr(countStr);
        infoView.setIsShowPageCount(true);
      } else {
        infoView.setIsShowPageCount(false);
      }
    }
    AppMethodBeat.o(107347);
  }

  @Override
  public void setPageItem(QDRichPageItem pageItem) {
    // Only stores the item; nothing is redrawn until refreshContent reads it.
    this.pageItem = pageItem;
  }

	@Override
	public void setPagePercent(float percent) {
    AppMethodBeat.i(107352);
    if (infoView != null) {
      infoView.setPercent(percent);
    }
    AppMethodBeat.o(107352);
  }

  @Override
  public void setPageScrolling(boolean isScroll) {

	}

	@Override
	public void onBookmarkDown(float x, float y, QDBookMarkItem bookMark) {

	}

	@Override
	public void onBookmarkUp(float x, float y, QDBookMarkItem bookMark) {

	}

	@Override
	public void onPageShow() {

	}

	@Override
	public void onPageHide() {

	}

	@Override
	public void setChapterContent(QDSpannableStringBuilder content) {

	}
}
