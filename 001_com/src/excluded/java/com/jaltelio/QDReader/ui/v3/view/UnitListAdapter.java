/*
 * Feeds an expandable list in which each group is one unit from the owner BuyUnitView's unit
 * array. Each child is one chapter from the activity's unitChildren map, looked up by the unit's
 * UnitId. Nothing is cached: every call reads the owner's current array, so edits such as
 * BatchCheckListener's flag changes appear after notifyDataSetChanged. Group rows show a name,
 * chapter and word counts, a batch checkbox or a status label, and an expand arrow. Child rows
 * show only the chapter name.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class UnitListAdapter extends BaseExpandableListAdapter {
    /**
     * Only reachable through the two-argument constructor below.
     */
    private UnitListAdapter(BuyUnitView buyUnitView)
    {
    	owner = buyUnitView;
	}

    // Package-visible constructor; the byte argument is unused
    UnitListAdapter(BuyUnitView buyUnitView, byte b)
    {
    	this(buyUnitView);
    }

	/**
	 * Source of the unit array, activity, inflater, string lookup and shared checkbox listener,
	 * read afresh on each call.
	 */
	final BuyUnitView owner;

	@Override
	public int getGroupCount() 
	{
		if ((BuyUnitView.getUnits(owner) != null) && (BuyUnitView.getUnits(owner).length() > 0))
			return BuyUnitView.getUnits(owner).length();
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
	    if ((BuyUnitView.getUnits(owner) == null) && (BuyUnitView.getUnits(owner).length() <= 0))
	    	return 0;
	    
	    // A unit without UnitId maps to key 0; a missing key or an empty or null array gives 0
	    // children.
	    long unitId = BuyUnitView.getUnits(owner).optJSONObject(groupPosition).optLong("UnitId", 0L);
	    if (BuyUnitView.getActivity(owner).unitChildren.containsKey(unitId))
	    {
	    	JSONArray children = (JSONArray)BuyUnitView.getActivity(owner).unitChildren.get(unitId);
	    	if ((children != null) && (children.length() > 0))
	    		return children.length();
	    }
	    return 0;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		if ((BuyUnitView.getUnits(owner) != null) && (BuyUnitView.getUnits(owner).length() > 0))
			return BuyUnitView.getUnits(owner).optJSONObject(groupPosition);
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
	    if ((BuyUnitView.getUnits(owner) == null) && (BuyUnitView.getUnits(owner).length() <= 0))
	    	return null;
	    
	    long unitId = BuyUnitView.getUnits(owner).optJSONObject(groupPosition).optLong("UnitId", 0L);
	    if (BuyUnitView.getActivity(owner).unitChildren.containsKey(unitId))
	    {
	    	JSONArray children = (JSONArray)BuyUnitView.getActivity(owner).unitChildren.get(unitId);
	    	// Out-of-range child positions return null rather than throwing.
	    	if ((children != null) && (children.length() > childPosition))
	    		return children.optJSONObject(childPosition);
	    }
	    return null;
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		// Every group and child reports id 0, consistent with hasStableIds returning false.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		return 0;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		// If the array is null or the position is out of range, the exception is printed and
		// convertView is returned unchanged.
		JSONObject unit = null;
		try {
			unit = BuyUnitView.getUnits(owner).getJSONObject(groupPosition);
			
		} catch (Exception e)
		{
			e.printStackTrace();
			unit = null;
		}
		if (unit != null)
		{
      		 // A new row is inflated only when no recycled view is given; the holder kept as its
      		 // tag avoids repeated findViewById on reuse.
      		 if(convertView ==  null){
      			 convertView= BuyUnitView.getInflater(owner).inflate(R.layout.buy_unit_item, null);
      			 GroupViewHolder viewHolder = new GroupViewHolder((byte) 0);
      			 viewHolder.unitNameView = (TextView)convertView.findViewById(R.id.txtUnitName);
      			 viewHolder.batchCheckBox = (CheckBox)convertView.findViewById(R.id.cbxBatchSelect);
      			 viewHolder.unitInfoView = (TextView)convertView.findViewById(R.id.txtUnitInfo);
      			 viewHolder.statusView = (TextView)convertView.findViewById(R.id.txtStatus);
      			 viewHolder.arrowView = (ImageView)convertView.findViewById(R.id.imgUnitArrow);
      			 convertView.setTag(viewHolder);
      		 }
      		 GroupViewHolder holder = (GroupViewHolder)convertView.getTag();
      		 holder.unitNameView.setText(unit.optString("UnitName"));
      		 long temp = unit.optLong("WordsCount", 0);
      		 // Words are shown in units of ten thousand with integer division: WordsCount 123456
      		 // gives 12, and 9999 gives 0.
      		 String info = (BuyUnitView.getStringOf(owner, R.string.gong_kuohao) + unit.optInt("ChapterCount", 0) + BuyUnitView.getStringOf(owner, R.string.zhang) + "  " + temp/10000 + BuyUnitView.getStringOf(owner, R.string.wanzi_kuohao));
      		 holder.unitInfoView.setText(info);
      		 // The shared listener is detached before setChecked, so binding a row does not fire
      		 // BatchCheckListener and rewrite flags; it is reattached below.
      		 holder.batchCheckBox.setOnCheckedChangeListener(null);
      		 // The activity's selectedUnitId forces that unit's box checked, whatever its
      		 // IsChecked flag says.
      		 if (unit.optLong("UnitId", 0L) == BuyUnitView.getActivity(owner).selectedUnitId)
      			 holder.batchCheckBox.setChecked(true);
      		 else
      		 {
      			 int i = unit.optInt("IsChecked", 0);
      			 holder.batchCheckBox.setChecked(i == 1);
      		 }
      		 holder.batchCheckBox.setTag(Integer.valueOf(groupPosition));
      		 holder.batchCheckBox.setOnCheckedChangeListener(owner.checkedListener);
      		 if (isExpanded)
      			 holder.arrowView.setImageResource(R.drawable.v5_buy_group_extend);
      		 else
      			 holder.arrowView.setImageResource(R.drawable.v5_buy_group_unextend);
      		 
      		 // BuyType 0 shows the checkbox. Types 1 and 2 replace it with a status label, using
      		 // INVISIBLE so the box keeps its space. Any other value changes neither view, leaving
      		 // the recycled row's state.
      		 int j = unit.optInt("BuyType", 0);
      		 if (j == 0)
      		 {
      			 holder.batchCheckBox.setVisibility(View.VISIBLE);
      			 holder.statusView.setVisibility(View.GONE);
      		 }
      		 else if (j == 1)
      		 {
      			 holder.batchCheckBox.setVisibility(View.INVISIBLE);
      			 holder.statusView.setVisibility(View.VISIBLE);
      			 holder.statusView.setText(BuyUnitView.getStringOf(owner, R.string.yizu));
      		 }
      		 else if (j == 2)
      		 {
      			 holder.batchCheckBox.setVisibility(View.INVISIBLE);
      			 holder.statusView.setVisibility(View.VISIBLE);
      			 holder.statusView.setText(BuyUnitView.getStringOf(owner, R.string.yimai));
      		 }
       	}
		return convertView;
	}

	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		// Reuses getChild, so a missing chapter returns convertView untouched.
		Object json = getChild(groupPosition, childPosition);
		if (json != null)
		{
			JSONObject chapter = (JSONObject)json;
			if (convertView ==  null)
			{
      			convertView = BuyUnitView.getInflater(owner).inflate(R.layout.buy_unit_child_item, null);
      			ChildViewHolder viewHolder = new ChildViewHolder((byte) 0);
      			viewHolder.chapterNameView = (TextView)convertView.findViewById(R.id.txtChapterName);
      			convertView.setTag(viewHolder);
      		}
			ChildViewHolder holder = (ChildViewHolder)convertView.getTag();
      		holder.chapterNameView.setText(chapter.optString("ChapterName"));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Chapter rows cannot be selected.
		return false;
	}
}
