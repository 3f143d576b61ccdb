/*
 * Shows a single advertisement line in a vertical strip. setADData stores the item and calls
 * updateAdView. A null item hides the whole view. Otherwise the view fills in the info text and
 * wires the ad area so a tap opens YWPayBrowserActivity with the item's URL in the "Url" extra.
 */
package com.ixlefen.pay.views;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlefen.pay.PayResourceIds;
import com.ixlefen.pay.YWPayBrowserActivity;
import com.ixlefen.pay.core.entity.PayADItem;

public class YWPayAdView extends LinearLayout {
    private PayADItem adData;

    public YWPayAdView(Context context) {
        super(context);
        initView();
    }

    public YWPayAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YWPayAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        this.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the strip spans its parent
        // and grows to fit the inflated content.
        this.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
        // attachToRoot is true, so the layout's children hang directly under this LinearLayout and
        // are found later by findViewById on this view.
        LayoutInflater.from(getContext()).inflate(PayResourceIds.LayoutRes2.yw_pay_ad_view_layout,this,true);
    }

    public void setADData(PayADItem adData){
        this.adData=adData;
        updateAdView();
    }

    private void updateAdView(){
        if(adData==null){
            this.setVisibility(GONE);
        }else{
            this.setVisibility(VISIBLE);
            TextView txtADInfo=(TextView) findViewById(PayResourceIds.IdRes2.txtADInfo);
            txtADInfo.setText(adData.getInfo());
            // The listener reads adData at tap time rather than capturing it, so the URL comes
            // from whichever item was set last. Each call replaces the previous listener on
            // layoutAD.
            findViewById(PayResourceIds.IdRes2.layoutAD).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(), YWPayBrowserActivity.class);
                    intent.putExtra("Url",adData.getUrl());
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
