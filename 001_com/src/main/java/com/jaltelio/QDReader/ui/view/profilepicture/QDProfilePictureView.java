/*
 * Shows a user avatar with an overlay image layered above it in one frame. The avatar is sized
 * either by fixed attributes, by a content size from which the frame's own size is derived, or as
 * a fraction of the size the parent offers. Avatar and overlay images load by URL, and a view
 * flagged as the login user registers with ProfilePictureManager, which it leaves again when the
 * flag is cleared. A listener can be told when an overlay load is made with notification.
 */
package com.jaltelio.QDReader.ui.view.profilepicture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.imageloader.ImageLoader2;
import com.jaltelio.QDReader.util.NightModeUtil;

public class QDProfilePictureView extends FrameLayout {
    private boolean loginUser;
    private String pictureUrl;
    private long userId;
    private String loadedUrl;
    private ImageView avatarView;
    private ImageView overlayView;
    private float fraction;
    private int widthAttr, heightAttr, contentWidth, contentHeight;
    private boolean fixedSize;
    private boolean registered;
    private boolean shadowEnabled;
    private int shape;
    private ProfilePictureUpdateListener updateListener;
    private Drawable previewAvatar, previewBadge;

    public QDProfilePictureView(@NonNull Context context) {
        this(context, null);
    }

    public QDProfilePictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDProfilePictureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Under night mode 1, with NightModeUtil agreeing, the whole view is drawn at half
        // opacity.
        if (QDThemeManager.getNightMode() == 1 && NightModeUtil.shouldDim(context)) {
            setAlpha(0.5f);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QDUIProfilePictureView,defStyleAttr, R.style.QDProfileStyle);
        // -1 marks a size that was not given, and the fraction defaults to 0.65.
        fraction = a.getFraction(R.styleable.QDUIProfilePictureView_profile_ratio, 1, 1, 0.65f);
        widthAttr = a.getDimensionPixelSize(R.styleable.QDUIProfilePictureView_profile_fixed_width, -1);
        heightAttr = a.getDimensionPixelSize(R.styleable.QDUIProfilePictureView_profile_fixed_height, -1);
        contentWidth = a.getDimensionPixelSize(R.styleable.QDUIProfilePictureView_profile_width, -1);
        contentHeight = a.getDimensionPixelSize(R.styleable.QDUIProfilePictureView_profile_height, -1);
        shadowEnabled = a.getBoolean(R.styleable.QDUIProfilePictureView_profile_animation_able, true);
        shape = a.getInt(R.styleable.QDUIProfilePictureView_profile_shape, 0);
        Drawable clickHandler = a.getDrawable(R.styleable.QDUIProfilePictureView_profile_foreground);
        setLoginUser(a.getBoolean(R.styleable.QDUIProfilePictureView_profile_is_login_user, false));
        // Preview drawables are read only in the layout editor and are shown in place of the
        // loaded images.
        if (isInEditMode()) {
            previewAvatar = a.getDrawable(R.styleable.QDUIProfilePictureView_profile_preview);
            previewBadge = a.getDrawable(R.styleable.QDUIProfilePictureView_profile_frame_preview);
        }
        a.recycle();
        avatarView = new ImageView(context);
        FrameLayout.LayoutParams layoutParamsAvatar;
        // Both fixed sizes must be given to switch on fixedSize; otherwise the avatar fills the
        // frame until onMeasure resizes it.
        if (widthAttr >= 0 && heightAttr >= 0) {
            layoutParamsAvatar = new FrameLayout.LayoutParams(widthAttr, heightAttr);
            fixedSize = true;
        } else {
            layoutParamsAvatar = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        layoutParamsAvatar.gravity = Gravity.CENTER;
        avatarView.setImageResource(R.drawable.user_default);
        addView(avatarView, layoutParamsAvatar);
        // Added after the avatar, so the overlay draws on top of it and covers the whole frame.
        overlayView = new ImageView(context);
        FrameLayout.LayoutParams layoutParamsOverlay = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(overlayView, layoutParamsOverlay);
        // View.setForeground exists only from API 23, so older versions get no foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (clickHandler != null) {
                avatarView.setForeground(clickHandler);
            }
        }
        if (isInEditMode()) {
            if (previewAvatar != null) {
                avatarView.setImageDrawable(previewAvatar);
            }
            if (previewBadge != null) {
                overlayView.setImageDrawable(previewBadge);
            }
        }
    }

    /**
     * With fixedSize the framework measurement stands. Given a content size, the avatar gets
     * exactly that size and the frame is enlarged by 1/fraction: 65px at 0.65 gives a 100px frame.
     * Otherwise the avatar takes fraction of the offered size: 100px gives 65px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fixedSize) {
            return;
        }
        if (contentWidth >= 0 && contentHeight >= 0) {
            measureChild(avatarView, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) (contentWidth / fraction), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (contentHeight / fraction), MeasureSpec.EXACTLY));
        } else {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            measureChild(avatarView, MeasureSpec.makeMeasureSpec((int) (w * fraction), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (h * fraction), MeasureSpec.EXACTLY));
        }
    }

    public void setProfileLocalUpdateListener(ProfilePictureUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void loadAvatar(long userId, @Nullable String url) {
        loadAvatarWithNotify(userId, url, false);
    }

    /**
     * Despite the method's name, the URL goes to the overlay view; an empty or null URL clears it.
     * The listener hears of the change only when notify is true.
     */
    void loadAvatarWithNotify(long userId, @Nullable String url, boolean notify) {
        this.userId = userId;
        this.loadedUrl = url;
        if (!TextUtils.isEmpty(url)) {
            GlideLoaderUtil.loadImageWithOptions(overlayView, url, 0, 0,0, shadowEnabled);
        } else {
            ImageLoader2.clear(overlayView);
        }
        if (notify && updateListener != null) {
            updateListener.onProfileUpdated(userId, url);
        }
    }

    /**
     * user_default is used as both placeholder and error image, so the default avatar stays while
     * loading and after a failure.
     */
    public void setProfilePicture(String profilePicture) {
        this.pictureUrl = profilePicture;
        GlideLoaderUtil.loadImageFast(avatarView, pictureUrl, R.drawable.user_default, R.drawable.user_default);
    }

    /**
     * The registered flag makes repeated calls with the same value do nothing, so the view is
     * never registered twice or unregistered when it is not registered.
     */
    public void setLoginUser(boolean isLoginUser) {
        this.loginUser = isLoginUser;
        if (loginUser && !registered) {
            registerLoginUser();
        } else if (!loginUser && registered) {
            unregisterLoginUser();
        }
    }

    private void registerLoginUser() {
        ProfilePictureManager.getInstance().register(this);
        registered = true;
    }

    private void unregisterLoginUser() {
        ProfilePictureManager.getInstance().unregister(this);
        registered = false;
    }

    public interface ProfilePictureUpdateListener {
        void onProfileUpdated(long userId, String imageUrl);
    }
}
