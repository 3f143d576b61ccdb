/*
 * Shows the events held by the AutoDebugTracker singleton in a RecyclerView, with buttons that
 * pick which event store is shown, re-sort the stores and clear them. The filter buttons write
 * currentIndex and the order buttons sort. Every button path then ends in setAdapterData, which
 * hands the matching store's list to the inner adapter and redraws. The adapter colours and labels
 * each row by event type, and opens AutoDebugDetailActivity when a page name is tapped. onCreate
 * must build the adapter before initView runs, because initView installs the list on it.
 */
package com.jaltelio.QDReader.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.LinkedList;
import java.util.List;

public class AutoTrackerDebugActivity extends Activity implements View.OnClickListener {
    QDUITopBar topBar;
    QDSuperRefreshLayout refreshLayout;

    QDUIButton allAutoTracker;
    QDUIButton activityTracker;
    QDUIButton clickTracker;
    QDUIButton columTracker;
    QDUIButton clearAutoTracker;
    QDUIButton postiveOrder;
    QDUIButton negativeOrder;

    AutoTrackerAdapter autoTrackerAdapter;

    private List<AutoTrackerItem> mAllList;
    /**
     * These row labels are mutable static strings. The int codes beside them are matched against
     * getEventType in the adapter, and they also serve as the filter values held in currentIndex.
     */
    public static String ACTIVITY_IMPRESSION = "页面曝光";
    public static final int ACTIVITY = 1;
    public static String COLUM_IMPRESSION = "栏目曝光";
    public static final int COLUM = 2;
    public static String CLICK_IMPRESSION = "点击事件";
    public static final int CLICK = 3;

    /**
     * Rows of this type get the same label and colour as CLICK, but no filter button selects this
     * value, so setAdapterData and the clear button never act on it.
     */
    public static final int AUTO_CLICK = 4;

    public static final int ALL = 0;
    int currentIndex = 0;//0全部 1活动 2栏目3点击

