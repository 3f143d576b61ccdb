/*
 * Shows a list of image records as a grid of three columns, wrapping each image in a clip frame
 * with 4dp rounded corners. setAdapter matches the number of child frames to the new list, stores
 * the list and then calls loadImages, which hands each record and its frame's image view to the
 * display adapter. For show style 3 with fewer than maxShowCount records, onMeasure takes sizes
 * from the record itself and saves them in itemWidths and itemHeights, which onLayout then reads.
 * In every other case the base class measures the view and onLayout places equal cells of
 * mGridWidth by mGridHeight.
 */
package com.dev.component.ui.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.QDUIClipContentFrameLayout;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class FollowNineGridImageView extends NineGridImageView {

	public FollowNineGridImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Threshold for the size-driven path, where style 3 has fewer records than this; with the
	 * value 2 that means exactly one record.
	 */
	protected int maxShowCount = 2;

	/**
	 * Sized from maxShowCount when the instance is created; later changes to maxShowCount do not
	 * resize these arrays, and setSizeAt ignores indices outside them.
	 */
	protected int[] itemWidths = new int[maxShowCount];
	protected int[] itemHeights = new int[maxShowCount];

	public FollowNineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		AppMethodBeat.i(129856);
		AppMethodBeat.o(129856);
	}

	@Override
	public void loadImages() {
		AppMethodBeat.i(129874);
		if (mImageInfoList == null) {
			AppMethodBeat.o(129874);
			return;
		}

		int min = Math.min(mImageInfoList.size(), getChildCount());
		QDUIClipContentFrameLayout iv_ngv;
		ImageView iv_ngv_content;
		for (int i = 0; i < min; i++) {
			iv_ngv = (QDUIClipContentFrameLayout) getChildAt(i);
			if (iv_ngv != null) {
				iv_ngv_content = (ImageView) iv_ngv.getChildAt(0);
				if (mDisplayAdapter != null && iv_ngv_content != null) {
					if (mImageInfoList.get(i) != null) {
						mDisplayAdapter.setVideo(mImageInfoList.get(i).VideoUrl);
						mDisplayAdapter.onDisplayImage(getContext(), iv_ngv_content, mImageInfoList.get(i));

					}
				}
			}
		}

		AppMethodBeat.o(129874);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		AppMethodBeat.i(129867);

		int childrenCount = getChildCount();
		// show style 3 with fewer items than maxShowCount: lay out items by their own sizes
		if (mShowStyle == 3 && childrenCount != 0 && childrenCount < maxShowCount) {
			QDUIClipContentFrameLayout iv_ngv;
			ImageView iv_ngv_content;
			int left = 0;
			int top = 0;
			int right = 0;
			int bottom = 0;
			for (int i = 0; i < childrenCount; i++) {
				iv_ngv = (QDUIClipContentFrameLayout) getChildAt(i);
				if (iv_ngv != null) {
					// With maxShowCount 2 only index 0 reaches this point, so left is just the
					// left padding; for example an item saved as 300 wide gets right = paddingLeft
					// + 300.
					if (childrenCount <= 2) {
						left = getPaddingLeft() + (getItemWidth(i) + mGap) * i;
					}
					right = left + getItemWidth(i);
					bottom = top + getItemHeight(i);
					iv_ngv.layout(left, top, right, bottom);
					iv_ngv_content = (ImageView) iv_ngv.getChildAt(0);
					if (iv_ngv_content != null) {
						iv_ngv_content.layout(0, 0, getItemWidth(i), getItemHeight(i));
					}
				}
			}
			AppMethodBeat.o(129867);
			return;
		}

		// The grid path runs only after setAdapter has stored a list.
		if (mImageInfoList == null) {
			AppMethodBeat.o(129867);
			return;
		}

		QDUIClipContentFrameLayout iv_ngv;
		ImageView iv_ngv_content;
		int row = 0; //行
		int column = 0; //列
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		for (int i = 0; i < childrenCount; i++) {
			iv_ngv = (QDUIClipContentFrameLayout) getChildAt(i);
			if (iv_ngv != null) {
				// Row-major placement: with mColumnCount 3, child 4 lands in row 1, column 1, so
				// left = (mGridWidth + mGap) + paddingLeft and top = (mGridHeight + mGap) +
				// paddingTop.
				row = i / mColumnCount;
				column = i % mColumnCount;
				left = (mGridWidth + mGap) * column + getPaddingLeft();
				top = (mGridHeight + mGap) * row + getPaddingTop();
				right = left + mGridWidth;
				bottom = top + mGridHeight;
				iv_ngv.layout(left, top, right, bottom);
				iv_ngv_content = (ImageView) iv_ngv.getChildAt(0);
				if (iv_ngv_content != null) {
					iv_ngv_content.layout(0, 0, mGridWidth, mGridHeight);
				}
			}
		}

		AppMethodBeat.o(129867);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AppMethodBeat.i(129861);
		int count = mImageInfoList == null ? 0 : mImageInfoList.size();
		if (mShowStyle == 3 && count != 0 && count < maxShowCount) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int heigth = 0;
			int tempWidth = width - getPaddingLeft() - getPaddingRight();
			if (count == 1) {
				// If the first record is null, the height stays 0 and the width stays the full
				// spec size.
				NineGridImageInfo info = mImageInfoList.get(0);
				if (info != null) {
					int infoWidth = info.imageViewX;
					int infoHeight = info.imageViewY;
					// A positive width and height from the record are used as they are; otherwise
					// the item becomes a square half the content width, e.g. spec 720 with padding
					// 20 each side and gap 10 gives (680 - 10) / 2 = 335 by 335.
					if (infoWidth > 0 && infoHeight > 0) {
						setItemSize(0, infoWidth, infoHeight);
					} else {
						int defaultWidth = (tempWidth - mGap) / 2;
						int defaultHeight = defaultWidth;
						setItemSize(0, defaultWidth, defaultHeight);
					}
					// A nonzero record width makes the view wrap it plus padding; if it is zero,
					// the content width is used without padding.
					if (infoWidth != 0) {
						width = getPaddingLeft() + infoWidth + getPaddingRight();
					} else {
						width = tempWidth;
					}
					if (infoHeight != 0) {
						// With no record height, the fallback item height is used as the measured
						// height without padding.
						heigth = getPaddingTop() + infoHeight + getPaddingBottom();
					} else {
						heigth = getItemHeight(0);
					}
				}
			} else {
				heigth = getPaddingTop() + getItemHeight(0) + getPaddingBottom();
			}

			setMeasuredDimension(width, heigth);
			AppMethodBeat.o(129861);
			return;
		}
		// Every other case keeps the base grid measurement, which sets the cell sizes the grid
		// layout uses.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		AppMethodBeat.o(129861);
	}

	/**
	 * Returns 0 for a negative index, an index past the array or a null array, so an unset entry
	 * lays out as zero size instead of throwing.
	 */
	protected int getItemHeight(int index) {
		if (index > -1
				&& index
				< (itemHeights == null ? 0 : itemHeights.length)
		) {
			return itemHeights[index];
		}
		return 0;
	}

	protected int getItemWidth(int index) {
		if (index > -1
				&& index
				< (itemWidths == null ? 0 : itemWidths.length)
		) {
			return itemWidths[index];
		}
		return 0;
	}

	/**
	 * Width and height are written at the same index; an out-of-range index changes neither array.
	 */
	protected void setItemSize(int index, int width, int height) {
		AppMethodBeat.i(129875);
		setSizeAt(this.itemWidths, index, width);
		setSizeAt(this.itemHeights, index, height);
		AppMethodBeat.o(129875);
	}

	protected void setSizeAt(int[] target, int index, int size) {
		if (index > -1
				&& index
				< (target == null ? 0 : target.length)
		) {
			target[index] = size;
		}
	}

	@Override
	public void setAdapter(@NonNull NineGridImageViewAdapter adapter) {
		AppMethodBeat.i(129872);
		this.mAdapter = adapter;

		List<NineGridImageInfo> tmpList = adapter.getImageInfo();
		if (tmpList == null
				|| tmpList.isEmpty()
		) {
			setVisibility(GONE);
			AppMethodBeat.o(129872);
			return;
		}
		setVisibility(VISIBLE);

		int newImgCount = tmpList.size();
		if (mMaxSize > 0
				&& newImgCount > mMaxSize
		) {
			tmpList = tmpList.subList(0, mMaxSize);
			newImgCount = tmpList.size();
		}
		// Rows round up: 7 records give 7 / 3 = 2 plus 1 for the remainder, so 3 rows.
		mRowCount = newImgCount / 3 + (newImgCount % 3 == 0 ? 0 : 1);

		mColumnCount = 3;

		int cornerSize = CommonUtils.dpToPxIntWithContext(getContext(), 4);

		if (newImgCount == 1) {
			cornerSize = CommonUtils.dpToPxIntWithContext(getContext(), 4);
		}

		QDUICollapsingToolBarLayout.LayoutParams layoutParams;
		if (mImageInfoList == null) {
			for (int i = 0; i < newImgCount; i++) {
				ImageView imageView = getImageView(i);
				// A null view from getImageView ends the call early: mImageInfoList keeps its old
				// value and no images are bound.
				if (imageView == null) {
					AppMethodBeat.o(129872);
					return;
				}
				QDUIClipContentFrameLayout frameLayout = new QDUIClipContentFrameLayout(getContext());
				layoutParams = new QDUICollapsingToolBarLayout.LayoutParams(
						QDUICollapsingToolBarLayout.LayoutParams.MATCH_PARENT,
						QDUICollapsingToolBarLayout.LayoutParams.MATCH_PARENT
				);
				frameLayout.addView(imageView, layoutParams);
				frameLayout.setRadii(cornerSize,
						cornerSize,
						cornerSize,
						cornerSize);

				LayoutParams params = generateDefaultLayoutParams();

				addView(frameLayout, params);
			}
		} else {

			int oldImgCount = mImageInfoList.size();
			QDUIClipContentFrameLayout frameLayout;
			if (oldImgCount > newImgCount) {
				// Keeps the first newImgCount frames, e.g. going from 5 to 3 removes 2 views
				// starting at index 3; this assumes the child count matches the old list size.
				removeViews(newImgCount, oldImgCount - newImgCount);
			} else if (oldImgCount < newImgCount) {
				LayoutParams frameLayoutParams;
				for (int i = oldImgCount; i < newImgCount; i++) {
					ImageView imageView = getImageView(i);
					if (imageView == null) {
						AppMethodBeat.o(129872);
						return;
					}
					frameLayout = new QDUIClipContentFrameLayout(getContext());
					layoutParams = new QDUICollapsingToolBarLayout.LayoutParams(
							QDUICollapsingToolBarLayout.LayoutParams.MATCH_PARENT,
							QDUICollapsingToolBarLayout.LayoutParams.MATCH_PARENT
					);
					// A view can have only one parent, so the image is taken out of its current
					// frame before it goes into the new one; the cast assumes that parent is a
					// clip frame.
					if (imageView.getParent() != null) {
						((QDUIClipContentFrameLayout) imageView.getParent()).removeView(imageView);
					}
					frameLayout.addView(imageView, layoutParams);

					frameLayout.setRadii(cornerSize,
							cornerSize,
							cornerSize,
							cornerSize);

					frameLayoutParams = generateDefaultLayoutParams();
					addView(frameLayout, frameLayoutParams);
				}
			}

		}

		// Stored only once the child frames match the new size, so loadImages pairs records and
		// frames index by index.
		mImageInfoList = tmpList;
		loadImages();
		AppMethodBeat.o(129872);
	}
}
