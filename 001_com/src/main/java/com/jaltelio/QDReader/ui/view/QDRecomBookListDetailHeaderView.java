/*
 * Renders the header of a recommended book-list detail screen. It shows the title with an
 * audit-status tag and a type label, plus the description, the creator's avatar, name and fan
 * count, honor labels and a follow button. Callers set showFollow, following and the callback
 * through the setters, then call bind with a RecomBookDetail, which fills the child views and
 * wires click handlers. Clicks on the avatar or the name open the creator's page. Follow clicks
 * post bus events and flip the local following flag; when already following, a confirmation sheet
 * is shown first.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.RecomBookDetail;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelsBean;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

/**
 * Overrides the getView hook of RecomBookListBaseCategoryLayout to inflate its layout and look up
 * its children; getText and getCondition return null here.
 */
public class QDRecomBookListDetailHeaderView extends RecomBookListBaseCategoryLayout {
    private QDUIProfilePictureView creatorImage;
    private QDUIButton followButton;
    private QDUITagView checkTag;
    private QDUserTagView userTagView;
    private TextView nameText;
    private TextView briefText; // 简介
    private TextView authorText; // 作者
    private TextView bookListLabel; // 书单类型
    private TextView bookCountText; // 粉丝数目
    private QDRecomBookListDetailHonorLabelView honorLabelView; // 作者荣誉称呼
    /**
     * Start colors of the type-label gradients; index i pairs with gradientEndColors[i], and
     * createLabelBackground picks the index from the list type id.
     */
    private int[] gradientStartColors;
    /**
     * Same length and order as gradientStartColors, so any index valid for one array is valid for
     * the other.
     */
    private int[] gradientEndColors;
    /**
     * Gates follow clicks: with no callback, or while it reports a request in progress,
     * onFollowButtonClick only tracks the click.
     */
    private RequestStateCallback callback;
    /**
     * Read only in bind, so setShowFollow must be called before bind to take effect.
     */
    private boolean showFollow;
    /**
     * Set by setFollow and drawn by bind as button state 1 when true, 0 when false. It flips right
     * after each 812 or 813 event is posted, without waiting for any result.
     */
    private boolean following;