    /**
     * 启动AutoTrackerDebugActivity的方法
     */
    public static void start(Context context) {
        AppMethodBeat.i(136);
        Intent intent = new Intent(context, AutoTrackerDebugActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
        // the application context, which Android otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppMethodBeat.o(136);
    }

    /**
     * Starts with an empty LinkedList, so the screen shows no rows until setList runs.
     * getItemCount and onBindViewHolder read whichever list the field points to at the time of the
     * call.
     */
    class AutoTrackerAdapter extends RecyclerView.Adapter<AutoTrackerViewHolder> {

        public AutoTrackerAdapter(Context context) {
            AppMethodBeat.i(92);
            this.context = context;
            AppMethodBeat.o(92);
        }

        List<AutoTrackerItem> list = new LinkedList<>();
        Context context;

        @Override
        public int getItemCount() {
            AppMethodBeat.i(137);
            int itemCount = list.size();
            AppMethodBeat.o(137);
            return itemCount;
        }

        /**
         * Swaps the reference without copying or notifying, so the caller must call
         * notifyDataSetChanged afterwards, as setAdapterData does.
         */
        public void setList(List<AutoTrackerItem> list) {
            this.list = list;
        }

        @Override
        public void onBindViewHolder(@NonNull final AutoTrackerViewHolder holder, final int position) {
            AppMethodBeat.i(133);
            final AutoTrackerItem currentItem = list.get(position);
            int t = currentItem.getEventType();
            String eventType;

            // Stays 0 for an unknown event type. 0 as a colour int is fully transparent, so such a
            // row draws with invisible text and an empty label.
            int txtCollor = 0;
            switch (t) {
                case ACTIVITY:
                    eventType = ACTIVITY_IMPRESSION;
                    txtCollor = context.getResources().getColor(R.color.ae);
                    break;
                case COLUM:
                    eventType = COLUM_IMPRESSION;
                    txtCollor = context.getResources().getColor(R.color.a28);
                    break;
                case CLICK:
                case AUTO_CLICK:
                    eventType = CLICK_IMPRESSION;
                    txtCollor = context.getResources().getColor(R.color.su);
                    break;
                default:
                    eventType = "";

            }
            holder.indexText.setTextColor(txtCollor);
            holder.eventTypeText.setTextColor(txtCollor);
            holder.pageNameText.setTextColor(txtCollor);
            holder.timeText.setTextColor(txtCollor);
            holder.indexText.setText(String.valueOf(position));
            holder.eventTypeText.setText(eventType);
            holder.timeText.setText(currentItem.getLogTime());
            holder.pageNameText.setText(currentItem.getPn());
            // A new listener is set on every bind, so a recycled row opens the item it now shows.
            // On a tap it reads list.get(position) from whatever list the field holds at that
            // moment, then reports the tap to AppClickTracker.
            holder.pageNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(121);
                    AutoDebugDetailActivity.start(context, list.get(position));
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(121);
                }
            });
            AppMethodBeat.o(133);
        }

        @NonNull
        @Override
        public AutoTrackerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AppMethodBeat.i(105);
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_tracker, parent, false);
            final AutoTrackerViewHolder autoTrackerViewHolder = new AutoTrackerViewHolder(inflate);
            AppMethodBeat.o(105);
            return autoTrackerViewHolder;
        }
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(261);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(261);
    }

    /**
     * Runs from onCreate after setContentView, because findViewById needs the inflated layout; it
     * also needs autoTrackerAdapter to exist already.
     */
    public void initView() {
        AppMethodBeat.i(149);
        refreshLayout = (QDSuperRefreshLayout) findViewById(R.id.refreshLayout);
        allAutoTracker = (QDUIButton) findViewById(R.id.all);
        activityTracker = (QDUIButton) findViewById(R.id.activity);
        clickTracker = (QDUIButton) findViewById(R.id.click);
        columTracker = (QDUIButton) findViewById(R.id.colum);
        topBar = (QDUITopBar) findViewById(R.id.topBar);
        clearAutoTracker = (QDUIButton) findViewById(R.id.clearAutoTracker);
        postiveOrder = (QDUIButton) findViewById(R.id.postiveOrder);
        negativeOrder = (QDUIButton) findViewById(R.id.negativeOrder);
        refreshLayout.addItemDecoration2(DividerDecoration.fromColor(this, SkinManager2.getColor(R.color.z2), 66, 16));
        allAutoTracker.setOnClickListener(this);
        columTracker.setOnClickListener(this);
        clickTracker.setOnClickListener(this);
        activityTracker.setOnClickListener(this);
        negativeOrder.setOnClickListener(this);
        postiveOrder.setOnClickListener(this);
        topBar.setTitle("埋点列表");
        topBar.addBackButton().setOnClickListener(view -> onBackClick(view));
        // Tracking is started and the stores are sorted ascending before the list is read, so the
        // first screen shows all items in ascending order.
        AutoDebugTracker.getInstance().startTracking();
        AutoDebugTracker.getInstance().sortAllAscending();
        mAllList = AutoDebugTracker.getInstance().getAllItems();
        autoTrackerAdapter.setList(mAllList);
        refreshLayout.setAdapter(autoTrackerAdapter);
        // Clears only what the current filter shows, then reloads that same filter. ALL calls
        // clearAll and all three store clears; ACTIVITY clears the exposure items, COLUM the click
        // items and CLICK the other items, mirroring the lists that setAdapterData reads.
        clearAutoTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(118);
                switch (currentIndex) {
                    case ALL:
                        AutoDebugTracker.getInstance().clearAll();
                        AutoDebugTracker.getInstance().clearExposureItems();
                        AutoDebugTracker.getInstance().clearClickItems();
                        AutoDebugTracker.getInstance().clearOtherItems();
                        break;
                    case ACTIVITY:
                        AutoDebugTracker.getInstance().clearExposureItems();
                        break;
                    case COLUM:
                        AutoDebugTracker.getInstance().clearClickItems();
                        break;
                    case CLICK:
                        AutoDebugTracker.getInstance().clearOtherItems();
                        break;

                }
                setAdapterData(currentIndex);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(118);
            }
        });
        AppMethodBeat.o(149);
    }


    @Override
    public void onClick(View v) {
        AppMethodBeat.i(185);
        // Filter buttons change currentIndex, while the order buttons re-sort and leave it alone.
        // For example, after the column filter is tapped currentIndex is 2, so a later descending
        // tap sorts and then reloads getClickItems instead of returning to all items.
        switch (v.getId()) {
            case R.id.all:
                currentIndex = ALL;
                break;
            case R.id.activity:
                currentIndex = ACTIVITY;
                break;
            case R.id.colum:
                currentIndex = COLUM;
                break;
            case R.id.click:
                currentIndex = CLICK;
                break;
            case R.id.postiveOrder:
                //所有正序
                AutoDebugTracker.getInstance().sortAllAscending();
                break;
            case R.id.negativeOrder:
                //所有倒序
                AutoDebugTracker.getInstance().sortAllDescending();
                break;
        }
        setAdapterData(currentIndex);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(185);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(153);
        // Created before super.onCreate and initView, because initView calls setList and
        // setAdapter on it and would throw NullPointerException if it were still null.
        autoTrackerAdapter = new AutoTrackerAdapter(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autotracker_debug);
        initView();
        autoTrackerAdapter.setList(AutoDebugTracker.getInstance().getAllItems());
        AppMethodBeat.o(153);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(255);
        super.onResume();
        if (autoTrackerAdapter != null) {
            mAllList = AutoDebugTracker.getInstance().getAllItems();
            autoTrackerAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(255);
    }

    /**
     * The parameter shadows the field, and callers pass the field's value. For example, 3 loads
     * getOtherItems; a value outside 0 to 3 keeps the current list but still redraws it.
     */
    public void setAdapterData(int currentIndex) {
        AppMethodBeat.i(250);
        switch (currentIndex) {
            case ALL:
                autoTrackerAdapter.setList(AutoDebugTracker.getInstance().getAllItems());
                break;
            case ACTIVITY:
                autoTrackerAdapter.setList(AutoDebugTracker.getInstance().getExposureItems());
                break;
            case COLUM:
                autoTrackerAdapter.setList(AutoDebugTracker.getInstance().getClickItems());
                break;
            case CLICK:
                autoTrackerAdapter.setList(AutoDebugTracker.getInstance().getOtherItems());
                break;

        }
        // Needed because setList does not notify; without this call the RecyclerView keeps the old
        // rows and item count.
        autoTrackerAdapter.notifyDataSetChanged();
        AppMethodBeat.o(250);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
