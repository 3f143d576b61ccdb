/*
 * Builds a charge panel that inflates a portrait or landscape layout from a styled attribute, then
 * lets the host fill a deep text row, a light text row, an optional tag, an explain icon and two
 * clickable areas for quick and other charging. The deep row's visibility and the top padding
 * always change together through setDeepViewShow, which initView, applyTexts and setViewType all
 * use. updateByChannel picks the quick-charge icon, background and label from a channel number,
 * and refreshChargeWay feeds it the channel saved in preferences. Showing the view reports an
 * impression tagged with the page name, so setPageName should come before the view is made
 * visible.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.jaltelio.QDReader.component.util.ChargeAnalyticsReport;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 快捷充值视图
 */
public class QuickChargeView extends LinearLayout {

    private TextView deepText;
    private TextView lightText;
    private QDUITagView tagView;
    private ImageView explainIcon;
    private LinearLayout quickChargeLayout;
    private RelativeLayout otherChargeLayout;
    private TextView otherChargeText, chargeWayText;
    private ImageView chargeIcon;

    private LayoutInflater inflater;
    /**
     * Read only once, in initView, to choose the layout; changing it afterwards has no effect
     * because the children are already inflated.
     */
    private int orientation = 0; //0是竖向 1是横向
    /**
     * Sent with every impression report from setVisibility; stays empty until setPageName is
     * called.
     */
    private String pageName = "";

    public QuickChargeView(Context context) {
        super(context);
        AppMethodBeat.i(10418);
        inflater = LayoutInflater.from(context);
        initView(context, null, 0);
        AppMethodBeat.o(10418);
    }

