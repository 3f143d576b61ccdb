/*
 * Builds a toolbar from the toolbar_follow layout that switches between a title row and a follow
 * row, which holds the avatar, name, tags, follow button and more icon. Clicks go to a
 * FollowToolbarListener that the caller sets. The follow button first checks the
 * RequestStateCallback. It then toggles the follow state at once, or, when already following, asks
 * in a bottom sheet first. setFollow and toggleFollow keep the following flag and the button state
 * in step, and showTitle and showContent cross-fade the two rows, using titleShown to skip repeat
 * calls.
 */
package com.jaltelio.QDReader.ui.widget.followtb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class FollowToolbar extends FrameLayout {
    private AppCompatImageView backIcon;
    private MessageTextView titleView;
    private ConstraintLayout followLayout;
    private QDUIRoundImageView headIcon;
    private TextView nameView;
    private QDUIButton followButton;
    private AppCompatImageView moreIcon;
    private AppCompatImageView dotIcon;
    private QDUserTagView userTagView;

    private ViewPropertyAnimator titleAnimator;
    private ViewPropertyAnimator contentAnimator;

    private FollowToolbarListener listener;
    private RequestStateCallback requestStateCallback;
    /**
     * Mirrors the follow button state, 1 when true and 0 when false, and changes only in setFollow
     * and toggleFollow.
     */
    private boolean following = false;
    /**
     * Starts true, so showTitle does nothing until showContent has run once.
     */
    private boolean titleShown = true;
    /**
     * Milliseconds, used by both cross-fade animators.
     */
    private int animDuration = 400;

    public FollowToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Trace markers: every return path in the traced methods here calls o with the same id its
        // i call used.
        AppMethodBeat.i(12977);
        initLayout();
        AppMethodBeat.o(12977);
    }

    private void initLayout() {
        AppMethodBeat.i(12989);
        Context context = getContext();
        // Built first but applied only after the children are found and their listeners bound.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // findViews can look them up on this view.
        LayoutInflater.from(context).inflate(R.layout.toolbar_follow,
                this, true);
        // Must run before bindListeners, which dereferences the views found here.
        findViews();
        bindListeners();
        setLayoutParams(layoutParams);
        AppMethodBeat.o(12989);
    }

    private void bindListeners() {
        AppMethodBeat.i(13012);
        headIcon.setOnClickListener(this::onHeadClick);
        backIcon.setOnClickListener(this::onBackClick);
        followButton.setOnClickListener(this::onFollowClick);
        moreIcon.setOnClickListener(this::onMoreClick);
        AppMethodBeat.o(13012);
    }

    private void findViews() {
        AppMethodBeat.i(13003);
        backIcon = findViewById(R.id.mFollowBackIv);
        titleView = findViewById(R.id.mTitleMTv);
        followLayout = findViewById(R.id.mFollowLay);
        headIcon = findViewById(R.id.mHeadIcon);
        nameView = findViewById(R.id.mNameTv);
        followButton = findViewById(R.id.mFollowBtn);
        moreIcon = findViewById(R.id.mMoreIv);
        dotIcon = findViewById(R.id.mDotIv);
        userTagView = (QDUserTagView) findViewById(R.id.userTagView);
        AppMethodBeat.o(13003);
    }

    private void onHeadClick(View v) {
        AppMethodBeat.i(13211);
        // ClickGuard blocks taps it reports as rapid: they are still tracked but never reach the
        // listener.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(13211);
            return;
        }
        if (listener != null) {
            listener.onHeadClick();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(13211);
    }

    private void onBackClick(View v) {
        AppMethodBeat.i(13201);
        if (listener != null) {
            listener.onBackClick();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(13201);
    }

    private void onFollowClick(View v) {
        AppMethodBeat.i(13189);
        // While isRequest() returns true, a tap only shows the R.string.bq4 toast and never
        // changes the follow state.
        if (requestStateCallback != null && requestStateCallback.isRequest()) {
            QDToast.show(getContext(), R.string.bq4, false);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(13189);
            return;
        }
        // Without a listener the tap is only tracked, and toggleFollow depends on this check
        // because it calls the listener without a null test.
        if (listener != null) {
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(13189);
                return;
            }
            if (following) {
                // Already following: ask for confirmation before unfollowing
                BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(getContext());
                builder.setDeclare(getContext().getString(R.string.xu));
                builder.addItemWithState(getContext().getString(R.string.xt), false, true);
                // The click handler ignores which item was tapped, so tapping the single item
                // added above confirms the unfollow.
                builder.setOnItemClickListener(this::onUnfollowConfirm);
                builder.create()
                    .show();
            } else {
                // Not following yet, so the change is made with no dialog and the button goes from
                // state 0 to 1.
                toggleFollow();
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(13189);
            return;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(13189);
    }


    private void onMoreClick(View v) {
        AppMethodBeat.i(13166);
        if (this.listener != null) {
            listener.onMoreClick();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(13166);
    }


    /**
     * Unfollows first, then closes the sheet; the dialog is only built in onFollowClick after the
     * listener check passed.
     */
    private void onUnfollowConfirm(BottomSheetDialog dialog, View itemView, int position, String text) {
        AppMethodBeat.i(13193);
        toggleFollow();
        dialog.dismiss();
        AppMethodBeat.o(13193);
    }

    private void toggleFollow() {
        AppMethodBeat.i(13022);
        // The listener receives the state before the toggle
        listener.onFollowChanged(following);
        // Example: following is true, so the listener gets true, the flag becomes false and the
        // button is set to state 0.
        following = !following;
        followButton.setButtonState(following ? 1 : 0);
        AppMethodBeat.o(13022);
    }

    /**
     * bookId is not read. The avatar and name are set only when their views exist, and the tags
     * are set before nameView is passed to setUserTextColor.
     */
    public void setUserInfo(String iconUrl, String name, long bookId, List<UserTag> userTags) {
        AppMethodBeat.i(13112);
        if (headIcon != null) {
            YWImageLoader.loadCircleCrop(headIcon, iconUrl);
        }
        if (nameView != null) {
            nameView.setText(name);
        }
        userTagView.setUserTags(userTags);
        userTagView.setUserTextColor(nameView);
        AppMethodBeat.o(13112);
    }

    public void setShowMore(boolean visible) {
        AppMethodBeat.i(13117);
        if (moreIcon != null) {
            moreIcon.setVisibility(visible ? VISIBLE : GONE);
        }
        AppMethodBeat.o(13117);
    }

    public void setShowFollow(boolean visible) {
        AppMethodBeat.i(13125);
        if (followButton != null) {
            followButton.setVisibility(visible ? VISIBLE : GONE);
        }
        AppMethodBeat.o(13125);
    }

    /**
     * Unlike toggleFollow, this never notifies the listener. The flag is stored only when the
     * button exists, so the two cannot drift apart.
     */
    public void setFollow(boolean following) {
        AppMethodBeat.i(13154);
        if (followButton != null) {
            this.following = following;
            followButton.setButtonState(following ? 1 : 0);
        }
        AppMethodBeat.o(13154);
    }

    public void setShowDot(boolean visible) {
        AppMethodBeat.i(13143);
        if (dotIcon != null) {
            // Hidden means INVISIBLE rather than GONE, so the dot keeps its space; isDotVisible
            // reads this visibility back.
            dotIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
        AppMethodBeat.o(13143);
    }

    public boolean isDotVisible() {
        AppMethodBeat.i(13132);
        // Reports false when the dot view is missing.
        if (dotIcon == null) {
            AppMethodBeat.o(13132);
            return false;
        }
        boolean bool = dotIcon.getVisibility() == VISIBLE;
        AppMethodBeat.o(13132);
        return bool;
    }

    public void setTitle(String title) {
        AppMethodBeat.i(13093);
        if (titleView != null) {
            titleView.setText(title);
        }
        AppMethodBeat.o(13093);
    }

    public String getTitle() {
        AppMethodBeat.i(13101);
        if (titleView != null) {
            String s = titleView.getText().toString();
            AppMethodBeat.o(13101);
            return s;
        }
        AppMethodBeat.o(13101);
        // Falls back to an empty string when the title view is missing.
        return "";
    }

    /**
     * Slides the title down into place while the follow row fades out and moves down by the title
     * height. Example: with a title height of 48, the title goes from -48 to 0 and the row goes to
     * alpha 0 at translation 48.
     */
    public void showTitle() {
        AppMethodBeat.i(13085);
        if (titleShown) {
            AppMethodBeat.o(13085);
            return;
        }
        // Uses the title's current height, which is 0 before layout; in that case the rows only
        // fade and do not move.
        float y = titleView != null ? titleView.getHeight() : 0;
        // Cancelling both animators lets a switch interrupt one still running. The new animations
        // start from whatever alpha and translation the cancelled ones left.
        if (contentAnimator != null) {
            contentAnimator.cancel();
        }
        if (titleAnimator != null) {
            titleAnimator.cancel();
        }
        if (titleView != null && followLayout != null) {
            titleView.setTranslationY(-y);
            titleAnimator = titleView
                    .animate()
                    .alpha(1.0f)
                    .translationY(0f)
                    .setDuration(animDuration);
            titleAnimator.start();
            contentAnimator = followLayout
                    .animate()
                    .alpha(0.0f)
                    .translationY(y)
                    .setDuration(animDuration);
            contentAnimator.start();
            // Changes only when both views exist, so a missing view leaves the state as it was and
            // a later call tries again.
            titleShown = true;
        }
        AppMethodBeat.o(13085);
    }

    /**
     * Reverse of showTitle: the title fades out and rises by its height, while the follow row is
     * placed one title height down, made visible and slid to 0.
     */
    public void showContent() {
        AppMethodBeat.i(13061);
        if (!titleShown) {
            AppMethodBeat.o(13061);
            return;
        }
        float y = titleView != null ? titleView.getHeight() : 0;
        if (contentAnimator != null) {
            contentAnimator.cancel();
        }
        if (titleAnimator != null) {
            titleAnimator.cancel();
        }
        if (titleView != null && followLayout != null) {
            titleView.setTranslationY(0f);
            followLayout.setTranslationY(y);
            // showTitle leaves the row VISIBLE at alpha 0, and this makes sure it is visible
            // before it fades in.
            followLayout.setVisibility(VISIBLE);
            titleAnimator = titleView
                    .animate()
                    .alpha(0.0f)
                    .translationY(-y)
                    .setDuration(animDuration);
            titleAnimator.start();
            contentAnimator = followLayout
                    .animate()
                    .alpha(1.0f)
                    .translationY(0f)
                    .setDuration(animDuration);
            contentAnimator.start();
            titleShown = false;
        }
        AppMethodBeat.o(13061);
    }

    /**
     * Until this is set, head, back and more taps are only tracked and the follow button never
     * toggles.
     */
    public void setListener(FollowToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Optional: when it is null, the follow button skips the request check.
     */
    public void setRequestStateCallback(RequestStateCallback requestStateCallback) {
        this.requestStateCallback = requestStateCallback;
    }

    public interface FollowToolbarListener {
        void onHeadClick();

        void onBackClick();

        /**
         * Receives the state before the change, so true means an unfollow was requested.
         */
        void onFollowChanged(boolean following);

        void onMoreClick();
    }
}
