/*
 * Shows one gallery item, an image or a video, inside a fragment and picks a viewer adapter that
 * suits what was loaded. newInstance stores the item and its flags as arguments, and onCreateView
 * reads them back. When the item has a cache URL, a default adapter is built at once to preload
 * it. onViewCreated then preloads the full-size URL with a progress listener, and on success
 * crateViewAdapter picks a plain, default or long-image adapter. initViewAdapter attaches the
 * adapter to the container, wires the drag, tap and exit callbacks and starts the load. The alpha
 * and intAlpha fields carry the fade across drag events and are reset when the drag is released.
 */
package com.qd.ui.component.modules.imagepreivew;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.jaltelio.QDReader.ui.widget.QDImageProgressView;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.progress.ProgressManager;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class QDUIGalleryFragment extends Fragment {
    /**
     * Bundle key for the animation type handed to the adapter's show call; the other argument keys
     * are written as literals ("data", "is_anim_in", "draw_water_mark").
     */
    private static final String EXTRA_ANIMATION_TYPE = "EXTRA_ANIMATION_TYPE";

    /**
     * Optional; every use is null-checked, so drag, tap and long-click events are simply not
     * forwarded when it is unset.
     */
    private DragAnimCallback mDragAnimCallback;

    private ImageViewerAdapter mViewerAdapter;
    private ImageGalleryItem mImageData;
    /**
     * Fade level in 0..1 for the drag callback and the scale, lowered by 0.001 per pixel of
     * vertical offset; an offsetY of 100 takes 1 to 0.9.
     */
    private float alpha = 1;
    private FrameLayout mFlParent;
    private QDImageProgressView mLoadingView;
    private boolean mDrawWaterMark = false;
    /**
     * Background alpha in 0..255, lowered by 0.5 per pixel of vertical offset; an offsetY of 100
     * takes 255 to 205.
     */
    private int intAlpha = 255;

    /**
     * 播放弹框的动画（由缩略图放大到原图）
     */
    private void startEnterAnimation(View view) {
        // Animating needs the thumbnail's location and size and a laid-out view; a width of 0
        // means layout has not run, so nothing is animated.
        if (mImageData == null
                || mImageData.getImg_size() == null
                || mImageData.getExit_location() == null
                || view.getWidth() == 0) {
            return;
        }

        /*
          若当前为加载过程，则隐藏动画，而直接去使用预加载过的图片。
         */
        if (!TextUtils.isEmpty(mImageData.getCacheUrl())) {
            return;
        }
        mViewerAdapter.animateEnter();
    }

    /**
     * 更新加载进度
     */
    private void updateLoadingProgress(boolean isFinish, int percentage, long bytesRead, long totalBytes) {
        if (isFinish) {
            mLoadingView.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.setProgress(percentage);
        }
    }

    private void crateViewAdapter(final String largeImageUrl, Drawable drawable) {
        // Type 1 is handled as video; createCacheAdapter returns early for it, so mViewerAdapter
        // is still null here and no view has to be removed from mFlParent first.
        if (mImageData.getType() == 1) {
            // 视频
            mViewerAdapter = ImageViewerAdapter.Factory.newPlainAdapter();
            removeProgressListener();
            initViewAdapter(false);
            return;
        }
        // Animated drawables skip the size probe. In every branch an adapter that already exists
        // from the cache path is reused and only told to load the real URL.
        if (drawable instanceof GifDrawable || drawable instanceof WebpDrawable) {
            if (mViewerAdapter == null) {
                mViewerAdapter = ImageViewerAdapter.Factory.newDefaultAdapter();
                initViewAdapter(false);
            } else {
                loadUrl(mImageData.getImg());
            }
            removeProgressListener();
        } else {
            // The full URL is requested again as BitmapFactory.Options so its outHeight can be
            // passed to CommonUtils.isLongScreen.
            Glide.with(this)
                    .as(BitmapFactory.Options.class)
                    .load(largeImageUrl)
                    .into(new CustomTarget<BitmapFactory.Options>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // If the size probe fails, the image is still shown with the default
                            // adapter, or with the cached one if it exists.
                            removeProgressListener();
                            if (mViewerAdapter == null) {
                                mViewerAdapter = ImageViewerAdapter.Factory.newDefaultAdapter();
                                initViewAdapter(false);
                            } else {
                                loadUrl(mImageData.getImg());
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull BitmapFactory.Options resource, @Nullable Transition<? super BitmapFactory.Options> transition) {
                            removeProgressListener();
                            // A long image needs the large adapter even when a cached default
                            // adapter exists, so that adapter's view is removed first; otherwise
                            // two viewers would be stacked in mFlParent.
                            if (CommonUtils.isLongScreen(getContext(), resource.outHeight)) {
                                if (mViewerAdapter != null) {
                                    mFlParent.removeView(mViewerAdapter.getView());
                                }
                                mViewerAdapter = ImageViewerAdapter.Factory.newLargeAdapter();
                                initViewAdapter(false);
                            } else if (mViewerAdapter == null) {
                                mViewerAdapter = ImageViewerAdapter.Factory.newDefaultAdapter();
                                initViewAdapter(false);
                            } else {
                                loadUrl(mImageData.getImg());
                            }
                        }

                        // Nothing from the options result is kept, so there is nothing to release.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        }


    }

    /**
     * Called from onCreateView only when a cache URL exists; isCache true makes initViewAdapter
     * preload that URL instead of loading the full image.
     */
    private void createCacheAdapter() {
        // 有视频 不自动加载mp4
        if (mImageData.getType() == 1) {
            return;
        }
        if (mViewerAdapter == null) {
            mViewerAdapter = ImageViewerAdapter.Factory.newDefaultAdapter();
            initViewAdapter(true);
        }
    }

    /**
     * viewAdapter完全创建之后，进行初始化
     *
     * @param isCache 是否是预加载缓存数据
     */
    private void initViewAdapter(boolean isCache) {
        // Every caller assigns mViewerAdapter just before this call; the check enforces that
        // order.
        if (mViewerAdapter == null) {
            throw new IllegalStateException("viewAdapter not exists");
        }

        // Missing location or sizes become {0, 0}; startEnterAnimation checks the original null
        // values, so no enter animation runs in that case. getArguments() is set by newInstance.
        mViewerAdapter.show(mFlParent,
                mImageData.getExit_location() != null ? mImageData.getExit_location() : new int[2],
                mImageData.getImg_size() != null ? mImageData.getImg_size() : new int[2],
                mImageData.getDrawableSize() != null ? mImageData.getDrawableSize() : new int[2],
                getArguments().getBoolean("is_anim_in", true),
                getArguments().getInt(EXTRA_ANIMATION_TYPE),
                new ImageViewerAdapter.ImageViewerListener() {
                    @Override
                    public void onDrag(float offsetX, float offsetY) {
                        mViewerAdapter.translate((int) -offsetX, (int) -offsetY);
                        // Upward drags (negative offsetY) raise both values, hence clamps on both
                        // ends: alpha 0.95 with offsetY -100 becomes 1.05 and is clamped to 1.
                        alpha -= offsetY * 0.001f;
                        intAlpha -= offsetY * 0.5;
                        if (alpha > 1f) {
                            alpha = 1f;
                        } else if (alpha < 0) {
                            alpha = 0f;
                        }

                        if (intAlpha < 0) {
                            intAlpha = 0;
                        } else if (intAlpha > 255) {
                            intAlpha = 255;
                        }

                        // mutate() gives this background its own drawable state, so the alpha
                        // change does not reach other drawables that share it.
                        mFlParent.getBackground().mutate().setAlpha(intAlpha);


                        if (mDragAnimCallback != null) {
                            mDragAnimCallback.onViewDrag(alpha);
                        }
                        // Scale follows alpha only while alpha is at least 0.6, so the image stays
                        // at its last scale of 0.6 or more while the background keeps fading.
                        if (alpha >= 0.6) {
                            mViewerAdapter.setScale(alpha);
                        }
                    }

                    @Override
                    public void onDragRelease() {
                        // Only the fields are reset for the next drag; the background alpha is set
                        // again on the next onDrag or initViewAdapter.
                        alpha = 1f;
                        intAlpha = 255;
                    }

                    @Override
                    public void onExitFinished() {

                        // The view is hidden on a later message-queue pass; an exit listener, if
                        // set, takes the place of finishing the activity.
                        mViewerAdapter.getView().post(() -> hideView());
                        if (mOnExitListener != null) {
                            mOnExitListener.exit();
                        } else {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onDraggingRebound() {
                        if (mDragAnimCallback != null) {
                            mDragAnimCallback.onDraggingRebound();
                        }
                    }

                    private void hideView() {
                        mViewerAdapter.getView().setVisibility(View.INVISIBLE);
                    }


                    @Override
                    public void onExitBefore() {
                        if (mOnExitListener != null) {
                            mOnExitListener.onExitBefore();
                        }
                    }

                    @Override
                    public void onLongClick() {
                        FragmentActivity activity = getActivity();
                        final Bundle arguments = getArguments();
                        // The long press reaches the host only when it is a QDUIGalleryActivity
                        // with arguments, and it goes to the drag callback as well.
                        if (activity != null && activity instanceof QDUIGalleryActivity && arguments != null) {
                            ((QDUIGalleryActivity) activity).onPhotoViewLongClick(arguments.getParcelable("data"));
                        }
                        if (mDragAnimCallback != null) {
                            mDragAnimCallback.onLongClick();
                        }
                    }

                    @Override
                    public void onSingleTap() {
                        if (mDragAnimCallback != null) {
                            mDragAnimCallback.onSingleTap();
                        }
                    }
                });

        // Dragging is switched on or off by the value that came in as "draw_water_mark" or through
        // setDrawWaterMark.
        mViewerAdapter.setDraggingEnabled(mDrawWaterMark);
        mFlParent.addView(mViewerAdapter.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Applies the current fade level, so a replacement adapter starts with the same background
        // alpha.
        mFlParent.getBackground().mutate().setAlpha(intAlpha);

        if (getArguments().getBoolean("is_anim_in", true)) {
            final View view = mViewerAdapter.getView();
            // Posted so the view has been laid out and has a non-zero width when
            // startEnterAnimation checks it.
            view.post(() -> startEnterAnimation(view));
        }
        mFlParent.setFocusableInTouchMode(true);
        mFlParent.requestFocus();

        if (isCache) {
            mViewerAdapter.preload(mImageData.getCacheUrl());
        } else {
            loadUrl(mImageData.getImg());
        }
    }

    /**
     * Registers the progress listener before the preload so that early progress is shown;
     * removeProgressListener rebuilds the same key from getImg through toOriginalSize.
     */
    private void loadImage() {
        String imageUrl = mImageData.getImg();
        String previewImageUrl = mImageData.getImgPreview();
        Log.d("gallery", "imageUrl : " + imageUrl);
        Log.d("gallery", "previewImageUrl : " + previewImageUrl);
        // 转大图路径
        String largeImageUrl = CosImageUrlHelper.toOriginalSize(imageUrl);
        Log.d("gallery", "largeImageUrl : " + largeImageUrl);
        // 添加加载进度监听，并向下执行
        ProgressManager.addListener(largeImageUrl, (isFinish, percentage, bytesRead, totalBytes)
                -> updateLoadingProgress(isFinish, percentage, bytesRead, totalBytes));
        Context context = getContext();
        // Throws NullPointerException instead of loading if the fragment has no context; when
        // called from onViewCreated, it is attached.
        Objects.requireNonNull(context);
        // 开始预加载大图
        YWImageLoader.preloadImage(context, largeImageUrl, null, new ImageLoadListener2() {
            @Override
            public void onSuccess(@NotNull Drawable drawable) {
                crateViewAdapter(largeImageUrl, drawable);

            }

            @Override
            public void onFail(@NotNull String error) {
                // Failure only hides the progress view; no adapter is created, so only a cached
                // adapter, if any, stays on screen.
                removeProgressListener();
            }
        });
    }

    /**
     * Null or empty URLs are passed to the adapter unchanged; only non-empty ones are converted to
     * the original-size form.
     */
    private void loadUrl(String url) {
        String load = null;
        if (!TextUtils.isEmpty(url)) {
            load = CosImageUrlHelper.toOriginalSize(url);
        } else {
            load = url;
        }
        mViewerAdapter.load(load);
    }

    /**
     * Returns false when no adapter exists yet, so the caller must handle the exit itself; when it
     * returns true, onExitFinished later notifies the listener or finishes the activity.
     */
    public boolean exitDragImageView() {
        if (mViewerAdapter != null) {
            mViewerAdapter.animateExit();
            return true;
        }
        return false;
    }

    public int getLayoutId() {
        return LayoutRes2.fragment_gallery;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    public void releaseVideo() {
        if (mViewerAdapter != null) {
            mViewerAdapter.onResume();
        }
    }

    /**
     * Same contract as exitDragImageView: true means the exit animation has started.
     */
    public boolean onBackPressed() {
        if (mViewerAdapter != null) {
            mViewerAdapter.animateExit();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments are read here, so mImageData is ready before onViewCreated calls
        // loadImage.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        if (getArguments() != null) {
            mImageData = getArguments().getParcelable("data");
            mDrawWaterMark = getArguments().getBoolean("draw_water_mark", false);
        }
        // Only the cache path builds views this early; otherwise onViewInject looks up the same
        // views and starts the load.
        if (mImageData != null && !TextUtils.isEmpty(mImageData.getCacheUrl()) && rootView != null) {
            mFlParent = rootView.findViewById(ViewIds.fl_container);
            mLoadingView = rootView.findViewById(ViewIds.progressView);
            if (!getArguments().getBoolean("is_anim_in", true)) {
                mFlParent.setAlpha(1.0f);
            }

            if (mFlParent != null) {
                createCacheAdapter();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter is paused before the view goes, and the progress listener is unregistered,
        // so ProgressManager no longer holds a lambda that refers to this fragment.
        if (mViewerAdapter != null) {
            mViewerAdapter.onPause();
        }
        super.onDestroyView();
        removeProgressListener();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        onViewInject(view);
    }

    /**
     * Public and not guarded, so each call looks up the views again and starts a new full-size
     * load.
     */
    public void onViewInject(View view) {
        mFlParent = view.findViewById(ViewIds.fl_container);
        mLoadingView = view.findViewById(ViewIds.progressView);
        if (mImageData == null) {
            return;
        }
        loadImage();

    }

    public void setDrawWaterMark(Boolean drawWaterMark) {
        mDrawWaterMark = drawWaterMark;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Uses animation type 0 and sets the drag flag ("draw_water_mark") to true.
     */
    public static QDUIGalleryFragment newInstance(ImageGalleryItem list, boolean isAnimIn) {
        return newInstance(list, isAnimIn, 0, true);
    }

    public static QDUIGalleryFragment newInstance(ImageGalleryItem data, boolean isAnimIn, int animationType, boolean drawWaterMark) {
        QDUIGalleryFragment galleryFragment = new QDUIGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putBoolean("is_anim_in", isAnimIn);
        bundle.putInt(EXTRA_ANIMATION_TYPE, animationType);
        bundle.putBoolean("draw_water_mark", drawWaterMark);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    /**
     * Runs on every load outcome and in onDestroyView, so it may run more than once; the key must
     * match the one used in loadImage or the listener stays registered.
     */
    private void removeProgressListener() {
        if (mImageData != null) {
            // 移除加载进度监听
            ProgressManager.removeListener(CosImageUrlHelper.toOriginalSize(mImageData.getImg()));
            if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拖动查看图片的回调
     */
    public interface DragAnimCallback {
        /**
         * View 拖动时回调,alpha 透明度 1 ~ 0
         */
        void onViewDrag(float alpha);

        /**
         * 拖动回弹时回调
         */
        void onDraggingRebound();

        /**
         * 单击时回调
         */
        void onSingleTap();

        /**
         * 长按时回调
         */
        void onLongClick();
    }

    /**
     * Set by the host; when it is null, onExitFinished finishes the activity instead.
     */
    private OnExitListener mOnExitListener;

    /**
     * 退出的回调
     */
    public interface OnExitListener {
        void exit();


        void onExitBefore();
    }

    public void setOnDragAnimListener(DragAnimCallback animCallback) {
        mDragAnimCallback = animCallback;
    }

    public void setOnExitListener(OnExitListener listener) {
        mOnExitListener = listener;
    }
}
