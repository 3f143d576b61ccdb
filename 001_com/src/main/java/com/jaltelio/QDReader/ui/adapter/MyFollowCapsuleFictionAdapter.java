/*
 * Shows a list of capsule items in a RecyclerView, each row holding a title, a review status
 * badge, plain text, an optional cover image, a date, interaction counts and a divider. setData
 * supplies the list, which getContentItemCount and getCapsuleItem read.
 * onCreateContentItemViewHolder inflates a row whose child views CapsuleViewHolder looks up once,
 * and onBindContentItemViewHolder fills them. A tap on a bound row goes through
 * onCapsuleItemClick, which opens the item's detail URL inside the hosting BaseActivity and then
 * reports the click to AppClickTracker. Most methods wrap their body in AppMethodBeat.i and
 * AppMethodBeat.o with the same number, with o reached before each return.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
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

public class MyFollowCapsuleFictionAdapter extends QDRecyclerViewAdapter {
    /**
     * Backs every count and lookup. It starts as an empty list, but setData may replace it with
     * any list, including null, which the readers treat as zero items.
     */
    private List<MyCollectionCapsuleItem> mCapsuleList;

    public MyFollowCapsuleFictionAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14002);
        this.mCapsuleList = new ArrayList<>();
        AppMethodBeat.o(14002);
    }

    /**
     * Opens the detail page only when the tap is not a rapid repeat, the context is a BaseActivity
     * and the detail URL is non-empty; otherwise it does nothing. Both paths close the trace
     * before returning.
     */
    private void gotoCapsuleDetail(MyCollectionCapsuleItem myCollectionCapsuleItem) {
        AppMethodBeat.i(14136);
        if (!ClickGuard.isRapidClick() && (this.ctx instanceof BaseActivity) && !TextUtils.isEmpty(myCollectionCapsuleItem.getDetailH5Url())) {
            ((BaseActivity) this.ctx).openInternalUrl(myCollectionCapsuleItem.getDetailH5Url());
            AppMethodBeat.o(14136);
            return;
        }
        AppMethodBeat.o(14136);
    }

    private void onCapsuleItemClick(MyCollectionCapsuleItem myCollectionCapsuleItem, View view) {
        AppMethodBeat.i(14159);
        // Navigation is attempted first, and the view is tracked whether or not a page was opened.
        gotoCapsuleDetail(myCollectionCapsuleItem);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14159);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14010);
        List<MyCollectionCapsuleItem> list = this.mCapsuleList;
        // A null list counts as zero rows.
        int size = list != null ? list.size() : 0;
        AppMethodBeat.o(14010);
        return size;
    }

    /**
     * Returns null only when the list itself is null; a position outside the list's range goes on
     * to List.get, which throws.
     */
    public MyCollectionCapsuleItem getCapsuleItem(int i4) {
        AppMethodBeat.i(14149);
        MyCollectionCapsuleItem myCollectionCapsuleItem = null;
        List<MyCollectionCapsuleItem> list = this.mCapsuleList;
        if (list != null) {
            myCollectionCapsuleItem = list.get(i4);
        }
        AppMethodBeat.o(14149);
        return myCollectionCapsuleItem;
    }

    @Override
    public Object getItem(int i4) {
        AppMethodBeat.i(14153);
        MyCollectionCapsuleItem capsuleItem = getCapsuleItem(i4);
        AppMethodBeat.o(14153);
        return capsuleItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, final int i4) {
        AppMethodBeat.i(14126);
        // Clears the holder and skips binding when the item, its user module or its audit info is
        // null.
        if (getCapsuleItem(i4) == null || getCapsuleItem(i4).getUserModule() == null || getCapsuleItem(i4).getAuditInfo() == null || getCapsuleItem(i4).getUserModule() == null) {
            clearCapsuleHolder((CapsuleViewHolder) viewHolder);
            AppMethodBeat.o(14126);
            return;
        }
        CapsuleViewHolder capsuleViewHolder = (CapsuleViewHolder) viewHolder;
        // Once the checks above pass, the item is read straight from the list; it is the same
        // element getCapsuleItem returned.
        final MyCollectionCapsuleItem myCollectionCapsuleItem = this.mCapsuleList.get(i4);
        capsuleViewHolder.titleView.setText(myCollectionCapsuleItem.getTitle());
        // The status badge is shown only on capsules whose author id equals QDUserManager's
        // current user id; for anyone else's capsule it is set to GONE (8).
        if (myCollectionCapsuleItem.getUserModule().getUserId() != QDUserManager.getInstance().getUserId()) {
            capsuleViewHolder.statusView.setVisibility(8);
        } else {
            capsuleViewHolder.statusView.setVisibility(0);
            // A fresh rounded background is built on each bind, and its stroke colour is set below
            // to the same colour as the status text.
            RoundDrawable roundDrawable = new RoundDrawable();
            roundDrawable.setShape(0);
            roundDrawable.setAutoRadius(false);
            roundDrawable.setCornerRadius(this.ctx.getResources().getDimension(R.dimen.m6));
            // Approval statuses 1, 2 and 3 each get their own colour and text; any other value
            // falls back to the same look as status 1.
            if (myCollectionCapsuleItem.getAuditInfo().getApprovalStatus().intValue() == 1) {
                roundDrawable.setStroke((int) this.ctx.getResources().getDimension(R.dimen.gn), ColorStateList.valueOf(SkinManager2.getColor(R.color.a26)));
                capsuleViewHolder.statusView.setTextColor(SkinManager2.getColor(R.color.a26));
                capsuleViewHolder.statusView.setText(R.string.a2j);
            } else if (myCollectionCapsuleItem.getAuditInfo().getApprovalStatus().intValue() == 2) {
                roundDrawable.setStroke((int) this.ctx.getResources().getDimension(R.dimen.gn), ColorStateList.valueOf(SkinManager2.getColor(R.color.a0j)));
                capsuleViewHolder.statusView.setTextColor(SkinManager2.getColor(R.color.a0j));
                capsuleViewHolder.statusView.setText(R.string.aje);
            } else if (myCollectionCapsuleItem.getAuditInfo().getApprovalStatus().intValue() == 3) {
                roundDrawable.setStroke((int) this.ctx.getResources().getDimension(R.dimen.gn), ColorStateList.valueOf(SkinManager2.getColor(R.color.bk)));
                capsuleViewHolder.statusView.setTextColor(SkinManager2.getColor(R.color.bk));
                capsuleViewHolder.statusView.setText(R.string.ce4);
            } else {
                roundDrawable.setStroke((int) this.ctx.getResources().getDimension(R.dimen.gn), ColorStateList.valueOf(SkinManager2.getColor(R.color.a26)));
                capsuleViewHolder.statusView.setTextColor(SkinManager2.getColor(R.color.a26));
                capsuleViewHolder.statusView.setText(R.string.a2j);
            }
            capsuleViewHolder.statusView.setBackground(roundDrawable);
        }
        // Blank characters are stripped from the plain text before it is shown.
        capsuleViewHolder.contentView.setText(TextCleanUtils.removeBlank(myCollectionCapsuleItem.getContext()));
        JSONArray[] splitElements = RichTextUtil.splitElements(myCollectionCapsuleItem.getRichContext(), null, null);
        // When the rich text cannot be split, binding stops here, before the cover, date,
        // interaction line, divider and click listener are set.
        if (splitElements == null) {
            AppMethodBeat.o(14126);
            return;
        }
        try {
            // Element list 1 of the split result is the one scanned for a cover.
            JSONArray jSONArray = splitElements[1];
            String str = "";
            if (jSONArray != null) {
                // the first element of Type 3 carries the cover image info
                for (int i7 = 0; i7 < jSONArray.length(); i7++) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i7);
                    int optInt = optJSONObject.optInt("Type");
                    String optString = optJSONObject.optString("Text");
                    if (optInt == 3) {
                        // The element's Text is itself a JSON object; a malformed one throws
                        // JSONException, which the catch below handles.
                        str = new BitmapInfoItem(new JSONObject(optString)).Url;
                        break;
                    }
                }
            }
            // With no Type 3 element or no array at all, str stays empty and the cover is hidden;
            // otherwise the image loads with a placeholder drawable and the view is shown.
            if (str.isEmpty()) {
                capsuleViewHolder.coverImage.setVisibility(8);
            } else {
                YWImageLoader.loadImage(capsuleViewHolder.coverImage, str, R.drawable.a8g);
                capsuleViewHolder.coverImage.setVisibility(0);
            }
        } catch (JSONException e9) {
            // On a parse error the cover is hidden, and binding continues with the remaining fields.
            capsuleViewHolder.coverImage.setVisibility(8);
            Logger.exception(e9);
        }
        capsuleViewHolder.dateView.setText(TimeUtil.formatTime(myCollectionCapsuleItem.getUserModule().getTime()));
        // The format string takes the comment count first, then the like count. Without an
        // interaction module the line is left empty.
        if (myCollectionCapsuleItem.getInteractionModule() == null) {
            capsuleViewHolder.interactionView.setText("");
        } else {
            capsuleViewHolder.interactionView.setText(String.format(this.ctx.getString(R.string.z5), Long.valueOf(myCollectionCapsuleItem.getInteractionModule().getCommentCount()), Long.valueOf(myCollectionCapsuleItem.getInteractionModule().getLikeCount())));
        }
        // The divider is hidden only under the last row. With 5 items, position 4 gives 4 + 1 == 5
        // and sets it to GONE, while positions 0 to 3 show it.
        if (this.mCapsuleList.size() == i4 + 1) {
            capsuleViewHolder.lineView.setVisibility(8);
        } else {
            capsuleViewHolder.lineView.setVisibility(0);
        }
        // The listener captures the item of this bind, so a tap on a recycled holder acts on the
        // item it now shows.
        capsuleViewHolder.itemView.setOnClickListener(view -> onCapsuleItemClick(myCollectionCapsuleItem, view));
        AppMethodBeat.o(14126);
    }

    @Override // com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i4) {
        AppMethodBeat.i(14020);
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        CapsuleViewHolder capsuleViewHolder = new CapsuleViewHolder(this.mInflater.inflate(R.layout.item_mycollection_capsulefiction, viewGroup, false));
        AppMethodBeat.o(14020);
        return capsuleViewHolder;
    }

    public void setData(List<MyCollectionCapsuleItem> list) {
        // Keeps the caller's list by reference and does not notify the adapter, so redrawing is
        // left to the caller.
        this.mCapsuleList = list;
    }

    /**
     * Used when an item is incomplete. It hides the cover and status badge, empties the texts and
     * removes the click listener so a tap on the row does nothing. The divider is left as it was.
     */
    private void clearCapsuleHolder(CapsuleViewHolder capsuleViewHolder) {
        capsuleViewHolder.coverImage.setVisibility(8);
        capsuleViewHolder.titleView.setText("");
        capsuleViewHolder.statusView.setVisibility(8);
        capsuleViewHolder.contentView.setText("");
        capsuleViewHolder.dateView.setText("");
        capsuleViewHolder.interactionView.setText("");
        capsuleViewHolder.itemView.setOnClickListener(null);
    }

    /**
     * Looks up each child view once when the row is created, so each bind only sets values.
     */
    static class CapsuleViewHolder extends RecyclerView.ViewHolder {
        QDUIRoundImageView coverImage;
        View lineView;
        TextView contentView;
        TextView dateView;
        TextView interactionView;
        TextView statusView;
        TextView titleView;

        public CapsuleViewHolder(@NonNull @NotNull View view) {
            super(view);
            AppMethodBeat.i(14738);
            this.coverImage = (QDUIRoundImageView) view.findViewById(R.id.iv_img);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.statusView = (TextView) view.findViewById(R.id.tv_status);
            this.contentView = (TextView) view.findViewById(R.id.tv_content);
            this.dateView = (TextView) view.findViewById(R.id.tv_date);
            this.interactionView = (TextView) view.findViewById(R.id.tv_interaction);
            this.lineView = view.findViewById(R.id.line);
            AppMethodBeat.o(14738);
        }
    }
}
