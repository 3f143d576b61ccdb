/*
 * Binds one chapter comment row: bindData copies a ChapterCommentItem into cached child views and
 * installs handlers that forward row actions to a ListItemOpListener as numeric codes (1 long
 * press, 21 row click, 22 praise). The constructor runs initViews to look up the child views once,
 * and bindData relies on those lookups. The divider flag, the label flag and the listener are set
 * through setters and read on each bind, so a setter takes effect at the next bindData call.
 * Avatar taps skip the listener and navigate directly, and a disliked comment shows a fixed label
 * with the praise tap removed.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.filter.callback.ListItemOpListener;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.ui.dialog.VestDetailJumpDialog;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChapterCommentViewHolder extends SimpleViewHolder {
    protected Context context;
    private View rootLayout;
    private TextView timeText;
    private TextView userNameText;
    private TextView fansNameText;
    private MessageTextView contentText;
    private QDUIProfilePictureView userHeadIcon;
    protected TextView labelText;
    protected View dividerView;
    /**
     * Read only inside bindData, so changing it after a bind shows nothing until the row is bound
     * again.
     */
    private boolean showDivider;
    private boolean showLabel;
    private View referenceLayout;
    private QDUICollapsedTextView referenceText;
    /**
     * May be null; each handler checks it before forwarding, so without a listener the row,
     * long-press and praise taps do nothing beyond click tracking.
     */
    private ListItemOpListener listener;
    private ImageView tagImage;

    private View praiseLayout;
    private TextView praiseCountText;
    private ImageView praiseIcon;

    /**
     * Builds a left-to-right two-color gradient with 2 dp rounded corners. Types 1 and 2 take the
     * g8 to g6 pair and any other type takes the zm to yi pair; bindData calls it only with 3, so
     * the text badge always gets the second pair.
     */
    private GradientDrawable createTagBackground(int tagType) {
        AppMethodBeat.i(15972);
        GradientDrawable drawable;
        if (tagType == 1 || tagType == 2) {
            drawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{ContextCompat.getColor(context,R.color.g8), ContextCompat.getColor(context, R.color.g6)});
        } else {
            drawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{ContextCompat.getColor(context,R.color.zm), ContextCompat.getColor(context, R.color.yi)});
        }

        drawable.setCornerRadius(DensityUtil.dpToPx(2f));

        AppMethodBeat.o(15972);
        return drawable;
    }


    /**
     * position is written onto the item and, together with index, captured by the handlers at bind
     * time, so a tap reports the values from the last bind rather than the row's current place. A
     * null item updates only the divider and leaves every other view as the previous bind set it.
     */
    public void bindData(final ChapterCommentItem item, final int position, final int index) {
        AppMethodBeat.i(15958);
        // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height
        // whether or not the line is drawn.
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
        }

        if (item != null) {
            item.setPos(position);
            if (showLabel) {
                labelText.setVisibility(View.VISIBLE);
            } else {
                labelText.setVisibility(View.GONE);
            }
            // op 1: long press on the item
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {

                // Returning false reports the long press as not handled after the listener has
                // been told.
                @Override
                public boolean onLongClick(View v) {
                    AppMethodBeat.i(15825);
                    if (listener != null) {
                        listener.onListItemOp(v, 1, index, position);
                    }
                    AppMethodBeat.o(15825);
                    return false;
                }
            });

            // op 21: click on the item
            rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(15858);
                    if (listener != null) {
                        listener.onListItemOp(v, 21, index, position);
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(15858);
                }
            });

            // Praise is re-enabled on every bind because rows are reused; the disliked branch
            // below only removes the click listener and does not disable the layout.
            praiseLayout.setEnabled(true);
            // Content is capped at 15 lines with a trailing ellipsis, and a null content becomes
            // an empty string before reaching setText.
            contentText.setMaxLines(15);
            contentText.setEllipsize(TextUtils.TruncateAt.END);
            contentText.setText(item.getContent() == null ? "" : item.getContent());
            contentText.ellipsizeWhenReady(15);
            if (StringUtils2.isBlank(item.getRefferContent())) {
                referenceLayout.setVisibility(View.GONE);
            } else {
                referenceLayout.setVisibility(View.VISIBLE);
                // The regex strips only leading whitespace, so a quote that starts with spaces or
                // blank lines begins at its first visible character; trailing whitespace is kept.
                referenceText.setText(item.getRefferContent().replaceAll("^\\s+", ""));

            }
            String userIcon = item.getUserHeadIcon();
            // A blank avatar URL skips both the picture and the frame load.
            if (!StringUtils2.isBlank(userIcon)) {
                userHeadIcon.setProfilePicture(userIcon);
                userHeadIcon.loadPicture(item.getFrameId(), item.getFrameUrl());
            }
            userHeadIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A positive role id sends the role id, its book id, the user name and the
                    // avatar to the dialog; zero or a negative id opens the plain user home page
                    // by user id.
                    AppMethodBeat.i(15804);
                    if (item.getRoleId() > 0) {
                        VestDetailJumpDialog.Companion.show(context, item.getUserId(), item.getRoleBookId(), item.getRoleId(), item.getUserName(), item.getUserHeadIcon());
                    } else {
                        NavigationHelper.openUserHomePage(context, item.getUserId());
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(15804);
                }
            });

            userNameText.setText(item.getUserName());
            int tagType = item.getShowType();
            String showTag = item.getShowTag();
            // Type 0 hides both badges. Type 8 uses the text badge. Every other type uses the
            // image badge. A type not listed below shows the image with no drawable.
            if (tagType == 0) {
                fansNameText.setVisibility(View.GONE);
                tagImage.setVisibility(View.GONE);
            } else {
                if (tagType == 8) {
                    fansNameText.setVisibility(View.VISIBLE);
                    tagImage.setVisibility(View.GONE);
                    // Passing 3 falls outside the 1-and-2 case in createTagBackground, so the text
                    // badge always uses the zm to yi gradient.
                    fansNameText.setBackgroundDrawable(createTagBackground(3));
                    fansNameText.setText(showTag);
                } else {
                    fansNameText.setVisibility(View.GONE);
                    tagImage.setVisibility(View.VISIBLE);
                    // Clearing cancels any Glide request still tied to this reused ImageView, so a
                    // late type 5 or 6 load from an earlier row cannot overwrite the resource set
                    // below.
                    Glide.with(context).clear(tagImage);
                    if (tagType == 1) {
                        tagImage.setImageResource(R.drawable.a38);
                    } else if (tagType == 2) {
                        tagImage.setImageResource(R.drawable.aww);
                    } else if (tagType == 3) {
                        tagImage.setImageResource(R.drawable.a7y);
                    } else if (tagType == 19) {
                        tagImage.setImageResource(R.drawable.a7x);
                    } else if (tagType == 4) {
                        tagImage.setImageResource(R.drawable.a39);
                    } else if (tagType == 5) {
                        // Types 5 and 6 go through Glide instead of setImageResource, at high
                        // priority with automatic disk caching.
                        Glide.with(context).load(R.drawable.a9v)
                                .apply(
                                        new RequestOptions()
                                                .priority(Priority.HIGH)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                )
                                .into(tagImage);

                    } else if (tagType == 6) {
                        Glide.with(context).load(R.drawable.a3j)
                                .apply(
                                        new RequestOptions()
                                                .priority(Priority.HIGH)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                )
                                .into(tagImage);
                    } else if (tagType == 7) {
                        tagImage.setImageResource(R.drawable.ai1);
                    } else {
                        tagImage.setImageDrawable(null);
                    }
                }
            }
            timeText.setText(TimeUtil.formatDate(item.getCreateTime()));
            // A disliked comment (flag 1) hides the praise icon, shows a fixed string in the a28
            // color in place of a count, and clears the click listener, so tapping the praise area
            // sends no op 22.
            if (item.getUserDisLiked() == 1) {
                praiseIcon.setVisibility(View.GONE);
                praiseCountText.setVisibility(View.VISIBLE);
                praiseCountText.setTextColor(ContextCompat.getColor(context, R.color.a28));
                praiseCountText.setText(context.getResources().getString(R.string.cxp));
                praiseLayout.setOnClickListener(null);
            } else {
                // A count of zero or less shows a fixed string instead of a number; for example 12
                // shows "12", while 0 shows the d8h string.
                if (item.getAgreeAmount() > 0) {
                    praiseCountText.setVisibility(View.VISIBLE);
                    praiseCountText.setText("" + item.getAgreeAmount());
                } else {
                    praiseCountText.setVisibility(View.VISIBLE);
                    praiseCountText.setText(context.getResources().getString(R.string.d8h));
                }

                // Interaction status 1 gives zm text with the avj icon; any other status gives a28
                // text with the avk icon.
                praiseCountText.setTextColor(item.getInteractionStatus() == 1 ?
                        ContextCompat.getColor(context, R.color.zm) :
                        ContextCompat.getColor(context, R.color.a28)
                );
                praiseIcon.setVisibility(View.VISIBLE);
                praiseIcon.setImageResource(item.getInteractionStatus() == 1 ?
                        R.drawable.avj :
                        R.drawable.avk
                );
                // op 22: click on the praise action
                praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(15826);
                        if (listener != null) {
                            listener.onListItemOp(v, 22, index, position);
                        }
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(15826);
                    }
                });
            }
        }
        AppMethodBeat.o(15958);
    }

    public ChapterCommentViewHolder(Context mContext, View convertView) {
        super(convertView);
        AppMethodBeat.i(15856);
        // Kept for the color, string and navigation lookups that bindData and its handlers make.
        this.context = mContext;

        initViews(convertView);
        AppMethodBeat.o(15856);
    }

    /**
     * Protected so subclasses can extend the lookup; bindData dereferences every field assigned
     * here without null checks, so each must resolve in the inflated layout.
     */
    protected void initViews(View view) {
        AppMethodBeat.i(15878);
        rootLayout = view.findViewById(R.id.layoutRoot);

        contentText = view.findViewById(R.id.forum_body);
        timeText = view.findViewById(R.id.forum_time);
        userNameText = view.findViewById(R.id.user_name);
        fansNameText = view.findViewById(R.id.tvFansName);
        userHeadIcon = view.findViewById(R.id.user_head_icon);
        dividerView = view.findViewById(R.id.divideLineView);
        labelText = view.findViewById(R.id.tvLabel);

        praiseLayout = view.findViewById(R.id.llPraiseAction);
        praiseCountText = view.findViewById(R.id.tvPraiseCount);
        praiseIcon = view.findViewById(R.id.ivPraiseCount);

        referenceLayout = view.findViewById(R.id.llReferenceText);
        referenceText = view.findViewById(R.id.etvReferenceText);
        tagImage = view.findViewById(R.id.ivShowTag);

        AppMethodBeat.o(15878);
    }

    public void setListener(ListItemOpListener listener) {
        this.listener = listener;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

}
