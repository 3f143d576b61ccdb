/*
 * A list that shows a scrolling stream of short text lines. The adapter reports Integer.MAX_VALUE
 * rows: the first showItemNum rows are invisible placeholders, and later rows cycle through
 * dataList by modulo. setCallBack creates the WeakHandler, and startScroll needs it in order to
 * post scrollRunnable. Each tick selects scrollPosition, smooth-scrolls 30dp and posts itself
 * again until a stop condition holds. Background, text size, color, bold and padding come from XML
 * attributes or setters and are applied when a row view is inflated.
 */
package com.dev.component.ui.other;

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

import com.qd.ui.component.R;
import com.qd.ui.component.helper.WeakHandler;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 弹幕显示类
 */
public class BarrageView extends ListView {
    /**
     * Cached in the row view's tag and also collected in itemHolders so that setAllTextColor can
     * reach every inflated row.
     */
    private final class ItemHolder {
        public MessageTextView textView;
    }

    private ArrayList<String> dataList = new ArrayList<>();
    private BarrageAdapter adapter;
    private LayoutInflater inflater;
    private ArrayList<ItemHolder> itemHolders;
    private int textColor;
    private boolean scrolling;

    /**
     * Next row to select on each tick; neither setData nor stopScroll resets it, so a restart
     * continues from where scrolling stopped.
     */
    public int scrollPosition;
    private int showItemNum = 3;
    /**
     * In infinite mode this is chosen so that maxPosition + showItemNum equals Integer.MAX_VALUE
     * without overflow, e.g. with showItemNum 3: 2147483644 + 3.
     */
    private int maxPosition = Integer.MAX_VALUE - showItemNum;
    private boolean infinite = true;
    private boolean hasItemBackground = true;
    private boolean bold = false;
    /**
     * 1 puts text on the left, 2 on the right, and any other value alternates by row parity.
     */
    private int showType;
    private int paddingLeft;
    private int paddingRight;

    private final class BarrageAdapter extends BaseAdapter {
        /**
         * Placeholder rows and an empty list give null; otherwise, with showItemNum 3 and 4
         * strings, position 9 maps to (9 - 3) % 4 = 2.
         */
        public Object getItem(int position) {
            AppMethodBeat.i(130172);
            Object item = (position < showItemNum || dataList.size() == 0) ? null
                    : dataList.get((position - showItemNum) % dataList.size());
            AppMethodBeat.o(130172);
            return item;
        }

        public long getItemId(int position) {
            return position;
        }

