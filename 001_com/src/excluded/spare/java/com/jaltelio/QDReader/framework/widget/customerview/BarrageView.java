/*
 * Shows a vertically auto-scrolling column of short text messages in a ListView. The adapter
 * reports Integer.MAX_VALUE rows and maps each row back onto the data list by modulo, so the list
 * never runs out. The first showItemNum rows are blank placeholders. A Runnable posted on a
 * WeakHandler selects the next row and smooth-scrolls 30dp every 1.5 s. setCallBack must be called
 * before startScroll, because without a handler startScroll and stopScroll do nothing. Style
 * attributes and setters fill fields that getView reads when it inflates a row.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qd.ui.component.helper.WeakHandler;
import com.qd.ui.component.util.DensityUtil;
import com.qd.ui.component.widget.textview.MessageTextView;

import com.jaltelio.QDReader.R;

import java.util.ArrayList;

/**
 * 跑马灯的ListView
 *
 */
public class BarrageView extends ListView {

    /**
     * Replaced wholesale by applyData; the adapter reads it directly on every getView call.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Gets one holder per inflated row and is never trimmed, so setAllTextColor can reach every
     * row created so far.
     */
    private ArrayList<ItemHolder> itemViews;
    private LayoutInflater inflater;
    /**
     * Next adapter position the scroll task will select; it grows by one per tick and stopScroll
     * does not reset it, so a restart continues from where scrolling left off.
     */
    public int scrollIndex;
    private WeakHandler handler;
    private BarrageAdapter adapter;
    private boolean scrolling;
    /**
     * Rows whose position is below this are invisible, so the first message appears after this
     * many blank rows.
     */
    private int showItemNum = 3; //默认显示最下面3条
    /**
     * Scroll limit in rows; in infinite mode it is Integer.MAX_VALUE minus showItemNum, so
     * maxScrollCount + showItemNum reaches exactly Integer.MAX_VALUE without overflowing, and the
     * minus 3 here matches the default showItemNum.
     */
    private int maxScrollCount = Integer.MAX_VALUE - 3;
    private boolean infiniteScroll = true;
    private boolean hasItemBackground = true;
    /**
     * Zero means no colour was given, and getView then falls back to a colour resource for rows
     * without background.
     */
    private int textColor;
    private boolean boldText = false;
    private int showType;
    private int paddingLeft;
    private int paddingRight;

