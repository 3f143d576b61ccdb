/*
 * Backs a grid of image folders. Each cell shows the folder's top image as a cover, the folder
 * name, and its image count in parentheses. Covers are loaded from local files with one shared
 * request config, built once in the constructor. That config sizes each cover to a square a third
 * of the screen width and sets an error drawable for failed loads. The list passed in is held by
 * reference and returned as is by getImages.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.repository.entity.ImageItem;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.io.File;
import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private List<ImageItem> images;
    private Context context;
    private Point imageSize = new Point(0, 0);
    private RequestOptionsConfig.RequestConfig requestConfig;

    public ImageFolderAdapter(Context context, List<ImageItem> images, GridView gridView) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
        initRequestConfig();
    }

    private void initRequestConfig() {
        // A non-positive width falls back to 300. For a screen width of 1080 the target is 360 by
        // 360.
        int w = ScreenUtil.getScreenWidth() / 3;
        if (w <= 0) {
            w = 300;
        }
        // This starts from the shared default request config and overrides only the size and the
        // error image. All other options stay as the default sets them.
        requestConfig = RequestOptionsConfig.getRequestConfig().toBuilder()
                .overrideWidth(w)
                .overrideHeight(w)
                .errorResId(R.drawable.v7_icon_edit_pic_huise)
                .build();
    }

    public List<ImageItem> getImages() {
        return images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The child views are looked up once when a cell is inflated and cached in the view's tag.
        // Recycled cells then reuse them without searching again.
        ViewHolder holder;
        ImageItem item = images.get(i);
        String snail = item.getTopImagePath();

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.grid_group_item, null);
            holder.cover = (ImageView) view
                    .findViewById(R.id.group_image);
            holder.title = (TextView) view.findViewById(R.id.group_title);
            holder.count = (TextView) view.findViewById(R.id.group_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(item.getFolderName());
        // The count is wrapped in parentheses, so a folder of 12 images shows (12).
        holder.count.setText("("
                + Integer.toString(item.getImageCounts()) + ")");
        // The top image path is wrapped in a File, so the loader reads the cover from local
        // storage rather than from a URL.
        YWImageLoader.loadImage(holder.cover, new File(snail), requestConfig, null);
        return view;
    }

    public static class ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView count;
    }

}
