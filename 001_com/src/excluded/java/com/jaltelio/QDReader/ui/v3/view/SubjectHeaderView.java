/*
 * Builds a subject header from the subject_header layout with every child hidden, then reveals
 * only the parts whose keys appear in the JSON passed to bindData. Text fields are set directly,
 * and the description is rendered as HTML with inline images. Image and button entries are handed
 * to a CommentSubmitter together with the edit box. Both constructors cast the context, so it must
 * be a SubjectActivity. The title is written to that activity's titleText, not to this view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.html.HtmlImageGetter;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader.util.CommentSubmitter;

import org.json.JSONObject;

public class SubjectHeaderView extends LinearLayout {
	SubjectActivity activity;
	LayoutInflater inflater;
	LinearLayout rootView;
	TextView titleView;
	ImageView image1View;
	TextView descriptionView;
	ImageView image2View;
	EditText editText;
	Button button1;
	Button button2;
	Button button3;
	TextView bookListTitleView;
	CommentSubmitter helper;
	/**
	 * Last object passed to bindData; null when bindData got null.
	 */
	JSONObject headerData;
	public SubjectHeaderView(Context context) {
		super(context);
		activity = (SubjectActivity)context;
		initView();
	}
	
	public SubjectHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (SubjectActivity)context;
		initView();
	}

	/**
	 * Runs in both constructors before any bindData call, since bindData dereferences every view
	 * field and the helper assigned here.
	 */
	private void initView() {
		helper = new CommentSubmitter(activity);
		
		inflater = LayoutInflater.from(activity);
		// Inflated with no parent and then added below at fill-parent size, so rootView is this
		// layout's single child.
		rootView = (LinearLayout)inflater.inflate(R.layout.subject_header, null);
		titleView = (TextView)rootView.findViewById(R.id.subject_header_title);
		image1View = (ImageView)rootView.findViewById(R.id.subject_header_img);
		descriptionView = (TextView)rootView.findViewById(R.id.subject_header_description);
		image2View = (ImageView)rootView.findViewById(R.id.subject_header_img2);
		editText = (EditText)rootView.findViewById(R.id.subject_header_edittext);
		button1 = (Button)rootView.findViewById(R.id.subject_header_button1);
		button2 = (Button)rootView.findViewById(R.id.subject_header_button2);
		button3 = (Button)rootView.findViewById(R.id.subject_header_button3);
		bookListTitleView = (TextView)rootView.findViewById(R.id.subject_header_booklist_title);
		
		// Everything starts hidden; bindData reveals parts by key and never reveals titleView.
		titleView.setVisibility(View.GONE);
		image1View.setVisibility(View.GONE);
		descriptionView.setVisibility(View.GONE);
		image2View.setVisibility(View.GONE);
		editText.setVisibility(View.GONE);
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
		button3.setVisibility(View.GONE);
		bookListTitleView.setVisibility(View.GONE);

		this.addView(rootView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	public final void bindData(JSONObject data) {
		headerData = data;
		// Views are only ever shown here, never hidden, so a second call with fewer keys leaves
		// earlier parts visible; null data changes no view.
		if( headerData != null ) {
			if( headerData.has("Title")) {			
				activity.titleText.setText( headerData.optString("Title") );
			}
			if( headerData.has("Description")) {			
				// The regex matches a literal backslash followed by n, so that two-character
				// sequence in the text becomes a real line break before HTML parsing.
				String text = ( headerData.optString("Description")).replaceAll("\\\\n", "\n"); 
				Spanned span = Html.fromHtml(text, new HtmlImageGetter(descriptionView, activity), null);
				descriptionView.setText( span );
				descriptionView.setVisibility(View.VISIBLE);
			}
			if( headerData.has("Image1")) {			
				// A key holding a non-object value makes optJSONObject return null, and the helper
				// then receives that null.
				helper.bindView( image1View, headerData.optJSONObject("Image1" ), editText );
				image1View.setVisibility(View.VISIBLE);
			}
			if( headerData.has("Image2")) {			
				helper.bindView( image2View, headerData.optJSONObject("Image2" ), editText );
				image2View.setVisibility(View.VISIBLE);
			}
			if( headerData.has("EditText")) {			
				editText.setHint( headerData.optString("EditText") );
				editText.setVisibility(View.VISIBLE);
			}
			if( headerData.has("Button1")) {			
				helper.bindView( button1, headerData.optJSONObject("Button1"), editText );
				button1.setVisibility(View.VISIBLE);
			}
			if( headerData.has("Button2")) {			
				helper.bindView( button2, headerData.optJSONObject("Button2"), editText );
				button2.setVisibility(View.VISIBLE);
			}
			if( headerData.has("Button3")) {			
				helper.bindView( button3, headerData.optJSONObject("Button3"), editText );
				button3.setVisibility(View.VISIBLE);
			}
			if( headerData.has("BookListTitle")) {			
				bookListTitleView.setText( headerData.optString("BookListTitle") );
				bookListTitleView.setVisibility(View.VISIBLE);
			}
		}
	}
}