    public BarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        readStyle(context, attrs, defStyle);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        readStyle(context, attrs, 0);
    }

    /**
     * Reads bold, colour and horizontal padding from XML; with no attributes the same defaults are
     * used: not bold, colour 0 and 10dp padding on each side.
     */
    private void readStyle(Context context, AttributeSet attrs, int defStyle) {
        if (context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarrageView,
                    defStyle, 0);

            boldText = a.getBoolean(R.styleable.BarrageView_barrageBold, false);
            textColor = a.getColor(R.styleable.BarrageView_barrageColor, 0);
            paddingLeft = a.getDimensionPixelSize(R.styleable.BarrageView_barragePaddingLeft, DensityUtil.dp2px(context, 10));
            paddingRight = a.getDimensionPixelSize(R.styleable.BarrageView_barragePaddingRight, DensityUtil.dp2px(context, 10));

            a.recycle();
        } else {
            boldText = false;
            textColor = 0;
            paddingLeft = DensityUtil.dp2px(context, 10);
            paddingRight = DensityUtil.dp2px(context, 10);
        }
    }

    private void initView() {
        itemViews = new ArrayList<>();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Dividers and fading edges are removed so rows sit flush against each other while
        // scrolling.
        setDividerHeight(0);
        setDivider(null);
        setFadingEdgeLength(0);
    }

    /**
     * 设置数据源
     *
     * @param stringList 数据
     */
    public void setData(ArrayList<String> stringList) {
        // A null or empty list is ignored and the previous data stays in place.
        if (stringList != null && stringList.size() > 0) {
            applyData(stringList, true);
        }
    }

    /**
     * Creates the adapter on first use and otherwise only notifies it; in finite mode the limit
     * becomes the list size, so with 4 messages and showItemNum 3 rows from position 7 on are
     * hidden and the scroll task stops once scrollIndex passes 7.
     */
    private void applyData(ArrayList<String> stringList, boolean infiniteScroll) {
        dataList = stringList;
        if (adapter == null) {
            adapter = new BarrageAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        this.infiniteScroll = infiniteScroll;
        if (!infiniteScroll) {
            maxScrollCount = stringList.size();
        }
    }

    /**
     * The scroll task posts itself on this handler, so this must run before startScroll.
     */
    public void setCallBack(Handler.Callback ca) {
        handler = new WeakHandler(ca);
    }

    /**
     * 设置文字颜色
     *
     * @param textColor
     */
    public void setColor(int textColor) {
        // Only read when a row is inflated, so rows that already exist keep their colour.
        this.textColor = textColor;
    }

    /**
     * 开启滚动
     */
    public void startScroll() {
        // The scrolling flag keeps repeated calls from posting a second copy of the task; the
        // first tick comes after 1 s.
        if (handler != null && !scrolling) {
            handler.postDelayed(scrollTask, 1000);
            scrolling = true;
        }
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        if (handler != null) {
            handler.removeCallbacks(scrollTask);
            scrolling = false;
        }
    }

    /**
     * 设置文字是否带背景
     *
     * @param hasItemBackground
     */
    public void setHasItemBackground(boolean hasItemBackground) {
        // notifyDataSetChanged rebinds rows, but background and text style are set only when a row
        // is first inflated, so reused rows keep their earlier style.
        this.hasItemBackground = hasItemBackground;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置显示几条而不滚动,其余上面的条目依次滚动
     *
     * @param showItemNum
     */
    public void setShowItemNum(int showItemNum) {
        // In infinite mode the limit is recomputed so maxScrollCount + showItemNum stays at
        // Integer.MAX_VALUE; in finite mode it stays equal to the list size.
        this.showItemNum = showItemNum;
        if (infiniteScroll) {
            maxScrollCount = Integer.MAX_VALUE - showItemNum;
        }
    }

    /**
     * 修改字体颜色
     *
     * @param colorString
     */
    public void setAllTextColor(String colorString) {
        // Parses the colour string once per row, so a string Color.parseColor cannot read throws
        // IllegalArgumentException at the first row; with no rows inflated nothing happens.
        if (itemViews != null && itemViews.size() > 0) {
            int len = itemViews.size();
            for (int i = 0; i < len; i++) {
                itemViews.get(i).textView.setTextColor(Color.parseColor(colorString));
            }
        }
    }

    private final class ItemHolder {
        public MessageTextView textView;
    }

    /**
     * 设置对齐样式，
     * showType==1表示全部左显示,showType==2表示右显示,其余表示交错显示效果
     *
     * @param showType
     */
    public void setShowType(int showType) {
        // Read in getView as rows are bound; values other than 1 and 2, including the default 0,
        // alternate gravity by row parity.
        this.showType = showType;
    }

    private final class BarrageAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {

            // Reports a virtually endless row count so the ListView can keep scrolling; the real
            // data index comes from the modulo in getView.
            return Integer.MAX_VALUE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemHolder holder;
            if (dataList.size() == 0) {
                return null;
            }

            // Styling happens only here, when a new row is inflated; a recycled convertView reuses
            // the holder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.barrage_view_item_layout, null);
                holder = new ItemHolder();
                holder.textView = (MessageTextView) convertView.findViewById(R.id.barrage_view_textview);
                itemViews.add(holder);
                // With a background the text is 12-size and white; without one it is 13-size in
                // textColor or, when textColor is 0, the grey colour resource.
                if (hasItemBackground) {
                    holder.textView.setBackgroundResource(R.drawable.index_guide_textbg);
                    holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.qd_fontsize_12));
                    holder.textView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.qd_fontsize_13));
                    if (textColor != 0) {
                        holder.textView.setTextColor(textColor);
                    } else {
                        holder.textView.setTextColor(getContext().getResources().getColor(R.color.color_9b9b9b));
                    }

                }

                holder.textView.setPadding(paddingLeft, 0, paddingRight, 0);

                TextPaint paint = holder.textView.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(boldText);
                }
                convertView.setTag(holder);

            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            if (position < showItemNum) {
                holder.textView.setVisibility(View.INVISIBLE);
            } else {

                holder.textView.setVisibility(View.VISIBLE);

                // With showItemNum 3 and 5 messages, position 3 shows message 0 and position 9
                // shows message (9 - 3) % 5 = 1.
                int itemPosition = (position - showItemNum) % (dataList.size() == 0 ? 1 : dataList.size());//当position - showItemNum < dataList.size()的时候,余数就是position - showItemNum
                String text = dataList.get(itemPosition);
                holder.textView.setText(text);

            }


            // Rows past the scroll limit are hidden even though text was set above, so a finite
            // list shows nothing after its last message.
            if (position >= maxScrollCount + showItemNum) {
                holder.textView.setVisibility(View.INVISIBLE);
            }

            LinearLayout group = (LinearLayout) convertView;

            // Case 0 and the default both alternate: odd positions are right-aligned and even ones
            // left-aligned, e.g. position 3 right, position 4 left.
            switch (showType) {
                case 0: {
                    if (position % 2 == 1) {
                        group.setGravity(Gravity.RIGHT);
                    } else {
                        group.setGravity(Gravity.LEFT);
                    }
                    break;
                }
                case 1: {
                    group.setGravity(Gravity.LEFT);
                    break;
                }
                case 2: {
                    group.setGravity(Gravity.RIGHT);
                    break;
                }
                default: {
                    if (position % 2 == 1) {
                        group.setGravity(Gravity.RIGHT);
                    } else {
                        group.setGravity(Gravity.LEFT);
                    }
                    break;
                }

            }


            return convertView;
        }
    }

    /**
     * Each tick jumps the list to scrollIndex, smooth-scrolls 30dp over 1500 ms and reposts itself
     * after the same 1500 ms, so one animation ends as the next starts.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {

            // With at most one message there is nothing to cycle through, so scrolling stops once
            // scrollIndex has passed 1.
            if (scrollIndex > 1 && dataList.size() <= 1) {
                stopScroll();
                return;
            }
            // The limit is inclusive: the task keeps running until scrollIndex exceeds
            // maxScrollCount + showItemNum, then stopScroll clears the scrolling flag.
            if (scrollIndex <= maxScrollCount + showItemNum) {
                setSelection(scrollIndex);
                smoothScrollBy(DensityUtil.dp2px(getContext(), 30), 1500);
                handler.postDelayed(scrollTask, 1500);
                scrollIndex++;
            } else {
                stopScroll();
            }

        }
    };

}
