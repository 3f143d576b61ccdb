/*
 * Shows a centered dialog that lists reward sources as rows of a reason and a "+count" under a
 * title. Builder collects the title and the source list through chained setters. create inflates
 * the layout, wires the close button, sets width, gravity and animation, gives the list a rounded
 * background and attaches an adapter over the sources. Each create call builds a new dialog and
 * overwrites the builder's view fields.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinManager2;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.InformationDetailItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class RewardDialog extends QDUICommonTipDialog {

    public RewardDialog(@NonNull Context context, View view) {
        super(context,view);
    }

    public static class Builder {
        private TextView titleView;
        private ImageView closeButton;
        private RecyclerView recyclerView;
        private BaseRecyclerAdapter adapter;
        /**
         * The list starts empty. The adapter receives this reference in create, so sources set
         * afterwards don't reach a dialog that already exists.
         */
        private List<InformationDetailItem.SourceBean> sources=new ArrayList<>();
        private String title;
        /**
         * The width is converted to pixels once, when the Builder is constructed.
         */
        private int width=DensityUtil.dpToPx(290.0F);

        public Builder() {
            AppMethodBeat.i(24849);
            AppMethodBeat.o(24849);
        }

        public Builder setSources(List<InformationDetailItem.SourceBean> sources) {
            this.sources = sources;
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A title that was never set stays null, and the title view then shows empty text.
         */
        public RewardDialog create(Context context) {
            AppMethodBeat.i(24870);
            LayoutInflater inflater =
                    LayoutInflater.from(context);
            // The layout is inflated with no parent, so the root's layout params from XML are not
            // applied; the dialog sets width and gravity below instead.
            View view = inflater.inflate(R.layout.dialog_reward, null);
            RewardDialog dialog = new RewardDialog(context,view);
            recyclerView = view.findViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            closeButton = view.findViewById(R.id.closeBtn);
            closeButton.setOnClickListener((v) -> {
                AppMethodBeat.i(24878);
                // Tapping close after the dialog has already been dismissed only records the
                // click.
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24878);
            });

            titleView = view.findViewById(R.id.tvTitle);
            titleView.setText(title);
            dialog.setWidth(width);
            dialog.setGravity(Gravity.CENTER);
            dialog.setWindowAnimations(android.R.style.Animation_Dialog);

            // This builds one color at the given corner radius. The drawable becomes the
            // background of the recycler view, not of the title.
            RoundDrawable titleRoundDrawable = new RoundDrawable();
            titleRoundDrawable.setGradientColors(new int[]{SkinManager2.getColor(R.color.a27)});
            titleRoundDrawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.nw));
            titleRoundDrawable.setAutoRadius(false);

            ViewUtils.setBackgroundCompat(recyclerView, titleRoundDrawable);

            // Rows are built from the sources list held at this point; each row reads the bean's
            // reason and count.
            adapter=new BaseRecyclerAdapter<InformationDetailItem.SourceBean>(context, R.layout.item_rewards, sources) {
                @Override
                public void convert(BaseViewHolder holder, int position, InformationDetailItem.SourceBean bean) {
                    AppMethodBeat.i(24794);
                    // This builds text such as "+3" for a count of 3.
                    StringBuffer stringBuffer=new StringBuffer();
                    stringBuffer.append("+").append(bean.getCount());
                    holder.setText(R.id.tvSource,bean.getReason());
                    holder.setText(R.id.tvCount,stringBuffer);
                    AppMethodBeat.o(24794);
                }
            };

            recyclerView.setAdapter(adapter);
            AppMethodBeat.o(24870);
            return dialog;
        }
    }
}
