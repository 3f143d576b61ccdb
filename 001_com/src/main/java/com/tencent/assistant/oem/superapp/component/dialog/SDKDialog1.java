/*
 * Builds a dialog with a banner image, two lines of content text, a close button and a confirm
 * button, laid out in a RelativeLayout. The views are positioned by numeric ids: the text sits
 * below the banner, and the confirm button below the text. Confirm delegates to the setter's
 * okBtnClickListener, and close dismisses the dialog.
 */
package com.tencent.assistant.oem.superapp.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.assistant.manager.AssetDrawableManager;
import com.tencent.assistant.oem.superapp.manager.BackgroundLoader;
import com.tencent.assistant.ui.image.NetworkImageView;
import com.tencent.assistant.utils.DisplayUtils;

public class SDKDialog1 extends BaseDialog {
	
	//图片
	private NetworkImageView bannerView;
	//内容文本
	private TextView contentText;
	//取消按钮
	private XCancelButton cancelButton;
	//确定按钮
	private Button okButton;

	public SDKDialog1(Context context) {
		super(context);
	}

	@Override
	protected View createContentView() {
		RelativeLayout layout = new RelativeLayout(context);
		// styleHolder and attributeSetter must already be set, because this runs from onCreate.
		BackgroundLoader.getInstance().setBackground(layout, "dialog_bg.9.png", styleHolder.dialogBgAssets);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 16f));

		//1.1 图片
		bannerView = new NetworkImageView(context);
		// The banner spans the full width at 112dp high and has id 4, which the content text uses
		// as its anchor.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 112f));
		bannerView.setId(4);
		bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
		bannerView.updateImageView(attributeSetter.banner.url, NetworkImageView.ImageType.NETWORK_IMAGE_ICON);
		layout.addView(bannerView, params1);
		
		//1.2 内容文本
		contentText = new TextView(context);
		contentText.setTextColor(styleHolder.contentColor);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleHolder.contentSize);
		contentText.setText(attributeSetter.content);
		contentText.setId(2);
		// The content is fixed at two lines and ellipsized at the end, so long text does not
		// change the dialog height.
		contentText.setLines(2);
		contentText.setGravity(Gravity.CENTER);
		contentText.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.topMargin = DisplayUtils.dip2px(context, 30f);
		params2.addRule(RelativeLayout.BELOW, 4);
		params2.leftMargin = DisplayUtils.dip2px(context, 15f);
		params2.rightMargin = DisplayUtils.dip2px(context, 15f);
		// alignWithParent makes the text align to the parent if the anchor view is missing.
		params2.alignWithParent = true;
		layout.addView(contentText, params2);

		//1.3 取消按钮
		cancelButton = new XCancelButton(context);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The close button is added after the banner, so it is drawn on top of the banner's
		// top-right corner.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 42), DisplayUtils.dip2px(context, 42));
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(cancelButton, params3);

		//1.4 确定按钮
		okButton = new Button(context);
		okButton.setBackgroundDrawable(AssetDrawableManager.getInstance().getDrawable(styleHolder.okBtnBgAssetsLarge));
		okButton.setTextColor(styleHolder.okBtnTxtColor);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleHolder.okBtnTxtSize);
		okButton.setText(attributeSetter.okTxt);
		okButton.setSingleLine(true);
		// Confirm does not dismiss the dialog; closing it is up to the listener.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(attributeSetter.okBtnClickListener!=null){
					attributeSetter.okBtnClickListener.onClick(v);
				}
			}
		});
		// The 192x36dp button is centred below the content (id 2) with a 40dp gap and uses the
		// large button background.
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 192f), DisplayUtils.dip2px(context, 36f));
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.addRule(RelativeLayout.BELOW, 2);
		params4.topMargin = DisplayUtils.dip2px(context, 40f);
		layout.addView(okButton, params4);
		
		return layout;
	}

}
