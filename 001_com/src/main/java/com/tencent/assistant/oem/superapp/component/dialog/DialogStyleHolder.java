/*
 * Holds the sizes, colors and asset names that dialogs use to style themselves.
 * createDeafultHolder fills a default set, with sizes converted from dp to pixels using the global
 * context.
 */
package com.tencent.assistant.oem.superapp.component.dialog;

import android.content.Context;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.utils.DisplayUtils;

public class DialogStyleHolder {
	
	public int titleSize;
	public int titleColor;
	
	public int contentSize;
	public int contentColor;
	
	public int okBtnTxtSize;
	public int okBtnTxtColor;
	public int cancelBtnTxtSize;
	public int cancelBtnTxtColor;
	
	public int dividerColor;

	public String dialogBgAssets;
	
	public String okBtnBgAssetsSmall; //标准按钮 small
	public String okBtnBgAssetsMid; //标准按钮 mid
	public String okBtnBgAssetsLarge; //标准按钮 large
	
	public String cancelBtnBgAssets; //取消按钮 mid
	
	/**
	 * Colors are opaque ARGB values. dividerColor is never assigned, so it stays 0, which is fully
	 * transparent.
	 */
	public static DialogStyleHolder createDeafultHolder(){
		Context mContext = GlobalManager.self().getContext();
		
		DialogStyleHolder styleHolder = new DialogStyleHolder();
		styleHolder.titleSize = DisplayUtils.dip2px(mContext, 14);
		styleHolder.titleColor = 0xff343434;
		
		styleHolder.contentSize = DisplayUtils.dip2px(mContext, 13);
		styleHolder.contentColor = 0xff8d8d8d;
		
		// Sizes are already in pixels, so dialogs apply them with COMPLEX_UNIT_PX.
		styleHolder.okBtnTxtSize = DisplayUtils.dip2px(mContext, 12);
		styleHolder.okBtnTxtColor = 0xff00a3ef;
		
		styleHolder.cancelBtnTxtSize = DisplayUtils.dip2px(mContext, 13);
		styleHolder.cancelBtnTxtColor = 0xff858d8b;
				
		styleHolder.dialogBgAssets = "dialog_bg.9.png";
		
		//按钮背景
		styleHolder.okBtnBgAssetsSmall = "S_button.png";
		styleHolder.okBtnBgAssetsMid = "M_button.png";
		styleHolder.okBtnBgAssetsLarge = "L_button.png";
		styleHolder.cancelBtnBgAssets = "M_cancel_button.png";
		return styleHolder;
	}

}
