/*
 * Provides the crop page shown inside ImageScanActivity. It inflates the crop layout, and on
 * loadData hands the image at the activity's current path to the QDClipImageLayout. It also
 * handles back, confirm and cancel taps. The activity holds the shared state, the image path and
 * type, and does the page switching through goToView. Confirm and cancel end the activity with a
 * result code.
 */
package com.jaltelio.QDReader.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.ImageUtils;
import com.jaltelio.QDReader.other.DataLoader;
import com.jaltelio.QDReader.ui.activity.ImageScanActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ImageClipView extends RelativeLayout implements View.OnClickListener, DataLoader {
    private ImageScanActivity activity;
    private QDClipImageLayout clipLayout;
    public ImageClipView(Context context) {
        super(context);
        AppMethodBeat.i(12551);
        // The context must be an ImageScanActivity; any other context fails this cast with a
        // ClassCastException.
        activity = (ImageScanActivity) context;
        initView();
        AppMethodBeat.o(12551);
    }

    private void confirmCrop() {
        AppMethodBeat.i(12573);
        // The activity finishes with RESULT_OK only when loadImage returns true; otherwise the
        // page stays open and no result is set.
        if (clipLayout != null && clipLayout.loadImage(activity.getmImagePath())) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        AppMethodBeat.o(12573);
    }

    private void initView() {
        AppMethodBeat.i(12557);
        LayoutInflater mInflater = LayoutInflater.from(activity);
        mInflater.inflate(R.layout.clip_image_activity, this,true);
        clipLayout = (QDClipImageLayout) findViewById(R.id.id_clipImageLayout);
        clipLayout.setHorizontalPadding(20);
        findViewById(R.id.mLoginBack).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        AppMethodBeat.o(12557);
    }

    @Override
    public void loadData() {
        AppMethodBeat.i(12572);
        int width = clipLayout.getWidth();
        int height = clipLayout.getHeight();
        // Before layout the clip layout reports zero size, so the display size is used as the
        // target instead.
        if(clipLayout.getWidth() == 0 || clipLayout.getHeight() == 0) {
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
             width = wm.getDefaultDisplay().getWidth();
             height = wm.getDefaultDisplay().getHeight();
        }
        final android.graphics.Point mPoint = new android.graphics.Point();
        mPoint.set(width, height);
        // A bitmap can arrive here as the return value or later through the callback, and both
        // routes pass it to setImage. A null or recycled return value is ignored.
        Bitmap bitmap =  ImageUtils.d(activity, activity.getmImagePath(), mPoint, new ImageUtils.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String path) {
                AppMethodBeat.i(12682);
                clipLayout.setImage(bitmap);
                AppMethodBeat.o(12682);
            }
        });
        if(bitmap != null && !bitmap.isRecycled()) {
            clipLayout.setImage(bitmap);
        }
        AppMethodBeat.o(12572);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(12563);
        if(view.getId() == R.id.mLoginBack) {
            // When the activity's type is 0, back returns to view 1. Otherwise back closes the
            // activity without setting a result.
            if(activity.type == 0) {
                activity.goToView(1);
            } else {
                activity.finish();
            }
        } else if(view.getId() == R.id.sure) {
            confirmCrop();
        } else if(view.getId() == R.id.cancel) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(12563);
    }
}
