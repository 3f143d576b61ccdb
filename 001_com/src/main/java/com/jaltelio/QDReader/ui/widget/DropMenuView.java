/*
 * Provides a drop-down overlay that lists strings in a vertical RecyclerView over a clickable
 * shadow and marks one entry as selected. Callers fill it with setMenuData, then call showMenu to
 * slide the list down into place and hideMenu to slide it back up and hide everything. A row tap
 * reaches onClick through the row's click listener, which is this view. The row's position, stored
 * as its tag, becomes the new selection, is passed to the registered OnItemClickListener, and then
 * the menu closes. A tap on the shadow only closes it.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 下拉菜单
 */

public class DropMenuView extends RelativeLayout implements View.OnClickListener {
    private OnItemClickListener itemClickListener;
    private RecyclerView menuView;
    private MenuAdapter menuAdapter;
    /**
     * Moves the list from its resting place up by its own full height (Y goes from 0 to -1
     * relative to self), so the list slides out of sight; hideMenu plays it.
     */
    TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f);
    /**
     * Reverse of showAnimation: starts one list height above the resting place and ends on it, so
     * the list slides in from the top; showMenu plays it.
     */
    TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);

    /**
     * Both constructors take an AttributeSet and run initView, so the layout and adapter exist
     * before any public method is called.
     */
    public DropMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(12642);
        initView(context);
        AppMethodBeat.o(12642);

    }

    public DropMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12641);
        initView(context);
        AppMethodBeat.o(12641);
    }


    /**
     * Inflates with attachToRoot true, so the layout's children become children of this
     * RelativeLayout and findViewById on this view reaches them. The adapter is created here,
     * which is why it is non-null afterwards, and shadow taps are routed to onClick.
     */
    private void initView(Context context) {
        AppMethodBeat.i(12643);
        LayoutInflater.from(context).inflate(R.layout.drop_menu_layout, this, true);
        View vShadow = findViewById(R.id.shadow);
        menuView = (RecyclerView) findViewById(R.id.menuView);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        menuAdapter = new MenuAdapter(context);
        menuView.setLayoutManager(lm);
        menuView.setAdapter(menuAdapter);
        vShadow.setOnClickListener(this);
        AppMethodBeat.o(12643);
    }


    /**
     * The full rebind is needed because each row reads selectedPosition only while binding;
     * without it the check icon would stay on the old row.
     */
    private void setSelection(int index) {
        AppMethodBeat.i(12659);
        if (menuAdapter != null) {
            menuAdapter.setSelectedPosition(index);
            menuAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(12659);
    }

    /**
     * Sets the 200 ms duration and replaces any earlier listener on each call. The list and this
     * whole view are set GONE only when the slide ends, so isMenuShowing keeps returning true
     * during the animation.
     */
    public void hideMenu() {
        AppMethodBeat.i(12651);
        showAnimation.setDuration(200);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppMethodBeat.i(12289);
                menuView.setVisibility(View.GONE);
                DropMenuView.this.setVisibility(View.GONE);
                AppMethodBeat.o(12289);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        menuView.startAnimation(showAnimation);
        AppMethodBeat.o(12651);
    }

    /**
     * Registers this view as the row click listener before rows are bound, so row taps reach
     * onClick. The selection is stored before setData because setData triggers the rebind that
     * draws the check icon; for example three titles with index 1 mark the second row.
     */
    public void setMenuData(ArrayList<String> menus, int index) {
        AppMethodBeat.i(12644);
        if (menuAdapter != null) {
            menuAdapter.setOnClickListener(this);
            menuAdapter.setSelectedPosition(index);
            menuAdapter.setData(menus);
        }
        AppMethodBeat.o(12644);
    }

    /**
     * Reflects this container's visibility, not the list's: true from the start of showMenu until
     * hideMenu's animation has finished.
     */
    public boolean isMenuShowing() {
        AppMethodBeat.i(12646);
        boolean visible = (getVisibility() == View.VISIBLE);
        AppMethodBeat.o(12646);
        return visible;
    }

    /**
     * The container is made visible first so the sliding list can be seen at all. The list is set
     * VISIBLE when the slide ends, undoing the GONE that hideMenu's end callback leaves on it.
     */
    public void showMenu() {
        AppMethodBeat.i(12647);
        this.setVisibility(VISIBLE);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppMethodBeat.i(12639);
                menuView.setVisibility(View.VISIBLE);
                AppMethodBeat.o(12639);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        menuView.startAnimation(hideAnimation);
        AppMethodBeat.o(12647);
    }

    /**
     * Row taps come from the selection layout, whose tag bindState set to the row position, so the
     * tag unboxes to that index. The adapter is updated before the listener is told, and then the
     * menu closes. Ids other than the two handled fall through to tracking only.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(12645);
        int id = v.getId();
        switch (id) {
            case R.id.selection:
                int index = (Integer) v.getTag();
                setSelection(index);
                if (itemClickListener != null)
                    itemClickListener.onItemClick(index);
                hideMenu();
                break;
            case R.id.shadow:
                hideMenu();
                break;
        }
        // Runs for every click, whichever branch was taken.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(12645);
    }

    public void setOnMenuItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the zero-based position of the tapped entry in the list given to setMenuData.
     */
    public interface OnItemClickListener {

        void onItemClick(int index);
    }

    /**
     * Supplies rows through the content-item hooks of QDRecyclerViewAdapter; the click listener
     * and selected position are held here and pushed to each row at bind time.
     */
    class MenuAdapter extends QDRecyclerViewAdapter {
        /**
         * Starts empty, so the menu shows no rows until setData; setData then keeps the caller's
         * list object itself.
         */
        private ArrayList<String> list = new ArrayList();
        private View.OnClickListener onClickListener;
        private LayoutInflater inflater;
        /**
         * Defaults to 0, so the first row is checked until a selection is set.
         */
        private int selectedPosition = 0;

        public MenuAdapter(@NonNull Context ctx) {
            super(ctx);
            AppMethodBeat.i(12553);
            inflater = LayoutInflater.from(ctx);
            AppMethodBeat.o(12553);
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(12564);
            int size = list.size();
            AppMethodBeat.o(12564);
            return size;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(12569);
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = inflater.inflate(R.layout.drop_menu_item, parent, false);
            ItemHolder holder = new ItemHolder(view);
            AppMethodBeat.o(12569);
            return holder;
        }

        /**
         * The setters only store values on the holder, so bindState must run last because it reads
         * them all. lastItem is true only for the final position: with three titles, position 2
         * hides its divider while positions 0 and 1 show it.
         */
        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(12574);
            if (holder instanceof ItemHolder) {
                String title = list.get(position);
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.setItemClickListener(onClickListener);
                itemHolder.setTitle(title);
                itemHolder.setPosition(position);
                itemHolder.setLastItem(position == list.size() - 1);
                itemHolder.bindState(position == selectedPosition);
            }
            AppMethodBeat.o(12574);
        }

        /**
         * Replaces the list reference and calls notifyDataSetChanged either way, so even a null
         * argument forces a rebind of the current rows.
         */
        public void setData(ArrayList<String> data) {
            AppMethodBeat.i(12559);
            if (data != null) {
                list = data;
            }
            notifyDataSetChanged();
            AppMethodBeat.o(12559);
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public void setSelectedPosition(int pos) {
            this.selectedPosition = pos;
        }

        /**
         * Bounds-checked lookup: a position below 0 or at or past the size, such as -1 or
         * list.size(), yields null instead of throwing. Each return path closes the
         * AppMethodBeat.i call with the matching o.
         */
        @Nullable
        @Override
        public String getItem(int location) {
            AppMethodBeat.i(12575);
            if (location > -1 && location < list.size()) {
                AppMethodBeat.o(12575);
                return list.get(location);
            } else {
                AppMethodBeat.o(12575);
                return null;
            }
        }
    }

    /**
     * Caches the row's views once and holds the per-row values that bindState applies; a changed
     * setter value has no visible effect until bindState runs again.
     */
    class ItemHolder extends BaseViewHolder {
        private RelativeLayout selectionLayout;
        private TextView titleView;
        private ImageView selectedIcon;
        private View dividerView;
        private String title;
        private OnClickListener itemClickListener;
        private int position;
        private boolean lastItem;

        public ItemHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13239);
            selectionLayout = (RelativeLayout) itemView.findViewById(R.id.selection);
            titleView = (TextView) itemView.findViewById(R.id.title);
            selectedIcon = (ImageView) itemView.findViewById(R.id.imgSelected);
            dividerView = itemView.findViewById(R.id.dividerLine);
            AppMethodBeat.o(13239);
        }

        /**
         * The tag set here is what onClick reads back as the row index, so it must be the adapter
         * position.
         */
        public void bindState(boolean selected) {
            AppMethodBeat.i(13257);
            titleView.setText(title);
            selectedIcon.setVisibility(selected ? VISIBLE : GONE);
            selectionLayout.setTag(position);
            selectionLayout.setOnClickListener(itemClickListener);
            // INVISIBLE rather than GONE keeps the divider's space, so the last row stays the same
            // height as the others.
            if (lastItem) {
                dividerView.setVisibility(INVISIBLE);
            } else {
                dividerView.setVisibility(VISIBLE);
            }
            AppMethodBeat.o(13257);
        }

        public void setLastItem(boolean last) {
            this.lastItem = last;
        }

        public void setItemClickListener(OnClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setPosition(int pos) {
            this.position = pos;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
