/*
 * Shows a list of category names from a JSON array and lets the user toggle each one as selected.
 * getView reuses rows through a view holder, and bind marks a row selected when its id is in the
 * shared selectedIds list. The highlight color and typeface change with that state. A click flips
 * the row's selected flag and reports the category id and new state to the registered listener.
 * Every AppMethodBeat.i call is matched by an o call with the same number on each return path.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.repository.entity.ChooseCategoryItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;

import org.json.JSONArray;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private JSONArray categories;
    private ArrayList<Long> selectedIds;
    private int categoryType;
    private OnCategorySelectListener listener;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public ChooseCategoryItem getCategoryItem(int position) {
        AppMethodBeat.i(14546);
        // Out-of-range positions yield null rather than throwing; with three categories, position
        // 3 fails because 3 > 3 - 1.
        if (categories == null || position < 0 || position > categories.length() - 1) {
            AppMethodBeat.o(14546);
            return null;
        }

        // A new item is built on each call from the JSON object and the current categoryType, so a
        // type change reaches items made after it.
        ChooseCategoryItem item = new ChooseCategoryItem(categories.optJSONObject(position), categoryType);
        AppMethodBeat.o(14546);
        return item;
    }

    /**
     * Both references are kept as given, and the adapter does not refresh the list itself. The
     * caller must notify the data set for rows to redraw, and later changes to selectedIds appear
     * on the next bind.
     */
    public void setData(JSONArray categories, ArrayList<Long> selectedIds) {
        this.categories = categories;
        this.selectedIds = selectedIds;
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(14531);
        int count = categories == null ? 0 : categories.length();
        AppMethodBeat.o(14531);
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the array changes order.
        return position;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14586);
        ChooseCategoryItem item = getCategoryItem(position);
        AppMethodBeat.o(14586);
        return item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(14571);
        View view = convertView;
        CategoryViewHolder holder;
        // A new row is inflated only when there is none to recycle. Its holder rides in the row's
        // tag so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
            holder = new CategoryViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (CategoryViewHolder) view.getTag();
        }

        ChooseCategoryItem item = getCategoryItem(position);
        // Without this check, a failed lookup would leave the recycled row showing its previous
        // content.
        if (item != null) {
            holder.bind(item);
        }
        AppMethodBeat.o(14571);
        return view;
    }

    // Pressed and selected share the highlight color; everything else uses the default color.
    private ColorStateList buildTextColor() {
        AppMethodBeat.i(14577);
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[0];
        int color = SkinManager2.getColorWithContext(context, R.color.zm);
        int[] colors = new int[]{color, color, SkinManager2.getColorWithContext(context, R.color.a2a)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        AppMethodBeat.o(14577);
        return colorStateList;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public class CategoryViewHolder {
        private TextView nameView;

        CategoryViewHolder(View view) {
            AppMethodBeat.i(13358);
            nameView = (TextView) view.findViewById(R.id.txvCategory);
            AppMethodBeat.o(13358);
        }

        void bind(ChooseCategoryItem item) {
            AppMethodBeat.i(13379);
            if (item == null) {
                AppMethodBeat.o(13379);
                return;
            }

            nameView.setText(item.getName());
            // The state list makes the color follow setSelected below, so only the selected flag
            // and typeface differ between the two branches.
            nameView.setTextColor(buildTextColor());
            // A null selectedIds list leaves every row unselected.
            if (selectedIds != null && selectedIds.contains(item.getId())) {
                nameView.setSelected(true);
                Typeface typeface = FontTypeUtil.i().k(4);
                nameView.setTypeface(typeface);
            } else {
                nameView.setSelected(false);
                Typeface typeface = FontTypeUtil.i().k(3);
                nameView.setTypeface(typeface);
            }
            // The id is stored on the text view so the click handler can read it without the item.
            nameView.setTag(item.getId());
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(13913);
                    // Toggle the selection and report the new state with the category id stored in the tag.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        listener.onCategorySelected(nameView, false, (Long) v.getTag());
                    } else {
                        v.setSelected(true);
                        // The Long tag is unboxed to the long parameter.
                        listener.onCategorySelected(nameView, true, (Long) v.getTag());
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(13913);
                }
            });
            AppMethodBeat.o(13379);
        }
    }

    public interface OnCategorySelectListener {
        /**
         * newSelected is the state after the toggle, not before it.
         */
        void onCategorySelected(TextView nameView, boolean newSelected, long categoryId);
    }
}
