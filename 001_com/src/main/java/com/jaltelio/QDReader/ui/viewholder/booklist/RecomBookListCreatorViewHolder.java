/*
 * Shows one recommended book list card with its creator: a circular avatar, the creator name
 * followed by a fixed suffix, the list name and the intro words. bindItem stores the list id as a
 * Long tag on the item view and wires the root layout's click. On click, the detail screen is
 * opened with the id under the "RecomBookListId" extra only when the clicked view carries a Long
 * tag; click tracking runs either way.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class RecomBookListCreatorViewHolder extends BaseViewHolder {
    private Context context;
    private QDUICollapsedTextView recommend_words;
    private View view;
    private TextView vwCreator;
    private ImageView vwName;
    private TextView vwRecommend;
    private View vwSplit;

    public RecomBookListCreatorViewHolder(Context context, int listType, View itemView) {
        super(itemView);
        AppMethodBeat.i(15961);
        this.context = context;
        this.view = itemView.findViewById(R.id.layoutRoot);
        // The root layout's id is replaced with layoutBookListRoot at construction.
        this.view.setId(R.id.layoutBookListRoot);
        this.recommend_words = (QDUICollapsedTextView) itemView.findViewById(R.id.recommend_words);
        // A line-spacing multiplier of 1.1 with no extra spacing is used for both the intro text
        // and the list name.
        this.recommend_words.setLineSpacing(0.0f, 1.1f);
        this.vwSplit = itemView.findViewById(R.id.vItemDivider);
        this.vwName = (ImageView) itemView.findViewById(R.id.qdivCreatorImg);
        this.vwCreator = (TextView) itemView.findViewById(R.id.tvCreator);
        this.vwRecommend = (TextView) itemView.findViewById(R.id.tvBooklistName);
        this.vwRecommend.setLineSpacing(0.0f, 1.1f);
        AppMethodBeat.o(15961);
    }

    private void openBookListDetail(long id) {
        AppMethodBeat.i(15991);
        Intent intent = new Intent(this.context, RecomBookListDetailActivity.class);
        intent.putExtra("RecomBookListId", id);
        this.context.startActivity(intent);
        AppMethodBeat.o(15991);
    }

    public void setDividerVisible(boolean visible) {
    }

    public void bindItem(RecomBookListSimpleItem item) {
        AppMethodBeat.i(15984);
        // A null item leaves the card and its click handler as the previous bind set them.
        if (item == null) {
            AppMethodBeat.o(15984);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The creator name is followed by the acq string, and only the plain text is set on the
        // view.
        builder.append((CharSequence) item.getCreatorName()).append((CharSequence) this.context.getResources().getString(R.string.acq));
        this.vwCreator.setText(builder.toString());
        this.vwRecommend.setText(item.getName());
        this.recommend_words.setText(item.getBookIntroWords());
        // The same drawable serves as both the placeholder and the error image for the circular
        // avatar.
        YWImageLoader.loadCircleCrop(this.vwName, item.getCreatorHeadImgUrl(), R.drawable.alv, R.drawable.alv);
        // The id is boxed as a Long because onRootClick opens the detail only for a Long tag.
        this.mView.setTag(Long.valueOf(item.getListId()));
        this.view.setOnClickListener(view -> onRootClick(view));
        AppMethodBeat.o(15984);
    }

    public void setListId(long id) {
    }

    private void onRootClick(View view) {
        AppMethodBeat.i(15994);
        // When the clicked view's tag is not a Long, no screen opens, but the click is still
        // tracked.
        if (view.getTag() instanceof Long) {
            openBookListDetail(((Long) view.getTag()).longValue());
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15994);
    }
}
