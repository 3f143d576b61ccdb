/*
 * Shows one advertisement image in a list row and handles its tap. The caller supplies the
 * BannerItem through setAdItem; a tap opens its action URL through the hosting BaseActivity, then
 * reads an sid value from JSON in the URL's query parameter and, when it is 0 or 1, records a
 * statistics event chosen by the ad id and that value.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BannerItem;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *类描述：所有广告的初始化View
 */
public class AdViewHolder extends BaseItemViewHolder implements View.OnClickListener{

    public QDImageView adImage;
    public RelativeLayout adLayout;

    private BannerItem adItem;

    private BaseActivity activity;

    public AdViewHolder(View view,Context context) {
    	super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The context must be a BaseActivity, or this cast fails while the holder is built.
        activity = (BaseActivity) context;

        adImage = (QDImageView) view.findViewById(R.id.imgAd);
        adLayout = (RelativeLayout) view.findViewById(R.id.layoutAd);

        // Only the image is clickable, not the surrounding layout.
        adImage.setOnClickListener(this);
    }

    public void setAdItem(BannerItem adItem) {
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAd:
                // With no item or a blank URL a tap does nothing; the URL is opened before any
                // tracking.
                if (adItem != null && !StringUtil.isBlank(adItem.actionUrl)) {
                    activity.openUrl(adItem.actionUrl);

                    // Type 1 passes true and type 0 false as isLogin; -1 records no event.
                    int type = parseAdType(adItem.actionUrl);
                    if (type == 1) {
                        reportAdClick(adItem.id, true);
                    } else if (type == 0) {
                        reportAdClick(adItem.id, false);
                    }
                }
                break;
        }
    }

    // Reads "sid" from the JSON in the "query" parameter; returns 0, 1 or -1 otherwise.
    private int parseAdType(String adUrl){
        Uri uri = Uri.parse(adUrl);

        if(uri == null){
            return -1;
        }

        // Example: a query parameter of {"sid":"1"} returns 1; a missing or blank parameter, text
        // that is not a JSON object, or a missing sid returns -1.
        String query = uri.getQueryParameter("query");

        JSONObject queryObj = null;

        try {
            if(StringUtil.isBlank(query)){
                return -1;
            }

            queryObj = new JSONObject(query);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(queryObj == null){
            return -1;
        }

        String type = queryObj.optString("sid");

        if(!StringUtil.isBlank(type)){
            if(Integer.parseInt(type) == 0){
                return 0;
            }else if(Integer.parseInt(type) == 1){
                return 1;
            }
        }

        return -1;
    }

    /**
     * Ad ids 1 to 5 each map to a pair of event names, and isLogin picks one of the pair; any
     * other id records nothing.
     */
    private void reportAdClick(int adId,boolean isLogin) {
        switch (adId) {
            case 1:
                if(isLogin){
                	StatTracker.trackEvent("qd_Q51", false);
                }else{
                	StatTracker.trackEvent("qd_Q50", false);
                }
                break;
            case 2:
                if(isLogin){
                	StatTracker.trackEvent("qd_Q53", false);
                }else{
                	StatTracker.trackEvent("qd_Q52", false);
                }
                break;
            case 3:
                if(isLogin){
    				StatTracker.trackEvent("qd_Q86", false);
                }else{
                	StatTracker.trackEvent("qd_Q54", false);
                }
                break;
            case 4:
                if(isLogin){
                	StatTracker.trackEvent("qd_Q88", false);                	
                }else{
                	StatTracker.trackEvent("qd_Q87", false);                	
                }  
                break;
            case 5:
                if(isLogin){
                	StatTracker.trackEvent("qd_Q90", false);                	
                }else{
                	StatTracker.trackEvent("qd_Q89", false);                	
                }  
                break;
          
        }

    }
}
