/*
 * Shows an overlay window drawn above other apps, chosen by an int extra. Each start with extras
 * reads ViewType, removes any FloatView this service attached earlier, and builds a new one placed
 * along the bottom of the screen. Type 0 is a 30dp tip bar and type 1 a 320dp panel with confirm
 * and cancel buttons. The window manager and the current view live in fields so onDestroy can
 * detach the view. The status bar height is looked up once by reflection and cached.
 */
package com.jaltelio.QDReader.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.widget.FloatView;

import java.lang.reflect.Field;

public class FloatViewService extends Service {
	Bundle extras ;
	int viewType ;
	private WindowManager windowManager ;
	private   FloatView floatView; 
	 private WindowManager.LayoutParams layoutParams;
	 /**
	  * Zero means not yet read. A failed lookup leaves it at zero, so the lookup is retried on the
	  * next call.
	  */
	 int statusBarHeight ;
	 
	public FloatViewService() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	 @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without extras shows nothing. Each start with extras builds a new FloatView and
		// replaces the previous window.
		if(intent!=null){
			 extras =intent.getExtras();
			if(extras!=null){
				 // getInt returns 0 when the key is absent, so extras without ViewType show the
				 // tip bar.
				 viewType=extras.getInt("ViewType");
				 showFloatView() ;
			}
		 }
		 
		// The default result lets the system restart the service with a null intent, which the
		// null check above ignores.
		return super.onStartCommand(intent, flags, startId);
	}
	 @Override
	public void onCreate() {
	super.onCreate();
	Log.i("FloatViewService", "oncreat");
	}
	 @Override
	public void onDestroy() {
	super.onDestroy();
	// floatView is only set inside showFloatView, which also sets windowManager, and getParent is
	// non-null only while the view is attached.
	if (floatView != null && floatView.getParent() != null) {  
        windowManager.removeView(floatView);  
    } 
	}
	 
	private void showFloatView() {
		// Removing the old view first keeps at most one overlay from this service attached.
		if (floatView != null && floatView.getParent() != null) {
			windowManager.removeView(floatView);
		}
		floatView = new FloatView(this.getApplicationContext());
		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		 windowManager = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		int screenWidth =windowManager.getDefaultDisplay().getWidth();
        int screenHeight =windowManager.getDefaultDisplay().getHeight();
        layoutParams = new WindowManager.LayoutParams();
		 // TYPE_PHONE is a system window type that sits above ordinary app windows.
		 layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;  
	        // 设置图片格式，效果为背景透明  
	        layoutParams.format = PixelFormat.RGBA_8888;  
	        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）  
	        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;  
		  // WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE for touches beyond the window;
		  // LAYOUT_NO_LIMITS lets it extend past the screen bounds.
		  layoutParams.flags = layoutParams.flags | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;  
          layoutParams.flags = layoutParams.flags | LayoutParams.FLAG_LAYOUT_NO_LIMITS;  
          layoutParams.alpha = 1;  
		switch (viewType) {
		case 0:
			//新人引导
			View viewHelp  =layoutInflater.inflate(R.layout.floatview_type_tip, null);;
			 TextView tips  =(TextView)viewHelp.findViewById(R.id. tips);
			 RelativeLayout viewTip = (RelativeLayout)viewHelp.findViewById(R.id. view_tip);
			 viewTip.setOnClickListener(new TipClickListener(this));
			tips .setText(R.string.floatview_service_title);
			floatView.addView(viewHelp);
			 layoutParams.gravity = Gravity.TOP | Gravity.LEFT;  
			layoutParams.x = 0;  
            // For example, a screen height of 1920, a bar of 90px and a status bar of 72px give y
            // = 1920 - 90 - 72 = 1758.
            layoutParams.y =0+screenHeight-DensityUtil.dp2px(getApplicationContext(), 30)-getStatusBarHeight();
            layoutParams.width =screenWidth;  
            layoutParams.height =DensityUtil.dp2px(getApplicationContext(), 30);
			break;
			
		case 1:
			// 微信引导
			View  type_weixin_tip = layoutInflater.inflate(R.layout.floatview_type_weixin_tip, null);;
			TextView sure =(TextView) type_weixin_tip.findViewById(R.id.sure);
			
			TextView noWeiXin =(TextView) type_weixin_tip.findViewById(R.id.NO_weixin);
			 TextView cancel = (TextView)type_weixin_tip.findViewById(R.id. cancel);
			 cancel.setOnClickListener(new CancelClickListener(this));
			 sure.setOnClickListener(new SureClickListener(this, noWeiXin));
			 floatView.addView(type_weixin_tip);
			 layoutParams.gravity = Gravity.TOP | Gravity.LEFT; 
			 // Only the panel type gets an opaque light-grey background; the tip bar keeps the
			 // transparent format.
			 floatView.setBackgroundColor(Color.parseColor("#e6e6e6"));
			layoutParams.x = 0;  
            layoutParams.y =0+screenHeight -DensityUtil.dp2px(getApplicationContext(), 320)-getStatusBarHeight();
            layoutParams.width =screenWidth;  
            layoutParams.height =DensityUtil.dp2px(getApplicationContext(), 320);
			 
			break;

		// Other values attach an empty FloatView whose width and height stay at the LayoutParams
		// defaults.
		default:
			break;
		}
		
		 
		// addView can throw, for instance when the overlay type is not permitted. The exception is
		// printed and floatView stays detached, so later removals skip it.
		try {
			floatView.setParams(layoutParams);
			windowManager.addView(floatView, layoutParams);
		} catch (Exception  e) {
			e.printStackTrace();
		}
		
		
	}
	private int getStatusBarHeight() {  
		if(statusBarHeight==0){
			try {  
	            // Reads the platform's internal status_bar_height resource id. On any failure it
	            // logs and returns 0, so the y offsets subtract nothing.
	            Class<?> c = Class.forName("com.android.internal.R$dimen");  
	            Object obj = c.newInstance();  
	            Field field = c.getField("status_bar_height");  
	            int x = (Integer) field.get(obj);  
	            statusBarHeight=getResources().getDimensionPixelSize(x);  
	        } catch (Exception e) {
	        	QDLog.exception(e);
	        }  
		}
        return statusBarHeight;  
    } 
	
}
