/*
 * Shows one role image full screen in a PhotoView, loaded with a progress view from the
 * RoleImageGallery passed in the arguments. When the arguments ask for it, the image grows on
 * entry from its recorded size and position into place. Dragging scrolls the image, fades the
 * background and shrinks the image, reporting the fade to a DragAnimCallback. The alpha and
 * intAlpha fields carry that fade between drag events and are reset when the finger lifts. Exits
 * go through PhotoView.animateExit, whose callbacks hide the image and notify the ExitListener.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltelio.QDReader.ui.widget.QDImageProgressView;
import com.qd.ui.component.widget.gallery.OnViewDragListener;
import com.qd.ui.component.widget.gallery.PhotoView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.ui.activity.QDRoleImageGalleryActivity;

public class RoleGalleryFragment extends BasePagerFragment {
    /**
     * Receives the PhotoView's onExitBefore and onExit callbacks, forwarded as they come; exit
     * also hides the image.
     */
    public interface ExitListener {
        void exit();
        void onExitBefore();
    }
    private ExitListener mOnExitListener;
    public void setOnExitListener(ExitListener exitListener) {
        mOnExitListener = exitListener;
    }

    /**
     * Host hooks: onViewDrag gets the current fade from 0 to 1, onDraggingRebound the PhotoView's
     * rebound, onSingleTap a click on the image.
     */
    public interface DragAnimCallback {
        void onViewDrag(float alpha);
        void onDraggingRebound();
        void onSingleTap();
    }
    private DragAnimCallback mDragAnimCallback;
    public void setOnDragAnimListener(DragAnimCallback dragAnimCallback) {
        mDragAnimCallback = dragAnimCallback;
    }

    private FrameLayout mFlParent;
    private PhotoView mPhotoView;
    private QDImageProgressView mLoadingView;
    private RoleImageGallery mImageData;

    /**
     * onViewInject reads the image data and the enter-animation flag back from these arguments.
     */
    public static RoleGalleryFragment newInstance(RoleImageGallery roleImageGallery, boolean isAnimIn) {//角色图片的detail数据
        RoleGalleryFragment fragment = new RoleGalleryFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", roleImageGallery);
        args.putBoolean("is_anim_in",isAnimIn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        mFlParent = view.findViewById(R.id.fl_container);
        mPhotoView = view.findViewById(R.id.iv);
        mLoadingView = view.findViewById(R.id.progressView);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    @Override
    public void onViewInject(View v) {
        mFlParent = v.findViewById(R.id.fl_container);
        mPhotoView = v.findViewById(R.id.iv);
        mLoadingView = v.findViewById(R.id.progressView);
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consumes the long click and hands the image data from the arguments to
                // QDRoleImageGalleryActivity when that is the host.
                if(getActivity() != null){
                    if(getActivity() instanceof QDRoleImageGalleryActivity) {
                        ((QDRoleImageGalleryActivity) getActivity()).onPhotoViewLongClick(((RoleImageGallery)getArguments().getParcelable("data")));
                    }
                }
                return true;
            }
        });
        // A missing exit location or image size falls back to {0, 0} for the PhotoView.
        mImageData = getArguments().getParcelable("data");
        //setExitLocation
        mPhotoView.setExitLocation(mImageData.getExit_location() != null ? mImageData.getExit_location() : new int[]{0, 0});
        //setImgSize
        mPhotoView.setImgSize(mImageData.getImg_size() != null ? mImageData.getImg_size() : new int[]{0, 0});

        // Progress callbacks show the loading view with the percent until the image reports ready,
        // then hide it.
        GlideLoaderUtil.loadImageWithProgress(mPhotoView, mImageData.getImage(), 0, null,
                (isReady, percent, readBytes, totalBytes) -> onImageLoadProgress(isReady, percent, readBytes, totalBytes));
        // mutate gives this background its own drawable state, so changing its alpha here and
        // while dragging leaves other users of the drawable alone; it starts at intAlpha, 255 on a
        // fresh fragment.
        mFlParent.getBackground().mutate().setAlpha(intAlpha);//设置透明的时候主要是这个mFLParent透明

        mPhotoView.setRootView(mFlParent);//setRootView透明的时候主要是这个mFLParent透明

        // Lifting the finger resets both fade values to fully opaque, so the next drag starts from
        // 1 and 255.
        mPhotoView.setOnViewFingerUpListener(() -> resetDragState());

        mPhotoView.setExitListener(new PhotoView.OnExitListener() {
            @Override
            public void onExit() {
                // Hiding is posted, so it runs after this callback and the exit listener have
                // returned.
                mPhotoView.post(new Runnable() {
                    @Override
                    public void run() {
                        hidePhotoView();
                    }
                });
                if (mOnExitListener != null) {
                    mOnExitListener.exit();
                }
            }

            @Override
            public void onExitBefore() {
                if (mOnExitListener != null) {
                    mOnExitListener.onExitBefore();
                }
            }

            private void hidePhotoView() {
                mPhotoView.setVisibility(View.INVISIBLE);
            }
        });

        // A missing flag means animate. Posting lets the animation read the view's laid-out width
        // and height.
        if(getArguments().getBoolean("is_anim_in", true)) {//进入图片播放这个动画
            mPhotoView.post(new Runnable() {
                @Override
                public void run() {
                    playEnterAnimation();
                }
            });
        }


        mFlParent.setFocusableInTouchMode(true);
        mFlParent.requestFocus();//获取焦点
        mPhotoView.setOnViewDragListener(new OnViewDragListener() {
            //这个覆写需要实现下面两个方法
            @Override
            public void onDrag(float dx, float dy) {
                mPhotoView.scrollBy((int) -dx, (int) -dy);//ImageView滚动！！！scrollBy是让图片不动而是视角去滑动

                // Both fade values drop as the drag moves down and rise as it moves up, e.g. dy =
                // 100 takes alpha from 1 to 0.9 and intAlpha from 255 to 205; after clamping
                // intAlpha reaches 0 after 510 px down, while alpha needs 1000 px.
                alpha = alpha - dy * 0.001f;
                intAlpha -= dy * 0.5;
                if (alpha > 1) {
                    alpha = 1;
                } else if (alpha < 0) {
                    alpha = 0;
                }
                if (intAlpha < 0) {
                    intAlpha = 0;
                } else if (intAlpha > 255) {
                    intAlpha = 255;
                }
                mFlParent.getBackground().mutate().setAlpha(intAlpha);//设置透明的时候主要是这个FlParentImageView透明
                if (mDragAnimCallback != null) {
                    mDragAnimCallback.onViewDrag(alpha);
                }
                // The scale follows alpha only while alpha is at least 0.6, so dragging never
                // shrinks the image below 60 percent.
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

        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSingleTap(v);
            }
        });
    }

    /**
     * Shared drag state: alpha drives the callback and scale, intAlpha the background drawable.
     */
    float alpha = 1;
    int intAlpha = 255;
    private void resetDragState() {
        alpha = 1;
        intAlpha = 255;
    }
    private void playEnterAnimation() {
        // Runs only when size and location are both known. Scale starts at image width over view
        // width and translation at location minus half the view size, e.g. a 270 px wide image at
        // x 200 in a 1080 px view starts at scale 0.25 and translationX -340, all reaching their
        // end values in 300 ms.
        if(mImageData.getImg_size() != null && mImageData.getExit_location() != null) {
            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(mPhotoView, "scale",
                    (float) mImageData.getImg_size()[0] / mPhotoView.getWidth(), 1);

            ObjectAnimator transXAnim = ObjectAnimator.ofFloat(mPhotoView, "translationX",
                    mImageData.getExit_location()[0] - mPhotoView.getWidth() / 2, 0);

            ObjectAnimator transYAnim = ObjectAnimator.ofFloat(mPhotoView, "translationY",
                    mImageData.getExit_location()[1] - mPhotoView.getHeight() / 2, 0);

            AnimatorSet set = new AnimatorSet();
            set.setDuration(300);
            set.playTogether(scaleAnim, transXAnim, transYAnim);//同时播放多个动画
            set.start();
        }
    }

    private void onImageLoadProgress(boolean isReady, int percent, long readBytes, long totalBytes) {
        if (isReady) {
            mLoadingView.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.setProgress(percent);
        }
    }

    private void handleSingleTap(View v) {
        if (mDragAnimCallback != null) {
            mDragAnimCallback.onSingleTap();//调用DragAnimCallback的实现
        }
    }

    /**
     * Starts the PhotoView exit animation; does nothing before the view has been injected.
     */
    public void exitDragImageView() {
        if (mPhotoView != null) {
            mPhotoView.animateExit();
        }
    }


    /**
     * Same exit animation as exitDragImageView, for the back key.
     */
    public void onBackPressed() {
        if (mPhotoView != null) {
            mPhotoView.animateExit();//点击了退出键才动画导致退出
        }
    }

}