    /**
     * All three constructors build the same two five-color arrays after super returns; the
     * method-trace i/o calls bracket each body.
     */
    public QDRecomBookListDetailHeaderView(Context context) {
        super(context);
        AppMethodBeat.i(10398);
        gradientStartColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.c6),
                ContextCompat.getColor(getContext(), R.color.c8),
                ContextCompat.getColor(getContext(), R.color.zm),
                ContextCompat.getColor(getContext(), R.color.c3),
                ContextCompat.getColor(getContext(), R.color.og),
        };
        gradientEndColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.c5),
                ContextCompat.getColor(getContext(), R.color.c7),
                ContextCompat.getColor(getContext(), R.color.c4),
                ContextCompat.getColor(getContext(), R.color.c2),
                ContextCompat.getColor(getContext(), R.color.om),
        };
        AppMethodBeat.o(10398);
    }

    public QDRecomBookListDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10417);
        gradientStartColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.c6),
                ContextCompat.getColor(getContext(), R.color.c8),
                ContextCompat.getColor(getContext(), R.color.zm),
                ContextCompat.getColor(getContext(), R.color.c3),
                ContextCompat.getColor(getContext(), R.color.og),
        };
        gradientEndColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.c5),
                ContextCompat.getColor(getContext(), R.color.c7),
                ContextCompat.getColor(getContext(), R.color.c4),
                ContextCompat.getColor(getContext(), R.color.c2),
                ContextCompat.getColor(getContext(), R.color.om),
        };
        AppMethodBeat.o(10417);
    }

    public QDRecomBookListDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(10439);
        gradientStartColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.c6),
                ContextCompat.getColor(getContext(), R.color.c8),
                ContextCompat.getColor(getContext(), R.color.zm),
                ContextCompat.getColor(getContext(), R.color.c3),
                ContextCompat.getColor(getContext(), R.color.og),
        };
        gradientEndColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.c5),
                ContextCompat.getColor(getContext(), R.color.c7),
                ContextCompat.getColor(getContext(), R.color.c4),
                ContextCompat.getColor(getContext(), R.color.c2),
                ContextCompat.getColor(getContext(), R.color.om),
        };
        AppMethodBeat.o(10439);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(10465);
        // Inflating with attachToRoot true adds the layout under this view and returns this view
        // as the root, so contentView is the header itself.
        contentView = inflater.inflate(R.layout.v7_recom_book_list_detail_header_layout, this, true);
        nameText = contentView.findViewById(R.id.tvName);
        briefText = contentView.findViewById(R.id.tvBrief);
        checkTag = contentView.findViewById(R.id.checkTag);
        creatorImage = contentView.findViewById(R.id.qdivCreatorImg);
        authorText = contentView.findViewById(R.id.tvAuhor);
        followButton = contentView.findViewById(R.id.btnFollow);
        bookListLabel = contentView.findViewById(R.id.bookListLabel);
        bookCountText = contentView.findViewById(R.id.tvBookCount);
        honorLabelView = contentView.findViewById(R.id.layoutLabels);
        userTagView = contentView.findViewById(R.id.userTagView);
        // Applies the length_16 dimension as left and right padding on the honor label row, with
        // no vertical padding.
        int padding = context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16);
        honorLabelView.setPadding(padding, 0, padding, 0);
        FontHelper.applyFont(nameText);
        AppMethodBeat.o(10465);
        return contentView;
    }

    private void hideTag(){
        AppMethodBeat.i(10478);
        checkTag.setVisibility(GONE);
        AppMethodBeat.o(10478);
    }

    private void showTag(){
        AppMethodBeat.i(10473);
        checkTag.setVisibility(VISIBLE);
        AppMethodBeat.o(10473);
    }

    /**
     * Sets the tag text and text color. When the tag has a round drawable, it also draws a border
     * of width 1 in the same color, so text and outline match.
     */
    private void setTagStyle(String text, @ColorInt int color) {
        AppMethodBeat.i(10492);
        checkTag.setText(text);
        checkTag.setTextColor(color);
        RoundDrawable roundButtonDrawable = checkTag.getRoundButtonDrawable();
        if (roundButtonDrawable != null) {
            ColorStateList colorStateList = ColorStateList.valueOf(color);
            roundButtonDrawable.setBorder(1, colorStateList);
        }
        AppMethodBeat.o(10492);
    }


    /**
     * Hides the honor row when the item is null or its labels list is null or empty. Otherwise it
     * shows the row and passes getHonorLabelItems to showHonorLabels, which hides the row again if
     * that list is empty.
     */
    private void updateHonorLabels(RecomBookDetail item) {
        AppMethodBeat.i(10595);
        if (item == null || item.getLabels() == null || item.getLabels().isEmpty()) {
            honorLabelView.setVisibility(GONE);
        } else {
            honorLabelView.setVisibility(VISIBLE);
            showHonorLabels(item.getHonorLabelItems());
        }
        AppMethodBeat.o(10595);
    }

    /**
     * Expects a non-null list; size zero hides the row, otherwise the labels are rebuilt inside
     * honorLabelView.
     */
    private void showHonorLabels(List<LabelsBean> honorLabelItems) {
        AppMethodBeat.i(10609);
        if (honorLabelItems.size() > 0) {
            honorLabelView.setVisibility(VISIBLE);
            honorLabelView.setFilterItems(honorLabelItems);
        } else {
            honorLabelView.setVisibility(GONE);
        }
        AppMethodBeat.o(10609);
    }

    /**
     * Opens the author home page when getCorAuthorId is positive; a value such as 0 or -1 opens
     * the user home page for getAuthorId instead. A null item does nothing, and the early return
     * closes the trace bracket first.
     */
    private void openAuthorPage(RecomBookDetail item) {
        AppMethodBeat.i(10579);
        if (item == null) {
            AppMethodBeat.o(10579);
            return;
        }

        if (item.getCorAuthorId() > 0) {
            NavigationHelper.openAuthorHomePage(getContext(), item.getCorAuthorId());
        } else {
            NavigationHelper.openUserHomePage(getContext(), item.getAuthorId());
        }
        AppMethodBeat.o(10579);
    }

    /**
     * When already following, shows a bottom sheet with one item and leaves the work to
     * onFollowDialogConfirm. Otherwise it posts a BaseParam with code 812 and the author id on the
     * bus, then flips following and redraws the button: false becomes true and the button shows
     * state 1.
     */
    private void onFollowClick(final Context context, final long authorId) {
        AppMethodBeat.i(10569);
        if (following) {
            BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(context);
            builder.setDeclare(context.getString(R.string.xu));
            builder.addItemWithState(context.getString(R.string.xt), false, true);
            builder.setOnItemClickListener((dialog, v, position, item) -> onFollowDialogConfirm(authorId, dialog, v, position, item));
            BottomSheetDialog dialog = builder.create();
            dialog.show();
        } else {
            BaseParam param = new BaseParam(812);
            param.setArgs(new Object[]{authorId});
            BusHolder.getBus().post(param);
            following = !following;
            followButton.setButtonState(following ? 1 : 0);
        }
        AppMethodBeat.o(10569);
    }

    /**
     * Runs when the sheet item is clicked. It posts code 813 with the author id, flips following
     * (true becomes false, state 0) and dismisses the sheet; position and item are not used.
     */
    private void onFollowDialogConfirm(long authorId, BottomSheetDialog dialog, View v, int position, String item) {
        AppMethodBeat.i(10725);
        BaseParam param = new BaseParam(813);
        param.setArgs(new Object[]{authorId});
        BusHolder.getBus().post(param);
        following = !following;
        followButton.setButtonState(following ? 1 : 0);
        dialog.dismiss();
        AppMethodBeat.o(10725);
    }

    /**
     * The click is tracked on both paths, so blocked clicks are recorded too. The item is non-null
     * here because bind only installs this listener for a non-null item.
     */
    private void onFollowButtonClick(RecomBookDetail item, View view) {
        AppMethodBeat.i(10735);
        if (callback == null || callback.isRequest()) {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(10735);
            return;
        }
        long authorId = item.getAuthorId();
        onFollowClick(getContext(), authorId);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(10735);
    }

    /**
     * auditStatus 1 and 0 each show the tag with their own text and color; any other value hides
     * it. A blank name becomes an empty title. The type label appears only when listType is not
     * blank and createLabelBackground returns a drawable, so id 2 hides the label even when it has
     * text.
     */
    private void updateStatusLabel(int auditStatus, String name, String listType, int listTypeId) {
        AppMethodBeat.i(10636);
        if (auditStatus == 1) {
            showTag();
            setTagStyle(getContext().getString(R.string.cpx), getContext().getResources().getColor(R.color.a0j));
        } else if (auditStatus == 0) {
            showTag();
            setTagStyle(getContext().getString(R.string.a2v), getContext().getResources().getColor(R.color.tf));
        } else {
            hideTag();
        }
        Drawable drawable = createLabelBackground(listTypeId);
        nameText.setText(StringUtils2.isBlank(name) ? "" : name);
        if (StringUtils2.isBlank(listType) || drawable == null) {
            bookListLabel.setVisibility(GONE);
        } else {
            bookListLabel.setVisibility(VISIBLE);
            bookListLabel.setText(listType);
            bookListLabel.setBackgroundDrawable(drawable);
        }
        AppMethodBeat.o(10636);
    }

    /**
     * Maps a list type id to a two-color left-to-right gradient with 2dp corners, or to null.
     * Trace: id 4 gives index 0 (c6 to c5), id 1 gives index 3 (c3 to c2), id 150 keeps the
     * default 4 (og to om), and id 2 or 0 returns null.
     */
    private Drawable createLabelBackground(int id) {
        AppMethodBeat.i(10689);
        Drawable ret;

        // list type ids 1, 3, 4, 5 and ids above 100 map to a gradient color; others have no background
        int colorIndex = 4;
        // Each null return closes the trace bracket before leaving, matching the normal exit.
        if (id == 1) {colorIndex = 3;} else if (id == 2) {AppMethodBeat.o(10689);return null;} else if (id == 3) {colorIndex = 2;} else if (id == 4) {colorIndex = 0;} else if (id == 5) {colorIndex = 1;} else if (id <= 100) {AppMethodBeat.o(10689);return null;}

        if (colorIndex < gradientStartColors.length) {
            ret = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{gradientStartColors[colorIndex], gradientEndColors[colorIndex]}
            );
        } else {
            ret = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor("#e6c685"), Color.parseColor("#e6c685")}
            );
        }

        ((GradientDrawable) ret).setCornerRadius(DensityUtil.dpToPx(2.0F));
        AppMethodBeat.o(10689);
        return ret;
    }

    /**
     * Needs getView to have filled the child fields, and any setShowFollow, setFollow and
     * setCallback calls made beforehand. A null item hides the header and leaves the previous
     * content in place.
     */
    public void bind(final RecomBookDetail item) {
        AppMethodBeat.i(10537);
        if (item != null) {
            String brief = StringUtils2.isBlank(item.getDes()) ? "" : item.getDes();
            briefText.setText(brief);
            creatorImage.setProfilePicture(item.getAuthorHeadImg());
            creatorImage.loadPicture(item.getFrameId(),item.getFrameUrl());
            authorText.setText(item.getAuthorName());
            // Joins the fan count from NumberFormatter.formatChinese and the at2 string with no
            // separator between them.
            bookCountText.setText(String.format("%1$s%2$s",
                    NumberFormatter.formatChinese(item.getCreatorFansCount()),
                    context.getResources().getString(R.string.at2)
            ));
            followButton.setVisibility(showFollow ? VISIBLE : GONE);
            if (showFollow) {
                followButton.setButtonState(following ? 1 : 0);
            }
            // The listener is attached even when the button is hidden. A later
            // setOutsideOnClickListener replaces it, and calling bind again restores it.
            followButton.setOnClickListener(v -> onFollowButtonClick(item, v));
            // The bound item is also stored as the button's tag, so a replacement listener can
            // read it from the clicked view.
            followButton.setTag(item);
            userTagView.setUserTags(item.getUserTagList());
            userTagView.setUserTextColor(authorText);
            // The name and the avatar both route to openAuthorPage, and each tracks its own click.
            authorText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(11577);
                    openAuthorPage(item);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(11577);
                }
            });
            creatorImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(11013);
                    openAuthorPage(item);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(11013);
                }
            });
            // These run last; updateStatusLabel also sets the title text.
            updateHonorLabels(item);
            updateStatusLabel(item.getAuditStatus(), item.getName(), item.getBookListType(), item.getBookListTypeId());
        } else {
            setVisibility(GONE);
        }
        AppMethodBeat.o(10537);
    }

    /**
     * This header supplies no filter text or condition, so both overrides return null.
     */
    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getCondition() {
        return null;
    }

    /**
     * Boolean overload that sets contentView, which is this view itself, to VISIBLE or GONE.
     */
    public void setVisibility(boolean visible) {
        AppMethodBeat.i(10641);
        contentView.setVisibility(visible ? VISIBLE : GONE);
        AppMethodBeat.o(10641);
    }

    /**
     * Replaces the follow button's listener, including the one bind installs, so
     * onFollowButtonClick no longer runs until bind is called again.
     */
    public void setOutsideOnClickListener(OnClickListener listener) {
        AppMethodBeat.i(10693);
        followButton.setOnClickListener(listener);
        AppMethodBeat.o(10693);
    }

    public void setCallback(RequestStateCallback callback) {
        this.callback = callback;
    }

    public void setShowFollow(boolean show) {
        showFollow = show;
    }

    public void setFollow(boolean follow) {
        following = follow;
    }
}
