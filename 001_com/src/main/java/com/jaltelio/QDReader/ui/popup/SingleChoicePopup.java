/*
 * Presents a full-screen list popup in which one row is marked as chosen, built from plain strings
 * and dropped down below an anchor view. populateChoices turns the strings into SingleChoiceItem
 * rows in choices, records the selected index and either creates ChoiceAdapter or refreshes it.
 * The adapter's getView binds each row through ItemViewHolder, bolding and checking the row whose
 * position equals selectedIndex. showAsDropDown disables the anchor while the popup is open and,
 * once it closes, re-enables the anchor after a short delay and notifies the listeners added
 * through addDismissListener.
 */
package com.jaltelio.QDReader.ui.popup;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.abslistview.QDListView;
import com.jaltelio.QDReader.repository.entity.SingleChoiceItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class SingleChoicePopup extends AutoTrackerPopupWindow {
    /**
     * Used to load drawables and inflate rows; loadDrawable yields null when it is null.
     */
    private Context context3;
    /**
     * Created once and refilled in place, so the adapter always reads the same list instance.
     */
    private ArrayList<SingleChoiceItem> choices = new ArrayList<>();
    private ChoiceAdapter adapter;
    private QDListView listView;
    /**
     * Row drawn bold and checked; set by populateChoices and again when a row is tapped.
     */
    private int selectedIndex;
    /**
     * Nothing here assigns it, so every item built in populateChoices is tagged "0".
     */
    private long itemTag;
    /**
     * Created on the first addDismissListener call; stays null until then.
     */
    private ArrayList<OnDismissListener> dismissListeners;
    private View nightView;
    /**
     * Only takes effect when larger than the display height, because showAsDropDown uses the
     * larger of the two; the default 0 means the display height is used.
     */
    private int maxHeight;

    public SingleChoicePopup(Context context) {
        super(context);
        AppMethodBeat.i(16851);
        this.context3 = context;
        View contentView = inflater.inflate(R.layout.popwindow_listview, null);

        nightView = contentView.findViewById(R.id.vNight);
        listView = contentView.findViewById(R.id.listView);
        ViewStub viewStub = contentView.findViewById(R.id.viewStub);

        // Tapping the shaded area outside the list closes the popup.
        contentView.findViewById(R.id.vShadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(16844);
                dismiss();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(16844);
            }
        });

        setContentView(contentView);
        setDismissEnabled(true);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // Together with the MATCH_PARENT size, the window covers the screen and takes touches and
        // key events such as back.
        setTouchable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(loadDrawable(R.drawable.wf));

        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.hb);

        bindPointConfig();

        AppMethodBeat.o(16851);
    }

    /**
     * Returns null instead of failing when no context is held, so callers must check the result.
     */
    private Drawable loadDrawable(int id) {
        AppMethodBeat.i(16875);
        Drawable drawable = context3 == null ? null :
                ContextCompat.getDrawable(context3, id);
        AppMethodBeat.o(16875);
        return drawable;
    }

    /**
     * Disabling takes effect at once, but re-enabling is posted 200 ms later on the main thread,
     * so a tap that lands on the anchor just after dismissal is not treated as a click.
     */
    private void setViewClickable(final View finalV, boolean enable) {
        AppMethodBeat.i(16888);
        if (enable) {
            try {
                // 延迟恢复可点击状态
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(16832);
                        if (finalV != null) {
                            finalV.setClickable(true);
                        }
                        AppMethodBeat.o(16832);
                    }
                }, 200);
            } catch (Exception e) {
                // If posting fails, the view is re-enabled immediately so it is not left
                // unclickable.
                Logger.exception(e);
                if (finalV != null) {
                    finalV.setClickable(true);
                }
            }
        } else {
            if (finalV != null) {
                finalV.setClickable(false);
            }
        }
        AppMethodBeat.o(16888);
    }

    /**
     * Null listeners and ones already present (by equals) are ignored; listeners are called in the
     * order they were added.
     */
    public void addDismissListener(OnDismissListener onDismissListener) {
        AppMethodBeat.i(16871);
        if (onDismissListener == null) {
            AppMethodBeat.o(16871);
            return;
        }
        if (dismissListeners == null) {
            dismissListeners = new ArrayList<>();
        }
        if (!dismissListeners.contains(onDismissListener)) {
            dismissListeners.add(onDismissListener);
        }
        AppMethodBeat.o(16871);
    }

    /**
     * Runs only from the dismiss listener that showAsDropDown installs, so these listeners fire
     * only after a popup shown that way closes.
     */
    protected void notifyDismissListeners() {
        AppMethodBeat.i(16873);
        if (dismissListeners == null || dismissListeners.size() < 1) {
            AppMethodBeat.o(16873);
            return;
        }
        for (OnDismissListener dismissListener : dismissListeners) {
            dismissListener.onDismiss();
        }
        AppMethodBeat.o(16873);
    }

    /**
     * 显示PopupWindow窗口
     *
     * @param anchor 弹窗锚点控件
     */
    @Override
    public void showAsDropDown(final View anchor) {
        AppMethodBeat.i(16880);
        try {
            setViewClickable(anchor, false);

            // Before Android N the superclass positions and sizes the popup as is; from N onward
            // the height is computed explicitly below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                super.showAsDropDown(anchor);
            } else {
                // On N and later a null anchor returns without showing and without installing the
                // dismiss listener.
                if (anchor == null) {
                    AppMethodBeat.o(16880);
                    return;
                }
                // 获取锚点控件的可见区域
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                // 调整高度
                setHeight(Math.max(maxHeight, anchor.getResources().getDisplayMetrics().heightPixels) - visibleFrame.bottom);
                super.showAsDropDown(anchor);
            }

            // 弹窗关闭后恢复锚点可点击并通知监听
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppMethodBeat.i(16850);
                    setViewClickable(anchor, true);
                    notifyDismissListeners();
                    AppMethodBeat.o(16850);
                }
            });
        } catch (Exception e) {
            // Failures are logged instead of propagating to the caller.
            Logger.exception(e);
        }
        AppMethodBeat.o(16880);
    }

    /**
     * selectedIndex is not range-checked; a value outside the list simply leaves no row marked,
     * since getView compares positions for equality.
     */
    public void populateChoices(ArrayList<String> choices, int selectedIndex, final ChoiceClickListener listener) {
        AppMethodBeat.i(16866);
        this.choices.clear();
        for (int i = 0; i < choices.size(); i++) {
            this.choices.add(new SingleChoiceItem(choices.get(i), String.valueOf(itemTag)));
        }
        this.selectedIndex = selectedIndex;

        // Replaces the previous click handler; the caller's listener runs before the popup records
        // the new selection and closes.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AppMethodBeat.i(16833);
                if (listener != null) {
                    listener.onItemClick(position);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Keeps the tapped row marked if this popup is shown again without repopulating.
                SingleChoicePopup.this.selectedIndex = position;
                dismiss();
                AppClickTracker.trackItemClick(adapterView, view, position);
                AppMethodBeat.o(16833);
            }
        });
        // The adapter is created on the first call only; later calls just refresh the existing
        // list view.
        if (adapter == null) {
            adapter = new ChoiceAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(16866);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Stored in each row's tag so recycled rows skip the view lookups.
     */
    protected class ItemViewHolder {
        TextView titleView;
        ImageView checkView;

        ItemViewHolder(View view) {
            AppMethodBeat.i(16831);
            titleView = view.findViewById(R.id.textView);
            checkView = view.findViewById(R.id.checkBox);
            AppMethodBeat.o(16831);
        }

        /**
         * Both branches set boldness and the check image, because recycled rows would otherwise
         * keep the previous row's state; a null drawable leaves the old image in place.
         */
        void bind(String title, boolean selected) {
            AppMethodBeat.i(16838);
            titleView.setText(title);
            Paint paint = titleView.getPaint();
            if (selected) {
                paint.setFakeBoldText(true);
                Drawable drawable = loadDrawable(R.drawable.arz);
                if (drawable != null) {
                    checkView.setImageDrawable(drawable);
                }
            } else {
                paint.setFakeBoldText(false);
                Drawable drawable = loadDrawable(R.drawable.wg);
                if (drawable != null) {
                    checkView.setImageDrawable(drawable);
                }
            }
            AppMethodBeat.o(16838);
        }
    }

    private class ChoiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            AppMethodBeat.i(16835);
            int count = choices == null ? 0 : choices.size();
            AppMethodBeat.o(16835);
            return count;
        }

        /**
         * Returns null for any position outside 0 to count minus one.
         */
        public SingleChoiceItem getChoiceItem(int position) {
            AppMethodBeat.i(16839);
            if (position > -1 && position < getCount()) {
                SingleChoiceItem choiceItem = choices.get(position);
                AppMethodBeat.o(16839);
                return choiceItem;
            }
            AppMethodBeat.o(16839);
            return null;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(16857);
            Object item = getChoiceItem(position);
            AppMethodBeat.o(16857);
            return item;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppMethodBeat.i(16853);
            ItemViewHolder holder;
            // A new row is inflated only when there is no view to recycle; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context3).inflate(R.layout.popwindow_listview_singlechoice_item, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            if ((position > -1) && (position < getCount())) {
                holder.bind(getChoiceItem(position).title, position == selectedIndex);
            }
            AppMethodBeat.o(16853);
            return convertView;
        }
    }

    /**
     * Receives the 0-based position of the tapped row, called before the popup is dismissed.
     */
    public interface ChoiceClickListener {
        void onItemClick(int position);
    }
}
