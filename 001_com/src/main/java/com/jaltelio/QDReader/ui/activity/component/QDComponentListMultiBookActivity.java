/*
 * Lets the user switch one book card preview between variants using four radio groups: cover
 * shape, description style, quoted-content block and bottom action bar. Every group reports to the
 * same listener. That listener reads the current index of all four groups and reapplies the whole
 * card state through onChange, so the result depends only on the selections and not on which group
 * changed. onCreate checks a default button in each group after the listeners are attached, so the
 * card starts in a defined state.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUIFlowRadioGroup;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.span.ContextImageSpan;

import java.util.HashMap;

/**
 * 组件模版
 */

public class QDComponentListMultiBookActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The four selector groups; onChange reads their indices together, so each must be found
     * before any listener fires.
     */
    private QDUIFlowRadioGroup rabTop, rabPingLun, rabYinYong, rabCaoZuo;
    private ImageView ivCover;
    private TextView tvOther, tvDes;
    private LinearLayout layoutActionOption, layoutCreatorActionOption;
    private LinearLayout yinYongLayout, bookListBottomView;

    public QDComponentListMultiBookActivity() {
        // never runs; only references Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.showToolbar(true);
        setContentView(R.layout.activity_component_list_multi_book);
        setTitle("多类型(书)");
        setSubTitle("Multi-Type(Book)");
        rabTop = (QDUIFlowRadioGroup) findViewById(R.id.rabTop);
        rabPingLun = (QDUIFlowRadioGroup) findViewById(R.id.rabPingLun);
        rabYinYong = (QDUIFlowRadioGroup) findViewById(R.id.rabYinYong);
        rabCaoZuo = (QDUIFlowRadioGroup) findViewById(R.id.rabCaoZuo);
        yinYongLayout = (LinearLayout) findViewById(R.id.yinYongLayout);
        bookListBottomView = (LinearLayout) findViewById(R.id.bookListBottomView);
        layoutCreatorActionOption = (LinearLayout) findViewById(R.id.layoutCreatorActionOption);
        layoutActionOption = (LinearLayout) findViewById(R.id.layoutActionOption);

        ivCover = (ImageView) findViewById(R.id.ivCover);
        tvOther = (TextView) findViewById(R.id.tvOther);
        tvDes = (TextView) findViewById(R.id.tvDes);
        // Listeners go on before the check calls below, so those calls can drive onChange to set
        // up the initial card.
        rabTop.setOnCheckedChangeListener(this);
        rabPingLun.setOnCheckedChangeListener(this);
        rabYinYong.setOnCheckedChangeListener(this);
        rabCaoZuo.setOnCheckedChangeListener(this);
        rabTop.check(R.id.rbTop1);
        rabPingLun.check(R.id.rbPingLun1);
        rabYinYong.check(R.id.rbYinYong2);
        rabCaoZuo.check(R.id.rbCaoZuo2);

        HashMap<String, String> rms = new HashMap<>();
        configActivityData(this, rms);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group and checkedId arguments are ignored; rereading all four indices keeps each
        // part of the card matched to its own selector.
        onChange(rabTop.getCheckedRadioButtonIndex(), rabPingLun.getCheckedRadioButtonIndex(), rabYinYong.getCheckedRadioButtonIndex(), rabCaoZuo.getCheckedRadioButtonIndex());
    }

    /**
     * Each switch handles one part of the card; an index with no case falls to default and leaves
     * that part as it was.
     */
    private void onChange(int topIndex, int pingLunIndex, int yinYongIndex, int caoZuoIndex) {
        switch (topIndex) {
            case 0:
                tvOther.setVisibility(View.GONE);
                // Indices 0 and 2 use a 42 by 56 dp book cover, and index 1 uses a 56 by 56 dp
                // square audio cover; index 2 also shows tvOther. Sizes are converted with dip2px
                // before being written into the layout params.
                ivCover.getLayoutParams().height = dip2px(56);
                ivCover.getLayoutParams().width = dip2px(42);
                GlideLoaderUtil.loadCoverWithPlaceholder(GlideLoaderUtil.CoverType.BOOK, 1209977, ivCover, 0, 0, R.drawable.defaultcover);
                break;
            case 1:
                tvOther.setVisibility(View.GONE);
                ivCover.getLayoutParams().height = dip2px(56);
                ivCover.getLayoutParams().width = dip2px(56);
                GlideLoaderUtil.loadCoverWithPlaceholder(GlideLoaderUtil.CoverType.AUDIO_SQUARE, 8159970304288701L, ivCover, 0, 0, R.drawable.defaultcover);
                break;
            case 2:
                tvOther.setVisibility(View.VISIBLE);
                ivCover.getLayoutParams().height = dip2px(56);
                ivCover.getLayoutParams().width = dip2px(42);
                GlideLoaderUtil.loadCoverWithPlaceholder(GlideLoaderUtil.CoverType.BOOK, 1209977, ivCover, 0, 0, R.drawable.defaultcover);
                break;
            default:
                break;
        }

        switch (pingLunIndex) {
            case 0:
                tvDes.setText("在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭，那一缕幽雾。");
                break;
            case 1:
                // Style 1 decodes the quote badge bitmap anew on each change and wraps it in a
                // span.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                Bitmap badge = BitmapFactory.decodeResource(getResources(),
                        R.drawable.v7_ic_shangyinhao_qianhuise);
                ContextImageSpan span = new ContextImageSpan(this, badge);
                stringBuilder.append("在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭，那一缕幽雾。");
                // The span covers the range 0 to 1, the first character of the text; exclusive
                // bounds keep text added at either edge outside it.
                stringBuilder.setSpan(span, 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDes.setText(stringBuilder);
                break;
            default:
                break;
        }

        // Index 0 hides the quoted block and index 1 shows it.
        switch (yinYongIndex) {
            case 0:
                yinYongLayout.setVisibility(View.GONE);
                break;
            case 1:
                yinYongLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        switch (caoZuoIndex) {
            case 0:
                bookListBottomView.setVisibility(View.GONE);
                break;
            // Index 1 only shows the bar and leaves the two option rows at whatever visibility
            // earlier choices gave them; 2 shows the reader options and 3 the creator options,
            // each hiding the other row.
            case 1:
                bookListBottomView.setVisibility(View.VISIBLE);
                break;
            case 2:
                bookListBottomView.setVisibility(View.VISIBLE);
                layoutActionOption.setVisibility(View.VISIBLE);
                layoutCreatorActionOption.setVisibility(View.GONE);
                break;
            case 3:
                bookListBottomView.setVisibility(View.VISIBLE);
                layoutActionOption.setVisibility(View.GONE);
                layoutCreatorActionOption.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
