/*
 * A card that shows one MicroBlog user's avatar, name, a count line that depends on the user type,
 * and the follow state, and lets the viewer follow or unfollow that user or open their profile.
 * Each constructor calls initView to inflate and wire the child views. bindUser then fills those
 * views and stores the user, which both click paths read. A follow tap sends the current chased
 * state to the API, and the callback flips that state. Taps that come too fast are dropped but
 * still tracked.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogRBLMasterUser;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogSCMasterUser;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.json.JSONObject;

public class MicroBlogFeedCardView extends LinearLayout implements View.OnClickListener {

    private View contentView;
    private QDCircleImageView headImage;
    private ImageView vIcon;
    private TextView userNameText;
    private TextView countText;
    private QDUIButton followButton;
    /**
     * The last user given to bindUser; while it is null, follow and avatar taps do nothing.
     */
    private MicroBlogBaseUser user;
    /**
     * The constructor context, used for login checks, toasts, string formatting and navigation,
     * and cast to BaseActivity when it is one.
     */
    private Context context;

    public MicroBlogFeedCardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MicroBlogFeedCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MicroBlogFeedCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * If the host is a BaseActivity with no logged-in user, this starts login and sends nothing.
     * Otherwise it passes the user id and current chased state to MicroBlogApi.
     */
    private void toggleFollow() {
        if (user != null) {
            if (context != null && context instanceof BaseActivity
                    && !((BaseActivity) context).isLogin()) {
                ((BaseActivity) context).login();
                return;
            }
            // Read once before the request. On success the requested user is set to the opposite
            // state and rebound if still shown, so the button refreshes.
            final MicroBlogBaseUser target = user;
            final boolean tar = user.isBeChased();
            MicroBlogApi.a(context, user.getUserId(), tar, new QDHttpCallbackForData<JSONObject>() {
                @Override
                public boolean onLogout() {
                    if (context != null && context instanceof BaseActivity) {
                        ((BaseActivity) context).login();
                    }
                    return false;
                }

                @Override
                public void onSuccess(JSONObject json, String msg, int lastPage) {
                    target.setChased(!tar);
                    showToast(msg);
                    // This is a reference comparison. If bindUser has since been given another
                    // user, the finished request updates only its own object and leaves the views
                    // alone.
                    if (user == target) {
                        bindUser(target);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    showToast(msg);
                }
            });
        }
    }

    /**
     * Null or blank server messages produce no toast.
     */
    private void showToast(String msg) {
        if (!StringUtils2.isBlank(msg)) {
            QDToast.show(context, msg, 1);
        }
    }

    /**
     * A null user is ignored, which keeps the previous user and views. The count line shows a
     * formatted flower count for BRL masters, the information text for SC masters, and a formatted
     * fan count for every other type.
     */
    public void bindUser(MicroBlogBaseUser user) {
        if (user != null) {
            this.user = user;
            YWImageLoader.loadImage(headImage, user.getUserIcon());
            userNameText.setText(user.getUserName());

            // The cast is reached only after the type check passes, because && short-circuits. The
            // verified icon is shown only for SC masters flagged isQDAuth.
            vIcon.setVisibility(user.getType() == MicroBlogBaseUser.DATA_TYPE_SC_MASTER
                    && ((MicroBlogSCMasterUser) user).isQDAuth() ? View.VISIBLE : View.GONE);

            if (user.getType() == MicroBlogBaseUser.DATA_TYPE_BRL_MASTER) {
                countText.setText(String.format(context.getString(R.string.axg),
                        NumberFormatter.formatChinese(((MicroBlogRBLMasterUser) user).getFlowerCount())));
            } else if (user.getType() == MicroBlogBaseUser.DATA_TYPE_SC_MASTER) {
                countText.setText(user.getInformation());
            } else {
                countText.setText(String.format(context.getString(R.string.cao),
                        NumberFormatter.formatChinese(user.getFansCount())));
            }

            // isBeChased true maps to button state 1, and false maps to 0.
            if (user.isBeChased()) {
                followButton.setButtonState(1);
            } else {
                followButton.setButtonState(0);
            }
        }
    }

    /**
     * The layout is inflated with no parent and then added here, so addView gives it the default
     * params that setCardWidth later edits.
     */
    public void initView() {
        setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        contentView = inflate(getContext(), R.layout.view_special_column_authers, null);
        headImage = contentView.findViewById(R.id.userHeadImg);
        headImage.setBorderWidth(1);
        headImage.setBorderColor(getResources().getColor(R.color.dz));
        vIcon = contentView.findViewById(R.id.ivIsV);
        userNameText = contentView.findViewById(R.id.userNameTv);
        countText = contentView.findViewById(R.id.countTv);
        followButton = contentView.findViewById(R.id.btnFollow);

        // Both the avatar and the follow button route their taps to this view's onClick, which
        // tells them apart by id.
        headImage.setOnClickListener(this);
        followButton.setOnClickListener(this);
        addView(contentView);
    }

    /**
     * The width is written into contentView's existing params in place. These params exist only
     * after initView has added the view.
     */
    public void setCardWidth(int width, int height) {
        contentView.getLayoutParams().width = width;
    }

    @Override
    public void onClick(View view) {
        // A rapid repeat tap is still reported to the click tracker but triggers no action.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(view);
            return;
        }
        switch (view.getId()) {
            case R.id.btnFollow:
                toggleFollow();
                break;
            case R.id.userHeadImg:
                if (user != null) {
                    NavigationHelper.openUserHomePage(context, user.getUserId());
                }
                break;
            default:
                break;
        }
        AppClickTracker.trackView(view);
    }
}
