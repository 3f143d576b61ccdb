/*
 * Shows local image files in a grid, with each cell loading one file path into an ImageView.
 * Images load at a fixed square size of a third of the screen width, set up once in the
 * constructor, and failed loads show an error drawable. The path list is supplied through setPaths
 * and read on every getCount and getView.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private List<String> paths;
    /**
     * Built once by initRequestConfig and shared by every load.
     */
    private RequestOptionsConfig.RequestConfig requestConfig;

    public static class ImageHolder {
        public ImageView image;
    }

    public ImageGridAdapter(Context context, GridView gridView) {
        AppMethodBeat.i(13264);
        new Point(0, 0);
        new SparseArray();
        this.inflater = LayoutInflater.from(context);
        initRequestConfig();
        AppMethodBeat.o(13264);
    }

    private void initRequestConfig() {
        AppMethodBeat.i(13270);
        // Three images per row
        int s = ScreenUtil.getScreenWidth() / 3;
        // A width of zero or less would give a zero target size, so 300 pixels is used instead; a
        // 1080-pixel-wide screen gives 360.
        if (s <= 0) {
            s = 300;
        }
        this.requestConfig = RequestOptionsConfig.getRequestConfig().newBuilder().overrideWidth(s).overrideHeight(s)
            .errorResId(R.drawable.v7_icon_edit_pic_huise).build();
        AppMethodBeat.o(13270);
    }

    public String getPath(int i) {
        AppMethodBeat.i(13281);
        List<String> list = this.paths;
        // Returns null when no list is set; the count is then 0, so the grid asks for no
        // positions.
        String str = list == null ? null : list.get(i);
        AppMethodBeat.o(13281);
        return str;
    }

    public List<String> getPaths() {
        return this.paths;
    }

    public void setPaths(List<String> list) {
        // Stores the list by reference and does not notify the grid; the new paths show only after
        // notifyDataSetChanged is called.
        this.paths = list;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(13273);
        List<String> list = this.paths;
        int size = list == null ? 0 : list.size();
        AppMethodBeat.o(13273);
        return size;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(13322);
        String path = getPath(i);
        AppMethodBeat.o(13322);
        return path;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AppMethodBeat.i(13308);
        ImageHolder imageHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.grid_child_item, null);
            imageHolder = new ImageHolder();
            imageHolder.image = (ImageView) view.findViewById(R.id.child_image);
            view.setTag(imageHolder);
        } else {
            imageHolder = (ImageHolder) view.getTag();
        }
        String path = getPath(i);
        // For an empty path no load starts, and the cell keeps whatever image it already holds.
        if (!TextUtils.isEmpty(path)) {
            YWImageLoader.loadImage(imageHolder.image, new File(path), this.requestConfig, null);
        }
        AppMethodBeat.o(13308);
        return view;
    }
}
