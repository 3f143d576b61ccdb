/*
 * Builds a dialog with a small app icon under a banner, followed by a row with the icon, the app
 * name and a download button. A second line shows the category and the file size. The views are
 * placed in one RelativeLayout by ids: banner 4, icon 6, download button 3, name 1, category 8.
 * The data comes from attributeSetter.appInfo and the banner, and the style from styleHolder. The
 * download button fires okBtnClickListener, and the close button dismisses the dialog.
 */
package com.tencent.assistant.oem.superapp.component.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.assistant.constants.ResourceConstants;
import com.tencent.assistant.manager.AssetDrawableManager;
import com.tencent.assistant.oem.superapp.manager.BackgroundLoader;
import com.tencent.assistant.ui.image.NetworkImageView;
import com.tencent.assistant.utils.BitmapLoader;
import com.tencent.assistant.utils.DisplayUtils;
import com.tencent.assistant.utils.FormatUtils;

/**
 * 小图标弹窗
 *
 */
public class SDKDialog10 extends BaseDialog {

	//图片
	private NetworkImageView bannerView;
	//取消按钮
	private XCancelButton cancelButton;
	//app图标
	private NetworkImageView iconView;
	//app名字
	private TextView titleText;
	//下载按钮
	private Button downloadButton;
	//分类名字
	private TextView categoryText;
	//文件大小
	private TextView sizeText;
	
	public SDKDialog10(Context context) {
		super(context);
	}

	@Override
	protected View createContentView() {
		RelativeLayout layout = new RelativeLayout(context);
		// The background, banner and close button match SDKDialog1; the app row is built below id
		// 4.
		BackgroundLoader.getInstance().setBackground(layout, "dialog_bg.9.png", styleHolder.dialogBgAssets);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 16f));
		
		//1.1 图片
		bannerView = new NetworkImageView(context);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 112f));
		bannerView.setId(4);
		bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
		bannerView.updateImageView(attributeSetter.banner.url, NetworkImageView.ImageType.NETWORK_IMAGE_ICON);
		layout.addView(bannerView, params1);
		
		//1.2 取消按钮
		cancelButton = new XCancelButton(context);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The 42dp square close button is aligned right at the top, drawn over the banner.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 42), DisplayUtils.dip2px(context, 42));
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(cancelButton, params2);
		
		//2.1 图标
		iconView = new NetworkImageView(context);
		iconView.setId(6);
        // The icon is a 56dp square placed 17dp below the banner and 15dp from the left; the name
        // is anchored to its right edge through id 6.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context,56),DisplayUtils.dip2px(context,56));
        BitmapLoader imgLoader = new BitmapLoader(context);
        Bitmap defaultBmp = imgLoader.loadBitmap(ResourceConstants.DEFAULT_ICON);
        // The default bitmap is set before the network load is requested, so a placeholder is
        // shown while the icon loads.
        iconView.setDefaultImage(defaultBmp);
        iconView.updateImageView(attributeSetter.appInfo.iconUrl, NetworkImageView.ImageType.NETWORK_IMAGE_ICON);
        iconParams.topMargin = DisplayUtils.dip2px(context,17);
        iconParams.leftMargin = DisplayUtils.dip2px(context,15);
        iconParams.addRule(RelativeLayout.BELOW, 4);
        layout.addView(iconView, iconParams);
        
		//1.3 下载按钮
		downloadButton = new Button(context);
		// Uses the small button background and a fixed label instead of okTxt, at a 10dp text
		// size.
		downloadButton.setBackgroundDrawable(AssetDrawableManager.getInstance().getDrawable(styleHolder.okBtnBgAssetsSmall));
		downloadButton.setTextColor(styleHolder.okBtnTxtColor);
		downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(context, 10f));
		downloadButton.setId(3);
		downloadButton.setText("下载");
		downloadButton.setSingleLine(true);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(attributeSetter.okBtnClickListener!=null){
					attributeSetter.okBtnClickListener.onClick(v);
				}
			}
		});
		// The 54x30dp button sits at the right under the banner, with id 3 so the name can stop at
		// its left edge.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 54), DisplayUtils.dip2px(context, 30));
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.addRule(RelativeLayout.BELOW, 4);
		params3.topMargin = DisplayUtils.dip2px(context, 21f);
		params3.rightMargin = DisplayUtils.dip2px(context, 10f);
		layout.addView(downloadButton, params3);
		
		//2.2 app名字
		titleText = new TextView(context);
		titleText.setTextColor(styleHolder.titleColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, styleHolder.titleSize);
        titleText.setText(attributeSetter.appInfo.appName);
        titleText.setId(1);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // The name lies between the icon (RIGHT_OF 6) and the button (LEFT_OF 3) on one ellipsized
        // line, so a long name is cut instead of overlapping the button.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.topMargin = DisplayUtils.dip2px(context,24);
        params4.leftMargin = DisplayUtils.dip2px(context,15);
        params4.rightMargin = DisplayUtils.dip2px(context,12);
        params4.addRule(RelativeLayout.RIGHT_OF,6);
        params4.addRule(RelativeLayout.BELOW, 4);
        params4.addRule(RelativeLayout.LEFT_OF,3);
        layout.addView(titleText, params4);

		//2.3 分类名字
		categoryText= new TextView(context);
		categoryText.setTextColor(0xffc6c6c6);
		categoryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(context, 10f));
		categoryText.setId(8);
		categoryText.setText(attributeSetter.appInfo.categoryName);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params5.topMargin = DisplayUtils.dip2px(context, 14f);
		// The category is left-aligned with the name (id 1) and sits below it, starting the second
		// line.
		params5.addRule(RelativeLayout.ALIGN_LEFT, 1);
		params5.addRule(RelativeLayout.BELOW, 1);
		layout.addView(categoryText, params5);

		//2.4 文件大小
		sizeText= new TextView(context);
		sizeText.setTextColor(0xffc6c6c6);
		sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(context, 10f));
		// The file size comes from appInfo.fileSize, formatted by FormatUtils, and is placed right
		// of the category (id 8) with a 15dp gap.
		sizeText.setText(FormatUtils.formatFileSize(attributeSetter.appInfo.fileSize));
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params6.topMargin = DisplayUtils.dip2px(context, 14f);
		params6.leftMargin = DisplayUtils.dip2px(context, 15f);
		params6.addRule(RelativeLayout.RIGHT_OF, 8);
		params6.addRule(RelativeLayout.BELOW,1);
		layout.addView(sizeText, params6);
		
		return layout;
	}

}
