/*
 * Shows nine tappable dots, and each tap opens a bubble popup anchored to that dot. onCreate sets
 * up the top bar, collects the dots in layout order into mDots and gives each dot a listener that
 * carries its index. onDotClick then builds a fresh popup for every tap and uses the index to
 * choose which side of the dot it appears on.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDUIComponentBubbleActivity extends BaseActivity
{

    private QDUITopBar mTopBar;
    /**
     * The dots run from point1 to point9, and each dot's position in this list is the index that
     * onDotClick receives.
     */
    private List<View> mDots;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component_bubble);
        setStatusColor(ContextCompat.getColor(this, R.color.color_f5f7fa));

        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mTopBar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackClick(v);
            }
        });
        mTopBar.setTitle("气泡");
        mTopBar.setSubTitle("Bubble");
        
        mDots = new ArrayList<>();
        mDots.add(findViewById(R.id.point1));
        mDots.add(findViewById(R.id.point2));
        mDots.add(findViewById(R.id.point3));
        mDots.add(findViewById(R.id.point4));
        mDots.add(findViewById(R.id.point5));
        mDots.add(findViewById(R.id.point6));
        mDots.add(findViewById(R.id.point7));
        mDots.add(findViewById(R.id.point8));
        mDots.add(findViewById(R.id.point9));
        int size = mDots.size();
        for (int i = 0; i < size; i++)
        {
            // The loop variable keeps changing, so each listener captures its own final copy of
            // the index.
            final int finalI = i;
            mDots.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onDotClick(finalI, v);
                }
            });
        }

        configActivityData(this, new HashMap<String, String>());
    }

    final void onBackClick(View v)
    {
        finish();
    }

    /**
     * A new popup is built on every tap, so no popup state carries over from one dot to the next.
     */
    final void onDotClick(int i, View v)
    {
        QDUIPopupWindow popupWindow = new QDUIPopupWindow.Builder(this)
                .setStyle(1)
                .setTitle("气泡描述")
                .build();
        // The dots cycle through the four ways of showing the bubble
        switch (i % 4)
        {
            // For example, dot index 5 (point6) gives 5 % 4 = 1 and opens above, while index 8
            // (point9) wraps to 0 and drops down.
            case 0:
            {
                popupWindow.showAsDropDown(v);
                break;
            }
            case 1:
            {
                popupWindow.showAbove(v);
                break;
            }
            case 2:
            {
                popupWindow.showStart(v);
                break;
            }
            case 3:
            default:
            {
                popupWindow.showEnd(v);
                break;
            }
        }
    }
}
