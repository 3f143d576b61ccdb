/*
 * Shows a user's published capsule posts as RecyclerView rows with a cover, title, text, audit
 * status badge, publish time, interaction counts and a divider. setData stores the caller's list
 * by reference, and the count, getItem and bind methods all read that shared list; getItem_2
 * indexes it directly and yields null only when the list itself is null. A bind fills a recycled
 * CapsuleViewHolder, or wipes it with clearCapsuleHolder when the item or its user or audit data
 * is missing. Tapping a bound row goes through onCapsuleClicked to open the item's detail URL in
 * the hosting BaseActivity.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.richtext.RichTextUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishCapsuleFictionAdapter extends QDRecyclerViewAdapter {
    /**
     * Caches the row's child views, found once by id in the inflated row layout, so binding does
     * not search the view tree each time.
     */
    static class CapsuleViewHolder extends RecyclerView.ViewHolder {
        QDUIRoundImageView coverImage;
        TextView titleView;
        TextView statusView;
        TextView contentView;
        TextView dateView;
        TextView interactionView;
        View dividerView;

        public CapsuleViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            AppMethodBeat.i(13744);
            this.coverImage = itemView.findViewById(R.id.iv_img);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.statusView = itemView.findViewById(R.id.tv_status);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.dateView = itemView.findViewById(R.id.tv_date);
            this.interactionView = itemView.findViewById(R.id.tv_interaction);
            this.dividerView = itemView.findViewById(R.id.line);
            AppMethodBeat.o(13744);
        }
    }
    /**
     * Row data, set by setData without copying, so later changes the caller makes to the list show
     * up on the next bind; may be null after setData(null).
     */
    private List<MyCollectionCapsuleItem> mCapsuleList;


    public MyPublishCapsuleFictionAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14368);
        mCapsuleList = new ArrayList<>();
        AppMethodBeat.o(14368);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14380);
        // A null list counts as zero rows, so no bind or lookup runs against it.
        int ret = mCapsuleList != null ? mCapsuleList.size() : 0;
        AppMethodBeat.o(14380);
        return ret;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14444);
        MyCollectionCapsuleItem ret = getItem_2(position);
        AppMethodBeat.o(14444);
        return ret;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14419);
        // Rows with no item, user module or audit info clear the holder and return before
        // anything is set.
        if (getItem_2(position) == null || getItem_2(position).getUserModule() == null || getItem_2(position).getAuditInfo()==null || getItem_2(position).getUserModule() == null) {
            clearCapsuleHolder((CapsuleViewHolder) holder);
            AppMethodBeat.o(14419);
            return;
        }
        CapsuleViewHolder capsuleViewHolder = ((CapsuleViewHolder) holder);
        MyCollectionCapsuleItem capsuleItem = getItem_2(position);
        //富文本解析
        JSONArray elements[] = RichTextUtil.splitElements(capsuleItem.getRichContext(), null, null);
        // When the rich text yields no element arrays the bind stops here, before any view of the
        // row is touched.
        if (elements == null) {
            AppMethodBeat.o(14419);
            return;
        }
        try {
            // Only the second array of the split result is searched; the loop takes the first
            // element whose Type is 3, parses its Text as JSON into a BitmapInfoItem and uses its
            // Url, so later such elements are ignored.
            JSONArray imgContent = elements[1];
            String coverImg = "";
            if (imgContent != null) {
                for (int i = 0; i < imgContent.length(); i++) {
                    JSONObject element = imgContent.optJSONObject(i);
                    int elementType = element.optInt("Type");
                    String elementStr = element.optString("Text");
                    if (elementType == 3) {
                        BitmapInfoItem bitmapInfoItem = new BitmapInfoItem(new JSONObject(elementStr));
                        coverImg = bitmapInfoItem.Url;
                        break;
                    }
                }
            }
            // An empty URL, from no matching element or an absent image array, hides the cover
            // instead of loading one.
            if (coverImg.isEmpty())
                capsuleViewHolder.coverImage.setVisibility(View.GONE);
            else {
                YWImageLoader.loadImage(capsuleViewHolder.coverImage, coverImg, R.drawable.a8g);
                capsuleViewHolder.coverImage.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            capsuleViewHolder.coverImage.setVisibility(View.GONE);
            Logger.exception(e);
        }
        //内容
        capsuleViewHolder.contentView.setText(TextCleanUtils.removeBlank(capsuleItem.getContext()));
        //标题
        capsuleViewHolder.titleView.setText(capsuleItem.getTitle());
        //背景
        com.qd.ui.component.widget.roundwidget.RoundDrawable statusBg = new com.qd.ui.component.widget.roundwidget.RoundDrawable();
        statusBg.setShape(GradientDrawable.RECTANGLE);
        statusBg.setAutoRadius(false);
        statusBg.setCornerRadius(ctx.getResources().getDimension(R.dimen.m6));
        //判断当前的状态
        if (capsuleItem.getAuditInfo().getApprovalStatus().intValue() == 1) {
            statusBg.setStroke((int)ctx.getResources().getDimension(R.dimen.gn), ColorStateList.valueOf(SkinManager2.getColor(R.color.a26)));
            capsuleViewHolder.statusView.setTextColor(SkinManager2.getColor(R.color.a26));
            capsuleViewHolder.statusView.setText(R.string.a2j);
        }else if (capsuleItem.getAuditInfo().getApprovalStatus().intValue() == 2) {
            statusBg.setStroke((int)ctx.getResources().getDimension(R.dimen.gn), ColorStateList.valueOf(SkinManager2.getColor(R.color.a0j)));
            capsuleViewHolder.statusView.setTextColor(SkinManager2.getColor(R.color.a0j));
            capsuleViewHolder.statusView.setText(R.string.aje);
        }else if (capsuleItem.getAuditInfo().getApprovalStatus().intValue() == 3) {
            statusBg.setStroke((int)ctx.getResources().getDimension(R.dimen.gn), ColorStateList.valueOf(SkinManager2.getColor(R.color.bk)));
            capsuleViewHolder.statusView.setTextColor(SkinManager2.getColor(R.color.bk));
            capsuleViewHolder.statusView.setText(R.string.ce4);
        } else {
            //其他状态与状态1显示相同
            statusBg.setStroke((int)ctx.getResources().getDimension(R.dimen.gn), ColorStateList.valueOf(SkinManager2.getColor(R.color.a26)));
            capsuleViewHolder.statusView.setTextColor(SkinManager2.getColor(R.color.a26));
            capsuleViewHolder.statusView.setText(R.string.a2j);
        }
        capsuleViewHolder.statusView.setBackground(statusBg);
        //发布时间
        capsuleViewHolder.dateView.setText(TimeUtil.formatTime(capsuleItem.getUserModule().getTime()));
        //互动
        if (capsuleItem.getInteractionModule() == null) {
            capsuleViewHolder.interactionView.setText("");
        } else {
            // The z5 format string receives the comment count first and the like count second.
            capsuleViewHolder.interactionView.setText(String.format(ctx.getString(R.string.z5), capsuleItem.getInteractionModule().getCommentCount(), capsuleItem.getInteractionModule().getLikeCount()));
        }
        //分割线
        if (mCapsuleList.size() == position + 1) {
            capsuleViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            capsuleViewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // The lambda captures this bind's item, so a recycled holder opens the row it currently
        // shows.
        capsuleViewHolder.itemView.setOnClickListener(v -> onCapsuleClicked(capsuleItem, v));
        AppMethodBeat.o(14419);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14388);
        // attachToRoot is false because RecyclerView attaches the row itself; every view type gets
        // this same layout and holder.
        View itemView = mInflater.inflate(R.layout.item_mycollection_capsulefiction, parent, false);
        CapsuleViewHolder capsuleViewHolder = new CapsuleViewHolder(itemView);
        AppMethodBeat.o(14388);
        return capsuleViewHolder;
    }

    /**
     * Replaces the list reference only; no notify call is made here, so the view shows the new
     * rows once the adapter is notified.
     */
    public void setData(List<MyCollectionCapsuleItem> list){
        this.mCapsuleList = list;
    }

    /**
     * A recycled holder keeps the previous row's content, so this empties every text, hides the
     * cover, drops the badge background and removes the click listener; divider visibility is left
     * unchanged.
     */
    private void clearCapsuleHolder(CapsuleViewHolder h) {
        h.coverImage.setVisibility(View.GONE);
        h.titleView.setText("");
        h.statusView.setText("");
        h.statusView.setBackground(null);
        h.contentView.setText("");
        h.dateView.setText("");
        h.interactionView.setText("");
        h.itemView.setOnClickListener(null);
    }

    /**
     * Navigation runs before the click is reported to AppClickTracker.
     */
    private void onCapsuleClicked(MyCollectionCapsuleItem capsuleItem, View view) {
        AppMethodBeat.i(14453);
        gotoCapsuleDetail(capsuleItem);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14453);
    }

    private void gotoCapsuleDetail(MyCollectionCapsuleItem capsuleItem) {
        AppMethodBeat.i(14434);

        // The detail page opens only when the tap is not a rapid repeat, the adapter's context is
        // a BaseActivity and the item has a non-empty detail URL; otherwise the tap does nothing.
        if (!ClickGuard.isRapidClick() && ctx instanceof BaseActivity && !TextUtils.isEmpty(capsuleItem.getDetailH5Url())) {
            ((BaseActivity)ctx).openInternalUrl(capsuleItem.getDetailH5Url());
        }

        AppMethodBeat.o(14434);
    }

    public MyCollectionCapsuleItem getItem_2(int position) {
        AppMethodBeat.i(14439);
        MyCollectionCapsuleItem ret = mCapsuleList != null ? mCapsuleList.get(position) : null;
        AppMethodBeat.o(14439);
        return ret;
    }
}
