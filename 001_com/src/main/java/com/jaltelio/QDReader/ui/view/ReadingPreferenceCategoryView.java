/*
 * Shows a grid of reading-preference categories parsed from one of two JSON string resources
 * chosen by femaleMode, and tracks which category IDs the user has toggled. setModes must run
 * before loadOptions, because loading reads both flags to pick the resource and to decide whether
 * guide mode trims the tail of the list. CategoryAdapter reports taps back through
 * onCategorySelected, which edits selectedIds. setSelections and commitSelections keep a copy in
 * savedIds, so isSelectionChanged can compare against it and restoreSelections can roll back to
 * it. The bottom bar hands the selection to the SelectionListener as a comma-separated string.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.ui.adapter.CategoryAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 偏好中使用的分类组件
 */
public class ReadingPreferenceCategoryView extends LinearLayout implements CategoryAdapter.OnCategorySelectListener {

    private Context context;

    /**
     * 当前是否女性模式
     */
    private boolean femaleMode;

    /**
     * 是否是首次引导，建立阅读偏好
     */
    private boolean guideMode;

    /**
     * 偏好的参数列表，从字符串资源中解析
     */
    private JSONArray optionsArray;

    /**
     * 用户当前选择的ID列表
     */
    private ArrayList<Long> selectedIds;

    /**
     * 快照比较值，判断用户是否修改了偏好
     * */
    private ArrayList<Long> savedIds;

    /**
     * 分类内容的栅格布局对象
     */
    private GridView gridView;

    private LinearLayout layoutBottom;

    /**
     * 分类选择器
     */
    private CategoryAdapter adapter;

    /**
     * 完成偏好设置组件的事件接口
     */
    private SelectionListener listener;

    /**
     * 全部选择后的事件接口对象
     * */
    public interface SelectionListener {
        /**
         * female is 0 when femaleMode is set and 1 otherwise; selectedIds is the string built by
         * getSelectionIds.
         */
        void onSelectionCompleted(int female, String selectedIds);
        /**
         * Fired only outside guide mode, after every tap, with the same 0/1 value.
         */
        void onSelectionClicked(int female);
    }

    public ReadingPreferenceCategoryView(Context context) {
        super(context);
        initView(context);
    }

    public ReadingPreferenceCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReadingPreferenceCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The adapter is created and registered with this view as its listener only on the first call;
     * later calls reuse it and just push the current options and selection. Category type is 0 in
     * guide mode and 1 otherwise.
     */
    private void refreshAdapter(){
        if (adapter == null){
            adapter = new CategoryAdapter(context);
            gridView.setAdapter(adapter);
            adapter.setOnCategorySelectListener(this);
        }
        adapter.setData(optionsArray, selectedIds);
        adapter.setCategoryType(guideMode ? 0 : 1);
        adapter.notifyDataSetChanged();
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.context = context;

        // The inflated content sits inside a fixed 48dp top and 103dp bottom padding.
        int topMargin = DensityUtil.dpToPx(48);
        int bottomMargin = DensityUtil.dpToPx(103);
        setPadding(0,topMargin,0,bottomMargin);

        LayoutInflater.from(context).inflate(R.layout.view_choose_category, this, true);
        gridView = findViewById(R.id.gridView);
        gridView.clearFocus();
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);

