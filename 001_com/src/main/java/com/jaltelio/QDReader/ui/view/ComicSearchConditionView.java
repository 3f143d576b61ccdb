/*
 * Builds four rows of radio buttons from a JSON array of condition objects and reports the user's
 * combined choice. Each object is read for its Condition, Name and Value keys. loadConditions
 * sorts the objects by Condition into category, finish, price type and ranker rows, and fillGroup
 * makes one button per object and pre-checks one of them. handleSelection stores the checked
 * button's label in a per-row field and its Condition-to-Value pair in conditionMap, which
 * getCondition and getText later read. notifyConditionChanged passes the label text, the encoded
 * condition string, a changed flag and a sort index to the listener, so setCheckedChangedListener
 * must run before conditions are loaded.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicSearchConditionView extends LinearLayout
{
    protected Context context;
    protected View contentView;
    protected LayoutInflater inflater;
    private RadioGroup conditionGroup1;
    private RadioGroup conditionGroup2;
    private RadioGroup conditionGroup3;
    private RadioGroup conditionGroup4;
    /**
     * Keyed by Condition name, so a new selection in a row replaces that row's earlier value;
     * HashMap gives no fixed order, so the key order in getCondition's result is not defined.
     */
    private HashMap<String, String> conditionMap = new HashMap();
    /**
     * Condition string from the previous notification, compared with the current one to set the
     * changed flag; null until the first notification.
     */
    private String lastCondition;
    private ConditionChangeListener listener;
    private String selectedCategory;
    private String selectedFinish;
    private String selectedPriceType;
    private String selectedRanker;
    /**
     * Set from the last ranker label that matched one of four known strings; starts at 1 and stays
     * unchanged when the label matches none of them.
     */
    private int sortIndex = 1;

    /**
     * Reused by getSelectTxts, which clears and refills it on each call.
     */
    private ArrayList<String> selectTexts = new ArrayList();
    /**
     * Left and right margin given to every button, read in pixels from the length_3 dimension.
     */
    protected int margin = 0;
    
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;

    public ComicSearchConditionView(Context context)
    {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ComicSearchConditionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ComicSearchConditionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void setCheckedChangedListener(ConditionChangeListener listener)
    {
        this.listener = listener;
    }

    private void initView(Context context)
    {
        this.context = context;
        setOrientation(this.VERTICAL);
        this.inflater = LayoutInflater.from(this.context);
        // Inflating with this as root attaches the layout directly, so the returned contentView is
        // this view and the groups and dividers found below are its descendants.
        this.contentView = this.inflater.inflate(R.layout.layout_comic_condition, this);
        this.margin = getResources().getDimensionPixelSize(R.dimen.length_3);
        this.conditionGroup1 = ((RadioGroup)this.contentView.findViewById(R.id.rgComicCondition1));
        this.conditionGroup2 = ((RadioGroup)this.contentView.findViewById(R.id.rgComicCondition2));
        this.conditionGroup3 = ((RadioGroup)this.contentView.findViewById(R.id.rgComicCondition3));
        this.conditionGroup4 = ((RadioGroup)this.contentView.findViewById(R.id.rgComicCondition4));
        this.divider1 = this.contentView.findViewById(R.id.divide_1);
        this.divider2 = this.contentView.findViewById(R.id.divide_2);
        this.divider3 = this.contentView.findViewById(R.id.divide_3);
        this.divider4 = this.contentView.findViewById(R.id.divide_4);
    }

    /**
     * A ViewGroup's enabled state does not reach its children, so each row's buttons are switched
     * one by one before this view's own state is set.
     */
    public void setEnabled(boolean enabled)
    {
        setGroupEnabled(this.conditionGroup1, enabled);
        setGroupEnabled(this.conditionGroup2, enabled);
        setGroupEnabled(this.conditionGroup3, enabled);
        setGroupEnabled(this.conditionGroup4, enabled);
        super.setEnabled(enabled);
    }

    private void setGroupEnabled(RadioGroup group, boolean enabled)
    {
        // Every child is cast to RadioButton, so any other child type in a row would throw
        // ClassCastException.
        int childCount = group.getChildCount();
        int index = 0;
        while (index < childCount)
        {
            ((RadioButton)group.getChildAt(index)).setEnabled(enabled);
            index += 1;
        }
        group.setEnabled(enabled);
    }

    public void setJsonArrays(JSONArray array)
    {
        loadConditions(array);
    }
    
    /**
     * Joins each entry that has a non-empty key and value as key=value, separated by a pipe. For
     * example, entries categoryid to 5 and ranker to 2 give categoryid=5|ranker=2 (in map order),
     * and an empty map gives an empty string.
     */
    public String getCondition()
    {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : this.conditionMap.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            if ((StringUtil.isEmpty(key)) || (StringUtil.isEmpty(value))) {
                continue;
            }
            String str = key + "=" + value;
            if (StringUtil.isEmpty(str)) {
                continue;
            }
            builder.append(str);
            builder.append("|");
        }
        String str = builder.toString();
        if (str.startsWith("|")) {
            str = str.substring(0, 1);
        }
        // Each appended pair ends with a pipe, so the last one is cut off here.
        if (str.endsWith("|")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Joins the four row labels with " & ", leaving out empty labels and any that equal the quanbu
     * string. Tracing labels [quanbu, A, null, B]: index 0 adds nothing; A follows a non-empty
     * previous and adds " & A"; the null label takes A's place; B then adds " & B". Stripping the
     * leading separator gives "A & B".
     */
    public String getText()
    {
        ArrayList<String> selectTxts = getSelectTxts();
        StringBuilder sb = new StringBuilder();
        String previous = null;
        String all = getResources().getString(R.string.quanbu);
        int i = 0;
        while (i < selectTxts.size())
        {
            String current = selectTxts.get(i);
            if (i == 0)
            {
                if (!TextUtils.isEmpty(current))
                {
                    if (!current.equals(all)) {
                        sb.append(current);
                    }
                }
                else {
                    // At index 0 previous is null, so an empty first label leaves previous empty,
                    // and the next non-empty label is appended without a separator.
                    current = previous;
                }
            }
            else if (!TextUtils.isEmpty(previous))
            {
                if (!TextUtils.isEmpty(current))
                {
                    if (!current.equals(all)) {
                        sb.append(" & ").append(current);
                    }
                }
                else
                {
                    // An empty label inherits the previous one, so a gap in the middle still lets
                    // the next label get its separator.
                    current = previous;
                }
            }
            else if (!TextUtils.isEmpty(current))
            {
                if (!current.equals(all)) {
                    sb.append(current);
                }
            }
            else {
                current = previous;
            }
            i += 1;
            previous = current;
        }
        String text = sb.toString();
        // A separator is prepended when the first appended label follows a skipped quanbu label,
        // so it is removed here.
        if (text.startsWith(" & ")) {
            text = text.substring(3, text.length());
        }
        return text;
    }

    /**
     * Order is category, finish, price type, ranker, matching group indexes 0 to 3; an entry is
     * null for a row not yet selected.
     */
    private ArrayList<String> getSelectTxts()
    {
        this.selectTexts.clear();
        this.selectTexts.add(this.selectedCategory);
        this.selectTexts.add(this.selectedFinish);
        this.selectTexts.add(this.selectedPriceType);
        this.selectTexts.add(this.selectedRanker);
        return this.selectTexts;
    }

    /**
     * A null or empty array changes nothing, leaving any buttons from an earlier load in place.
     */
    protected void loadConditions(JSONArray array)
    {
        int k;
        int j;
        if (array != null)
        {
            k = array.length();
            if (k > 0)
            {
                JSONArray categoryArray = new JSONArray();
                JSONArray finishArray = new JSONArray();
                JSONArray priceArray = new JSONArray();
                JSONArray rankerArray = new JSONArray();
                j = 0;
                while (j < array.length())
                {
                    JSONObject object = array.optJSONObject(j);
                    String condition = object.optString("Condition");
                    // Matching is case-insensitive; objects with any other Condition value are
                    // dropped.
                    if (condition.equalsIgnoreCase("categoryid"))
                        categoryArray.put(object);
                    else if (condition.equalsIgnoreCase("finish_flag"))
                        finishArray.put(object);
                    else if (condition.equalsIgnoreCase("pricetypeid"))
                        priceArray.put(object);
                    else if (condition.equalsIgnoreCase("ranker"))
                        rankerArray.put(object);
                    j++;
                }
                // The ranker row pre-checks the button named by the changxiao string, while the
                // other rows pass null and so pre-check their first button.
                String changxiao = getResources().getString(R.string.changxiao);
                fillGroup(null, categoryArray, conditionGroup1 ,0);
                divider1.setVisibility(VISIBLE);
                fillGroup(null, finishArray, conditionGroup2, 1);
                divider2.setVisibility(VISIBLE);
                fillGroup(null, priceArray, conditionGroup3, 2);
                divider3.setVisibility(VISIBLE);
                fillGroup(changxiao, rankerArray, conditionGroup4, 3);
                divider4.setVisibility(VISIBLE);
            }
        }
    }

    private void fillGroup(String afterChecked, JSONArray array, RadioGroup group, final int groupIndex)
    {
        // Clears buttons from a previous load so that repeated calls don't stack up rows.
        group.removeAllViews();
        for (int i = 0; i < array.length(); i += 1)
        {
            // Inflated without a parent, so the button gets its layout params from addView;
            // RadioGroup's params extend LinearLayout.LayoutParams, which makes the cast below
            // hold.
            RadioButton button = (RadioButton)this.inflater.inflate(R.layout.comic_library_condition_item, null);
            JSONObject item = array.optJSONObject(i);
            String itemName = item.optString("Name");
            button.setText(itemName);
            // The tag keeps the whole JSON object, which handleSelection reads for Value and
            // Condition.
            button.setTag(item);
            group.addView(button);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
            layoutParams.setMargins(this.margin, 0, this.margin, 0);
            button.setLayoutParams(layoutParams);
            // If afterChecked names a later button, the first button is checked and recorded first
            // and then replaced, because the later handleSelection call overwrites the row label
            // and the map entry.
            if (TextUtils.equals(itemName, afterChecked))
            {
                button.setChecked(true);
                handleSelection(button, groupIndex);
            }
            else if (i == 0)
            {
                button.setChecked(true);
                handleSelection(button, groupIndex);
            }
            // Added after the initial setChecked calls, so pre-checking does not fire a
            // notification for each button.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    // Fires for both the unchecked and the newly checked button; only the checked
                    // one updates state.
                    if (isChecked)
                    {
                        RadioButton checkedButton = (RadioButton) compoundButton;
                        handleSelection(checkedButton, groupIndex);
                        notifyConditionChanged(getText());
                    }
                }
            });
        }
        // Runs after the current pass. loadConditions fills four rows, so four notifications are
        // queued, and on the first load only the first of them reports changed as true because it
        // updates lastCondition. Nothing is sent when every label is empty or quanbu.
        post(new Runnable()
        {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public void run()
            {
                String text = getText();
                if (!TextUtils.isEmpty(text)) {
                    notifyConditionChanged(text);
                }
            }
        });
    }

    private void notifyConditionChanged(String text)
    {
        String str = getCondition();
        boolean changed;
        // TextUtils.equals treats two nulls as equal, and getCondition never returns null, so the
        // first call always reports a change.
        if (!TextUtils.equals(this.lastCondition, str)) {
            changed = true;
        } else {
            changed = false;
        }
        if (changed) {
            this.lastCondition = str;
        }
        // Map the selected ranking option to its sort index
        if (TextUtils.equals(this.selectedRanker, getResources().getString(R.string.renqi))) {
            this.sortIndex = 1;
        } else if (TextUtils.equals(this.selectedRanker, getResources().getString(R.string.changxiao))) {
            this.sortIndex = 2;
        } else if (TextUtils.equals(this.selectedRanker, getResources().getString(R.string.gengxin))) {
            this.sortIndex = 3;
        } else if (TextUtils.equals(this.selectedRanker, getResources().getString(R.string.huashu))) {
            this.sortIndex = 4;
        }
        // The condition string is rebuilt here; it equals str because nothing touches the map in
        // between.
        this.listener.onConditionChanged(text, getCondition(), changed, this.sortIndex);
    }

    private void handleSelection(RadioButton button, int groupIndex)
    {
        String text = button.getText().toString();
        // Missing Value or Condition keys give empty strings, and getCondition skips entries with
        // an empty key or value.
        JSONObject j = (JSONObject)button.getTag();
        String v = j.optString("Value");
        String c = j.optString("Condition");
        // Each case records the label, stores the pair and sends a tracking event carrying the
        // selected value; an index outside 0 to 3 changes nothing.
        switch (groupIndex)
        {
            case 0:
                this.selectedCategory = text;
                conditionMap.put(c, v);
                EventTracker.track("qd_C_bookstack_comic_filter_class", false, new EventParam(20162014,v));
                break;
            case 1:
                this.selectedFinish = text;
                conditionMap.put(c, v);
                EventTracker.track("qd_C_bookstack_comic_filter_lianzai", false, new EventParam(20162018,v));
                break;
            case 2:
                this.selectedPriceType = text;
                conditionMap.put(c, v);
                EventTracker.track("qd_C_bookstack_comic_filter_fufei", false, new EventParam(20162018,v));
                break;
            case 3:
                this.selectedRanker = text;
                conditionMap.put(c, v);
                EventTracker.track("qd_C_bookstack_comic_filter_paixu", false, new EventParam(20162018,v));
                break;
        }
    }
}
