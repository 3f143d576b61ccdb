/*
 * Shows up to three recommendation entries parsed from JSON under a title row whose more text
 * opens a relation page. setRelationParams should come first, because setTitle reads count and
 * parsing stamps bookId on each item; then setTitle and setItems. setItems parses into the shared
 * items list and installs a new inner adapter, which reads that list and the maxItems cap to size
 * and bind its rows. A null or empty items list hides the whole view.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDCustomHeightRecycleView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListRelationActivity;
import com.jaltelio.QDReader.ui.viewholder.booklist.RecomBookListCreatorViewHolder;
import com.jaltelio.QDReader.util.CountFormatter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecomWordsView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView moreButton;
    private QDCustomHeightRecycleView recyclerView;
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout titleLayout;
    private String title;
    private ArrayList<RecomBookListSimpleItem> items;
    private long bookId;
    private int type;
    private int count;
    /**
     * Cap shared by parsing and by the adapter's item count.
     */
    private int maxItems = 3;
    /**
     * Created once and kept, so repeated showItems calls do not stack extra dividers.
     */
    private DividerDecoration divider;

    public RecomWordsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
        initView();
    }

    private void showItems() {
        if(items == null || items.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // A new layout manager and adapter are set on each call, so every setItems rebinds all
        // rows; the divider uses the je height and z2 color, inset by the length_16 dimension at
        // both ends.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        if (divider == null) {
            divider = new DividerDecoration(getContext(),1,getResources().getDimensionPixelSize(R.dimen.je), ContextCompat.getColor(getContext(),R.color.z2));
            divider.setStartOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
            divider.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
            recyclerView.addItemDecoration(divider);
        }
        RecomWordsAdapter adapter = new RecomWordsAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void parseItems(JSONArray jsonArray) {
        // A null or empty array returns before clearing, so items from an earlier call stay and
        // are shown again.
        if(jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        if(items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        // Reaching maxItems by index stops the loop even when earlier entries were skipped.
        // Example: five objects with index 1 empty yields the entries at indexes 0 and 2, two
        // items in all.
        for(int i = 0; i < jsonArray.length(); i++) {
            if(i >= maxItems) {
                break;
            }
            JSONObject itemObj = jsonArray.optJSONObject(i);
            if(itemObj == null || itemObj.length() <= 0) {
                continue;
            }
            RecomBookListSimpleItem item = new RecomBookListSimpleItem(itemObj);
            // Uses the bookId from setRelationParams; items parsed before that call get 0.
            item.setParentBookId(bookId);
            items.add(item);
        }
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.inflate(getContext(), R.layout.recom_words_list_layout, this);
        inflater = LayoutInflater.from(context);
        findViews();
    }

    private void findViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.layoutTitle);
        titleView = (TextView) findViewById(R.id.tvTitle);
        moreButton = (TextView) findViewById(R.id.ivMoreBtn);
        recyclerView = (QDCustomHeightRecycleView) findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
    }

    class RecomWordsAdapter extends QDRecyclerViewAdapter {

        public RecomWordsAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected int getContentItemCount() {
            // Each return path calls AppMethodBeat.o with the same tag as the opening i, so the
            // pair stays balanced. The count is the list size capped at maxItems, or 0 for a null
            // or empty list.
            AppMethodBeat.i(9372);
            if(items == null || items.size() <= 0) {
                AppMethodBeat.o(9372);
                return 0;
            }else if (items.size() > maxItems) {
                int size = maxItems;
                AppMethodBeat.o(9372);
                return size;
            } else {
                int size = items.size();
                AppMethodBeat.o(9372);
                return size;
            }
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(9405);
            RecomBookListSimpleItem item = getSimpleItem(position);
            AppMethodBeat.o(9405);
            return item;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(9400);
            if(items == null || items.size() <= 0) {
                AppMethodBeat.o(9400);
                return;
            }
            RecomBookListCreatorViewHolder vh = (RecomBookListCreatorViewHolder) holder;
            vh.setListId(bookId);
            // Every row but the last shows its divider, compared against the base adapter's
            // getItemCount().
            vh.setDividerVisible(position != getItemCount() - 1);
            vh.bindItem(items.get(position));
            AppMethodBeat.o(9400);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(9378);
            // Inflated with a null parent, so the layout_ attributes on the item XML root are not
            // applied to this view.
            View view = inflater.inflate(R.layout.recom_words_item_view,null);
            RecomBookListCreatorViewHolder vh = new RecomBookListCreatorViewHolder(context, 100, view);
            AppMethodBeat.o(9378);
            return vh;
        }

        public RecomBookListSimpleItem getSimpleItem(int position) {
            AppMethodBeat.i(9402);
            // Returns null when the list is empty.
            RecomBookListSimpleItem item = (items.size() == 0) ? null : items.get(position);
            AppMethodBeat.o(9402);
            return item;
        }
    }

    public void setTitle(String title) {
        this.title = title;
        boolean showMore = false;
        // The more text and the title-row click appear only when count exceeds 3, so
        // setRelationParams must come first. Example: count 4 fills the cwx string with the
        // formatted count; count 3 leaves it INVISIBLE and sets no listener, though a listener
        // from an earlier call stays.
        if(count > 3) {
            showMore = true;
        }
        titleView.setText(title);
        moreButton.setVisibility(showMore ? VISIBLE : INVISIBLE);
        if(showMore) {
            int read = count;
            String total = CountFormatter.formatCount(read, getContext());
            moreButton.setText(getContext().getString(R.string.cwx, total));
            titleLayout.setOnClickListener(this);
        }
        titleLayout.setVisibility(VISIBLE);
    }

    public void setRelationParams(long bookId, int type, int count) {
        this.bookId = bookId;
        this.type = type;
        this.count = count;
    }

    public void setBelongTo(String belongTo){

    }

    private void openRelationPage() {
        Intent intent = new Intent(context, QDRecomBookListRelationActivity.class);
        intent.putExtra("Parameter", bookId);
        intent.putExtra("Type", type);
        intent.putExtra("Count", count);
        context.startActivity(intent);
    }

    public void setItems(JSONArray array) {
        parseItems(array);
        showItems();
    }

    @Override
    public void onClick(View v) {
        // Only the title row opens the relation page, passing bookId, type and count; every click
        // is tracked.
        if(v.getId() == R.id.layoutTitle) {
            openRelationPage();
        }
        AppClickTracker.trackView(v);
    }
}
