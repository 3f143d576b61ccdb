package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.ui.activity.SpecialColumnDetailActivity;
import com.jaltelio.QDReader.ui.contract.CollectCallback;
import com.jaltelio.QDReader.ui.contract.CollectPresenter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

/**
 * One special column in a list (item_special_column): author, title, summary, update time and the
 * "like" (collect) count. Tapping the row opens the column; tapping the like area collects or
 * un-collects it through the CollectPresenter.
 * The type says where the list is shown (0: column lists, 3: a user's home page).
 */
public class SpecialColumnViewHolder extends BaseViewHolder {

    private final Context context;
    private final int type;
    private final QDUIProfilePictureView imgUserHead;
    private final TextView txvUserName;
    private final TextView titleTv;
    private final TextView desTv;
    private final TextView txvForumTime;
    private final TextView tvLike;
    private final ImageView ivLike;
    private final View llLike;
    private SpecialColumnNewItem item;
    private CollectPresenter operateListener;
    private RecyclerView.Adapter<?> adapter;

    public SpecialColumnViewHolder(View itemView, int type) {
        super(itemView);
        this.context = itemView.getContext();
        this.type = type;
        this.imgUserHead = itemView.findViewById(R.id.imgUserHead);
        this.txvUserName = itemView.findViewById(R.id.txvUserName);
        this.titleTv = itemView.findViewById(R.id.titleTv);
        this.desTv = itemView.findViewById(R.id.desTv);
        this.txvForumTime = itemView.findViewById(R.id.txvForumTime);
        this.tvLike = itemView.findViewById(R.id.tvLike);
        this.ivLike = itemView.findViewById(R.id.ivLike);
        this.llLike = itemView.findViewById(R.id.llLike);
        itemView.setOnClickListener(this::onItemClick);
        if (this.llLike != null) {
            this.llLike.setOnClickListener(this::onLikeClick);
        }
    }

    public void setOprateListener(CollectPresenter operateListener) {
        this.operateListener = operateListener;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bindView(SpecialColumnNewItem item, int position) {
        this.item = item;
        if (item == null) {
            return;
        }
        if (this.imgUserHead != null) {
            this.imgUserHead.loadPicture(item.authorId, item.authorHeadImg);
            // The home page already belongs to the author: no author row there.
            this.imgUserHead.setVisibility(this.type == 3 ? View.GONE : View.VISIBLE);
        }
        if (this.txvUserName != null) {
            this.txvUserName.setText(item.authorName);
            this.txvUserName.setVisibility(this.type == 3 ? View.GONE : View.VISIBLE);
        }
        setText(this.titleTv, item.title);
        setText(this.desTv, !TextUtils.isEmpty(item.shortDes) ? item.shortDes : item.desc);
        setText(this.txvForumTime, item.updateTimeText);
        bindLike();
    }

    private void bindLike() {
        if (this.tvLike != null) {
            this.tvLike.setText(String.valueOf(Math.max(this.item.collectCount, 0)));
        }
        if (this.ivLike != null) {
            this.ivLike.setSelected(this.item.isCollect == 1);
        }
        if (this.llLike != null) {
            this.llLike.setSelected(this.item.isCollect == 1);
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    private void onItemClick(View view) {
        if (this.item != null && this.item.columnId > 0) {
            SpecialColumnDetailActivity.start(this.context, this.item.columnId, false);
        }
    }

    private void onLikeClick(View view) {
        if (this.item == null || this.operateListener == null) {
            return;
        }
        SpecialColumnNewItem target = this.item;
        int newState = target.isCollect == 1 ? 0 : 1;
        this.operateListener.doCollect(target.columnId, newState, new CollectCallback() {
            @Override
            public void onSuccess() {
                if (target.isCollect == newState) {
                    return;
                }
                target.isCollect = newState;
                target.collectCount = Math.max(target.collectCount + (newState == 1 ? 1 : -1), 0);
                if (SpecialColumnViewHolder.this.adapter != null && SpecialColumnViewHolder.this.item == target) {
                    SpecialColumnViewHolder.this.adapter.notifyItemChanged(SpecialColumnViewHolder.this.getAdapterPosition());
                } else if (SpecialColumnViewHolder.this.adapter != null) {
                    SpecialColumnViewHolder.this.adapter.notifyDataSetChanged();
                } else if (SpecialColumnViewHolder.this.item == target) {
                    bindLike();
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
