/*
 * Displays one offer from the intent: its icon, name, download size, short description, reward, an
 * optional list of deep-task steps, an HTML description and a horizontal row of gallery images.
 * onCreate reads the extra, binds the views and fills them only when an offer was received,
 * calling buildDeepTaskText and showGallery as helpers. The back button finishes the activity.
 * Either download button passes the offer name, ADLIST and a new DetailDownloadListener to b.a,
 * but only when an offer is present.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.entity.WallOffer;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.widget.QDImageView;
import com.obmelor.b;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one WallOffer passed in the "Model" intent extra. Without that extra, every offer field is
 * left at its layout default.
 */
public class WallOfferDianleDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when the extra is absent, so both onCreate and onClick check it before use.
     */
    private WallOffer offer;
    private QDImageView icon;
    private TextView name, downloadSize, shortDesc, number, mDeepTaskDescTextView, descriptionTextView;
    private LinearLayout galleryLayout;
    private View mDeepTaskDescLayout;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.walloffer_detail_activity);

        Intent i = getIntent();
        if (i.hasExtra("Model")) {
            offer = (WallOffer) i.getSerializableExtra("Model");
        }

        icon = (QDImageView) findViewById(R.id.icon);
        name = (TextView) findViewById(R.id.name);
        downloadSize = (TextView) findViewById(R.id.download_size);
        shortDesc = (TextView) findViewById(R.id.shortDesc);
        number = (TextView) findViewById(R.id.number);
        mDeepTaskDescTextView = (TextView) findViewById(R.id.mDeepTaskDescTextView);
        descriptionTextView = (TextView) findViewById(R.id.detail_description);
        mDeepTaskDescLayout = findViewById(R.id.mDeepTaskDescLayout);
        galleryLayout = (LinearLayout) findViewById(R.id.scroll_layout);
        if (offer != null) {
            icon.setImageUrl(offer.getIconUrl());
            name.setText(offer.getName());
            downloadSize.setText(offer.getDownloadSize());
            shortDesc.setText(offer.getShortDesc());
            // The reward is shown with a leading plus, so 50 points reads "+50".
            number.setText("+" + String.valueOf(offer.getRewardPoints()));

            //深度任务积分展示 如果是普通任务没有此信息
            if (offer.getDeepTaskCount() > 0) {
                // The step layout is shown only for a positive count; zero or a negative count
                // hides it with GONE, so it takes no space.
                mDeepTaskDescLayout.setVisibility(View.VISIBLE);
                mDeepTaskDescTextView.setText(buildDeepTaskText());
            } else {
                mDeepTaskDescLayout.setVisibility(View.GONE);
            }


            // Only the exact spelling "<br />" becomes a line break here. Other forms such as
            // "<br>" pass straight to Html.fromHtml.
            String desc = offer.getDescription().replaceAll("<br />", "\r\n");
            descriptionTextView.setText(Html.fromHtml(desc));
            showGallery(offer.getGalleryImages());
        }
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.mBtnDownload1).setOnClickListener(this);
        findViewById(R.id.mBtnDownload2).setOnClickListener(this);

    }

    /**
     * 组装深度任务积分信息
     */
    private String buildDeepTaskText() {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // The steps come as a JSON array string; if it does not parse, the JSONException is
            // caught and the method returns an empty string, leaving the visible layout blank.
            JSONArray stepList = new JSONArray(offer.getDeepTaskSteps());
            if (stepList.length() > 0) {

                for (int i = 0; i < stepList.length(); i++) {
                    JSONObject jsonObject = stepList.optJSONObject(i);

                    // Each line joins name, step_rmb and the qidianbi string with no separator, so
                    // name "Register" and step_rmb "20" give "Register20" followed by that string;
                    // optString yields "" for a missing key.
                    stringBuffer.append(jsonObject.optString("name") + jsonObject.optString("step_rmb") + getString(R.string.qidianbi));

                    // The newline goes only between lines, so three steps produce two newlines and
                    // none at the end.
                    if (i != stepList.length() - 1) {
                        stringBuffer.append("\n");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * The first image gets no left padding and every later one gets length_5, so the gaps fall
     * only between images.
     */
    private void showGallery(String[] images) {
        for (int i = 0; i < images.length; i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.walloffer_detail_gallery_item, null);
            QDImageView imageView = (QDImageView) v.findViewById(R.id.gallery_icon);

            int padding = getResources().getDimensionPixelSize(R.dimen.length_5);
            if (i == 0)
                v.setPadding(0, 0, 0, 0);
            else
                v.setPadding(padding, 0, 0, 0);

            // Views are added in array order, so the gallery shows images in the order given; the
            // URL is set after the view is attached.
            galleryLayout.addView(v);
            imageView.setImageUrl(images[i]);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            finish();
        } else if (offer != null && (view.getId() == R.id.mBtnDownload1 || view.getId() == R.id.mBtnDownload2)) {
            // The offer check above keeps a download tap from doing anything when no offer was
            // passed in.
            b.a(this, offer.getName(), com.obmelor.a_2.ADLIST, new DetailDownloadListener(this));
        }
    }
}
