/*
 * Renders a character's tag section: setData fills a flow layout with one chip per tag, led by an
 * optional create chip, or shows the empty layout when there are no tags. Tapping a tag chip sends
 * a like or unlike request through the role API. The request is tied to the host activity's
 * lifecycle until DESTROY, and onLikeResponse then updates that item's status, count, text colour
 * and icon in place, or shows the server message. The title row, empty button and add row hand off
 * to QDRoleDetailActivity when it is the host, and the click handlers report tracking events.
 * setData must run before any tag is tapped so that roleId is set.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.role.BookRoleTag;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity;
import com.jaltelio.QDReader.ui.activity.RoleTagCreateActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class BookRoleTagView extends LinearLayout {

    private LayoutInflater inflater;

    private RelativeLayout titleLayout;
    private QDUIFlowLayout flowLayout;
    private RelativeLayout addTagLayout, emptyLayout;
    private TextView moreText, titleText;
    private QDUIButton emptyButton;

    /**
     * Character id stored by setData and sent with like requests and tracking events; it stays
     * zero until setData runs.
     */
    private long roleId;
    private BookRoleTag roleTag;

    private BaseActivity activity;

    @SuppressLint("CheckResult")
    private void toggleLike(RoleTagItem item, TextView zanCountView, ImageView zanIconView) {
        if (item == null) {
            return;
        }
        // A status of 0 or -1 (not liked) requests 1, and any other value, such as 1, requests 0.
        // For example, status -1 sends 1 and status 1 sends 0.
        int likestatus = item.getLikeStatus() == 0 || item.getLikeStatus() == -1 ? 1 : 0;
        // bindUntilEvent drops the response once the activity is destroyed, and observeOn delivers
        // the result on the main thread because both handlers touch views.
        RetrofitManager.getRoleApi().setTagLikeStatus(roleId, item.getTagId(), likestatus).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onLikeResponse(item, likestatus, zanCountView, zanIconView, result), throwable -> onLikeError(throwable));

    }

    public BookRoleTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException during
        // inflation.
        activity = (BaseActivity) context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_book_role_tag, this, true);
        titleLayout = findViewById(R.id.rl_title);
        flowLayout = findViewById(R.id.flow_layout);
        addTagLayout = findViewById(R.id.add_tag_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        moreText = findViewById(R.id.tv_more);
        ImageView arrowImage = findViewById(R.id.ivArrow);
        titleText = findViewById(R.id.tv_title);
        emptyButton = findViewById(R.id.tvEmpty);

        // Gives 12dp between chip rows and 8dp between chips in a row.
        flowLayout.setRowSpacing(DensityUtil.dpToPx(12));
        flowLayout.setChildSpacing(DensityUtil.dpToPx(8));
        emptyButton.setOnClickListener(v -> onEmptyButtonClick(v));

        titleLayout.setOnClickListener(v -> onTitleClick(v));
    }

    private void onCreateTagClick(View v) {
        RoleTagCreateActivity.start(activity, roleId);
        AppClickTracker.trackView(v);
    }

    private void onLikeClick(RoleTagItem item, TextView zanCountView, ImageView zanIconView, View v) {
        toggleLike(item, zanCountView, zanIconView);

        // toggleLike only sends the request, so getLikeStatus still holds the status from before
        // the tap. did is therefore 2 when the tag was liked and the tap unlikes it, and 1
        // otherwise.
        AutoTrackerItem atItem = new AutoTrackerItem.Builder()
                .setPn("RoleRecordPageFragment")
                .setPdt("18")
                .setPdid(String.valueOf(roleId))
                .setCol("role_tag_like")
                .setBtn("rootView")
                .setDt("15")
                .setDid(String.valueOf(item.getLikeStatus() == 1 ? 2 : 1))//1为点赞，其他为否
                .buildClick();
        AutoTracker.track(atItem);
        AppClickTracker.trackView(v);
    }

    private void onAddTagLayoutClick(View v) {
        // Only a QDRoleDetailActivity host can add a tag; with any other host the click is just
        // tracked.
        if (activity != null && activity instanceof QDRoleDetailActivity) {
            ((QDRoleDetailActivity) activity).addRoleTag();
        }

        AutoTrackerItem atItem = new AutoTrackerItem.Builder()
                .setPn("RoleRecordPageFragment")
                .setPdt("18")
                .setPdid(String.valueOf(roleId))
                .setCol("role_tag_create")
                .setBtn("add_tag_layout")
                .buildClick();

        AutoTracker.track(atItem);
        AppClickTracker.trackView(v);
    }

    private void onLikeResponse(RoleTagItem item, int likestatus, TextView zanCountView, ImageView zanIconView, JsonObject result) throws Exception {
        // Result 0 means the server accepted the change. Any other code shows the returned Message
        // as a toast and leaves the item and its chip unchanged.
        int resultCode = result.get("Result").getAsInt();
        if (resultCode == 0) {
            item.setLikeStatus(likestatus);
            // The local count moves one step in the requested direction without a refetch, e.g. 12
            // likes becomes 13 on like and 11 on unlike.
            int likeCount = likestatus == 1 ? item.getLikes() + 1 : item.getLikes() - 1;
            item.setLikes(likeCount);

            // Colour and icon follow the same rule as in setData: zm with the filled icon when
            // liked, a28 with the outline icon otherwise.
            zanCountView.setText(NumberFormatter.formatChinese(item.getLikes()));
            zanCountView.setTextColor(item.getLikeStatus() == 1 ? activity.getResColor(R.color.zm) : activity.getResColor(R.color.a28));
            if (item.getLikeStatus() == 1) {
                DrawableTintHelper.setTintedDrawable(activity, zanIconView, R.drawable.vector_zanhou, R.color.zm);
            } else {
                DrawableTintHelper.setTintedDrawable(activity, zanIconView, R.drawable.vector_zan, R.color.a28);
            }
        } else {
            String message = result.get("Message").getAsString();
            QDToast.show(activity, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Network or parsing failures only show the exception message as a toast; the item and chip
     * keep their previous state.
     */
    private void onLikeError(Throwable throwable) throws Exception {
        QDToast.show(activity, throwable.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onEmptyButtonClick(View v) {
        if (activity != null && activity instanceof QDRoleDetailActivity) {
            ((QDRoleDetailActivity) activity).addRoleTag();
        }

        AppClickTracker.trackView(v);
    }

    /**
     * The tag list opens and the tracking event is sent only for a QDRoleDetailActivity host, but
     * the view click is tracked for every host.
     */
    private void onTitleClick(View v) {
        if (activity != null && activity instanceof QDRoleDetailActivity) {
            ((QDRoleDetailActivity) activity).startTagListActivity();

            AutoTrackerItem atItem = new AutoTrackerItem.Builder()
                    .setPn("RoleRecordPageFragment")
                    .setPdt("18")
                    .setPdid(String.valueOf(roleId))
                    .setCol("role_tag_more")
                    .setBtn("rl_title")
                    .setDt("15")
                    .setDid("biaoqian")
                    .buildClick();

            AutoTracker.track(atItem);
        }

        AppClickTracker.trackView(v);
    }

    /**
     * A null roleTag still stores the id, then returns and leaves whatever views were shown before
     * untouched.
     */
    public void setData(long bookId, long characterId, BookRoleTag roleTag) {
        this.roleTag = roleTag;
        this.roleId = characterId;
        if (roleTag == null) {
            return;
        }

        String titleStr = !StringUtils2.isBlank(this.roleTag.Title) ? this.roleTag.Title : "";
        titleText.setText(titleStr);

        ArrayList<RoleTagItem> tags = this.roleTag.Items;

        if (tags != null && tags.size() > 0) {
            emptyLayout.setVisibility(GONE);
            flowLayout.setVisibility(VISIBLE);
            addTagLayout.setVisibility(VISIBLE);
            StringBuffer buffer = new StringBuffer();
            // The count text is TotalCount followed by the aq7 string resource, e.g. 25 and then
            // that suffix.
            buffer.append(this.roleTag.TotalCount).append(activity.getString(R.string.aq7));
            moreText.setText(buffer.toString());
            // Old chips are cleared first so repeated setData calls rebuild the row instead of
            // appending duplicates.
            flowLayout.removeAllViews();

            // The create chip is placed first, and only when UserCount is positive; it opens tag
            // creation for this character.
            if (this.roleTag.UserCount > 0) {
                View createTag = inflater.inflate(R.layout.item_user_role_tag_for_detail, flowLayout, false);
                createTag.setOnClickListener(v -> onCreateTagClick(v));
                flowLayout.addView(createTag);
            }

            // Each chip's lambda captures that chip's own count and icon views, so a like response
            // updates exactly the tapped chip.
            for (final RoleTagItem item : tags) {
                View tagItem = inflater.inflate(R.layout.item_role_tag_for_detail, flowLayout, false);
                TextView tagName = tagItem.findViewById(R.id.tv_tag_name);
                TextView zanCountView = tagItem.findViewById(R.id.tv_zan_count);
                ImageView zanIconView = tagItem.findViewById(R.id.iv_zan);
                FontHelper.applyFont(zanCountView);

                String tagNameStr = !StringUtils2.isBlank(item.getTagName()) ? item.getTagName() : "";
                tagName.setText(tagNameStr);
                zanCountView.setText(NumberFormatter.formatChinese(item.getLikes()));
                zanCountView.setTextColor(item.getLikeStatus() == 1 ? activity.getResColor(R.color.zm) : activity.getResColor(R.color.a28));
                if (item.getLikeStatus() == 1) {
                    DrawableTintHelper.setTintedDrawable(activity, zanIconView, R.drawable.vector_zanhou, R.color.zm);
                } else {
                    DrawableTintHelper.setTintedDrawable(activity, zanIconView, R.drawable.vector_zan, R.color.a28);
                }

                flowLayout.addView(tagItem);
                tagItem.setOnClickListener(v -> onLikeClick(item, zanCountView, zanIconView, v));
            }

            addTagLayout.setOnClickListener(v -> onAddTagLayoutClick(v));
        } else {
            // With a null or empty list, the count text and its compound drawables are cleared,
            // and the empty layout takes the place of the chips and the add row.
            moreText.setCompoundDrawables(null, null, null, null);
            moreText.setText("");
            emptyLayout.setVisibility(VISIBLE);
            flowLayout.setVisibility(GONE);
            addTagLayout.setVisibility(GONE);
        }
    }
}
