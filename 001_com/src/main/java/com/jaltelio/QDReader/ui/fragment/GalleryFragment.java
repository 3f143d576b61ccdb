/*
 * Shows one gallery image full screen inside a pager, loading it with a progress indicator and, on
 * first entry, growing it from the thumbnail's size and position into place. Arguments written by
 * newInstance are read back in onViewInject, which wires every listener on the PhotoView. A drag
 * moves the image, fades the background and reports progress through DragAnimCallback. The alpha
 * fields are shared between the drag listener and the finger-up listener, which resets them.
 * Exiting runs PhotoView's exit animation, then calls ExitListener or, if none is set, finishes
 * the activity.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.qd.ui.component.widget.gallery.OnViewDragListener;
import com.qd.ui.component.widget.gallery.PhotoView;
import com.jaltelio.QDReader.R;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.ui.activity.QDGalleryActivity;
import com.jaltelio.QDReader.ui.widget.QDImageProgressView;

public class GalleryFragment extends BasePagerFragment {

    private FrameLayout mFlParent;
    private PhotoView mPhotoView;
    private QDImageProgressView mLoadingView;
    private ImageGalleryItem mImageData;

    /**
     * alpha is drag progress from 0 to 1, passed to the callback and used as the image scale;
     * intAlpha is the background alpha from 0 to 255. Both return to full when the finger lifts.
     */
    private float alpha = 1.0f;
    private int intAlpha = 255;

    private ExitListener mOnExitListener;
    private DragAnimCallback mDragAnimCallback;

    public interface ExitListener {
        void onExitBefore();

        void exit();
    }

    public interface DragAnimCallback {
        void onViewDrag(float progress);

        void onDraggingRebound();

        void onSingleTap();
    }

    public GalleryFragment() {

    }

    public void setOnExitListener(ExitListener onExitListener) {
        mOnExitListener = onExitListener;
    }

    public void setOnDragAnimListener(DragAnimCallback angleCallback) {
        mDragAnimCallback = angleCallback;
    }

    /**
     * onViewInject reads and dereferences the "data" item, so the fragment must be built through
     * this method with a non-null item.
     */
    public static GalleryFragment newInstance(ImageGalleryItem item, boolean isFirstComeIn) {
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", item);
        bundle.putBoolean("is_anim_in", isFirstComeIn);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public void onViewInject(View view) {
        mFlParent = view.findViewById(R.id.fl_container);
        mPhotoView = view.findViewById(R.id.iv);
        mLoadingView = view.findViewById(R.id.progressView);
        mPhotoView.setOnLongClickListener(v -> {
            ((QDGalleryActivity)getActivity()).onPhotoViewLongClick((ImageGalleryItem)getArguments().getParcelable("data"));
            return true;
        });
        mImageData = getArguments().getParcelable("data");
        // Absent positions or sizes become {0, 0}, so PhotoView always receives an array.
        mPhotoView.setExitLocation(mImageData.getExit_location() != null ? mImageData.getExit_location() : new int[2]);
        mPhotoView.setImgSize(mImageData.getImg_size() != null ? mImageData.getImg_size() : new int[2]);
        // Until loading completes, each progress report shows the loading view and updates its
        // progress.
        GlideLoaderUtil.loadImageWithProgress(mPhotoView, mImageData.getImg(), 0, null, (loaded, progress, bytesRead, totalBytes) -> {
            if (loaded) {
                mLoadingView.setVisibility(View.GONE);
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.setProgress(progress);
            }
        });
        // mutate() gives this background its own drawable state, so changing its alpha does not
        // affect other views that share the same drawable.
        mFlParent.getBackground().mutate().setAlpha(intAlpha);
        mPhotoView.setRootView(mFlParent);
        mPhotoView.setOnViewFingerUpListener(() -> {
            alpha = 1.0f;
            intAlpha = 255;
        });
        mPhotoView.setExitListener(new PhotoView.OnExitListener() {
            @Override
            public void onExitBefore() {
                if (mOnExitListener != null) {
                    mOnExitListener.onExitBefore();
                }
            }

            @Override
            public void onExit() {
                // The image is hidden through post, so it is hidden on a later pass of the view's
                // message queue rather than inside this callback.
                mPhotoView.post(() -> mPhotoView.setVisibility(View.INVISIBLE));
                if (mOnExitListener != null) {
                    mOnExitListener.exit();
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        // If the flag is absent, it defaults to true and the entry animation runs.
        if (getArguments().getBoolean("is_anim_in", true)) {
            // Animate from the thumbnail's position and size into place
            mPhotoView.post(() -> {
                if (mImageData != null && mImageData.getImg_size() != null && mImageData.getExit_location() != null &&
                        mPhotoView != null && mPhotoView.getWidth() != 0) {
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(
                            mPhotoView, "scale", (float) mImageData.getImg_size()[0] / mPhotoView.getWidth(), 1);
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(
                            mPhotoView, "translationX", mImageData.getExit_location()[0] - mPhotoView.getWidth() / 2, 0);
                    ObjectAnimator objectAnimatorZ = ObjectAnimator.ofFloat(
                            mPhotoView, "translationY", mImageData.getExit_location()[1] - mPhotoView.getHeight() / 2, 0);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(300);
                    animatorSet.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorZ);
                    animatorSet.start();
                }
            });
        }
        mFlParent.setFocusableInTouchMode(true);
        mFlParent.requestFocus();
        mPhotoView.setOnViewDragListener(new OnViewDragListener() {

            @Override
            public void onDrag(float dx, float dy) {
                // Scrolling by the negated deltas moves the content the same way as the finger.
                mPhotoView.scrollBy((int) -dx, (int) -dy);
                // Example: dragging 100 px down from full gives alpha 1 - 0.1 = 0.9 and intAlpha
                // 255 - 50 = 205. Dragging up raises both, and they are clamped below.
                alpha -= 0.001f * dy;
                intAlpha -= 0.5 * dy;
                alpha = (alpha > 1) ? 1 : ((alpha < 0) ? 0 : alpha);
                intAlpha = (intAlpha < 0) ? 0 : ((intAlpha > 255) ? 255 : intAlpha);
                mFlParent.getBackground().mutate().setAlpha(intAlpha);
                if (mDragAnimCallback != null) {
                    mDragAnimCallback.onViewDrag(alpha);
                }
                // The image stops shrinking at scale 0.6, which a downward drag from full reaches
                // after 400 px, while the background keeps fading.
                if (alpha >= 0.6) {
                    mPhotoView.setScale(alpha);
                }
            }

            @Override
            public void onDragRebound() {
                if (mDragAnimCallback != null) {
                    mDragAnimCallback.onDraggingRebound();
                }
            }
        });
        mPhotoView.setOnClickListener(v -> {
            if (mDragAnimCallback != null) {
                mDragAnimCallback.onSingleTap();
            }
        });
    }

    /**
     * Returns false when the exit animation was started, and true when the view was never created.
     */
    public boolean exitDragImageView() {
        if (mPhotoView != null) {
            mPhotoView.exitWithAnimation();
            return false;
        }
        return true;
    }

    /**
     * Behaves the same as exitDragImageView: false means the back press was handled by the exit
     * animation.
     */
    public boolean onBackPressed() {
        if (mPhotoView != null) {
            mPhotoView.exitWithAnimation();
            return false;
        }
        return true;
    }

}
