/*
 * Shows up to four book covers of a bookshelf group in a 2×2 grid inside a RelativeLayout.
 * setGridMode and setAlpha only store values. setBooksCoveUrl then sizes the grid from dimension
 * resources, creates the four image views on first use and loads a cover for each book slot. Slots
 * beyond the group's book count are cleared.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

/**
 * 书架分组封面显示，最多四本书的封面
 */
public class QDFileCoveImageView extends RelativeLayout {

    /**
     * Applied only when the cover views are first created; later changes do not reach views that
     * already exist.
     */
    private float alpha = 0.0f;
    private boolean gridMode = false;
    /**
     * Slots 0 to 3 map to top-left, top-right, bottom-left and bottom-right.
     */
    private ImageView coverViews[] = new ImageView[4];
    private int coverWidth;
    private int coverHeight;
    private BookShelfItem bookShelfItem;
    private Context context;
    private int horizontalSpacing; //横向间距
    private int verticalSpacing; //竖向间距
    private int childLeft;
    private int childTop;
    private int viewWidth;
    private int viewHeight;

    public QDFileCoveImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(10315);
        this.context = context;
        AppMethodBeat.o(10315);
    }

    /**
     * Each cover gets half of the padded area minus one gap. For example, a width of 100 with
     * padding 10 on each side and spacing 4 gives (100-10-10-4)/2 = 38.
     */
    private void layoutCoverViews() {
        AppMethodBeat.i(10424);
        if (gridMode) {
            viewWidth = context.getResources().getDimensionPixelSize(R.dimen.o5);
            viewHeight = context.getResources().getDimensionPixelSize(R.dimen.hc);
            setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.m6),
                    context.getResources().getDimensionPixelSize(R.dimen.m6),
                    context.getResources().getDimensionPixelSize(R.dimen.m6),
                    context.getResources().getDimensionPixelSize(R.dimen.m6));

            horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.jg);
            verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.jg);
        } else {
            viewWidth = context.getResources().getDimensionPixelSize(R.dimen.mz);
            viewHeight = context.getResources().getDimensionPixelSize(R.dimen.nn);
            setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.l5),
                    context.getResources().getDimensionPixelSize(R.dimen.l5),
                    context.getResources().getDimensionPixelSize(R.dimen.l5),
                    context.getResources().getDimensionPixelSize(R.dimen.l5));

            horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.jg);
            verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.jg);
        }
        coverWidth = (viewWidth - getPaddingLeft() - getPaddingRight() - horizontalSpacing) / 2;
        coverHeight = (viewHeight - getPaddingTop() - getPaddingBottom() - verticalSpacing) / 2;
        Logger.d("leftWidth==" + getPaddingLeft() + "  ;topWidth==" + getPaddingTop() + "  ;mWidth == " + viewWidth + "  ;mHeight==" + viewHeight + "  ;newBitmapWidth==" + coverWidth + "  ;newBitmapHeight==" + coverHeight);
        // Views are added only once; later calls recompute the size fields but leave the views
        // that were already added as they are.
        if (coverViews[0] != null) {
            AppMethodBeat.o(10424);
            return;
        }
        for (int i = 0; i < coverViews.length; i++) {
            coverViews[i] = new ImageView(getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                coverViews[i].setAlpha(alpha);
            } else {
                coverViews[i].setAlpha((int) alpha * 255);
            }
            if (i == 0) {
                childLeft = 0;
                childTop = 0;
            } else if (i == 1) {
                // Right-column covers start one cover width plus one gap from the padded left
                // edge, for example 38+4 = 42; the bottom row is offset the same way using
                // heights.
                childLeft = coverWidth + horizontalSpacing;
                childTop = 0;
            } else if (i == 2) {
                childLeft = 0;
                childTop = coverHeight + verticalSpacing;
            } else if (i == 3) {
                childLeft = coverWidth + horizontalSpacing;
                childTop = coverHeight + verticalSpacing;
            }

            LayoutParams params = new LayoutParams(coverWidth, coverHeight);
            params.setMargins(childLeft, childTop, 0, 0);
            addView(coverViews[i], params);
            coverViews[i].setVisibility(VISIBLE);
        }
        AppMethodBeat.o(10424);
    }

    /**
     * Requires layoutCoverViews to have created the views and bookShelfItem to be set, which
     * setBooksCoveUrl does in that order.
     */
    private void loadCovers() {
        AppMethodBeat.i(10493);
        for (int j = 0; j < 4; j++) {
            if (j > 3) {
                break;
            }
            // The radius is converted from dp, so it scales with screen density.
            int cornerRadius = DensityUtil.dpToPx(gridMode ? 2f : 1.5f);
            if (bookShelfItem.getBookItems().size() > j) {
                long id = bookShelfItem.getBookItems().get(j).QDBookId;
                String type = bookShelfItem.getBookItems().get(j).Type;
                // The Type string chooses the source: chat covers come from ChatCoversCache, book,
                // audio and comic covers from their own url builders, and anything else uses a
                // fixed drawable.
                switch (type) {
                    case "newDialog":
                        ChatCoversCache.INSTANCE.loadRoundCover(id, coverViews[j], cornerRadius);
                        break;
                    case "qd":
                        YWImageLoader.loadRoundImage(coverViews[j],
                                BookCoverUrls.getBookCoverUrl(id),
                                cornerRadius,
                                SkinManager2.getColor(R.color.z2),
                                1,
                                R.drawable.a8e,
                                R.drawable.a8e);
                        break;
                    case "audio":
                        YWImageLoader.loadRoundImage(coverViews[j],
                                BookCoverUrls.getAudioCoverUrl(id),
                                cornerRadius,
                                SkinManager2.getColor(R.color.z2),
                                1,
                                R.drawable.a8e,
                                R.drawable.a8e);
                        break;
                    case "comic":
                        YWImageLoader.loadRoundImage(coverViews[j],
                                BookCoverUrls.getComicCoverUrl(id),
                                cornerRadius,
                                SkinManager2.getColor(R.color.z2),
                                1,
                                R.drawable.a8e,
                                R.drawable.a8e);
                        break;
                    default:
                        // Unknown types use a placeholder drawable that differs between grid and
                        // list mode.
                        if (gridMode) {
                            coverViews[j].setImageResource(R.drawable.asn);
                            break;
                        }
                        coverViews[j].setImageResource(R.drawable.aso);
                        break;
                }
            } else {
                // Clearing empty slots keeps a reused view from showing covers left over from a
                // larger group.
                coverViews[j].setImageDrawable(null);
            }
        }
        AppMethodBeat.o(10493);
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Call setGridMode and setAlpha first, because the layout and the view creation read both
     * values.
     */
    public void setBooksCoveUrl(BookShelfItem bookShelfItem) {
        AppMethodBeat.i(10437);
        // Layout runs even for an empty group, and its cover slots are cleared before returning.
        layoutCoverViews();
        this.bookShelfItem = bookShelfItem;
        if (bookShelfItem.getBookItems().size() < 1) {
            loadCovers();
            AppMethodBeat.o(10437);
            return;
        }
        loadCovers();
        AppMethodBeat.o(10437);
    }

    /**
     * Takes effect on the next setBooksCoveUrl call, which re-reads sizes and padding for the
     * chosen mode.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }
}
