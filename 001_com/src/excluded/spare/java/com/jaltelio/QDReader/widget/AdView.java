/*
 * Shows at most one ad banner for a position mark. The view starts hidden, and showAd decides
 * whether to fill and reveal it. It skips the ad if the stored "ad_"+positionMark time falls on
 * today's date. Otherwise it takes the first ad in AdDataManager's list whose PositionMark matches
 * case-insensitively, or the static overrideAd when that is set. It then builds one of three
 * layouts: text with image and download, image flipper, or plain text. Every clickable part shares
 * clickListener, and handleAction opens an ad's Extra.actionUrl through UriRouter and records a
 * tracking event.
 */
package com.jaltelio.QDReader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.AdTrackType;
import com.jaltelio.QDReader.components.ad.AdDataManager;
import com.jaltelio.QDReader.core.util.ConfigManager;
import com.jaltelio.QDReader.other.UriRouter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AdView extends RelativeLayout {
	/**
	 * Rebuilt on each showAd call and holds at most one ad, the first whose PositionMark matches.
	 */
	JSONArray matchedAds;
	BaseActivity activity;
	boolean adClicked = false;

	ImageView cancelButton;

	String positionMark;
	String adText;
	String bubbleText;
	/**
	 * Static, so it is shared by every AdView instance. When non-null it replaces the list match
	 * even if no ad matched the position.
	 */
	private static JSONObject overrideAd;
	public AdView(Context context, String positionMark) {
		super(context);
		// The context is cast to BaseActivity, so any other context type throws ClassCastException
		// here.
		this.activity = (BaseActivity)context;
		this.positionMark = positionMark;
		initView();
	}

	/**
	 * The XML constructors leave positionMark null, so showAd returns false until setPositionMark
	 * is called.
	 */
	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (BaseActivity)context;
		initView();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity)context;
		initView();
	}

	public static void setOverrideAd(JSONObject overrideAd) {
		AdView.overrideAd = overrideAd;
	}

	public final void setPositionMark(String positionMark) {
		this.positionMark = positionMark;
	}

	private void initView() {
		setBackgroundColor(0xFFF6F6F6);

		// Hidden until a showAd branch makes it visible.
		setVisibility(View.GONE);
	}

	public final boolean showAd() {
		boolean visible = false;
		if(adClicked)
			return false;

		if(positionMark == null || positionMark.length() == 0)
			return false;

		// This runs before the try block, so a stored value that is not a number makes showAd
		// throw NumberFormatException instead of returning false. The default "0" means the ad was
		// never opened.
		long tmpTime = Long.parseLong(ConfigManager.getInstance().getSetting("ad_" + positionMark, "0"));

		boolean isOpened = false;//判断是否再同一天，是的话，代表今天已经有打开过这个ad了；
		if(tmpTime != 0) {
			// Compares calendar days in the default time zone, not a 24-hour span. A stamp from
			// yesterday at 23:50 and now at 00:10 give different strings, so the ad can show
			// again.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			CharSequence tmpCS = dateFormat.format(new Date(tmpTime));
			CharSequence nowCS = dateFormat.format(new Date(System.currentTimeMillis()));

			if(tmpCS.equals(nowCS)) {
				isOpened = true;
			}
		}
		if(isOpened)
			return false;

		try{
			JSONArray ads = AdDataManager.getInstance().getAdList();
			matchedAds = new JSONArray();
			// An ad without PositionMark makes getString throw JSONException, and the catch below
			// turns that into a false return.
			for(int i=0; i<ads.length(); i++){
				JSONObject ad = ads.getJSONObject(i);
				if(positionMark.equalsIgnoreCase(ad.getString("PositionMark"))){
					if(matchedAds.length()==0)
						matchedAds.put(ad);
				}
			}

			// matchedAds was just created, so only the empty test matters here. It lets an
			// override-only case continue.
			if((matchedAds==null || matchedAds.length()==0) && overrideAd==null)
				return false;

			JSONObject matchedAd;
			if(overrideAd!=null)
				matchedAd = overrideAd;
			else
				matchedAd = matchedAds.getJSONObject(0);

			JSONObject adExtra = matchedAd.optJSONObject("Extra");

			// has() checks only that the keys exist, so their values may be empty strings; an
			// empty downloadUrl hides the download button below.
			if(adExtra!=null && adExtra.has("actionUrl") && adExtra.has("description") && adExtra.has("downloadUrl")) {
				LayoutInflater inf = LayoutInflater.from(activity);
				View showView = inf.inflate(R.layout.ad_text_img_down, null);

				// optString yields "" for a missing field, which hides the bubble.
				bubbleText = matchedAd.optString("BubbleField");
				if (!TextUtils.isEmpty(bubbleText)) {
					TextView bubbleView = ((TextView)showView.findViewById(R.id.bubble));
					bubbleView.setText(bubbleText);
				} else {
					showView.findViewById(R.id.bubble).setVisibility(View.GONE);
				}
				TextView adTextView = (TextView)showView.findViewById(R.id.title);
				TextView descriptionView = (TextView)showView.findViewById(R.id.description);
				adTextView.setText(matchedAd.optString("ADText"));

				(showView.findViewById(R.id.close)).setOnClickListener(clickListener);
				descriptionView.setText(adExtra.optString("description"));

				View downloadView = showView.findViewById(R.id.download);
				if("".equals(adExtra.optString("downloadUrl"))) {
					downloadView.setVisibility(View.GONE);
				} else {
					downloadView.setVisibility(VISIBLE);
					// The tag carries the URL so the shared listener can tell which download to
					// start.
					downloadView.setTag(adExtra.optString("downloadUrl"));
					downloadView.setOnClickListener(clickListener);
				}
				showView.setOnClickListener(clickListener);

				// A missing ADImage throws here, before addView, so nothing is attached and showAd
				// returns false.
				final String rivalImage = matchedAd.getString("ADImage");

				QDImageView imageView = (QDImageView) showView.findViewById(R.id.img);
				imageView.loadImage(rivalImage);

				RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				showView.setId(0);
				addView(showView, relativeParams);
				setVisibility(VISIBLE);

			} else if (matchedAd.optString("ADImage") != null && !"".equals(matchedAd.optString("ADImage"))) {
				ViewFlipper adFlipper = new ViewFlipper(activity);
				RelativeLayout.LayoutParams flipperParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				addView(adFlipper, flipperParams);

				cancelButton = new ImageView(activity);
				cancelButton.setId(999);
				cancelButton.setImageResource(R.drawable.cancel_icon);
				RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				imageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				cancelButton.setPadding(10, 10, 10, 10);

				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				final QDScaleImageView flipperImg = new QDScaleImageView(activity);

				adFlipper.addView(flipperImg, lp);
				flipperImg.setId(0);
				flipperImg.setOnClickListener(clickListener);
				flipperImg.loadImage(matchedAd.getString("ADImage"));

				flipperImg.setOnImageLoadListener(new ImageLoadListener(this));
			} else if(matchedAd.optString("ADText") != null && !"".equals(matchedAd.optString("ADText"))){
				adText = matchedAd.getString("ADText");
				bubbleText = matchedAd.getString("BubbleField");

				String text = adText;
				String bubble = bubbleText;
				LayoutInflater inflater = LayoutInflater.from(activity);
				RelativeLayout adLayout = (RelativeLayout) inflater.inflate(R.layout.ad_text, null);
				addView(adLayout);

				ImageView adNext = (ImageView)adLayout.findViewById(R.id.ad_text_next);
				adNext.setVisibility(View.VISIBLE);
				ImageView adClose = (ImageView)adLayout.findViewById(R.id.ad_text_close);
				TextView adText = (TextView)adLayout.findViewById(R.id.ad_text_text);
				if (text != null && text.length() > 0) {
					adText.setText(text);
					adClose.setOnClickListener(clickListener);
					adText.setOnClickListener(clickListener);
					setVisibility(View.VISIBLE);
				} else {
					setVisibility(View.GONE);
				}
			} else {
				return false;
			}
			// Reached only by the three layout branches that did not return early.
			visible = true;

		}catch (Exception ex){
			ex.printStackTrace();
			return false;
		}
		return visible;
	}


	/**
	 * optString returns "" for a missing actionUrl, so the length check covers both no Extra and
	 * no URL. Tracking happens only after the router has been asked to open the URI.
	 */
	public final void handleAction(JSONObject matchedAd) {
		JSONObject adExtra = matchedAd.optJSONObject("Extra");
		String actionUrl = null;
		if (adExtra != null) {
			actionUrl = adExtra.optString("actionUrl");
		}
		if (actionUrl == null || actionUrl.length() <= 0) {
			return;
		} else {
			final Uri uri = Uri.parse(actionUrl);
			UriRouter.open(activity, uri);
			activity.trackAction(AdTrackType.ADView, AdTrackType.ADView, positionMark, actionUrl);
		}
	}

	/**
	 * One listener instance, built with this AdView, serves every clickable child created in
	 * showAd.
	 */
	OnClickListener clickListener = new AdViewClickListener(this);

}