        public int getCount() {
            // A very large count makes the list effectively endless while row contents repeat by
            // modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppMethodBeat.i(130192);
            if (dataList.size() == 0) {
                AppMethodBeat.o(130192);
                return null;
            }
            ItemHolder holder;
            // Styling happens only when a row is inflated, so a later setHasItemBackground or
            // setColor affects only new rows; recycled rows keep the style from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(com.qd.ui.component.R.layout.barrage_view_item_layout, null);
                holder = new ItemHolder();
                holder.textView = convertView.findViewById(com.qd.ui.component.R.id.barrage_view_textview);
                itemHolders.add(holder);
                if (hasItemBackground) {
                    holder.textView.setBackgroundResource(com.qd.ui.component.R.drawable.index_guide_textbg);
                    holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.qd.ui.component.R.dimen.qd_fontsize_12));
                    holder.textView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.qd.ui.component.R.dimen.qd_fontsize_13));
                    // A textColor of 0 means no color was given, so the gray resource color is
                    // used.
                    if (textColor != 0) {
                        holder.textView.setTextColor(textColor);
                    } else {
                        holder.textView.setTextColor(getContext().getResources().getColor(com.qd.ui.component.R.color.color_9b9b9b));
                    }
                }
                holder.textView.setPadding(paddingLeft, 0, paddingRight, 0);
                TextPaint paint = holder.textView.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(bold);
                }
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // The leading placeholder rows take up space but show no text.
            if (position < showItemNum) {
                holder.textView.setVisibility(INVISIBLE);
            } else {
                holder.textView.setVisibility(VISIBLE);
                int realPosition = (position - showItemNum) % (dataList.size() == 0 ? 1 : dataList.size());
                holder.textView.setText(dataList.get(realPosition));
            }


            // Rows past maxPosition + showItemNum are hidden; with maxPosition equal to the data
            // size, 4 strings and showItemNum 3 show positions 3 to 6 and hide 7 onward.
            if (position >= maxPosition + showItemNum) {
                holder.textView.setVisibility(INVISIBLE);
            }

            // The cast assumes the root of the item layout is a LinearLayout.
            LinearLayout rootLayout = (LinearLayout) convertView;

            switch (showType) {
                case 1:
                    rootLayout.setGravity(Gravity.LEFT);
                    break;
                case 2:
                    rootLayout.setGravity(Gravity.RIGHT);
                    break;
                default:
                    // Default layout: odd positions go right and even positions go left.
                    if (position % 2 == 1) {
                        rootLayout.setGravity(Gravity.RIGHT);
                    } else {
                        rootLayout.setGravity(Gravity.LEFT);
                    }
                    break;
            }
            AppMethodBeat.o(130192);
            return convertView;
        }

    }

    private void initView() {
        AppMethodBeat.i(129262);
        itemHolders = new ArrayList<ItemHolder>();
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        setDividerHeight(0);
        setDivider(null);
        setFadingEdgeLength(0);
        AppMethodBeat.o(129262);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        AppMethodBeat.i(129267);
        // Without a context or attributes the defaults are plain text, color 0 (gray fallback) and
        // 10dp padding on each side.
        if (context == null || attrs == null) {
            bold = false;
            textColor = 0;
            paddingLeft = CommonUtils.dpToPxIntWithContext(context, 10);
            paddingRight = CommonUtils.dpToPxIntWithContext(context, 10);
            AppMethodBeat.o(129267);
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BarrageView, defStyle, 0);

        bold = a.getBoolean(R.styleable.BarrageView_barrageBold, false);

        textColor = a.getColor(R.styleable.BarrageView_barrageColor, 0);

        paddingLeft = a.getDimensionPixelSize(R.styleable.BarrageView_barragePaddingLeft, CommonUtils.dpToPxIntWithContext(context, 10));
        paddingRight = a.getDimensionPixelSize(R.styleable.BarrageView_barragePaddingRight, CommonUtils.dpToPxIntWithContext(context, 10));

        // The TypedArray is recycled once all values have been read.
        a.recycle();
        AppMethodBeat.o(129267);
    }

    /**
     * Null until setCallBack runs; startScroll and stopScroll do nothing while it is null.
     */
    private WeakHandler handler;

    public BarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(129259);
        initView();
        initAttrs(context, attrs, defStyle);
        AppMethodBeat.o(129259);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(129255);
        initView();
        initAttrs(context, attrs, 0);
        AppMethodBeat.o(129255);
    }

    public void setCallBack(Handler.Callback callback) {
        AppMethodBeat.i(129269);
        handler = new WeakHandler(callback);
        AppMethodBeat.o(129269);
    }

    public void setColor(int nColor) {
        this.textColor = nColor;
    }

    public void setData(ArrayList<String> data) {
        AppMethodBeat.i(129272);
        // Null or empty data is ignored and the current list stays on screen.
        if (data != null && data.size() > 0) {
            applyData(data, true);
        }
        AppMethodBeat.o(129272);
    }

    private void applyData(ArrayList<String> data, boolean doReset) {
        AppMethodBeat.i(129274);
        // The caller's list is kept by reference; the first call creates and attaches the adapter,
        // and later calls only notify it.
        dataList = data;
        if (adapter == null) {
            adapter = new BarrageAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        this.infinite = doReset;

        if (!infinite) {
            // In finite mode the last visible row is capped by the number of strings.
            maxPosition = data.size();
        }
        AppMethodBeat.o(129274);
    }

    public void setHasItemBackground(boolean hasBackground) {
        AppMethodBeat.i(129276);
        this.hasItemBackground = hasBackground;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(129276);
    }

    /**
     * maxPosition is recomputed only in infinite mode, and rows already on screen are not
     * refreshed.
     */
    public void setShowItemNum(int showItemNum) {
        this.showItemNum = showItemNum;
        if (infinite) {
            maxPosition = Integer.MAX_VALUE - showItemNum;
        }
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void startScroll() {
        AppMethodBeat.i(129278);
        // The scrolling flag prevents posting the runnable twice; the first tick comes after
        // 1000ms.
        if (handler != null && !scrolling) {
            handler.postDelayed(scrollRunnable, 1000);
            scrolling = true;
        }
        AppMethodBeat.o(129278);
    }

    public void stopScroll() {
        AppMethodBeat.i(129279);
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
            scrolling = false;
        }
        AppMethodBeat.o(129279);
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(127311);
            // After position 1, a list holding zero or one string stops the scroll.
            if (scrollPosition > 1 && dataList.size() <= 1) {
                stopScroll();
                AppMethodBeat.o(127311);
                return;
            }
            // The selection jumps to scrollPosition, then a 30dp smooth scroll runs for 1500ms,
            // and the next tick is posted after the same 1500ms so the steps chain.
            if (scrollPosition <= maxPosition + showItemNum) {
                setSelection(scrollPosition);
                smoothScrollBy(CommonUtils.dpToPxIntWithContext(getContext(), 30), 1500);
                handler.postDelayed(scrollRunnable, 1500);
                scrollPosition++;
            } else {

                stopScroll();
            }


            AppMethodBeat.o(127311);
        }
    };

    /**
     * Parses the color string once for each holder with Color.parseColor, which throws on an
     * invalid string; only rows already inflated are recolored, and the color is not stored for
     * later rows.
     */
    public void setAllTextColor(String colorId) {
        AppMethodBeat.i(129282);
        if (itemHolders != null && itemHolders.size() > 0) {
            int itemSize = itemHolders.size();
            for (int i = 0; i < itemSize; i++) {
                itemHolders.get(i).textView.setTextColor(Color.parseColor(colorId));
            }
        }
        AppMethodBeat.o(129282);
    }
}
