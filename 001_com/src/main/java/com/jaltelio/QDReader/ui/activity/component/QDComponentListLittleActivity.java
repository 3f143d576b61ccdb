/*
 * Builds a demonstration screen for small book-cover rows, where two flow radio groups pick the
 * variant to preview. The top group chooses the cover shape and image source, and the bottom group
 * chooses which right-hand accessory appears. Both listeners read the current index of both groups
 * and pass the pair to onChange, so each change re-applies the full combination rather than only
 * the group that moved. onChange changes the cover's layout params and the visibility, text, style
 * and drawable of the accessory views, and those views keep whatever state an earlier call left
 * them in.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.util.DrawableTintUtil;
import com.qd.ui.component.widget.QDUIFlowRadioGroup;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDComponentListLittleActivity extends BaseActivity {

    /**
     * The top group drives the cover variant and the bottom group drives the accessory variant;
     * both are read together on every change.
     */
    private QDUIFlowRadioGroup rabTop;
    private QDUIFlowRadioGroup rabBottom;
    private ImageView ivCover;
    private TextView tvRight;
    private RelativeLayout deleteLayout;
    private LinearLayout addBookShelfLayout;

    public QDComponentListLittleActivity() {
        // Never runs; only keeps a reference to Predicate.
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_component_list_little);
        setTitle("小书封");
        setSubTitle("LittleBookCover");

        ivCover = (ImageView) findViewById(R.id.ivCover);
        addBookShelfLayout = (LinearLayout) findViewById(R.id.addBookShelfLayout);
        deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
        tvRight = (TextView) findViewById(R.id.tvRight);



        rabTop = (QDUIFlowRadioGroup) findViewById(R.id.rabTop);
        rabBottom = (QDUIFlowRadioGroup) findViewById(R.id.rabBottom);
        rabTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both groups are read here, not only the one that fired, so onChange always gets
                // the complete current selection.
                int topIndex = rabTop.getCheckedRadioButtonIndex();
                int bottomIndex = rabBottom.getCheckedRadioButtonIndex();
                onChange(topIndex,bottomIndex);
            }
        });
        rabBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int topIndex = rabTop.getCheckedRadioButtonIndex();
                int bottomIndex = rabBottom.getCheckedRadioButtonIndex();

                onChange(topIndex,bottomIndex);
            }
        });

        // The starting selection is set bottom first, then top; if check notifies the listeners,
        // the call for the top group then finds a bottom selection already in place.
        rabBottom.check(R.id.rbBottom4);
        rabTop.check(R.id.rbTop1);
        // Called last, after the groups and views are set up, with an empty map.
        configActivityData(this, new HashMap<String, String>());
    }

    /**
     * Applies one cover variant and one accessory variant, where each index is a position within
     * its group. Nothing is reset first, so any property that a case leaves alone keeps the value
     * from the previous call.
     */
    private void onChange(int topIndex,int bottomIndex) {
        switch (topIndex) {
            case 0:
                // Index 0 gives a 42 by 56 portrait book cover and index 1 a 56 by 56 square audio
                // cover, both sized in dp passed through dip2px; the params are changed in place
                // before the image is loaded into the view.
                ivCover.getLayoutParams().height =  dip2px(56F);
                ivCover.getLayoutParams().width = dip2px(42F);

                GlideLoaderUtil.loadCoverWithPlaceholder(GlideLoaderUtil.CoverType.BOOK, 1209977L, ivCover, 0, 0, R.drawable.defaultcover);
                break;
            case 1:
                ivCover.getLayoutParams().height =  dip2px(56F);
                ivCover.getLayoutParams().width = dip2px(56F);
                GlideLoaderUtil.loadCoverWithPlaceholder(GlideLoaderUtil.CoverType.AUDIO_SQUARE, 8159970304288701L, ivCover, 0, 0, R.drawable.defaultcover);
                break;
            // Any other top index leaves the cover size and image as they were.
            default:
                break;
        }

        // Indices above 6, or any value no case matches, change none of the accessory views.
        switch (bottomIndex) {
            case 0:
                addBookShelfLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                break;
            // Text color and size are not set in this case, so they stay as an earlier case left
            // them: choosing 3 and then 1 keeps the 14-size font and the grey color.
            case 1:
                addBookShelfLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("");

                Drawable drawable = ContextCompat.getDrawable(this,R.drawable.v7_ic_youjiantou_huise);
                // setCompoundDrawables draws with the bounds already set on the drawable, unlike
                // its WithIntrinsicBounds variant, so the bounds are first set from the minimum
                // size; with empty bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvRight.setCompoundDrawables(null,null,drawable,null);

                break;
            case 2:
                addBookShelfLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("描述");
                tvRight.setTextColor(ContextCompat.getColor(this,R.color.color_838a96));
                // getDimension returns pixels, so the unit is COMPLEX_UNIT_PX; passing the same
                // value as sp would scale the size a second time.
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.qd_fontsize_12));
                // Clears any arrow or icon that a previous case put on the right.
                tvRight.setCompoundDrawables(null,null,null,null);
                break;
            case 3:
                addBookShelfLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);

                drawable = ContextCompat.getDrawable(this,R.drawable.v7_ic_youjiantou_huise);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                tvRight.setText("描述");
                tvRight.setTextColor(ContextCompat.getColor(this,R.color.color_838a96));
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.qd_fontsize_14));
                tvRight.setCompoundDrawables(null,null,drawable,null);

                break;
            case 4:
                addBookShelfLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("");

                // Uses a tinted icon in place of the arrow, and its bounds are set the same way
                // for setCompoundDrawables.
                drawable = DrawableTintUtil.getTintedDrawable(this,R.drawable.vector_gengduo,R.color.color_838a96);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvRight.setCompoundDrawables(null,null,drawable,null);

                break;
            case 5:
                deleteLayout.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                addBookShelfLayout.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) addBookShelfLayout.getLayoutParams()).setMargins(0,0,0,0);
                break;
            case 6:
                ((RelativeLayout.LayoutParams) addBookShelfLayout.getLayoutParams()).setMargins(0,0,dip2px(36F),0);

                addBookShelfLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                break;
        }
    }
}
