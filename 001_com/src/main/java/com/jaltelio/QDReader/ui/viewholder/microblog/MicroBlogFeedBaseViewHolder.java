/*
 * Binds one microblog feed entry into a list row: the author header, the body text with optional
 * book links, the time, the praise and reply counters, and an audit-state tag. findView locates
 * the child views and offers an empty hook for an optional ViewStub area. setClickListeners then
 * wires those views, and bindData fills them and stores routing data in view tags. onClick reads
 * those tags back. Action URL strings on the row, the reply counter and the inflated stub go to
 * ActionUrlProcess, and user ids on the avatar and name open that user's home page. Only the
 * praise counter gets the listener passed in, with the feed item as its tag.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.RichTextMovementMethod;

public class MicroBlogFeedBaseViewHolder extends QDCommonListBaseViewHolder {
    protected QDUIProfilePictureView ivUserHeadImg;
    protected MessageTextView tvContent;
    protected TextView tvUserName;
    protected TextView tvAction;
    protected QDUserTagView mUserTagView;
    protected QDUITagView mTvTag;
    protected TextView tvTime;
    protected TextView tvReplyCount;
    protected TextView tvPraisedCount;
    /**
     * Line limit used both as the body's max lines and for its ellipsizing.
     */
    protected int contentMaxLines = 5;
    protected View vBottomLayout;

    protected ViewStub viewStub;
    /**
     * Stays null unless an initViewStub override assigns it; while null, the middle area gets
     * neither a click listener nor an action URL tag.
     */
    protected View viewStubInflated;

    /**
     * When true, the body goes through TextCleanUtils.compressWhitespace before display; when
     * false it is shown as delivered.
     */
    protected boolean filterContent = true;


    public MicroBlogFeedBaseViewHolder(View itemView) {
        super(itemView);
        // Passes this holder for the praise counter as well; onClick has no branch for that view,
        // so here praise taps are only tracked.
        setClickListeners(this);
    }

    public MicroBlogFeedBaseViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        setClickListeners(listener);
    }

    @Override
    protected void findView() {
        findTitleBarView();
        tvContent = itemView.findViewById(R.id.mtvContent);
        tvContent.setLineSpacing(0, 1.2f);
        vBottomLayout = itemView.findViewById(R.id.layoutBottomTool);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvReplyCount = itemView.findViewById(R.id.tvReply);
        tvPraisedCount = itemView.findViewById(R.id.tvFavored);
        viewStub = itemView.findViewById(R.id.viewStub);
        // Runs after every view above has been found, so an override can rely on them.
        initViewStub();
    }

    protected void initViewStub() {

    }

    protected void findTitleBarView() {
        ivUserHeadImg = itemView.findViewById(R.id.ivHeadImg);
        tvUserName = itemView.findViewById(R.id.tvUserName);
        tvAction = itemView.findViewById(R.id.tvAction);
        mUserTagView = itemView.findViewById(R.id.userTagView);
        mTvTag = itemView.findViewById(R.id.tvTag);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after a previous one are still tracked but otherwise ignored.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            return;
        }
        // These three views carry action URL strings set by bindData: the middle-area URL, the
        // root-area URL and the reply URL.
        if ((viewStubInflated != null && v == viewStubInflated) || v == itemView || v == tvReplyCount) {
            openActionUrlByTag(v);
        } else if (v == ivUserHeadImg || v == tvUserName) {
            // The tag holds the user id set in bindTitleBarData; a missing tag gives -1, and any
            // id of 0 or below opens nothing.
            long uid = v.getTag(R.id.tag_user_id) == null ? -1 : (long) v.getTag(R.id.tag_user_id);
            if (uid > 0) {
                NavigationHelper.openUserHomePage(getContext(), uid);
            }
        }
        AppClickTracker.trackView(v);
    }

    protected void openActionUrlByTag(View v) {
        // A missing tag becomes an empty string, which isBlank rejects, so untagged views do
        // nothing.
        String actionUrl = v.getTag() == null ? "" : v.getTag().toString();
        if (!StringUtils2.isBlank(actionUrl)) {
            ActionUrlProcess.process(getContext(), Uri.parse(actionUrl));
        }
    }

    /**
     * Dereferences the header and footer views that findView assigns, so it must run after them;
     * the stub area is wired only if it is already inflated at that point.
     */
    protected void setClickListeners(View.OnClickListener listener) {
        if (viewStubInflated != null) {
            viewStubInflated.setOnClickListener(this);
        }

        itemView.setOnClickListener(this);
        ivUserHeadImg.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        tvReplyCount.setOnClickListener(this);
        tvPraisedCount.setOnClickListener(listener);
    }

    /**
     * Callback for book links in the body; only RTActionElement instances carry a URL to open, and
     * other element types are ignored.
     */
    private void openElementAction(IRTBaseElement element) {
        if (element instanceof RTActionElement) {
            ActionUrlProcess.process(itemView.getContext(), Uri.parse(((RTActionElement) element).getActionUrl()));
        }
    }

    @Override
    public void bindData(int position, Object data) {
        // Casts the generic payload; a non-MicroBlogFeedItem object throws ClassCastException,
        // while null passes through to the typed overload, which ignores it.
        bindData(position, (MicroBlogFeedItem) data);
    }

    protected void bindTitleBarData(MicroBlogFeedItem data) {
        if (data == null) {
            return;
        }
        // When the user item is null, only the action description below is set.
        MicroBlogBaseUser user = data.getUserItem();
        if (user != null) {
            ivUserHeadImg.setProfilePicture(user.getUserIcon());
            ivUserHeadImg.loadPicture(user.getFrameId(), user.getFrameUrl());
            tvUserName.setText(user.getUserName());
            // Both clickable header views get the same id under tag_user_id, which onClick reads
            // back.
            ivUserHeadImg.setTag(R.id.tag_user_id, user.getUserId());
            tvUserName.setTag(R.id.tag_user_id, user.getUserId());

            mUserTagView.setUserTags(user.getUserTagList());
        }
        tvAction.setText(data.getActionDesc());
    }

    public void bindData(int position, MicroBlogFeedItem data) {
        // A null item leaves the whole row untouched.
        if (data == null) {
            return;
        }
        bindTitleBarData(data);

        //内容
        CharSequence str = filterContent ? TextCleanUtils.compressWhitespace(data.getContentTxt()) : data.getContentTxt();
        // Null text is treated as empty, and empty text later hides the body view.
        final CharSequence content = str == null ? "" : str;
        SpannableString contentStr = null;
        // Spans are built only when the text is non-empty and getLinkBookItems is non-null;
        // otherwise the plain text is shown.
        if (content.length() > 0) {
            if (data.getLinkBookItems() != null) {
                contentStr = new SpannableString(content);
                tvContent.setMovementMethod(RichTextMovementMethod.getInstance());
                // The view's own click and long-click handling is turned off, so touches on the
                // text are left to the rich-text movement method and the link callback.
                tvContent.setClickable(false);
                tvContent.setLongClickable(false);
                RichTextUtil.linkBooks(itemView.getContext(), contentStr, data.getLinkBookItems(), this::openElementAction);
            }
        }

        tvContent.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
        tvContent.setMaxLines(contentMaxLines);
        tvContent.setText(contentStr != null ? new SpannableString(contentStr) : new SpannableString(content));
        // Called after the text and max lines are set, with the same limit, so ellipsizing works
        // on the current content.
        tvContent.ellipsizeWhenReady(contentMaxLines);

        tvTime.setText(data.getTimeStr());
        // Count is formatted with a resource string label, and the counter is hidden when the item
        // can't be praised.
        tvPraisedCount.setText(NumberFormatter.formatCount(data.getPraisedCount(), getString(R.string.d8h)));
        tvPraisedCount.setVisibility(data.isCanBePraised() ? View.VISIBLE : View.GONE);
        // Each branch sets both the icon and the text color, so a recycled row never keeps the
        // previous item's praised look.
        if (data.isPraised()) {
            tvPraisedCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avj, 0, 0, 0);
            tvPraisedCount.setTextColor(getColor(R.color.zm));
        } else {
            tvPraisedCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avk, 0, 0, 0);
            tvPraisedCount.setTextColor(getColor(R.color.a28));
        }
        tvReplyCount.setText(NumberFormatter.formatCount(data.getCommentCount(), getString(R.string.blw)));

        tvReplyCount.setVisibility(data.isCanBeCommented() ? View.VISIBLE : View.GONE);
        // Tags read back on click: the reply URL for the reply counter, and the whole feed item
        // for whichever listener handles praise taps.
        tvReplyCount.setTag(data.getReplyActionUrl());
        tvPraisedCount.setTag(data);

        if (mTvTag != null) {
            UGCAuditInfoBean auditInfo = data.getAuditInfo();
            // The tag shows only for items that have audit info, are not yet audited, and have
            // status 1 or 2. Status 1 uses color zm with text cpx, and status 2 uses color fw with
            // text a2v, each with a border of width 1 in that color.
            if (auditInfo != null && !auditInfo.isAudited()) {
                RoundDrawable roundDrawable = mTvTag.getRoundButtonDrawable();
                TextView textView = mTvTag.getTextView();
                if (roundDrawable != null && textView != null) {
                    mTvTag.setVisibility(View.VISIBLE);
                    if (auditInfo.getStatus() == 1) {
                        roundDrawable.setBorder(1, ColorStateList.valueOf(getColor(R.color.zm)));
                        textView.setTextColor(getColor(R.color.zm));
                        textView.setText(getString(R.string.cpx));
                    } else if (auditInfo.getStatus() == 2) {
                        roundDrawable.setBorder(1, ColorStateList.valueOf(getColor(R.color.fw)));
                        textView.setTextColor(getColor(R.color.fw));
                        textView.setText(getString(R.string.a2v));
                    } else {
                        mTvTag.setVisibility(View.GONE);
                    }
                }
            } else {
                mTvTag.setVisibility(View.GONE);
            }
        }

        if (viewStubInflated != null) {
            // The middle area and the root area route taps to different URLs taken from the same
            // item.
            viewStubInflated.setTag(data.getMiddleAreaActionUrl());
        }
        itemView.setTag(data.getRootAreaActionUrl());
    }
}
