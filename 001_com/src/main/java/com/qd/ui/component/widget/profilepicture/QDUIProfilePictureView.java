/*
 * Avatar view made of two stacked children: a circle-cropped profile image with a frame image
 * drawn over it. XML attributes control the sizing: fixed width and height pin the image, and
 * otherwise onMeasure sizes it from explicit dimensions or from a ratio of the view's own size.
 * Marking the view as the login user registers it with ProfilePictureRegistry, whose notifyUpdate
 * calls applyPicture with broadcasting on, so the listener hears of those changes; loadPicture
 * takes the same path without the callback.
 */
package com.qd.ui.component.widget.profilepicture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.StyleRes;
import app.resources.StyleableRes;

import com.ixlefen.component.imageloader.YWImageLoader;

public class QDUIProfilePictureView extends FrameLayout {
    private int fixedWidth;
    private int fixedHeight;
    private int width;
    private int height;
    /**
     * Fraction of the offered size that the image fills; it is 0.65 unless the attribute sets it.
     */
    private float ratio;
    /**
     * True when both fixed dimensions were given; onMeasure then skips its own child sizing.
     */
    private boolean fixedSize = false;

    private Drawable previewDrawable;
    private Drawable previewFrameDrawable;

    private ImageView imageView;
    private ImageView frameView;
    private boolean loginUser;
    private String profileUrl;
    private boolean animated;
    private ProfileUpdateListener profileUpdateListener;
    /**
     * Tracks registry membership so that setLoginUser registers or unregisters only on a real
     * change.
     */
    private boolean registered;

    public QDUIProfilePictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIProfilePictureView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.QDUIProfilePictureView, defStyleAttr,
                StyleRes.QDUIProfileStyle);
        // A base and parent base of 1 make the fraction read as a plain value, so 65% becomes
        // 0.65.
        ratio = a.getFraction(StyleableRes.QDUIProfilePictureView_profile_ratio, 1, 1, 0.65F);

        // -1 marks a dimension as absent, because zero is a valid size.
        fixedWidth = a.getDimensionPixelSize(StyleableRes.QDUIProfilePictureView_profile_fixed_width, -1);
        fixedHeight = a.getDimensionPixelSize(StyleableRes.QDUIProfilePictureView_profile_fixed_height, -1);

        width = a.getDimensionPixelSize(StyleableRes.QDUIProfilePictureView_profile_width, -1);
        height = a.getDimensionPixelSize(StyleableRes.QDUIProfilePictureView_profile_height, -1);
        animated = a.getBoolean(StyleableRes.QDUIProfilePictureView_profile_animation_able, true);
        a.getInt(StyleableRes.QDUIProfilePictureView_profile_shape, 0);
        Drawable foreground = a.getDrawable(StyleableRes.QDUIProfilePictureView_profile_foreground);
        loginUser = a.getBoolean(StyleableRes.QDUIProfilePictureView_profile_is_login_user, false);
        // When the XML flag is set, registration already happens here during construction.
        setLoginUser(loginUser);

        // Preview drawables are read only in the layout editor, so they never show at run time.
        if (isInEditMode()) {
            previewDrawable = a.getDrawable(StyleableRes.QDUIProfilePictureView_profile_preview);
            previewFrameDrawable = a.getDrawable(StyleableRes.QDUIProfilePictureView_profile_frame_preview);
        }

        a.recycle();

        imageView = new ImageView(context);
        LayoutParams layoutParams;
        if (fixedWidth >= 0 && fixedHeight >= 0) {
            // When fixed width & height are used, we don't need to calculate
            layoutParams = new LayoutParams(fixedWidth, fixedHeight);
            fixedSize = true;
        } else {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        layoutParams.gravity = Gravity.CENTER;

        // Default avatar until setProfilePicture loads one; that method uses the same drawable as
        // its placeholder and error image.
        imageView.setImageResource(DrawableResources.user_default);
        addView(imageView, layoutParams);

        frameView = new ImageView(context);
        // Added second, so the frame is drawn above the profile image and covers the whole view.
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // View foreground needs API 23, so on older devices the foreground attribute is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && foreground != null) {
            imageView.setForeground(foreground);
        }

        // Preview from xml if set
        if (isInEditMode()) {
            if (previewDrawable != null) {
                imageView.setImageDrawable(previewDrawable);
            }

            if (previewFrameDrawable != null) {
                frameView.setImageDrawable(previewFrameDrawable);
            }
        }
    }

    private void registerForUpdates() {
        ProfilePictureRegistry.getInstance().register(this);
        registered = true;
    }

    private void unregisterForUpdates() {
        ProfilePictureRegistry.getInstance().unregister(this);
        registered = false;
    }

    /**
     * Loads the frame picture without notifying the local update listener.
     *
     * @param url Url of the frame picture
     */
    public void loadPicture(long userId, @Nullable String url) {
        applyPicture(userId, url, false);
    }

    void applyPicture(long userId, @Nullable String url, boolean broadcast) {
        // An empty or null URL clears the frame. Animated views load the frame as WebP so it can
        // play, and others load it as a still image, both with transparent placeholder and error
        // images.
        if (TextUtils.isEmpty(url)) {
            frameView.setImageDrawable(null);
        } else if (animated) {
            YWImageLoader.loadWebp(frameView, url, -1, ColorResources.transparent,
                    ColorResources.transparent);
        } else {
            YWImageLoader.loadImage(frameView, url, ColorResources.transparent, ColorResources.transparent);
        }

        // Only registry updates broadcast, so listeners hear about changes pushed for the login
        // user and not about direct loadPicture calls.
        if (broadcast && profileUpdateListener != null) {
            profileUpdateListener.onProfilePictureUpdated(userId, url);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fixed layout params already size the image, so the default frame measure is kept.
        if (fixedSize) {
            return;
        }

        // Explicit width and height, for example 65 by 65 px, measure the image at exactly that
        // size.
        if (width >= 0 && height >= 0) {
            measureChild(imageView,
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(
                    MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (height / ratio), MeasureSpec.EXACTLY));
            return;
        }

        // Otherwise the image takes ratio of the offered size: 200 by 200 px at 0.65 gives a 130
        // by 130 image, centred by its gravity.
        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        int layoutHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(imageView,
                MeasureSpec.makeMeasureSpec((int) (layoutWidth * ratio), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (layoutHeight * ratio), MeasureSpec.EXACTLY));
    }

    /**
     * @param isLoginUser to enable listener for updates from local user profile picture change
     */
    public void setLoginUser(boolean isLoginUser) {
        this.loginUser = isLoginUser;
        // Acting only on a change keeps the registry from adding or removing the same view twice.
        if (loginUser && !registered) {
            registerForUpdates();
        } else if (!loginUser && registered) {
            unregisterForUpdates();
        }
    }

    public void setProfileLocalUpdateListener(ProfileUpdateListener listener) {
        this.profileUpdateListener = listener;
    }

    /**
     * Stores the URL and loads it circle-cropped, independently of the frame that loadPicture
     * loads.
     */
    public void setProfilePicture(String profileUrl) {
        this.profileUrl = profileUrl;
        YWImageLoader.loadCircleCrop(imageView, profileUrl, DrawableResources.user_default,
                DrawableResources.user_default);
    }

    public interface ProfileUpdateListener {
        void onProfilePictureUpdated(long userId, String profileUrl);
    }

}
