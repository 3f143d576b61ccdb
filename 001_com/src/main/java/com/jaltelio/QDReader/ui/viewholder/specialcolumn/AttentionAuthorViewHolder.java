/*
 * Binds one followable author row: avatar, name, follower count, signature and verified badge,
 * plus a follow button whose current state is kept as the Integer tag of attrLayout. bindAuthor
 * fills the views and wires two clicks: tapping the row opens the author's home page, and tapping
 * the button asks the AttentionPresenter to toggle, passing this holder as the AttentionCallback.
 * When the presenter reports back through onResult, the holder adjusts the count and flips the
 * button; onError only shows a toast. bindAuthor must run before any click, since both handlers
 * read the author field.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.AttentionAuthorItem;
import com.jaltelio.QDReader.ui.contract.AttentionCallback;
import com.jaltelio.QDReader.ui.contract.AttentionPresenter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class AttentionAuthorViewHolder extends BaseViewHolder implements AttentionCallback {
    protected AttentionAuthorItem author;
    Context context;
    ImageView avatarView;
    TextView nameView;
    ImageView authIcon;
    TextView followerCountView;
    TextView signView;
    ImageView addIcon;
    TextView attrText;
    LinearLayout attrLayout;
    RelativeLayout contentView;
    /**
     * Presenter that sends follow requests; it is set once in the constructor and never replaced.
     */
    AttentionPresenter listener;

    public AttentionAuthorViewHolder(View view, AttentionPresenter presenter) {
        super(view);
        AppMethodBeat.i(15667);
        listener = presenter;
        context = view.getContext();

        initViews(view);
        AppMethodBeat.o(15667);
    }

    private void initViews(View view) {
        AppMethodBeat.i(15685);
        avatarView = view.findViewById(R.id.ivHead);
        nameView = view.findViewById(R.id.tvName);
        authIcon = view.findViewById(R.id.ivIsV);
        addIcon = view.findViewById(R.id.ivAddIcon);
        attrText = view.findViewById(R.id.tvAttrTxt);
        followerCountView = view.findViewById(R.id.tvAttentionCount);
        signView = view.findViewById(R.id.tvContent);
        attrLayout = view.findViewById(R.id.linAttrLayout);
        contentView = view.findViewById(R.id.contentView);
        AppMethodBeat.o(15685);
    }

    /** 作者点击事件
     *
     * 打开作者主页
     */
    private void onAuthorClick(View view) {
        AppMethodBeat.i(15755);
        // Reads the author stored by the latest bindAuthor, so a recycled holder opens the user
        // bound most recently.
        NavigationHelper.openUserHomePage(context, author.userId);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15755);
    }

    /** 关注点击事件
     *
     * 关注点击操作事件
     */
    private void onAttentionClick(View view) {
        AppMethodBeat.i(15747);
        // The tag holds the follow state written by updateAttentionState and is parsed as text. A
        // tag of 1 requests 0 (unfollow); any other value requests 1 (follow).
        if (view.getTag() != null && view.getTag().toString() != null) {
            int favor = Integer.parseInt(view.getTag().toString());
            listener.doAttention(author.userId, favor == 1 ? 0 : 1, AttentionAuthorViewHolder.this);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15747);
    }

    /** 关注UI状态控制
     *
     * @param favor 关注状态
     */
    private void updateAttentionState(int favor) {
        AppMethodBeat.i(15731);
        // Only the value 1 counts as followed; every other value, including 0 or unexpected
        // numbers, gets the unfollowed look.
        if (favor == 1) {
            addIcon.setBackgroundResource(R.drawable.as1);
            attrText.setText(context.getString(R.string.cz3));
            attrText.setTextColor(ContextCompat.getColor(context, R.color.a25));
            attrLayout.setBackgroundResource(R.drawable.ss);
        } else {
            addIcon.setBackgroundResource(R.drawable.au0);
            attrText.setText(context.getString(R.string.at2));
            attrText.setTextColor(ContextCompat.getColor(context, R.color.zm));
            attrLayout.setBackgroundResource(R.drawable.sr);
        }

        // Storing the state on the button lets onAttentionClick and onResult tell which way the
        // toggle went without a separate field.
        attrLayout.setTag(favor);
        AppMethodBeat.o(15731);
    }

    @Override
    public void onResult(int code, String msg) {
        AppMethodBeat.i(15714);
        // The result is applied by reading the pre-request state from the tag and inverting it.
        // With 10 followers and tag 1, the count becomes 9, the text shows 9 followed by the bzp
        // string, and the button switches to state 0.
        if (attrLayout.getTag() != null && attrLayout.getTag().toString() != null) {
            int favor = Integer.parseInt(attrLayout.getTag().toString());
            if (favor == 1) {
                author.followerCount--;
            } else {
                author.followerCount++;
            }

            followerCountView.setText(author.followerCount + context.getString(R.string.bzp));
            updateAttentionState(favor == 1 ? 0 : 1);
        }
        AppMethodBeat.o(15714);
    }

    public void bindAuthor(AttentionAuthorItem author, int position) {
        AppMethodBeat.i(15696);
        this.author = author;
        // A null author is still stored, and the views keep whatever the previous bind showed,
        // but their click listeners are removed.
        if (author == null) {
            contentView.setOnClickListener(null);
            attrLayout.setOnClickListener(null);
            AppMethodBeat.o(15696);
            return;
        }

        // The alv drawable serves as both the placeholder and the error image for the circular
        // avatar.
        YWImageLoader.loadCircleCrop(avatarView, author.avatar, R.drawable.alv, R.drawable.alv);
        nameView.setText(this.author.userName);
        followerCountView.setText(this.author.followerCount + context.getString(R.string.bzp));

        String desc = this.author.sign;
        // A signature equal to the literal string "null" is shown as empty, as are null and empty
        // values.
        if (desc != null && !desc.equals("null") && desc.length() > 0) {
            signView.setText(this.author.sign);
        } else {
            signView.setText("");
        }
        if (this.author.isAuth == 1) {
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }
        updateAttentionState(author.isFavor);
        attrLayout.setTag(author.isFavor);

        // Listeners are set on every bind, replacing those from an earlier item or from the
        // null-author branch.
        contentView.setOnClickListener(view -> onAuthorClick(view));
        attrLayout.setOnClickListener(view -> onAttentionClick(view));
        AppMethodBeat.o(15696);
    }

    @Override
    public void onError(QDHttpResp resp, String msg) {
        AppMethodBeat.i(15740);
        // A non-empty server message is shown as is; otherwise the fixed b1l string is shown. The
        // follow state and the count stay unchanged.
        if (msg != null && msg.length() > 0) {
            QDToast.show(context, msg, Toast.LENGTH_SHORT);
        } else {
            QDToast.show(context, R.string.b1l, Toast.LENGTH_SHORT);
        }
        AppMethodBeat.o(15740);
    }
}
