/*
 * Lets the user pick images from one album in a full-screen gallery and returns the chosen paths.
 * getIntentExtra builds the gallery list from the album held by PhotoAlbumManager and seeds the
 * selection from the images extra. The title-bar button toggles the current image in or out of
 * selectedItems, and the numbered badge and done button follow that list. finish sends the
 * selected paths as SELECTED_PHOTOS with resultCode, which is RESULT_OK, or 1100 after the
 * bottom-right button is pressed.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.jaltelio.QDReader.repository.entity.photo.Photo;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbum;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbumManager;
import com.jaltelio.QDReader.util.ImageSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDImageSelectionGalleryActivity extends QDImageGalleryActivity
{
	private int resultCode;
	
	/**
	 * Ordered selection; an item's position in this list plus one is the number shown on the
	 * badge.
	 */
	private ArrayList<ImageGalleryItem> selectedItems;
	
	private int  albumIndex;
	
	/**
	 * Upper bound on the size of selectedItems, 9 when the MAX_COUNT extra is absent.
	 */
	private int maxCount;
	
	public QDImageSelectionGalleryActivity()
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

	/**
	 * Does not call super.getIntentExtra(); mImages is built here from the album at albumIndex.
	 */
	@Override
	protected void getIntentExtra()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			selectedItems = (ArrayList<ImageGalleryItem>) intent.getSerializableExtra("images");
			mIndex = intent.getIntExtra("index", 0);
			albumIndex = intent.getIntExtra("albumIndex", 0);
			mBitmapWidth = intent.getIntExtra("bitmapWidth", mBitmapWidth);
			mBitmapHeight = intent.getIntExtra("bitmapHeight", mBitmapHeight);
			maxCount = intent.getIntExtra("MAX_COUNT", 9);
		}
		
		PhotoAlbum album = PhotoAlbumManager.getInstance().getAlbumByIndex(albumIndex);
		List<Photo> photos = album==null? null : album.getPhotos();
		
		// A missing or empty album closes the screen before mImages is built.
		if (photos == null || photos.size() < 1)
		{
			finish();
			return;
		}
		
		mImages = new ArrayList<ImageGalleryItem>();
		
		for (int i = 0; i < photos.size(); i++)
		{
			mImages.add(new ImageGalleryItem(photos.get(i).getPath(), ""));
		}
		
		// Set only after the album loaded, so a screen closed early for an empty album keeps the
		// value 0, which equals RESULT_CANCELED.
		resultCode = Activity.RESULT_OK;
	}
	
	@Override
	protected void initView()
	{
		super.initView();
		mViewTitleRightBtn.setVisibility(View.VISIBLE);
		mViewTitleRightBtn.setOnClickListener(this);
		mViewBottom.setVisibility(View.VISIBLE);
		mPhotoIndicator.setVisibility(View.GONE);
		mTvDone.setVisibility(View.VISIBLE);
		mTvDone.setOnClickListener(this);
		updateConfirmButton();
	}

	@Override
	protected void onViewPagerScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		super.onViewPagerScrolled(position, positionOffset, positionOffsetPixels);
		
		ImageGalleryItem galleryItem = getItemAtPosition(position);
		// Looks the page's item up in selectedItems with indexOf; a result of -1 clears the badge.
		int selectionIndex = selectedItems != null && galleryItem != null ? selectedItems.indexOf(galleryItem) : -1;
		updateSelectionBadge(selectionIndex);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch(v.getId())
		{
			case R.id.tv_br_btn:
				resultCode = 1100;
				finish();
				break;
			case R.id.layout_right_btn:
				toggleSelection(mCurPosition);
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
		// A null selection sets no result, so the caller receives RESULT_CANCELED whatever
		// resultCode holds.
		if (selectedItems != null)
		{
			ArrayList<String> photoPaths = new ArrayList<String>();
			for (int i = 0; i < selectedItems.size(); i++)
			{
				photoPaths.add(selectedItems.get(i).getBigImageUrl());
			}

			Intent intent = new Intent();
			intent.putStringArrayListExtra("SELECTED_PHOTOS", photoPaths);
			setResult(resultCode, intent);
		}
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_bottom);
	}
	
	private void toggleSelection(int index)
	{
		ImageGalleryItem galleryItem = getItemAtPosition(index);
		
		if (galleryItem != null)
		{
			int selectionIndex = selectedItems == null ? -1 : selectedItems.indexOf(galleryItem);

			if (selectionIndex > -1)
			{
				selectedItems.remove(galleryItem);
				selectionIndex = -1;
			}
			else
			{
				if (selectedItems == null)
				{
					selectedItems = new ArrayList<ImageGalleryItem>();
				}

				// The size check runs before the count check, so an oversized image shows its own
				// toast even when the count limit is also reached.
				if (!ImageSizeUtil.isWithinSizeLimit(galleryItem.getBigImageUrl(), 10))
				{
					showToast(getString(R.string.tupian_guoda_tishi2));
					return;
				}

				// Example: with maxCount 9 and nine items already chosen, 9 + 1 > 9, so a toast is
				// shown and nothing is added.
				if (selectedItems.size() + 1 > maxCount)
				{
					showToast(getString(R.string.tupianshushangxiantishi, maxCount));
					return;
				}

				selectedItems.add(galleryItem);
				// New items go to the end, so the badge shows the selection size, for example 3
				// for the third pick.
				selectionIndex = selectedItems.size() - 1;
			}

			updateSelectionBadge(selectionIndex);
			updateConfirmButton();
		}
	}
	
	private void updateSelectionBadge(int selectionIndex)
	{
		if (selectionIndex > -1)
		{
			mTvTitleRightBtn.setSelected(true);
			mTvTitleRightBtn.setText(String.valueOf(selectionIndex + 1));
		}
		else
		{
			mTvTitleRightBtn.setSelected(false);
			mTvTitleRightBtn.setText("");
		}
	}
	
	private void updateConfirmButton()
	{
		// The done button is enabled only while at least one image is selected.
		boolean enabled = selectedItems != null && selectedItems.size() > 0;
		mTvDone.setEnabled(enabled);
		mTvDone.setTextColor(getResColor(enabled ? R.color.white : R.color.color_838a96));
	}
}
