/*
 * Shows a list of ad items as image cards whose width is half the screen after margins, with a
 * fixed 1080:450 aspect ratio. setAds supplies the list. Each bind sizes the AdView, binds the
 * item and stores it on the holder. On an ad click, the holder reads "sid" from the JSON in the
 * stored item's ActionUrl query and passes the item's order to handleAdOrder, flagged by whether
 * sid was 1 or 0.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.ixlefen.ywlogin.ui.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QDRecomAdAdapter extends QDRecyclerViewAdapter {
    private int imgWid;
    private int imgHeight;
    /**
     * Counts binds of non-null ads. setCountValue can overwrite it.
     */
    private int mCount = 0;
    /**
     * Kept by reference from setAds. A null list gives zero items.
     */
    public List<QDADItem> mAds;

    public void setAds(List<QDADItem> ads) {
        mAds = ads;
    }

    public QDRecomAdAdapter(BaseActivity activity) {
        super(activity);
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.length_16);
        // Three margins (left, middle, right) are taken from the screen width before halving. For
        // example, a 1080 px screen with a 48 px margin gives (1080 - 144) / 2 = 468 px wide and
        // 468 * 450 / 1080 = 195 px high, using integer division.
        this.imgWid = ((DeviceProfile.getInstance().getScreenWidth() - margin * 3) / 2);
        this.imgHeight = (this.imgWid * 450 / 1080);
    }

    @Override
    protected int getContentItemCount() {
        return mAds != null ? mAds.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAdItem(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(com.jaltelio.QDReader.R.layout.recom_booklist_square_ad, parent, false);
        return new AdViewHolder(itemView, ctx);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        QDADItem ad = getAdItem(position);
        AdViewHolder adHolder = (AdViewHolder) holder;
        if (ad != null) {
            // Marks the shared ad item's Col as "topgrid" on every bind.
            ad.Col = "topgrid";
            adHolder.adLayout.setVisibility(View.VISIBLE);
            adHolder.adView.getLayoutParams().width = imgWid;
            adHolder.adView.getLayoutParams().height = imgHeight;
            adHolder.adView.setHasFixedWidthAndHeight(true);
            adHolder.adView.setImageTypeADHasCorner(true);
            adHolder.adView.bindView(ad);
            mCount++;
            // Stores the bound item so the click listener reads the action URL of this row's
            // current ad.
            adHolder.setAdItem(ad);
        } else {
            adHolder.adLayout.setVisibility(View.GONE);
        }
    }

    public static class AdViewHolder extends BaseViewHolder {
        public AdView adView;
        public RelativeLayout adLayout;
        private QDADItem adItem;

        private void handleAdOrder(int adOrder, boolean isBook) {

        }

        public AdViewHolder(View view, Context context) {
            super(view);
            // A null view leaves every field null and registers no click listener.
            if (view == null) return;
            adView = (AdView) view.findViewById(com.jaltelio.QDReader.R.id.imgAd);
            adLayout = (RelativeLayout) view.findViewById(com.jaltelio.QDReader.R.id.layoutAd);
            adView.setClickListener(new AdView.AdClickListener() {
                @Override
                public void onAdClick(QDADItem adItem) {
                    if (adItem != null) {
                        // The callback argument is only null-checked. The action URL and order
                        // come from the item stored by setAdItem.
                        int mType = parseAdAction(AdViewHolder.this.adItem.ActionUrl);
                        if (mType == 1){
                            handleAdOrder(AdViewHolder.this.adItem.mOrder, true);
                        }else if (mType == 0){
                            handleAdOrder(AdViewHolder.this.adItem.mOrder, false);
                        }
                    }
                }
            });
        }

        /**
         * Reads "sid" from the JSON in the "query" parameter. It returns 0 or 1 for those values
         * and -1 otherwise. A non-numeric sid also gives -1.
         */
        private int parseAdAction(String actionUrl) {
            Uri uri = Uri.parse(actionUrl);
            if (uri == null) {
                return -1;
            }
            String query = uri.getQueryParameter("query");
            String sid = null;
            if (StringUtils2.isBlank(query)) {
                return -1;
            }
            JSONObject queryJson;
            try {
                // Malformed JSON is logged and treated as if no sid were present.
                queryJson = new JSONObject(query);
            } catch (JSONException e) {
                e.printStackTrace();
                queryJson = null;
            }
            if (queryJson != null) {
                sid = queryJson.optString("sid");
            }
            if (!StringUtils2.isBlank(sid)) {
                try {
                    // Example: a query of {"sid":"1"} gives 1, {"sid":"0"} gives 0, and
                    // {"sid":"2"} falls through to -1.
                    if (Integer.parseInt(sid) == 0) {
                        return 0;
                    }
                    if (Integer.parseInt(sid) == 1) {
                        return 1;
                    }
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
            return -1;
        }

        public void setAdItem(QDADItem adItem) {
            this.adItem = adItem;
        }
    }


    public void setCountValue(int count) {
        mCount = count;
    }

    /**
     * Returns null while no list is set. An out-of-range position throws from the list's get.
     */
    public QDADItem getAdItem(int position) {
        QDADItem adItem = null;
        if (this.mAds != null) {
            adItem = this.mAds.get(position);
        }
        return adItem;
    }


}
