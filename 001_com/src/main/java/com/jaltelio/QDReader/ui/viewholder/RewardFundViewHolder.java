/*
 * Shows one used reward fund: its name, its total and current amounts with unit labels, and a
 * button that opens a RewardDialog listing the fund's sources. bindData chooses the button text,
 * dialog title and units by reward type; only types 8 and 15 are handled. A new listener is set on
 * every bind, so the dialog always reflects the item bound last.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.repository.entity.InformationDetailItem;
import com.jaltelio.QDReader.ui.dialog.RewardDialog;

public class RewardFundViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private TextView rewardNameView;
    private TextView totalCountView;
    private TextView totalCountUnitView;
    private TextView currentCountView;
    private TextView currentCountUnitView;
    private QDUIButton fundButton;

    /**
     * The context is kept for string lookups and for creating the dialog on click.
     */
    public RewardFundViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        initViews(itemView);
    }

    private void initViews(View itemView) {
        rewardNameView = itemView.findViewById(R.id.tvBookReward);
        totalCountView = itemView.findViewById(R.id.tvTotalCount);
        totalCountUnitView = itemView.findViewById(R.id.tvTotalCountUnit);
        currentCountView = itemView.findViewById(R.id.tvCurrentCount);
        currentCountUnitView = itemView.findViewById(R.id.tvCurrentCountUnit);
        fundButton = itemView.findViewById(R.id.btnFund);
    }

    /**
     * item must be non-null; every line below dereferences it.
     */
    public void bindData(InformationDetailItem.UsedFundsBean item) {
        rewardNameView.setText(item.getRewardName());

        // The amounts are converted to String because setText has no numeric-text overload, and an
        // int argument would be treated as a string resource id.
        totalCountView.setText(String.valueOf(item.getTotalAmount()));
        currentCountView.setText(String.valueOf(item.getAmount()));

        // The number font is applied on each bind, after the text is set.
        FontHelper.applyNumberFont(totalCountView);
        FontHelper.applyNumberFont(currentCountView);

        // For a reward type other than 8 or 15, the title stays empty, and the button and unit
        // labels keep whatever text they already had.
        String dialogTitle = "";
        if (item.getRewardType() == 8) {
            fundButton.setText(context.getString(R.string.zv));
            dialogTitle = context.getString(R.string.b26);
            currentCountUnitView.setText(context.getString(R.string.ad6));
            totalCountUnitView.setText(context.getString(R.string.ad6));
        } else if (item.getRewardType() == 15) {
            fundButton.setText(context.getString(R.string.zu));
            dialogTitle = context.getString(R.string.ale);
            currentCountUnitView.setText(context.getString(R.string.aq7));
            totalCountUnitView.setText(context.getString(R.string.aq7));
        }

        // The lambda can only capture an effectively final variable, so the reassigned title is
        // copied here.
        String finalDialogTitle = dialogTitle;
        View.OnClickListener fundClickListener = v -> showRewardDialog(finalDialogTitle, item, v);

        fundButton.setOnClickListener(fundClickListener);
    }

    /**
     * Builds the dialog from the title and the bean's sources, shows it with the stored context,
     * and then tracks the click.
     */
    private void showRewardDialog(String title, InformationDetailItem.UsedFundsBean usedFundsBean, View v) {
        RewardDialog.Builder builder = new RewardDialog.Builder();
        builder.setTitle(title);
        builder.setSources(usedFundsBean.getSource());
        builder.create(context).show();
        AppClickTracker.trackView(v);
    }
}