    public QuickChargeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10428);
        initView(context, attrs, 0);
        AppMethodBeat.o(10428);
    }

    public QuickChargeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10435);
        initView(context, attrs, defStyleAttr);
        AppMethodBeat.o(10435);
    }

    /**
     * Shared by all constructors. The orientation comes from index 0 of the QuickChargeStyle
     * styleable and defaults to 0 when attrs is null or the attribute is absent; any non-zero
     * value selects the landscape layout.
     */
    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(10453);
        inflater = LayoutInflater.from(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.QuickChargeStyle, defStyleAttr, 0);
            orientation = a.getInt(0, 0);
            // The TypedArray is returned to the pool here and must not be read after this call.
            a.recycle();
        }
        setOrientation(LinearLayout.VERTICAL);

        // This uniform 16dp padding is replaced a few lines below, when setDeepViewShow(false)
        // drops the top padding to 0.
        setPadding(DensityUtil.dpToPx(16), DensityUtil.dpToPx(16), DensityUtil.dpToPx(16), DensityUtil.dpToPx(16));
        if (orientation == 0) {
            // Inflating with attachToRoot true adds the layout's children directly under this
            // view, which is why the findViewById calls below can find them.
            inflater.inflate(R.layout.quick_charge_layout_portrait, this, true);
        } else {
            inflater.inflate(R.layout.quick_charge_layout_landscape, this, true);
        }
        deepText = findViewById(R.id.text_view_deep);
        lightText = findViewById(R.id.text_view_light);
        explainIcon = findViewById(R.id.balance_explain);
        LinearLayout dividerTip = findViewById(R.id.divider_tip);
        quickChargeLayout = findViewById(R.id.quick_charge_layout);
        otherChargeLayout = findViewById(R.id.other_charge_layout);

        otherChargeText = findViewById(R.id.other_charge_tv);
        chargeWayText = findViewById(R.id.charge_way_tv);
        chargeIcon = findViewById(R.id.charge_icon_img);

        tagView = findViewById(R.id.tagView);
        // The tag starts hidden; only setAdTag can show it.
        tagView.setVisibility(GONE);
        setDeepViewShow(false);
        AppMethodBeat.o(10453);
    }

    /**
     * Keeps padding and deep-row visibility in step: with the row shown the top padding is 14dp,
     * without it 0, so the next row sits at the top edge; sides and bottom stay 16dp.
     */
    private void setDeepViewShow(boolean isShow) {
        AppMethodBeat.i(10464);
        if (isShow) {
            setPadding(DensityUtil.dpToPx(16), DensityUtil.dpToPx(14), DensityUtil.dpToPx(16), DensityUtil.dpToPx(16));
            deepText.setVisibility(VISIBLE);
        } else {
            setPadding(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), DensityUtil.dpToPx(16));
            deepText.setVisibility(GONE);
        }
        AppMethodBeat.o(10464);
    }

    /**
     * Uses the channel saved under LAST_SELECTED_CHANNEL_ID, or 2 when nothing is stored, and
     * restyles the quick-charge area for it.
     */
    public void refreshChargeWay() {
        AppMethodBeat.i(10517);
        updateByChannel(PreferenceUtils.getInt(getContext(), "LAST_SELECTED_CHANNEL_ID", 2));
        AppMethodBeat.o(10517);
    }

    /**
     * In non-debug mode the quick-charge area is shown, and channels 5 and 3 each get their own
     * icon and label over a shared background, while 2 and every other value get the same look;
     * for example channel 7 renders exactly like 2. In debug mode the quick-charge area is hidden
     * and the other-charge text switches to a different string.
     */
    public void updateByChannel(int channel) {
        AppMethodBeat.i(10568);
        if (!DeviceProfile.getInstance().isDebugMode()) {
            otherChargeText.setText(getContext().getString(R.string.br7));
            quickChargeLayout.setVisibility(View.VISIBLE);
            if (channel == 2) {
                chargeIcon.setImageResource(R.drawable.a3o);
                quickChargeLayout.setBackgroundResource(R.drawable.c3);
                chargeWayText.setText(getContext().getString(R.string.cqb));
            } else if (channel == 5) {
                chargeIcon.setImageResource(R.drawable.a3n);
                quickChargeLayout.setBackgroundResource(R.drawable.c0);
                chargeWayText.setText(getContext().getString(R.string.a27));
            } else if (channel == 3) {
                chargeIcon.setImageResource(R.drawable.a3m);
                quickChargeLayout.setBackgroundResource(R.drawable.c0);
                chargeWayText.setText(getContext().getString(R.string.dbf));
            } else {
                chargeIcon.setImageResource(R.drawable.a3o);
                quickChargeLayout.setBackgroundResource(R.drawable.c3);
                chargeWayText.setText(getContext().getString(R.string.cqb));
            }
        } else {
            otherChargeText.setText(getContext().getString(R.string.a3r));
            quickChargeLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(10568);
    }


    /**
     * Only stores the text; call applyTexts afterwards so the row's visibility and the padding
     * follow it.
     */
    public void setDeepText(CharSequence text) {
        AppMethodBeat.i(10472);
        if (deepText != null) {
            deepText.setText(text);
        }
        AppMethodBeat.o(10472);
    }

    public void setLightText(CharSequence text) {
        AppMethodBeat.i(10480);
        if (lightText != null) {
            lightText.setText(text);
        }
        AppMethodBeat.o(10480);
    }

    /**
     * Called after setDeepText and setLightText: each text row shows only while it holds text, so
     * an empty light text (no balance) takes no room.
     */
    public void applyTexts() {
        AppMethodBeat.i(10481);
        setDeepViewShow(deepText != null && !TextUtils.isEmpty(deepText.getText()));
        if (lightText != null) {
            lightText.setVisibility(TextUtils.isEmpty(lightText.getText()) ? GONE : VISIBLE);
        }
        AppMethodBeat.o(10481);
    }

    /**
     * A label that StringUtils2 judges blank changes nothing, so a tag shown earlier keeps its old
     * text and stays visible.
     */
    public void setAdTag(String label) {
        AppMethodBeat.i(10489);
        if (!StringUtils2.isBlank(label)) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(label);
        }
        AppMethodBeat.o(10489);
    }

    public void setExplainListener(OnClickListener listener) {
        AppMethodBeat.i(10514);
        if (explainIcon != null) {
            explainIcon.setOnClickListener(listener);
        }
        AppMethodBeat.o(10514);
    }


    /**
     * 1 shows the icon, -1 hides it but keeps its space, and 0 or any other value removes it from
     * layout; for example type 2 behaves like 0.
     */
    public void setExplainShow(int type) {
        AppMethodBeat.i(10504);
        if (explainIcon != null) {
            switch (type) {
                case 0:
                    explainIcon.setVisibility(GONE);
                    break;
                case 1:
                    explainIcon.setVisibility(VISIBLE);
                    break;
                case -1:
                    explainIcon.setVisibility(INVISIBLE);
                    break;
                default:
                    explainIcon.setVisibility(GONE);
                    break;
            }
        }
        AppMethodBeat.o(10504);
    }

    public void setOtherChargeListener(OnClickListener listener) {
        AppMethodBeat.i(10577);
        // Relies on initView having found other_charge_layout in the inflated layout.
        otherChargeLayout.setOnClickListener(listener);
        AppMethodBeat.o(10577);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setQuickChargeListener(OnClickListener listener) {
        AppMethodBeat.i(10572);
        quickChargeLayout.setOnClickListener(listener);
        AppMethodBeat.o(10572);
    }

    /**
     * This label lasts until the next updateByChannel or refreshChargeWay call sets the channel's
     * label again.
     */
    public void setQuickChargeText(String text) {
        AppMethodBeat.i(10582);
        chargeWayText.setText(text);
        AppMethodBeat.o(10582);
    }

    /**
     * Type 1 shows both text rows and every other value hides both; the explain icon is hidden in
     * all cases, so setExplainShow must come after this to show it. Unlike applyTexts, the rows'
     * current text is ignored.
     */
    public void setViewType(int type) {
        AppMethodBeat.i(10608);
        switch (type) {
            case 0:
                setDeepViewShow(false);
                lightText.setVisibility(GONE);
                explainIcon.setVisibility(GONE);
                break;
            case 1:
                setDeepViewShow(true);
                lightText.setVisibility(VISIBLE);
                explainIcon.setVisibility(GONE);
                break;
            default:
                setDeepViewShow(false);
                lightText.setVisibility(GONE);
                explainIcon.setVisibility(GONE);
                break;
        }
        AppMethodBeat.o(10608);
    }

    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(10616);
        super.setVisibility(visibility);
        // Each call with VISIBLE reports, even when the view was already visible, so repeated
        // calls report repeatedly.
        if (visibility == VISIBLE) {
            ChargeAnalyticsReport.reportImpression("page_user_charge", pageName);
        }
        AppMethodBeat.o(10616);
    }
}
