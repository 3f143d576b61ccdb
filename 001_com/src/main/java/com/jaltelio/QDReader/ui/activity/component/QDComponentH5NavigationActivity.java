/*
 * Demo of a navigation bar for a web page: a close button and a back button both end the activity,
 * and a more button shows a centred toast. Both icon buttons get a round, translucent background
 * from one shared ShapeDrawable.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDComponentH5NavigationActivity extends BaseActivity {
    private ImageView ivBack;
    private ImageView ivMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_component_h5_navigation);

        // btn_back and btnBack are different ids; both of their handlers call finish.
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);

        ivBack = findViewById(R.id.btnBack);
        ivMore = findViewById(R.id.btn_more);

        ivBack.setOnClickListener(this::onTitleBackClick);
        ivMore.setOnClickListener(this::onMoreClick);

        // 0x66000000 is ARGB black with alpha 0x66 (102 of 255, about 40 percent). Both image
        // views get this same drawable object, so a change to its paint shows on both.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(0x66000000);
        ivBack.setBackground(drawable);
        ivMore.setBackground(drawable);

        configActivityData(this, new HashMap<String, String>());
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onMoreClick(View view) {
        QDToast.showAtCenter(this, "更多被点击", "", false);
    }

    final void onTitleBackClick(View view) {
        finish();
    }
}
