/*
 * Builds one advertisement banner for a named placement. The ad comes from the ad list in
 * CloudConfig, or from a static debug object when one is set. loadAd takes the first entry whose
 * PositionMark matches the position, then picks one of three layouts: a text strip, an image
 * inside a ViewFlipper, or the inflated text-image-download layout when the entry's Extra object
 * has actionUrl, description and downloadUrl. A per-position timestamp read from QDConfig stops
 * loading when it falls on the current day. Every clickable child shares one listener built around
 * this view, and onAdClick opens the Extra actionUrl as a deep link.
 */
package com.jaltelio.QDReader.view;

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
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.DeepLinkHandler;
import com.jaltelio.QDReader.widget.QDImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AdView extends RelativeLayout {
	BaseActivity activity;
	ImageView closeView;
	String adText;
	String bubbleText;
	/**
	 * Each constructor casts the context to BaseActivity, so any other context throws
	 * ClassCastException. Only this constructor sets the position. After the other two, loadAd
	 * returns false until setPos is called.
	 */
	public AdView(Context context, String pos) {
		super(context);
		activity = (BaseActivity)context;
		position = pos;
		initView();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		activity = (BaseActivity)context;
		initView();
	}

	public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		activity = (BaseActivity)context;
		initView();
	}

	/**
	 * Empty text still adds the TrumpetView, only hidden, and still makes the whole AdView
	 * visible.
	 */
	private void addTextAd(String string, String desc) {
		TrumpetView tv = new TrumpetView(getContext());
		if (!TextUtils.isEmpty(string)) {
			tv.setText(string);
		} else {
			tv.setVisibility(View.GONE);
		}
		this.addView(tv);
		tv.setTextOnClickListener(clickListener);
		this.setVisibility(View.VISIBLE);
	}

	String position;

	public void setPos(String pos) {
		position = pos;
	}
	JSONArray adArray;
	/**
	 * The banner stays hidden until loadAd adds content and a branch switches visibility on.
	 */
	private void initView() {
		this.setBackgroundColor(0xfff6f6f6);
		this.setVisibility(View.GONE);
	}

	public static void setDebugADJson(JSONObject obj) {
		debugAdJson = obj;
	}

	/**
	 * Shared by every AdView instance. While it is non-null it replaces the configured ad for any
	 * position that passes the guards in loadAd.
	 */
	private static JSONObject debugAdJson = null;

	boolean adShown = false;

	/**
	 * Returns true when an entry was found and handled, even if nothing visible was added. Returns
	 * false on a guard, when no entry matches, or when a JSON read throws.
	 */
	public boolean loadAd() {
		if (adShown)
			return false;
		if ((position == null) || (position.length() == 0))
			return false;
		// This call sits outside the try block, so a stored value that is not a number propagates
		// NumberFormatException to the caller.
		if (isShownToday())
			return false;

		// 加载出来
		this.removeAllViews();
		try {
			JSONArray adArray_t = CloudConfig.getInstance().getAdArray();
			adArray = new JSONArray();
			if (adArray_t != null) {
				for (int i = 0; i < adArray_t.length(); i++) {
					JSONObject obj = adArray_t.getJSONObject(i);
					if (position.equalsIgnoreCase(obj.getString("PositionMark"))) {
						// Only the first matching entry is kept. Later entries with the same
						// PositionMark are ignored, so index 0 below is always that first match.
						if (adArray.length() == 0)
							adArray.put(obj);
					}
				}
			}
			// && binds tighter than ||, so this reads as (a non-empty match list) or (a debug
			// object set).
			if ((adArray != null) && (adArray.length() != 0)
					|| (debugAdJson != null)) {
				int rd = 0;
				JSONObject obj;
				if (debugAdJson != null) {
					obj = debugAdJson;
				} else {
					obj = adArray.getJSONObject(rd);
				}
				JSONObject extra = obj.optJSONObject("Extra");
				// If any of the three Extra keys is missing, the simple image or text layout is
				// used instead of the download layout.
				if (extra == null || !extra.has("actionUrl") || !extra.has("description") || !extra.has("downloadUrl")) {
					// optString yields an empty string for an absent key, so a missing ADImage
					// falls through to the text ad.
					if (obj.optString("ADImage") == null || "".equals(obj.optString("ADImage"))) {// 无图片时显示文字广告
						if (obj.optString("ADText") == null || "".equals(obj.optString("ADText"))) {
							// With neither image nor text, nothing is added and the view stays
							// GONE, yet the call still reports true.
							return true;
						}
						adText = obj.getString("ADText");
						// getString throws when BubbleField is absent. The catch below then makes
						// loadAd return false before any view is added.
						bubbleText = obj.getString("BubbleField");
						addTextAd(adText, bubbleText);
						return true;
					}

					// This image branch never sets this view VISIBLE itself. The image view is
					// given an AdImageListener built with this view.
					ViewFlipper flipper = new ViewFlipper(activity);

					LayoutParams lp1 = new LayoutParams(
							LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);
					this.addView(flipper, lp1);
					closeView = new ImageView(activity);
					closeView.setId(R.id.ad_view_close);
					closeView.setImageResource(R.drawable.cancel_icon);

					lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp1.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					closeView.setPadding(10, 10, 10, 10);

					ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					QDScaleImageView imageView = new QDScaleImageView(activity);
					flipper.addView(imageView, imageParams);
					imageView.setId(0);
					imageView.setOnClickListener(clickListener);
					String imageUrl = obj.getString("ADImage");
					imageView.setListener(new AdImageListener(this, imageView));
					imageView.setImageUrl(imageUrl);
				} else {
					// The download layout is filled from the entry and its Extra object. The close
					// button, the download button and the whole layout all use the shared
					// listener.
					View contentView = LayoutInflater.from(activity).inflate(R.layout.ad_text_img_down, null);
					TextView tvTitle = (TextView)contentView.findViewById(R.id.title);
					TextView tvDescription = (TextView)contentView.findViewById(R.id.description);
					bubbleText = obj.optString("BubbleField");
					if (!TextUtils.isEmpty(bubbleText)) {
						((TextView)contentView.findViewById(R.id.bubble)).setText(bubbleText);
					} else {
						contentView.findViewById(R.id.bubble).setVisibility(View.GONE);
					}
					
					tvTitle.setText(obj.optString("ADText"));
					contentView.findViewById(R.id.close).setOnClickListener(clickListener);
					
					tvDescription.setText(extra.optString("description"));
					View tvDown = contentView.findViewById(R.id.download);
					// An empty downloadUrl hides the download button. Otherwise the URL is stored
					// as the button's tag for the click listener to read.
					if ("".equals(extra.optString("downloadUrl"))) {
						tvDown.setVisibility(GONE);
					} else {
						tvDown.setVisibility(VISIBLE);
						tvDown.setTag(extra.optString("downloadUrl"));
						tvDown.setOnClickListener(clickListener);
					}
					
					contentView.setOnClickListener(clickListener);
					String imgUrl = obj.getString("ADImage");
					((QDImageView)contentView.findViewById(R.id.img)).setImageUrl(imgUrl);
					
					LayoutParams lp = new LayoutParams(
							LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);
					contentView.setId(0);//第一个广告的ID是0
					this.addView(contentView, lp);
					this.setVisibility(View.VISIBLE);
				}
				return true;
			}

		} catch (Exception e) {
			QDLog.exception(e);
		}
		return false;
	}

	/**
	 * Compares calendar days in the default time zone, not a 24-hour window. A time stored at
	 * 23:59 yesterday formats to a different yyyy-MM-dd string than 00:01 today, so this returns
	 * false. The default "0" means no time is stored.
	 */
	private boolean isShownToday() {
		long oldTime = Long.parseLong(QDConfig.getInstance().GetSetting(
				"ad_" + position, "0"));
		if (oldTime == 0)
			return false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String timeStr = format.format(new Date(oldTime));
		String currentDate = format.format(new Date(System.currentTimeMillis()));
		if (timeStr.equals(currentDate))
			return true;
		else
			return false;
	}

	/**
	 * A single instance serves the text ad, the image, and every clickable view in the download
	 * layout.
	 */
	OnClickListener clickListener = new AdClickListener(this);

	/**
	 * A missing Extra object or an empty actionUrl does nothing. Otherwise the string is parsed as
	 * a Uri and handed to DeepLinkHandler with the activity.
	 */
	public void onAdClick(JSONObject obj) {
		String strEmail = null;
		JSONObject extra = obj.optJSONObject("Extra");
		if (extra != null)
			strEmail = extra.optString("actionUrl");
		if (strEmail != null && strEmail.length() > 0)
			DeepLinkHandler.handleUri(activity, Uri.parse(strEmail));
	}
	
}
