package com.jaltelio.QDReader.framework.widget.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Nine-grid whose column count follows the number of images: one image fills a single column, two
 * and four images stand in two columns (4 as 2 x 2), and any other count in three.
 */
public class IrregularNineGridImageView extends NineGridImageView {

    public IrregularNineGridImageView(Context context) {
        super(context);
    }

    public IrregularNineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IrregularNineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(NineGridImageViewAdapter adapter) {
        super.setAdapter(adapter);
        if (mImageInfoList == null || mImageInfoList.isEmpty()) {
            return;
        }
        int count = mImageInfoList.size();
        mColumnCount = count == 1 ? 1 : (count == 2 || count == 4 ? 2 : 3);
        mRowCount = (count + mColumnCount - 1) / mColumnCount;
        requestLayout();
    }
}
