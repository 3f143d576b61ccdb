/*
 * Wraps a libpag animation view in a FrameLayout and falls back to a static placeholder ImageView
 * when the API level is below KitKat or the placeholder is forced. The constructor reads the XML
 * attributes and passes them to initView. initView builds exactly one child and leaves the other
 * reference null. Every playback method checks pagView for null, so on the placeholder path they
 * do nothing. setForcePlaceHolder rebuilds the child whenever the flag changes, and
 * setFilePathAndFlush loads a file on a worker thread before playing it on the main thread.
 */
package com.qd.ui.component.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qd.ui.component.R;
import com.jaltelio.QDReader.core.thread.ExecutorHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 具有兼容性的PagView
 */

public class PAGWrapperView extends FrameLayout {

    /**
     * After initView exactly one of pagView and imageView is non-null; the other stays null.
     */
    private PAGView pagView;
    private ImageView imageView;

    private int placeholderResId;

    /**
     * This is still false when the constructor first calls initView, so the first build depends
     * only on the API level.
     */
    private boolean forcePlaceholder;
    private String fileAssets;
    private int repeatCount;
    private boolean cacheEnabled;

    public PAGWrapperView(Context context) {
        this(context, null);
    }

    public PAGWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PAGWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When an attribute is absent, the placeholder id is 0 (no image), repeat count is 0,
        // cache is off and the asset path is null.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PAGWrapperView);
        placeholderResId = array.getResourceId(R.styleable.PAGWrapperView_pag_image_placeholder, 0);
        repeatCount = array.getInt(R.styleable.PAGWrapperView_pag_repeat_count, 0);
        fileAssets = array.getString(R.styleable.PAGWrapperView_pag_file_assets);
        cacheEnabled = array.getBoolean(R.styleable.PAGWrapperView_pag_cache, false);
        array.recycle();

        initView(context);
    }


    private void initView(Context context) {
        // Clearing the children and both references lets initView run again from
        // setForcePlaceHolder without the old child staying attached.
        removeAllViews();
        pagView = null;
        imageView = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !forcePlaceholder) {
            pagView = new PAGView(context);
            // An empty or null asset path leaves the PAGView without a file, and a load that
            // returns null is skipped; repeat count and cache settings still apply.
            if (!TextUtils.isEmpty(fileAssets)) {
                PAGFile pagFile = PAGFile.Load(context.getAssets(), fileAssets);
                if (pagFile != null) {
                    Log.d("PAGFile", "PAGFile---width==" + pagFile.width() + "     ---height==" + pagFile.height());
                    pagView.setFile(pagFile);
                }

            }
            pagView.setRepeatCount(repeatCount);
            pagView.setCacheEnabled(cacheEnabled);
            addView(pagView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            imageView = new ImageView(context);
            if (placeholderResId != 0) {
                imageView.setImageResource(placeholderResId);
            }
            this.addView(imageView);
        }
    }

    /**
     * 播放PAG动画
     */
    public void play() {
        if (pagView != null) {
            pagView.play();
        }
    }

    /**
     * 停止PAG动画
     */
    public void stop() {
        if (pagView != null) {
            pagView.stop();
        }
    }

    /**
     * 加载PAGFile
     *
     * @param pagFilePath pag文件的assets路径
     */
    public PAGWrapperView loadFile(String pagFilePath) {
        // The file loads synchronously on the calling thread, and a null PAGFile is still passed
        // to setFile. It returns this for chaining even on the placeholder path, where nothing
        // happens.
        if (pagView != null) {
            long start = System.currentTimeMillis();

            PAGFile pagFile = PAGFile.Load(getContext().getAssets(), pagFilePath);
            if (pagFile != null) {
                Log.d("PAGFile", "PAGFile---width==" + pagFile.width() + "     ---height==" + pagFile.height());
            }
            pagView.setFile(pagFile);
            Log.d("PAGFile", "set file time ====" + (System.currentTimeMillis() - start));
        }

        return this;
    }

    /**
     * Only the placeholder path is affected, and the id is not stored, so a rebuild through
     * setForcePlaceHolder goes back to the XML placeholder.
     */
    public PAGWrapperView setPlaceholderResource(int placeholderResId) {
        if (imageView != null) {
            imageView.setImageResource(placeholderResId);
        }
        return this;
    }

    /**
     * The value is not stored in repeatCount, so a rebuild goes back to the XML repeat count.
     */
    public PAGWrapperView setRepeatCount(int repeatCount) {
        if (pagView != null) {
            pagView.setRepeatCount(repeatCount);
        }
        return this;
    }


    /**
     * Any current playback is stopped first. Loading, setFile, rewinding and flush run on the
     * ExecutorHolder thread, and play runs on the main thread after the single emission. On the
     * placeholder path the call does nothing.
     */
    public void setFilePathAndFlush(final String filePath) {
        if (pagView != null) {
            if (pagView.isPlaying()) {
                pagView.stop();
            }
            final long startTime = System.currentTimeMillis();
            // Taken now: a later setForcePlaceHolder(true) clears the field while the file loads.
            final PAGView view = pagView;

            Observable.create(new ObservableOnSubscribe<Object>() {

                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    PAGFile pagFile = PAGFile.Load(getContext().getAssets(), filePath);
                    if (pagFile != null) {
                        Log.d("PAGFile", "PAGFile---width==" + pagFile.width() + "     ---height==" + pagFile.height());
                    }
                    view.setFile(pagFile);

                    // This rewinds to the first frame and renders it before the main thread starts
                    // playback.
                    view.setProgress(0);
                    view.flush();
                    Log.d("PAGFile", "set file time ====" + (System.currentTimeMillis() - startTime));
                    e.onNext(new Object());
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.from(ExecutorHolder.getExecutor())).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    view.play();
                    Log.d("PAGFile", "flush time ====" + (System.currentTimeMillis() - startTime));
                }
            });
        }
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        if (pagView != null) {
            pagView.addListener(listener);
        }
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        if (pagView != null) {
            pagView.removeListener(listener);
        }
    }

    /**
     * The view rewinds to progress 0 before play, so the animation starts from its beginning.
     */
    public void replay() {
        if (pagView != null) {
            pagView.setProgress(0);
            pagView.play();
        }
    }

    /**
     * The cacheEnabled field is not updated, so a rebuild uses the XML cache setting.
     */
    public void setCacheEnable(boolean enable) {
        if (pagView != null) {
            pagView.setCacheEnabled(enable);
        }
    }

    /**
     * 强制使用占位图。
     *
     * @param forcePlaceholder
     */
    public void setForcePlaceHolder(boolean forcePlaceholder) {
        // The view is rebuilt only on a real change. A rebuild discards the current PAGView
        // together with its loaded file, its listeners and any repeat count or cache setting
        // applied through setters.
        if (this.forcePlaceholder != forcePlaceholder) {
            this.forcePlaceholder = forcePlaceholder;
            initView(getContext());
        }
    }

    /**
     * 如果支持，返回pagView实例。
     */
    public PAGView getPAGView() {
        // This returns null when the placeholder path is active.
        return pagView;
    }
}
