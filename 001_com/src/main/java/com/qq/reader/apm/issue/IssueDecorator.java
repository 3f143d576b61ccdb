/*
 * Shows a draggable floating badge with the issue count in an overlay window while the app is in
 * the foreground. The single instance registers with AppActiveMatrixDelegate, whose foreground
 * changes arrive in onForeground, which posts show or dismiss to the main thread. There the view
 * is added or removed, with isShowing tracking attachment and isEnable gating each entry point.
 * Releasing a drag snaps the badge to the nearer screen edge, and a small movement counts as a
 * click.
 */
package com.qq.reader.apm.issue;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.tencent.matrix.AppActiveMatrixDelegate;
import com.tencent.matrix.listeners.IAppForeground;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.trace.listeners.IDoFrameListener;
import com.tencent.matrix.util.MatrixHandlerThread;
import com.tencent.matrix.util.MatrixLog;

import java.util.concurrent.Executor;

/**
 * 监听App生命周期，处理悬浮计数视图的show与dismiss。
 **/
public class IssueDecorator extends IDoFrameListener implements IAppForeground {
	private static final String TAG = "YAPM.IssueDecorator";

	private static IssueDecorator instance;

	private Handler handler;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final Object lock = new Object();

	private boolean isEnable = true;

	/**
	 * Written only inside runnables on the main thread, so repeated show or dismiss calls cannot
	 * add or remove the view twice.
	 */
	private boolean isShowing = false;

	private IssueFloatView view;

	private WindowManager.LayoutParams layoutParam;

	private WindowManager windowManager;

	private final DisplayMetrics displayMetrics = new DisplayMetrics();

	private View.OnClickListener clickListener;

	private Executor executor = new Executor() {
		@Override
		public void execute(Runnable command) {
			AppMethodBeat.i(51722);
			getHandler().post(command);
			AppMethodBeat.o(51722);
		}
	};

	public static IssueDecorator get() {
		return instance;
	}

	private Handler getHandler() {
		AppMethodBeat.i(51795);
		// The handler is rebuilt when missing or when its looper thread has died. If Matrix has no
		// default handler thread, the old value, possibly null, is returned.
		if (handler == null || !handler.getLooper().getThread().isAlive()) {
			if (MatrixHandlerThread.getDefaultHandlerThread() != null) {
				handler = new Handler(MatrixHandlerThread.getDefaultHandlerThread().getLooper());
			}
		}
		Handler handlerl = handler;
		AppMethodBeat.o(51795);
		return handlerl;
	}

