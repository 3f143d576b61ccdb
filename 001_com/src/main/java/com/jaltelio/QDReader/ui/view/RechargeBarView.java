/*
 * Shows a horizontal recharge and purchase bar inflated from one of two layouts, holding a deep
 * text, an optional light section, explain views, an action area with a loading indicator, and an
 * only-buy button. The constructor inflates the layout and caches each child. setViewType then
 * picks deep or light mode and which explain view later setExplainEnable and setExplainListener
 * calls act on. Most other setters pass text, visibility, enabled state or listeners to a cached
 * child and do nothing if it is absent.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RechargeBarView extends LinearLayout {
    /**
     * Target of setExplainListener; null until setViewType or setExplainEnable assigns explainDeep
     * or explainLight, so a listener set earlier is dropped.
     */
    private View explainView;
    private LinearLayout lightLayout;
    private LayoutInflater inflater;
    private TextView lightText;
    private TextView deepText;
    private View gapView;
    private View explainDeep;
    private View explainLight;
    private QDUIRoundLinearLayout actionLayout;
    private QDUIBaseLoadingView progressView;
    private QDUIButton actionButton;
    private QDUIButton onlyBuyButton;
    /**
     * 1 selects light mode; any other value is handled as deep-only mode.
     */
    private int viewType = 0;
    private int layoutType = 0;

    public RechargeBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);

        if (attrs != null) {
            // Only index 0 of the RechargeBarView styleable is read; without attributes layoutType
            // stays 0. The array is recycled at once so it returns to the pool.
            TypedArray array = context.obtainStyledAttributes(attrs, ViewStyleables.RechargeBarView, defStyleAttr, 0);
            layoutType = array.getInt(0, 0);
            array.recycle();
        }

        // 0 inflates the standard layout and 1 the audio one, both attached to this view; the
        // lookups below expect these ids in the inflated layout, and other values inflate nothing.
        if (layoutType == 0) {
            inflater.inflate(R.layout.balance_action_layout, this, true);
        } else if (layoutType == 1) {
            inflater.inflate(R.layout.balance_action_audio_layout, this, true);
        }

        deepText = findViewById(R.id.text_view_deep);
        gapView = findViewById(R.id.gap);
        lightLayout = findViewById(R.id.light_layout);
        lightText = findViewById(R.id.text_view_light);

        explainDeep = findViewById(R.id.explain_deep);
        explainLight = findViewById(R.id.explain_light);

        actionLayout = (QDUIRoundLinearLayout) findViewById(R.id.action_button_layout);
        progressView = (QDUIBaseLoadingView) findViewById(R.id.progress);
        progressView.playAnimationStyle(2);
        actionButton = (QDUIButton) findViewById(R.id.action_text);
        onlyBuyButton = (QDUIButton) findViewById(R.id.tv_only_buy);
    }

    /**
     * Deep mode hides the light section, gap and light explain view but leaves the deep explain
     * view as it was; light mode hides both explain views, so setExplainEnable must follow to
     * reveal one.
     */
    private void updateViewTypeVisibility() {
        if (viewType != 1) {
            explainView = explainDeep;
            lightLayout.setVisibility(GONE);
            explainLight.setVisibility(GONE);
            gapView.setVisibility(GONE);
        } else {
            explainView = explainLight;
            lightLayout.setVisibility(VISIBLE);
            gapView.setVisibility(VISIBLE);
            explainLight.setVisibility(GONE);
            explainDeep.setVisibility(GONE);
        }
    }

    public void setDeepText(Spanned text) {
        if (deepText != null) deepText.setText(text);
    }

    public void setDeepText(String text) {
        if (deepText != null) deepText.setText(text);
    }

    public void setLightText(Spanned text) {
        if (lightText != null) lightText.setText(text);
    }

    public void setLightText(String text) {
        if (lightText != null) lightText.setText(text);
    }

    public String getActionText() {
        return actionButton != null ? actionButton.getText().toString() : "";
    }

    /**
     * Enabling and clicks act on the surrounding round layout, not the button inside, so the whole
     * action area is the touch target.
     */
    public void setActionEnable(boolean enable) {
        if (actionLayout != null) actionLayout.setEnabled(enable);
    }

    public void setActionListener(OnClickListener listener) {
        if (actionLayout != null) actionLayout.setOnClickListener(listener);
    }

    public void setActionText(String text) {
        if (actionButton != null) actionButton.setText(text);
    }

    public void setActionVisible(boolean visible) {
        if (actionLayout != null) actionLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Re-selects the explain view from the current mode (viewType 0 picks the deep one even if
     * setViewType never ran), then shows and enables it together or hides and disables it.
     */
    public void setExplainEnable(boolean enable) {
        if (viewType != 1) {
            explainView = explainDeep;
            explainDeep.setVisibility(enable ? VISIBLE : GONE);
        } else {
            explainView = explainLight;
            explainLight.setVisibility(enable ? VISIBLE : GONE);
        }
        if (explainView != null) explainView.setEnabled(enable);
    }

    public void setExplainListener(OnClickListener listener) {
        if (explainView != null) explainView.setOnClickListener(listener);
    }

    public void setOnlyBuyListener(OnClickListener listener) {
        if (onlyBuyButton != null) onlyBuyButton.setOnClickListener(listener);
    }

    public void setProgressBarStatus(boolean show) {
        if (progressView != null) {
            progressView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setTvOnlyBuyEnable(boolean enable) {
        if (onlyBuyButton != null) {
            // Alpha dimming is off, so the disabled look comes only from the button state: enabled
            // maps to state 0, disabled to state 2.
            onlyBuyButton.setChangeAlphaWhenDisable(false);
            onlyBuyButton.setEnabled(enable);
            if (enable) {
                onlyBuyButton.setButtonState(0);
            } else {
                onlyBuyButton.setButtonState(2);
            }
        }
    }

    public void setTvOnlyBuyText(String text) {
        if (onlyBuyButton != null) onlyBuyButton.setText(text);
    }

    public void setTvOnlyBuyVisible(boolean show) {
        if (onlyBuyButton != null) {
            onlyBuyButton.setVisibility(show ? VISIBLE : GONE);

            // Of the eight radii, positions 0-1 and 6-7 become 0 while the only-buy button shows.
            // Example: if dpToPx returns 60, showing gives {0,0,60,60,60,60,0,0}; hiding gives all
            // 60.
            int corner = DensityUtil.dpToPx(20.0F);
            int rightCorner = show ? 0 : corner;
            actionLayout.setCornerRadii(new float[]{rightCorner, rightCorner, corner, corner, corner, corner, rightCorner, rightCorner});
        }
    }

    /**
     * Call before setExplainListener so the listener lands on the explain view of this mode.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        updateViewTypeVisibility();
    }
}
