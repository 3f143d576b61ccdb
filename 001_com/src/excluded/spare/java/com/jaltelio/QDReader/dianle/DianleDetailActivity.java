/*
 * Shows the detail screen for one AppInfo passed in the start intent under the extra "Model".
 * onCreate looks up every view, fills the name and counters from the model, and shows or hides the
 * deep-task text. It then adds one inflated image item per gallery URL into the scroll layout,
 * with images loaded through ImageLoader. The back button, the get-app button and the download
 * area all share one click listener.
 */
package com.jaltelio.QDReader.dianle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点乐详情
 */
public class DianleDetailActivity extends BaseActivity {

	View backButton;
	RelativeLayout downloadLayout;
	ImageView iconView;
	TextView nameText,downloadSizeText,numberText,descText,deepDescText,getAppButton;
	LinearLayout deepDescLayout;
	
	DianleDetailActivity activity;
	LayoutInflater inflater;
	private LinearLayout scrollLayout;
	
	AppInfo model;
	
	ImageLoader imageLoader;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_dianle_detail_activity);
		activity = this;
		inflater = LayoutInflater.from(activity);
		imageLoader = new ImageLoader(activity);
		
		backButton = findViewById(R.id.btnBack);
		iconView = (ImageView) findViewById(R.id.icon);
		getAppButton = (TextView) findViewById(R.id.get_app_btn);
		nameText = (TextView) findViewById(R.id.name);
		downloadSizeText = (TextView) findViewById(R.id.download_size);
		numberText = (TextView) findViewById(R.id.number);
		downloadLayout = (RelativeLayout) findViewById(R.id.download);
		deepDescLayout = (LinearLayout) findViewById(R.id.dianle_detail_deep_desc_layout);
		deepDescText = (TextView) findViewById(R.id.dianle_detail_deep_desc);
		scrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);
		descText = (TextView) findViewById(R.id.dianle_detail_desc);
		
		Intent startIntent = getIntent();

		// If the extra is missing, model stays null and the views keep their layout defaults, but
		// the three click listeners are still attached below.
		if (startIntent.hasExtra("Model")) {
			model= (AppInfo)startIntent.getSerializableExtra("Model");
		}
		
		if (model != null) {
			imageLoader.displayImage(model.getDescription(), iconView);
			nameText.setText(model.getAppName());
			downloadSizeText.setText(model.getPackageName());
			numberText.setText("+" + model.getTaskType());
			
			//显示深度任务
			if(model.getStatus() > 0){
				// A status above zero shows the deep-task lines built from the JSON in
				// getDeepDesc; zero or a negative status hides that view.
				deepDescText.setVisibility(View.VISIBLE);
				deepDescText.setText(buildDeepDescText());
			}else{
				deepDescText.setVisibility(View.GONE);
			}
			
			// Replaces literal "<br />" tags with CRLF so the line breaks appear in a plain
			// TextView.
			descText.setText(model.getDescription().replaceAll("<br />", "\r\n"));
			
			loadGallery(model.getImageUrls());
		}
		
		backButton.setOnClickListener(clickListener);
		getAppButton.setOnClickListener(clickListener);
		downloadLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * 加载图片滚动组件
	 */
	private void loadGallery(String[] images){
		
		// Items are added in array order. The first item has no left padding and each later item
		// gets length_5 on its left, so images are spaced apart with no leading gap. An empty
		// array adds nothing.
		for (int i=0;i<images.length ;i++ ) {
			View v = inflater.inflate(R.layout.v5_dianle_detail_gallery_item, null);

			ImageView imageView = (ImageView) v.findViewById(R.id.gallery_icon);
			int paddingDistance = getResources().getDimensionPixelSize(R.dimen.length_5);
			if(i==0){
				v.setPadding(0, 0, 0, 0);
			}else{
				v.setPadding(paddingDistance, 0, 0, 0);
			}
			
			scrollLayout.addView(v);
			imageLoader.displayImage(images[i], imageView);
		}
		
	}
	
	/**
	 * Each array entry becomes one line: name, then step_rmb, then the qidianbi string. Lines are
	 * joined by "\n" with no trailing newline. Two entries, ("A", "5") and ("B", "10"), give
	 * "A5<unit>\nB10<unit>". If the JSON cannot be parsed, the exception is printed and an empty
	 * string is returned.
	 */
	private String buildDeepDescText() {
		StringBuffer sb = new StringBuffer();
		try {
			JSONArray array = new JSONArray(model.getDeepDesc());
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					sb.append(json.optString("name") + json.optString("step_rmb") + activity.getString(R.string.qidianbi));
					if(i != array.length() - 1){
						sb.append("\n");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Set up during construction, before onCreate runs, so the listener already exists when
	 * onCreate assigns it to the views.
	 */
	private View.OnClickListener clickListener = new DetailClickListener(this);



}