	public static IssueDecorator getInstance(final Context context) {
		AppMethodBeat.i(51800);
		if (instance == null) {
			// On the main thread the view is built directly; other threads hand construction to
			// the main looper.
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				instance = new IssueDecorator(context, new IssueFloatView(context));
			} else {
				try {
					// The lock is held from the post until wait releases it, so the runnable's
					// notifyAll cannot run before this thread is waiting.
					synchronized (lock) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								AppMethodBeat.i(51730);
								instance = new IssueDecorator(context, new IssueFloatView(context));

								synchronized (lock) {
									lock.notifyAll();
								}
								AppMethodBeat.o(51730);
							}
						});
						lock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		IssueDecorator instancel = instance;
		AppMethodBeat.o(51800);
		return instancel;
	}

	@SuppressLint("ClickableViewAccessibility")
	private IssueDecorator(Context context, final IssueFloatView view) {
		AppMethodBeat.i(51787);
		this.view = view;
		AppActiveMatrixDelegate.INSTANCE.addListener(this);
		initLayoutParams(context);
		
		this.view.setOnTouchListener(new View.OnTouchListener() {
			float downX = 0.0f;
			float downY = 0.0f;
			int downOffsetX = 0;
			int downOffsetY = 0;

			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				AppMethodBeat.i(51719);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Saves the touch point and the window offset, so the move and click
						// checks measure from this point.
						downX = event.getX();
						downY = event.getY();
						downOffsetX = layoutParam.x;
						downOffsetY = layoutParam.y;
						break;
					case MotionEvent.ACTION_MOVE:
						float currentX = event.getX();
						float currentY = event.getY();
						// Each move event shifts the window by a third of the finger's distance
						// from the down point: 30 px right adds 10 px to x.
						layoutParam.x = (int) (layoutParam.x + (currentX - downX) / 3.0f);
						layoutParam.y = (int) (layoutParam.y + (currentY - downY) / 3.0f);
						if (v != null) {
							windowManager.updateViewLayout(v, layoutParam);
						}
						break;
					case MotionEvent.ACTION_UP:
						// The snap target is the nearer horizontal edge. On a 1080 px screen, x
						// 600 is past the 540 midpoint and animates to 1080 minus the view width,
						// while x 400 animates to 0.
						final PropertyValuesHolder pvhTranslate = PropertyValuesHolder
								.ofInt("trans", layoutParam.x,
										layoutParam.x > displayMetrics.widthPixels / 2 ? displayMetrics.widthPixels - view.getWidth() : 0);
						ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvhTranslate);
						valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								AppMethodBeat.i(51700);
								// Skips frames after dismiss has removed the view, since
								// WindowManager cannot update a view that is not attached.
								if (!isShowing) {
									AppMethodBeat.o(51700);
									return;
								}
								Integer transValue = (Integer) animation.getAnimatedValue("trans");
								layoutParam.x = transValue;
								windowManager.updateViewLayout(v, layoutParam);
								AppMethodBeat.o(51700);
							}
						});
						valueAnimator.setInterpolator(new AccelerateInterpolator());
						valueAnimator.setDuration(180).start();
						int offsetX = layoutParam.x;
						int offsetY = layoutParam.y;

						// Movement of at most 20 px on both axes counts as a tap: a drag of 15 px
						// across and 5 px down calls the click listener.
						if (Math.abs(offsetX - downOffsetX) <= 20 && Math.abs(offsetY - downOffsetY) <= 20) {
							if (clickListener != null) {
								clickListener.onClick(v);
							}
						}
						break;
					default:
						break;
				}
				AppMethodBeat.o(51719);
				return true;
			}
		});
		AppMethodBeat.o(51787);
	}

	private void initLayoutParams(Context context) {
		AppMethodBeat.i(51813);
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Exceptions in this block are swallowed: fields set before the failure keep their values,
		// and the rest keep their defaults.
		try {
			DisplayMetrics dm = new DisplayMetrics();
			if (this.windowManager.getDefaultDisplay() != null) {
				this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
				this.windowManager.getDefaultDisplay().getMetrics(dm);
			}

			layoutParam = new WindowManager.LayoutParams();

			// Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
			// releases use TYPE_SYSTEM_ALERT.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				layoutParam.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				layoutParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			}

			// Not focusable and not touch-modal, so key input stays with the app and touches
			// outside the badge reach the windows below.
			layoutParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

			// Top-left gravity makes x and y offsets from the left and top screen edges, which the
			// drag and snap math assumes.
			layoutParam.gravity = Gravity.START | Gravity.TOP;

			if (view != null) {
                // Places the window two view widths from the right edge and a third of the way
                // down. On a 1080x1920 screen with a 100x150 view, x is 880 and y is 490.
                layoutParam.x = dm.widthPixels - view.getLayoutParams().width * 2;
            }

			layoutParam.y = dm.heightPixels / 3 - view.getLayoutParams().height;

			layoutParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParam.format = PixelFormat.TRANSPARENT;

		} catch (Exception e) {

		}
		AppMethodBeat.o(51813);
	}

	public void dismiss() {
		AppMethodBeat.i(51822);
		// When disabled, dismiss does nothing, so a badge already on screen stays there.
		if (!isEnable) {
			AppMethodBeat.o(51822);
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AppMethodBeat.i(51760);
				if (isShowing) {
					isShowing = false;
					windowManager.removeView(view);
				}
				AppMethodBeat.o(51760);
			}
		});
		AppMethodBeat.o(51822);
	}

	@Override
	public Executor getExecutor() {
		return executor;
	}

	public IssueFloatView getView() {
		return view;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public boolean isShowing() {
		return isShowing;
	}

	@Override
	public void onForeground(final boolean isForeground) {
		AppMethodBeat.i(51825);
		MatrixLog.i(TAG, "[onForeground] isForeground:%s", isForeground);
		if (!isEnable) {
			AppMethodBeat.o(51825);
			return;
		}

		if (mainHandler != null) {
			// show and dismiss post again, so the add or remove runs on the main thread in the
			// order posted.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					AppMethodBeat.i(51764);
					if (isForeground) {
						show();
					} else {
						dismiss();
					}
                    AppMethodBeat.o(51764);
				}
			});
		}
		AppMethodBeat.o(51825);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setEnable(boolean enable) {
		isEnable = enable;
	}

	public void show() {
		AppMethodBeat.i(51817);
		if (!isEnable) {
			AppMethodBeat.o(51817);
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AppMethodBeat.i(51740);
				if (!isShowing) {
					isShowing = true;
					windowManager.addView(view, layoutParam);
				}
				AppMethodBeat.o(51740);
			}
		});
		AppMethodBeat.o(51817);
	}

	public void update(int count, String tag) {
		AppMethodBeat.i(51789);
		view.update(count, tag);
		AppMethodBeat.o(51789);
	}
}
