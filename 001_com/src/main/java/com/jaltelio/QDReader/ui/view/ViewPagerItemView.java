/*
 * Holds one ImageView from the viewpager_itemview layout. showBitmap stretches a bitmap to fill
 * the view and keeps a reference to it. clearBitmap removes the image and lets go of that
 * reference; it never recycles the bitmap itself.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;

public class ViewPagerItemView extends FrameLayout{
	private Bitmap bitmap;
	private ImageView imageView;
	
	public ViewPagerItemView(Context context)
	{
		super(context);
		View view = LayoutInflater.from(this.getContext()).inflate(R.layout.viewpager_itemview, null);
		imageView = (ImageView) view.findViewById(R.id.album_imgview);
		this.addView(view);
	}
	
	public final void showBitmap(Bitmap bmp) {
		bitmap = bmp;
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(bitmap);
	}
	
	public final void clearBitmap(){
		imageView.setImageBitmap(null);
		// The reference is dropped only when the bitmap has not been recycled.
		if (bitmap != null && !bitmap.isRecycled())
			bitmap = null;
	}
}
