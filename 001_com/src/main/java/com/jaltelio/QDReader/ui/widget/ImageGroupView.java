/*
 * Shows one group of images as a grid inside ImageScanActivity. Each loadData call sets the title
 * and fills the grid from the activity's current title and child path list. Tapping a cell stores
 * that path in the activity and switches to view 2, where ImageClipView reads the path. Back
 * switches to view 0.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.other.DataLoader;
import com.jaltelio.QDReader.ui.activity.ImageScanActivity;
import com.jaltelio.QDReader.ui.adapter.ImageGridAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ImageGroupView extends RelativeLayout implements DataLoader,View.OnClickListener {
    private ImageScanActivity activity;
    private ImageGridAdapter adapter;
    private GridView gridView;
    private TextView titleView;
    public ImageGroupView(Context context) {
        super(context);
        AppMethodBeat.i(12674);
        activity = (ImageScanActivity) context;
        initView();
        AppMethodBeat.o(12674);
    }

    private void initView() {
        AppMethodBeat.i(12679);
        LayoutInflater mInflater = LayoutInflater.from(activity);
        mInflater.inflate(R.layout.show_image_activity, this,true);
        titleView = (TextView) findViewById(R.id.mGroupTitle);
        gridView = (GridView) findViewById(R.id.child_grid);
        findViewById(R.id.mLoginBack).setOnClickListener(this);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppMethodBeat.i(12998);
                // Clicks can only come once loadData has set the adapter, so adapter is non-null
                // here. The position indexes the same path list that was passed to setPaths.
                String path = adapter.getPaths().get(position);
                activity.setmImagePath(path);
                activity.goToView(2);
                AppClickTracker.trackItemClick(parent, view, position);
                AppMethodBeat.o(12998);
            }
        });
        AppMethodBeat.o(12679);
    }

    @Override
    public void loadData() {
        AppMethodBeat.i(12691);
        titleView.setText(activity.getmTitle());
        // The adapter is created once and reused; later calls only replace its paths and reattach
        // it so the grid shows the new list.
        if(adapter == null) {
            adapter = new ImageGridAdapter(activity,gridView);
        }
        adapter.setPaths(activity.getmChildList());
        gridView.setAdapter(adapter);
        AppMethodBeat.o(12691);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(12701);
        if(view.getId() == R.id.mLoginBack) {
            activity.goToView(0);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(12701);
    }
}
