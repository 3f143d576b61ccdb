// Stands in for the epub engine's image viewer screen, which the first commit does not hold: shows the image at the intent's Uri.
package com.ixlefen.readercore;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class ImageViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (getIntent() != null && getIntent().getData() != null) {
            image.setImageURI(getIntent().getData());
        }
        setContentView(image);
    }
}