        layoutBottom = (LinearLayout)findViewById(R.id.layoutBottom);
        // Reports the selection even when nothing is chosen, in which case getSelectionIds yields
        // an empty string.
        layoutBottom.setOnClickListener(v -> {
            if (listener != null){
                listener.onSelectionCompleted(femaleMode ? 0 : 1, getSelectionIds());
            }
            AppClickTracker.trackView(v);
        });
    }

    /**
     * 选择类别的事件
     * */
    @Override
    public void onCategorySelected(TextView button, boolean selected, long tag) {
        // A tap can arrive before setSelections or restoreSelections has created the list, so it
        // is created here on demand.
        if (selectedIds == null){
            selectedIds = new ArrayList<>();
        }
        // Repeated selects or deselects of an ID are ignored, so the list holds each ID at most
        // once and the typeface switches only on a real change.
        if (selected){
            if (!selectedIds.contains(tag)){
                selectedIds.add(tag);
                // Typeface 4 is applied to a newly selected button and 3 to a deselected one, but
                // only while the SWITCH_SYSTEM_FONT preference is off.
                if (!PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT")) {
                    button.setTypeface(FontTypeUtil.getInstance().getTypeface(4));
                }
            }
        }
        if (!selected){
            if (selectedIds.contains(tag)){
                selectedIds.remove(Long.valueOf(tag));
                if (!PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT")) {
                    button.setTypeface(FontTypeUtil.getInstance().getTypeface(3));
                }
            }
        }

        // In guide mode taps are silent; on other pages the listener hears every tap, whether or
        // not it changed the list.
        if (!guideMode){
            if (listener != null){
                listener.onSelectionClicked(femaleMode ? 0 : 1);
            }
        }
    }

    public void reloadOptions(){
        loadOptions();
    }

    public void loadOptions(){
        String json = getContext().getString(femaleMode ? R.string.al7 : R.string.al9);

        try {
            // The array is parsed afresh on every call, so it follows the current femaleMode and
            // any trimming below starts from the full list.
            optionsArray = new JSONArray(json);

            // Guide mode drops the tail of the list: one entry in female mode, two otherwise. With
            // 10 options this leaves 9 in female mode and 8 in male mode.
            if (guideMode && optionsArray.length() > 0){
                int start = femaleMode ? optionsArray.length() - 1 : optionsArray.length() - 2;
                // JSONArray.remove exists only from API 19, so older releases copy the first start
                // entries into a new array instead; both branches drop the same entries.
                if (Build.VERSION.SDK_INT < 19) {
                    JSONArray arrayNew = new JSONArray();
                    for (int i = 0; i < start; i++) {
                        arrayNew.put(optionsArray.get(i));
                    }
                    optionsArray = arrayNew;
                } else {
                    final int pos = optionsArray.length() - 1;
                    optionsArray.remove(pos);
                    if (!femaleMode) {
                        optionsArray.remove(pos - 1);
                    }
                }
            }
            refreshAdapter();
        } catch (JSONException e) {
            // On a parse failure optionsArray keeps its previous value and the adapter is not
            // refreshed.
            Logger.exception(e);
        }
    }

    public void restoreSelections(){
        // Copies the snapshot back, so later edits leave savedIds untouched; with no snapshot the
        // selection becomes empty.
        selectedIds = (savedIds == null) ? new ArrayList<Long>() : (ArrayList<Long>) savedIds.clone();
        reloadOptions();
    }

    public boolean hasSelection(){
        return selectedIds != null && selectedIds.size() > 0;
    }

    /**
     * 参考已经作出的保存快照对比
     * */
    public boolean isSelectionChanged(){
        // Equal size plus containsAll ignores order. Saved [3, 7] and selected [7, 3] count as
        // unchanged, while saved [3, 7] and selected [3] differ by size alone.
        boolean selectionChanged = false;
        if (hasSelection()){
            if (savedIds != null && savedIds.size() == selectedIds.size()){
                selectionChanged = !savedIds.containsAll(selectedIds);
            } else {
                selectionChanged = true;
            }
        } else {
            // An empty or null selection counts as changed only when the snapshot held something.
            if (savedIds != null && savedIds.size() > 0){
                selectionChanged = true;
            } else {
                selectionChanged = false;
            }
        }
        return selectionChanged;
    }

    public String getSelectionIds(){
        String resultIds = "";
        if (hasSelection()){
            // ArrayList.toString gives "[12, 34]", so stripping the brackets leaves "12, 34", with
            // a space after each comma.
            resultIds = selectedIds.toString();
        }

        resultIds = resultIds.replace("[","");
        resultIds = resultIds.replace("]","");

        return resultIds;
    }

    public String getSelectionNames(){
        final int MAX_DISPLAY = 3; //最多展开的条数
        StringBuilder result = new StringBuilder();
        if (selectedIds != null && selectedIds.size() > 0) {
            int displayCount = 0; //已拼接的名称数量
            // Names follow the order of optionsArray, not the order of selection, and selected IDs
            // absent from the options are skipped. With options ordered 2, 5, 7, 9 and all four
            // selected, only the names of 2, 5 and 7 are joined, using full-width commas.
            int length = optionsArray == null ? 0 : optionsArray.length();
            for (int i = 0; i < length; i++) {
                if (displayCount >= MAX_DISPLAY) { //数量超限，停止拼接
                    break;
                }
                JSONObject object = optionsArray.optJSONObject(i);
                if (object != null){
                    long id = object.optLong("id");
                    if (selectedIds.contains(id)){
                        if (result.length() > 0){
                            result.append("，");
                        }
                        result.append(object.optString("name"));
                        displayCount = displayCount + 1;
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * 将当前页面已选择的内容保存为基准参考
     * */
    public void commitSelections(){
        // Afterwards savedIds is a fresh copy of selectedIds; a null selection gives an empty
        // snapshot.
        setSelections(selectedIds);
    }

    /**
     * Only stores the flags. Call loadOptions or reloadOptions afterwards for them to affect the
     * grid.
     */
    public void setModes(boolean female, boolean guide){
        femaleMode = female;
        guideMode = guide;
    }

    public void setSelectionCompleteListener(SelectionListener listener){
        this.listener = listener;
    }

    public void setSelections(ArrayList<Long> ids){
        // selectedIds keeps the caller's list itself, so later taps edit that list, while savedIds
        // is a shallow copy used as the comparison snapshot.
        selectedIds = ids;
        savedIds = (ids == null) ? new ArrayList<>() : (ArrayList<Long>) ids.clone();
    }

}
