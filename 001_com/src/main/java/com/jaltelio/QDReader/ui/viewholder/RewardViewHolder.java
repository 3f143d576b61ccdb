/*
 * Holds the avatar, name, reward and time views of a reward row. They are found by id in the
 * constructor and exposed as public fields for an adapter to fill.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Extends RecyclerView.ViewHolder directly, unlike the other holders here, which extend
 * BaseViewHolder.
 */
public class RewardViewHolder extends RecyclerView.ViewHolder {
    public QDUIRoundImageView avatarView;
    public TextView nameView;
    public TextView rewardView;
    public TextView timeView;

    public RewardViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16478);
        this.avatarView = (QDUIRoundImageView) view.findViewById(R.id.mUserIcon);
        this.nameView = (TextView) view.findViewById(R.id.user_name);
        this.rewardView = (TextView) view.findViewById(R.id.user_reward);
        this.timeView = (TextView) view.findViewById(R.id.rewardtime);
        AppMethodBeat.o(16478);
    }
}
