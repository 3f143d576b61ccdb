/*
 * AlertDialog that shows a caller-supplied view and sets its window size, gravity, background,
 * animation and flags while showing. The setters only store values and show applies them, so they
 * take effect only if called before show. Both show and dismiss do nothing when the context is a
 * finishing activity, and they print any exception instead of throwing it.
 */
package com.jaltelio.QDReader.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qd.ui.component.util.CommonUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.StyleRes;

@Deprecated
public class StyledAlertDialog extends AlertDialog {

	private int mGravity = Gravity.BOTTOM;
	private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
	private boolean isTransparent;
	private boolean clearWindow = true;
	private View view ;
	private int animationStyle = StyleRes.dialog_show_anim;
	private boolean clearDim = false;

	public StyledAlertDialog(Context context, View view) {
		super(context);
		this.view = view;
	}

	public StyledAlertDialog(Context context, int theme, View view) {
		super(context, theme);
		this.view = view;
	}

    @Override
    public void dismiss() {
        // The i and o calls with the same number bracket the method, so the early return also
        // calls o before leaving.
        AppMethodBeat.i(103457);
        if (this.getContext() instanceof Activity) {
            boolean isFinishing = ((Activity) this.getContext()).isFinishing();
            if (isFinishing) {
                AppMethodBeat.o(103457);
                return;
            }
        }

        try {

            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(103457);
    }

    public View getView(){
		return  view;
	}

	public void setClearDim(boolean clearDim) {
		this.clearDim = clearDim;
	}

	public void setClearWindow(boolean clearWindow){
		this.clearWindow = clearWindow;
	}
	
	public void setDialogBackgroundTransparent(boolean transparent) {
		isTransparent = transparent;
	}

	public void setGravity(int gravity) {
		mGravity = gravity;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setWindowAnimations(int windowAnimations) {
		animationStyle = windowAnimations;
	}

	@Override
	public void show() {
		try {
			if (getContext() instanceof Activity) {
				boolean isFinishing = ((Activity) getContext()).isFinishing();
				if (isFinishing) {
					return;
				}
			}

            Window window = getWindow();

            if (null != window) {

                // super.show() runs first so the dialog has built its window content, which
                // setContentView then replaces with the given view.
                super.show();
                window.setContentView(view);
                android.view.WindowManager.LayoutParams params = window
                        .getAttributes();
                // WRAP_CONTENT, or any width at least as wide as the screen, becomes 70% of the
                // screen. On a 1080-pixel screen, WRAP_CONTENT and 1200 both give 756, 900 stays
                // 900, and the default MATCH_PARENT (-1) passes through unchanged.
                if(mWidth == ViewGroup.LayoutParams.WRAP_CONTENT){
                    params.width = (int) (CommonUtils.getScreenWidth(this.getContext()) * 0.7);
                } else if(CommonUtils.getScreenWidth(this.getContext()) <= mWidth) {
                    params.width = (int) (CommonUtils.getScreenWidth(this.getContext()) * 0.7);
                } else {
                    params.width = mWidth;
                }

				// Only a positive pixel height is applied; the default values leave the window's
				// own height in place.
				if ((mHeight != ViewGroup.LayoutParams.WRAP_CONTENT && mHeight != ViewGroup.LayoutParams.MATCH_PARENT)
						&& mHeight > 0) {
					params.height = mHeight;
				}
				if(clearDim) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				}
                if (mGravity == Gravity.BOTTOM) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
                window.setAttributes(params);
				window.setGravity(mGravity);
                if (isTransparent) {
					window.setBackgroundDrawableResource(android.R.color.transparent);
				} else {
					window.setBackgroundDrawable(null);
				}
				window.setWindowAnimations(animationStyle);
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the window take input-method focus, so a
				// text field in the view can bring up the soft keyboard.
				if(clearWindow) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
