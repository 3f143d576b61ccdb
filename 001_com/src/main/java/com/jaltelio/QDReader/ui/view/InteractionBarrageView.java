/*
 * Wraps a BarrageView that scrolls messages, together with a tip, a toast and a head view.
 * addVoteLog keeps one message list per type, and showBarrageData loads the chosen type's list
 * into the barrage and starts scrolling. stopBarrage and setBarrageViewVisibility hide or show the
 * barrage together with the head view.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.dev.component.ui.other.BarrageView;
import com.jaltelio.QDReader.repository.entity.VoteLogItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InteractionBarrageView extends FrameLayout implements Handler.Callback {

    private RelativeLayout tipLayout;
    private TextView toastView;
    private BarrageView barrageView;
    /**
     * Created on the first addVoteLog call. Each list is keyed by type and holds the lead string
     * followed by the log messages.
     */
    private Map<Integer, ArrayList<String>> barrageItems;
    private View headView;

    public InteractionBarrageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public void showBarrage(){
        tipLayout.setVisibility(GONE);
        toastView.setVisibility(GONE);
        barrageView.setVisibility(VISIBLE);
    }

    public void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_interaction_tool_content_barrage, null);
        tipLayout = root.findViewById(R.id.layoutTip);
        TextView actionText = root.findViewById(R.id.tvActionText);
        toastView = root.findViewById(R.id.toastView);
        headView = root.findViewById(R.id.headView);
        barrageView = root.findViewById(R.id.interaction_barrage_view);
        // This view is the barrage's Handler.Callback, and it consumes no messages.
        barrageView.setCallBack(this);
        barrageView.setShowType(1);
        barrageView.setShowItemNum(1);
        barrageView.setHasItemBackground(false);
        addView(root);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Replaces any earlier list for the same type. For example, type 2 with "head" and two logs
     * stores ["head", msg1, msg2].
     */
    public void addVoteLog(int type, String firstStr, ArrayList<VoteLogItem> log) {
        if (barrageItems == null) {
            barrageItems = new HashMap<>();
        }

        ArrayList<String> items = new ArrayList<>();
        items.add(firstStr);
        for (VoteLogItem item : log) {
            items.add(item.Msg);
        }
        barrageItems.put(type, items);
    }

    public void showBarrageData(int type) {
        // Skipped until some type has been added. Get returns null for a type never added.
        if (barrageItems != null && barrageItems.size() != 0) {
            barrageView.setData(barrageItems.get(type));
            barrageView.startScroll();
        }
    }

    public void stopBarrage(){
        barrageView.stopScroll();
        // INVISIBLE keeps the head view's space in the layout.
        headView.setVisibility(INVISIBLE);
    }

    public void setBarrageViewVisibility(int visibility) {
        barrageView.setVisibility(visibility);
        headView.setVisibility(visibility);
    }

    public InteractionBarrageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

}
