/*
 * Wraps a QDAlertDialogBuilder so that subclasses only have to supply their content view through
 * getView. The constructor creates the builder, and the setters pass window options on to it. show
 * builds the view once, attaches it and then shows the builder. Options such as transparency must
 * be set before the first show, because that is when the view is attached.
 */
package com.jaltelio.QDReader.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialog {

	public Context mContext;
	protected QDAlertDialogBuilder mBuilder;
	protected LayoutInflater mInflater;
	protected View mView;

	public BaseDialog(Context context) {
		this(context, 0);
	}

	/**
	 * builderId is passed unchanged to the builder; the one-argument constructor passes 0.
	 */
	public BaseDialog(Context context, int builderId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		if (mBuilder == null) {
			mBuilder = new QDAlertDialogBuilder(mContext, builderId);
		}
		mBuilder.self();
	}

	protected abstract View getView();

	public void dismiss() {
		if (mBuilder != null) {
			mBuilder.dismiss();
		}
	}

	public QDAlertDialogBuilder getBuilder() {
		return mBuilder;
	}

	public boolean isShowing() {
		if (mBuilder != null) {
			return mBuilder.isShowing();
		}
		return false;
	}

	/**
	 * While the dialog is showing, a back press closes the host activity, not just the dialog, and
	 * the event is consumed; in every other case the key is left to default handling.
	 */
	public void onKeyBack(final Activity activity) {
		mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mBuilder != null && mBuilder.isShowing()) {
						activity.finish();
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setBackGroundStyle(int style) {
		if (mBuilder != null) {
			mBuilder.setStyle(style);
		}
	}

	public void setCustomNight(boolean isNight) {
		if (mBuilder != null) {
			mBuilder.setNightHidden(isNight);
		}
	}

	public void setGravity(int gravity) {
		if (mBuilder != null) {
			mBuilder.setGravity(gravity);
		}
	}

	public void setNightViewRadius(int radius) {
		if (mBuilder != null) {
			mBuilder.setBackgroundColor(radius);
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		if (mBuilder != null) {
			mBuilder.setOnDismissListener(onDismissListener);
		}
	}

	public void setTransparent(boolean isTransparent) {
		if (mBuilder != null) {
			mBuilder.setDialogBackgroundTransparent(isTransparent);
		}
	}

	public void setWidth(int width) {
		if (mBuilder != null) {
			mBuilder.setWidth(width);
		}
	}

	public void setWindowAnimations(int windowAnimations) {
		if (mBuilder != null) {
			mBuilder.setWindowAnimations(windowAnimations);
		}
	}

	public void show() {
		show(0, 0);
	}

	/**
	 * 居中显示
	 */
	public void showAtCenter() {
		setGravity(Gravity.CENTER);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackGroundStyle(1);
		setWindowAnimations(android.R.style.Animation_Dialog);
		show(0, 0);
	}

	/**
	 * The content is created and attached only on the first call; later calls reuse mView and just
	 * show again, so a later setTransparent does not change how the view was attached. The
	 * builder's transparent flag decides between addCustomView2 and addCustomView.
	 */
	public void show(int x, int y) {
		if (mBuilder != null) {
			if (mView == null) {
				mView = getView();
				if(mBuilder.dialogBackgroundTransparent) {

					mBuilder.addCustomView2(mView, x, y);
				} else {

					mBuilder.addCustomView(mView, x, y);
				}
			}
			mBuilder.show();
		}
	}

	/**
	 * @param width 传入的宽度
	 */
	public void showAtCenter(int width) {
		// Same as showAtCenter() except that the width is the caller's value instead of
		// WRAP_CONTENT.
		setGravity(Gravity.CENTER);
		setWidth(width);
		setBackGroundStyle(1);
		setWindowAnimations(android.R.style.Animation_Dialog);
		show(0, 0);
	}

	public void touchDismiss(boolean isDismiss) {
		mBuilder.setCanceledOnTouchOutside(isDismiss);
	}
}
