package com.qd.ui.component.widget.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The looping marquee: it may loop before its items arrive, and shows them once they do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDUIMarqueeRecyclerViewTest {

    private static class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> titles = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(titles.get(position));
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }

    private static void layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 100);
    }

    @Test
    public void loopsBeforeItsItemsArriveAndThenShowsThemRoundAndRound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QDUIMarqueeRecyclerView marquee = new QDUIMarqueeRecyclerView(activity, null);
        marquee.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        TitleAdapter adapter = new TitleAdapter();
        marquee.setAdapter(adapter);
        // As the card page does: loop mode is on before the data has loaded.
        marquee.setLoopEnabled(true);
        layout(marquee);
        assertEquals(0, marquee.getChildCount());

        adapter.titles.add("A");
        adapter.titles.add("B");
        adapter.notifyDataSetChanged();
        layout(marquee);
        assertEquals("A", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("B", ((TextView) marquee.getChildAt(1)).getText().toString());
        assertEquals("A", ((TextView) marquee.getChildAt(2)).getText().toString());
    }
}
