package com.jaltelio.QDReader.comic.scroller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.QDReader.comic.download.ComicPicLoader;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.ui.DalsaTorReadingBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the comic's pictures in the scroll list of a reader screen, each at the screen's width,
 * fetching each picture when it comes into view, and scrolls the list to a section's picture.
 */
public class DalsaTorScrollReaderHelper implements ComicPicLoader.Callback {

    private final DalsaTorScrollReaderListView listView;
    private final DalsaTorReadingBaseActivity activity;
    private final int screenWidth;
    private final PicAdapter adapter = new PicAdapter();

    public DalsaTorScrollReaderHelper(DalsaTorScrollReaderListView listView, DalsaTorReadingBaseActivity activity, int screenWidth) {
        this.listView = listView;
        this.activity = activity;
        this.screenWidth = screenWidth;
    }

    /** Shows the pictures and scrolls to the picture of the section at the given index. */
    public void setData(List<ComicSectionPicInfo> pics, String sectionId, int picIndex) {
        adapter.pics = pics == null ? new ArrayList<>() : pics;
        listView.setAdapter(adapter);
        scrollTo(sectionId, picIndex);
    }

    /** Scrolls to the picture of the section at the given index; nothing when it is not shown. */
    public void scrollTo(String sectionId, int picIndex) {
        if (listView.getAdapter() != adapter) {
            listView.setAdapter(adapter);
        }
        // The list may hold more pictures than were there when it was set (a section loaded on).
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.pics.size(); i++) {
            ComicSectionPicInfo pic = adapter.pics.get(i);
            if (pic.sectionId != null && pic.sectionId.equals(sectionId) && pic.index == picIndex) {
                listView.setSelection(i);
                return;
            }
        }
    }

    /** The list of pictures grew (a section loaded on): the list shows the added ones too. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPicLoaded(ComicSectionPicInfo picInfo) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPicFailed(ComicSectionPicInfo picInfo, String message) {
        // The picture stays empty; it is asked for again when it is shown again.
    }

    private boolean isVip(String sectionId) {
        if (activity.rs == null || activity.rs.sectionList == null) {
            return false;
        }
        for (ComicSection section : activity.rs.sectionList) {
            if (section.sectionId != null && section.sectionId.equals(sectionId)) {
                return section.payType == 1;
            }
        }
        return false;
    }

    private class PicAdapter extends BaseAdapter {
        List<ComicSectionPicInfo> pics = new ArrayList<>();

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ComicSectionPicInfo pic = pics.get(position);
            // A picture not fetched yet takes a square place until its height is known.
            int height = pic.bitmap != null ? pic.bitmap.getHeight() : (pic.dstHeight > 0 ? pic.dstHeight : screenWidth);
            imageView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, height));
            imageView.setImageBitmap(pic.bitmap);
            if (pic.bitmap == null) {
                ComicPicLoader.load(pic, isVip(pic.sectionId), screenWidth, DalsaTorScrollReaderHelper.this);
            }
            return imageView;
        }
    }
}
