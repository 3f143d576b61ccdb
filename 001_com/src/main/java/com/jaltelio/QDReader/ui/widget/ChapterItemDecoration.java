package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.VolumeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Volume headers of a book's chapter list: a strip with the volume name above each chapter that
 * starts a volume (its VolumeCode differs from the row before), and the current volume pinned at
 * the top of the list. Rows are counted in display order, so in descending order the last
 * chapter is row 0.
 */
public class ChapterItemDecoration extends RecyclerView.ItemDecoration {

    private List<ChapterItem> chapters = new ArrayList<>();
    private List<VolumeItem> volumes = new ArrayList<>();
    private boolean isDesc;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final int headerHeight;
    private final int textPadding;
    private final int textColor;
    private final int backgroundColor;

    public ChapterItemDecoration(Context context, List<ChapterItem> chapters, List<VolumeItem> volumes) {
        setChapters(chapters);
        setVolumes(volumes);
        this.headerHeight = DensityUtil.dpToPx(36);
        this.textPadding = DensityUtil.dpToPx(16);
        this.textColor = ContextCompat.getColor(context, R.color.a28);
        this.backgroundColor = ContextCompat.getColor(context, R.color.an);
        this.paint.setTextSize(DensityUtil.dpToPx(14));
    }

    public void setChapters(List<ChapterItem> chapters) {
        this.chapters = chapters != null ? chapters : new ArrayList<>();
    }

    public void setVolumes(List<VolumeItem> volumes) {
        this.volumes = volumes != null ? volumes : new ArrayList<>();
    }

    public void setIsDesc(boolean isDesc) {
        this.isDesc = isDesc;
    }

    private ChapterItem getChapterAt(int row) {
        if (row < 0 || row >= this.chapters.size()) {
            return null;
        }
        return this.chapters.get(this.isDesc ? this.chapters.size() - 1 - row : row);
    }

    private static String codeOf(ChapterItem item) {
        return item == null || item.VolumeCode == null ? "" : item.VolumeCode;
    }

    /** Whether the row starts a volume: the first row, or a volume code that differs from the row before. */
    private boolean startsVolume(int row) {
        ChapterItem item = getChapterAt(row);
        if (item == null) {
            return false;
        }
        return row == 0 || !codeOf(item).equals(codeOf(getChapterAt(row - 1)));
    }

    private String getVolumeName(ChapterItem item) {
        String code = codeOf(item);
        for (VolumeItem volume : this.volumes) {
            if (volume != null && code.equals(volume.VolumeCode == null ? "" : volume.VolumeCode)) {
                return volume.VolumeName;
            }
        }
        return null;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int row = parent.getChildAdapterPosition(view);
        if (row != RecyclerView.NO_POSITION && startsVolume(row) && !TextUtils.isEmpty(getVolumeName(getChapterAt(row)))) {
            outRect.set(0, this.headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int row = parent.getChildAdapterPosition(child);
            if (row == RecyclerView.NO_POSITION || !startsVolume(row)) {
                continue;
            }
            String name = getVolumeName(getChapterAt(row));
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - params.topMargin;
            drawHeader(c, name, left, right, bottom - this.headerHeight);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        ChapterItem item = getChapterAt(first);
        String name = getVolumeName(item);
        if (item == null || TextUtils.isEmpty(name)) {
            return;
        }
        int top = parent.getPaddingTop();
        // When the next row starts another volume, that header pushes the pinned one up.
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(first);
        if (holder != null && startsVolume(first + 1)) {
            View view = holder.itemView;
            if (view.getBottom() < top + this.headerHeight) {
                top = view.getBottom() - this.headerHeight;
            }
        }
        drawHeader(c, name, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top);
    }

    private void drawHeader(Canvas c, String name, int left, int right, int top) {
        this.paint.setColor(this.backgroundColor);
        c.drawRect(left, top, right, top + this.headerHeight, this.paint);
        this.paint.setColor(this.textColor);
        this.paint.getTextBounds(name, 0, name.length(), this.bounds);
        c.drawText(name, left + this.textPadding, top + (this.headerHeight + this.bounds.height()) / 2f, this.paint);
    }
}
