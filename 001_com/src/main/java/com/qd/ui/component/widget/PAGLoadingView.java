/*
 * Builds a loading indicator that, on API 19 and up, fills itself with a PAG animation loaded from
 * an asset named in XML and repeated a configured number of times, and below that shows an
 * indeterminate circle ProgressBar. The constructor reads the attributes before calling init,
 * because init uses them to build the child view.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.R;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PAGLoadingView extends FrameLayout {

    private ProgressBar progressBar;
    private PAGView pagView;
    private int repeatCount = 0;
    private String assetFile;

    public PAGLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PAGLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes come from the PAGLoadingView styleable, and the array is recycled once
        // both values are copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PAGLoadingView, defStyleAttr, 0);
        repeatCount = typedArray.getInt(R.styleable.PAGLoadingView_repeat_count, 0);
        assetFile = typedArray.getString(R.styleable.PAGLoadingView_file_assets);
        typedArray.recycle();
        // Runs last, so init sees the assetFile and repeatCount read above.
        init(context);
    }

    private void init(Context context) {
        // Below API 19 a plain progress bar is shown instead of the PAG animation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.qdprogressbar_circle));
            addView(progressBar);
        } else {
            pagView = new PAGView(context);
            // With no asset name, the PAGView is still added, just without a file.
            if (!TextUtils.isEmpty(assetFile)) {
                PAGFile mPagFile = PAGFile.Load(context.getAssets(), assetFile);
                // A failed load leaves the view without a file.
                if (mPagFile != null) {
                    Log.d("PAGFile", "PAGFile---width==" + mPagFile.width() + "     ---height==" + mPagFile.height());
                    pagView.setFile(mPagFile);
                }
            }
            pagView.setRepeatCount(repeatCount);
            addView(pagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
