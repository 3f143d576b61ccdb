/*
 * Lists the device's image folders in a grid and lets the user open one. loadData asks
 * ImageUtils.c for a map from folder name to image paths, copies it into folderImages and rebuilds
 * the grid adapter with one summary item per folder. Tapping a cell looks the folder up in that
 * same map and hands its name and path list to the host ImageScanActivity before switching it to
 * view 1. The context must be an ImageScanActivity, since each constructor casts it, and the back
 * button finishes that activity.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.ImageUtils;
import com.jaltelio.QDReader.other.DataLoader;
import com.jaltelio.QDReader.repository.entity.ImageItem;
import com.jaltelio.QDReader.ui.activity.ImageScanActivity;
import com.jaltelio.QDReader.ui.adapter.ImageFolderAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanView extends QDSuperRefreshLayout implements DataLoader, View.OnClickListener {
    private ImageScanActivity activity;
    /**
     * Shared between loadData, which refills it, and the grid click handler, which reads a
     * folder's path list from it by name.
     */
    private HashMap<String, List<String>> folderImages = new HashMap<>();
    private View childView;
    private GridView gridView;
    private ImageFolderAdapter folderAdapter;
    private TextView emptyView;
    /**
     * Makes the loading indicator appear on the first load only.
     */
    private boolean firstLoad = true;


    public ImageScanView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(12312);
        this.activity = (ImageScanActivity) context;
        initView();
        AppMethodBeat.o(12312);
    }

    public ImageScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12319);
        this.activity = (ImageScanActivity) context;
        initView();
        AppMethodBeat.o(12319);
    }

    public ImageScanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(12323);
        this.activity = (ImageScanActivity) context;
        initView();
        AppMethodBeat.o(12323);
    }

    /**
     * Returns null for an empty map; otherwise it builds one item per folder holding its name, its
     * image count and its first path as the cover. For example {"Camera": [a, b, c]} gives an item
     * Camera with count 3 and cover a. Each folder list must hold at least one path, and the item
     * order follows HashMap iteration, which is unspecified.
     */
    private List<ImageItem> buildImageItems(HashMap<String, List<String>> imageMap) {
        AppMethodBeat.i(12385);
        if (imageMap.size() == 0) {
            AppMethodBeat.o(12385);
            return null;
        }
        List<ImageItem> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : imageMap.entrySet()) {
            ImageItem item = new ImageItem();
            String folderName = entry.getKey();
            List<String> imageList = entry.getValue();
            item.setFolderName(folderName);
            item.setImageCounts(imageList.size());
            item.setTopImagePath(imageList.get(0));
            list.add(item);
        }
        AppMethodBeat.o(12385);
        return list;
    }

    /**
     * Relies on childView already having been inflated by getChildView, because the grid, empty
     * view and back button are all looked up inside it.
     */
    private void initView() {
        AppMethodBeat.i(12328);
        setRefreshEnable(false);
        this.gridView = (GridView) this.childView.findViewById(R.id.main_grid);
        emptyView = (TextView) this.childView.findViewById(R.id.empty_view);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppMethodBeat.i(12577);
                // The position maps to the adapter's item, whose folder name is the key back into
                // folderImages for the full path list.
                String folderName = folderAdapter.getImages().get(position).getFolderName();
                List<String> mImgList = folderImages.get(folderName);
                activity.setmTitle(folderName);
                activity.setmChildList(mImgList);
                activity.goToView(1);
                AppClickTracker.trackItemClick(parent, view, position);
                AppMethodBeat.o(12577);
            }
        });
        childView.findViewById(R.id.mLoginBack).setOnClickListener(this);
        AppMethodBeat.o(12328);
    }

    /**
     * The adapter is rebuilt on every bind from the items present at that time, so it always
     * matches folderImages.
     */
    protected void bindView() {
        // Also undoes onError by hiding the empty view and showing the grid again; an empty folder
        // map passes null items to the adapter.
        AppMethodBeat.i(12363);
        setRefreshEnable(false);
        emptyView.setVisibility(GONE);
        gridView.setVisibility(VISIBLE);
        folderAdapter = new ImageFolderAdapter(activity, buildImageItems(folderImages), gridView);
        gridView.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();
        AppMethodBeat.o(12363);
    }

    @Override
    protected View getChildView() {
        AppMethodBeat.i(12309);
        // Inflates once with no parent and returns the same view on later calls.
        if (childView == null) {
            childView = LayoutInflater.from(getContext()).inflate(R.layout.image_scan_view, null);
        }
        AppMethodBeat.o(12309);
        return childView;
    }

    @Override
    public void loadData() {
        AppMethodBeat.i(12356);
        // Later calls reload without the loading indicator; both callbacks end any refresh state
        // with setRefreshing(false).
        if (firstLoad) {
            firstLoad = false;
            showLoading();
        }
        ImageUtils.c(activity, new ImageUtils.ImageFolderCallback() {
            @Override
            public void onFoldersLoaded(HashMap<String, List<String>> map) {
                AppMethodBeat.i(12423);
                setRefreshing(false);
                // Clearing and then refilling replaces the contents instead of merging them, so
                // folders gone since the last load disappear, while the map object stays the same
                // one the click handler reads.
                if (folderImages.size() > 0) {
                    folderImages.clear();
                }
                folderImages.putAll(map);
                bindView();
                AppMethodBeat.o(12423);
            }

            @Override
            public void onError(String error) {
                AppMethodBeat.i(12434);
                setRefreshing(false);
                // Shows the error text in place of the grid until a later successful load calls
                // bindView.
                gridView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                emptyView.setText(error);
                AppMethodBeat.o(12434);
            }
        });
        AppMethodBeat.o(12356);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(12392);
        // Only the back button acts; every click is still tracked.
        if (v.getId() == R.id.mLoginBack) {
            activity.finish();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(12392);
    }
}
