/*
 * Lists HongBaoListItem entries as cards, each with a name line, an info line and an open button.
 * Binding chooses the card's colours and texts from isVideo, sets the button text and state from
 * getStatus, and stores the item as the card root's tag. A click on a video card goes to the
 * listener from setShowRewardVideoListener. Other cards run openHongbao, which sends a logged-out
 * user to login, starts GetHongBaoResultActivity for status -1, and otherwise shows the item
 * through HongBaoDiscussHelper, calling the vote listener when that view closes. Padding spaces
 * the cards as one column, or as two in landscape.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HongBaoListItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.ui.view.HongBaoView;
import com.jaltelio.QDReader.util.HongBaoDiscussHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class InteractionToolHongBaoAdapter extends QDRecyclerViewAdapter {
    /**
     * Owned by the adapter and never null; setData copies entries into it, so later changes to the
     * caller's list don't show here.
     */
    private List<HongBaoListItem> lists = new ArrayList<>();
    /**
     * Compared only with Configuration.ORIENTATION_LANDSCAPE; any other value gets the
     * single-column padding.
     */
    int orientation;
    /**
     * Set in the constructor to the same context given to super; every method here reads this
     * field.
     */
    Context ctx;
    String fragmentName;
    private InteractActionDialog.VoteTicketListener voteListener;
    /**
     * 8dp converted to pixels once, when the adapter is built.
     */
    private int dp8 = DensityUtil.dpToPx(8.0F);
    long mBookId;
    private View.OnClickListener mShowRewardVideoListener;

    public InteractionToolHongBaoAdapter(Context context, String fragmentName, long mBookId) {
        super(context);
        AppMethodBeat.i(13895);
        ctx = context;
        this.mBookId = mBookId;
        this.fragmentName = fragmentName;
        AppMethodBeat.o(13895);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13869);
        int size = lists == null ? 0 : lists.size();
        AppMethodBeat.o(13869);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14051);
        HongBaoListItem item = getHongBaoItem(position);
        AppMethodBeat.o(14051);
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item that moves to a different position gets a
        // different id.
        return position;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13885);
        if (holder instanceof HongBaoViewHolder) {
            onBindViewHolderContent((HongBaoViewHolder) holder, position);
        }
        AppMethodBeat.o(13885);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13878);
        final View view = LayoutInflater.from(ctx).inflate(R.layout.item_hongbao_book, parent, false);
        HongBaoViewHolder holder = new HongBaoViewHolder(view);
        AppMethodBeat.o(13878);
        return holder;
    }

    public void setData(List<HongBaoListItem> lists) {
        AppMethodBeat.i(13901);
        // Clears and refills the owned list without sending a change notification.
        this.lists.clear();
        this.lists.addAll(lists);
        AppMethodBeat.o(13901);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setShowRewardVideoListener(View.OnClickListener listener) {
        mShowRewardVideoListener = listener;
    }

    public void setVoteListener(InteractActionDialog.VoteTicketListener voteListener) {
        this.voteListener = voteListener;
    }

    private class HongBaoViewHolder extends RecyclerView.ViewHolder {
        TextView infoText;
        TextView userNameText;
        QDUIButton openButton;
        QDUIRoundRelativeLayout layoutRoot;

        public HongBaoViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14697);
            layoutRoot = (QDUIRoundRelativeLayout) itemView.findViewById(R.id.layoutHongbaoRoot);
            infoText = (TextView) itemView.findViewById(R.id.hongbaoInfoTv);
            openButton = (QDUIButton) itemView.findViewById(R.id.openHongbaoTv);
            openButton.setChangeAlphaWhenDisable(true);
            userNameText = (TextView) itemView.findViewById(R.id.userNameTv);
            AppMethodBeat.o(14697);
        }
    }

    private void onBindViewHolderContent(HongBaoViewHolder viewHolder, int position) {
        AppMethodBeat.i(14007);
        HongBaoListItem item = lists.get(position);
        if (item != null) {
            // Video cards take their texts from ABTestSwitches instead of the item, and use their
            // own border and background colours.
            if (item.isVideo() == 1) {
                viewHolder.layoutRoot.setBorderColor(DensityUtil.dpToPx(1.0F), SkinManager2.getColor(R.color.zm));
                viewHolder.layoutRoot.setBackgroundColor(SkinManager2.getColor(R.color.zl));
                viewHolder.infoText.setText(ABTestSwitches.getRedpopupAdText());
                viewHolder.userNameText.setText(ABTestSwitches.getRedpopupAdTitle());
                // Runs on every bind of a video card, so scrolling it back into view reports it
                // again.
                AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(mBookId))
                        .setCol("hongbaojlvideo")
                        .setEx1(String.valueOf(41))
                        .setEx2(ABTestSwitches.isVideoRedpopupAdGame() ? "GAME_AD_POSITION_ID" : "VIDEO_AD_POSITION_ID")
                        .buildCol());
            } else {
                // Missing user info shows an empty name instead of failing.
                viewHolder.userNameText.setText(item.getUserInfo() != null ? item.getUserInfo().UserName : "");
                viewHolder.layoutRoot.setBorderColor(DensityUtil.dpToPx(1.0F), SkinManager2.getColor(R.color.a3b));
                viewHolder.layoutRoot.setBackgroundColor(SkinManager2.getColor(R.color.a27));
                // Type 2 and type 1 each have their own text; every other type falls back to the
                // avz-less default string avy.
                if (item.getType() == 2) {
                    viewHolder.infoText.setText(ctx.getString(R.string.avz));
                } else if (item.getType() == 1) {
                    viewHolder.infoText.setText(ctx.getString(R.string.aw0));
                } else {
                    viewHolder.infoText.setText(ctx.getString(R.string.avy));
                }
            }
            // Statuses -1, -3 and -2 each get their own text with button state 1; any other status
            // gets the arq text and state 0.
            if (item.getStatus() == -1) {
                viewHolder.openButton.setText(ctx.getString(R.string.lg));
                viewHolder.openButton.setButtonState(1);
            } else if (item.getStatus() == -3) {
                viewHolder.openButton.setText(ctx.getString(R.string.lh));
                viewHolder.openButton.setButtonState(1);
            } else if (item.getStatus() == -2) {
                viewHolder.openButton.setText(ctx.getString(R.string.li));
                viewHolder.openButton.setButtonState(1);
            } else {
                viewHolder.openButton.setText(ctx.getString(R.string.arq));
                viewHolder.openButton.setButtonState(0);
            }
            // The tag lets the shared click listener recover the item without knowing the
            // position.
            viewHolder.layoutRoot.setTag(item);
            // The listener is chosen on every bind because one holder can be reused for both video
            // and non-video items.
            if (item.isVideo() == 1) {
                viewHolder.layoutRoot.setOnClickListener(mShowRewardVideoListener);
            } else {
                viewHolder.layoutRoot.setOnClickListener(onClickListener);
            }
        }
        // Example with dp8 = 21px, so dp8 / 2 = 10px: in landscape, position 0 gets padding
        // 0,21,10,21 and position 3 gets 10,0,0,21.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // two columns: half a gutter on the inner side of each cell
            viewHolder.itemView.setPadding(position % 2 == 1 ? dp8 / 2 : 0, position <= 1 ? dp8 : 0, position % 2 == 0 ? dp8 / 2 : 0, dp8);
        } else {
            // In portrait only the first card gets a top gap; every card gets the same bottom gap.
            viewHolder.itemView.setPadding(0, position == 0 ? dp8 : 0, 0, dp8);
        }
        AppMethodBeat.o(14007);
    }

    /**
     * One listener instance is shared by all non-video cards; the view's tag tells it which item
     * was clicked.
     */
    View.OnClickListener onClickListener = view -> onHongbaoClick(view);

    private void onHongbaoClick(View v) {
        AppMethodBeat.i(14063);
        try {
            // Only the card root id is handled. Any exception while opening is printed instead of
            // thrown, and click tracking still runs afterwards.
            switch (v.getId()) {
                case R.id.layoutHongbaoRoot:
                    if (v.getTag() != null) {
                        openHongbao((HongBaoListItem) v.getTag());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(14063);
    }

    public HongBaoListItem getHongBaoItem(int index) {
        AppMethodBeat.i(13908);
        // lists is never null, so the only failure here is an index out of range.
        HongBaoListItem item = lists.get(index);
        AppMethodBeat.o(13908);
        return item;
    }

    private void openHongbao(HongBaoListItem item) {
        AppMethodBeat.i(14039);
        // Requires that the adapter was built with a BaseActivity context; any other context makes
        // this cast throw, and that error is caught in onHongbaoClick.
        if (((BaseActivity) ctx).isLogin()) {
            // Status -1 opens the result screen directly by id instead of showing the item again.
            if (item.getStatus() == -1) {
                GetHongBaoResultActivity.start(ctx, item.getHongbaoId());
            } else {
                // onResult does nothing here; only closing the shown view reaches the vote
                // listener, and only when one is set.
                new HongBaoDiscussHelper().showHongBao(ctx, item.getHongbaoId(), 1, fragmentName, new HongBaoView.HongBaoCallBack() {
                    @Override
                    public void onResult(int resultCode, HongBaoView hongbao) {
                    }

                    @Override
                    public void onClose() {
                        AppMethodBeat.i(14294);
                        if (voteListener != null) {
                            voteListener.onVoteFinish();
                        }
                        AppMethodBeat.o(14294);
                    }
                });
            }
        } else {
            ((BaseActivity) ctx).login();
        }
        // The click is reported whether the user was sent to login or the item was opened.
        AutoTracker.trackClick(
                new AutoTrackerItem.Builder().setPn(fragmentName)
                        .setCol("intercationdialog_hb")
                        .setPdt("1")
                        .setPdid(String.valueOf(mBookId))
                        .setBtn("layoutHongbaoRoot")
                        .buildClick()
        );
        AppMethodBeat.o(14039);
    }
}
