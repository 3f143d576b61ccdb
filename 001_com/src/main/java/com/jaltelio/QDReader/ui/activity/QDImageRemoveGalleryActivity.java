/*
 * Image gallery variant that lets the user delete images from the list the parent gallery loaded.
 * The title-bar right button deletes the image at the current position, and deleting the last
 * image closes the screen. Once anything was deleted, finish returns the big-image URLs of the
 * remaining images as SELECTED_PHOTOS with RESULT_OK. Because onExit also goes through finish,
 * leaving by back delivers the same result.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;

import java.util.ArrayList;
import java.util.HashMap;

public class QDImageRemoveGalleryActivity extends QDImageGalleryActivity
{
	private boolean selectionChanged;
	
	public QDImageRemoveGalleryActivity()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		configActivityData(this, new HashMap<String, Object>());
	}

	@Override
	protected void getIntentExtra()
	{
		super.getIntentExtra();
	}
	
	@Override
	protected void initView()
	{
		super.initView();
		
		mViewTitleRightBtn.setVisibility(View.VISIBLE);
		mViewTitleRightBtn.setOnClickListener(this);
		mTvTitleRightBtn.setText("");
		mTvTitleRightBtn.setBackgroundResource(R.drawable.v7_ic_shanchu_baise);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch(v.getId())
		{
			case R.id.layout_right_btn:
				removeItem(mCurPosition);
				break;
		}
	}
	
	@Override
	protected void onExit()
	{
		finish();
	}

	@Override
	public void finish()
	{
		// Without a deletion no result is set, so the caller receives RESULT_CANCELED.
		if (selectionChanged)
		{
			ArrayList<String> photoPaths = new ArrayList<String>();
			for (int i = 0; i < (mImages == null ? 0 : mImages.size()); i++)
			{
				photoPaths.add(mImages.get(i).getBigImageUrl());
			}

			Intent intent = new Intent();
			intent.putStringArrayListExtra("SELECTED_PHOTOS", photoPaths);
			setResult(Activity.RESULT_OK, intent);
		}
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_bottom);
	}

	private void removeItem(int index)
	{
		ImageGalleryItem galleryItem = getItemAtPosition(index);
		int removeIndex = mImages != null && galleryItem != null ? mImages.indexOf(galleryItem) : -1;

		if (removeIndex > -1)
		{
			mImages.remove(galleryItem);
			// Example: with three images and the current position 1, the second image is removed,
			// two remain and the gallery redraws from position 1.
			mUpdatePosition = index;
			notifyDataSetChanged();
		}

		selectionChanged = true;

		// An empty list ends the screen, and finish then returns an empty SELECTED_PHOTOS list.
		if (mImages == null || mImages.size() < 1)
		{
			finish();
		}
	}
}
