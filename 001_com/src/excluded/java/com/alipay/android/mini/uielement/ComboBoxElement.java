/*
 * Renders a labelled drop-down. parseJson reads the label. bindView fills a Spinner with the keys
 * of the value JSON object and records each key's string in valueMap, and toJson writes the string
 * for the selected key under the tag name. toJson reads spinner and valueMap, so bindView has to
 * run first.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import common.ErrorLogger;
import common.ResourceLookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择框元素
 *
 */
public final class ComboBoxElement extends ClickableElement {

	private String label;
	private Spinner spinner;
	/**
	 * Maps each option key shown in the spinner to the string stored under it in the value object.
	 */
	private Map valueMap;
	/**
	 * Option keys in the order jsonObject.keys() returned them; spinner positions index into this
	 * list.
	 */
	private List items;

	@Override
	protected final void bindView(Activity activity, View object) {
		LinearLayout layout = (LinearLayout) object;

		// 绑定value
		this.spinner = (Spinner) layout.findViewById(ResourceLookup.getResourceId("mini_combox_spinner", "id"));

		TextView tv = (TextView) layout.findViewById(ResourceLookup.getResourceId("mini_combox_label", "id"));

		// An empty or missing label hides the label view with GONE, so it takes no space in the
		// layout.
		if (TextUtils.isEmpty(this.label)) {
			tv.setVisibility(TextView.GONE);
		} else {
			tv.setVisibility(TextView.VISIBLE);
			tv.setText(this.label);
		}

		// A null value skips building options and leaves the spinner without an adapter; a
		// non-null value of any type other than JSONObject throws ClassCastException here.
		JSONObject jsonObject = (JSONObject) (this.getValue() == null ? null : (JSONObject) this.getValue());
		if (jsonObject != null) {
			// 放入map，方便下标取值
			this.valueMap = new HashMap();

			this.items = new ArrayList();

			Iterator<String> iter = jsonObject.keys();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				// optString stores each option value as a string, for example {"01":"Card"} shows
				// 01 in the list and maps it to Card.
				this.valueMap.put(key, jsonObject.optString(key));

				this.items.add(key);
			}

			// 选项列表
			ArrayAdapter adapter = new ArrayAdapter(activity,
					ResourceLookup.getResourceId("mini_ui_label", "layout"), this.items);
			// The closed spinner draws items with mini_ui_label, while the open list uses the
			// platform dropdown item layout.
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.spinner.setAdapter(adapter);

			// 默认选中项
			if (this.getValue() != null) {
				this.spinner.setSelection(this.items.indexOf(this.getValue().toString()));
			}
		}
	}

	protected ComboBoxElement() {
		// nothing
	}

	@Override
	public final void parseJson(JSONObject json) {
		super.parseJson(json);

		this.label = json.optString("label");
	}

	@Override
	protected final int getLayoutId() {
		return ResourceLookup.getResourceId("mini_ui_combobox", "layout");
	}

	@Override
	public final int getViewId() {
		View view = this.spinner;
		ClickHandler.validate(view);
		// Gives the spinner's id, or 0 while no spinner is bound, such as before bindView or after
		// reset.
		return view != null ? view.getId() : 0;
	}

	@Override
	public final JSONObject toJson() {
		JSONObject json = createJson();
		try {
			// With options {"01":"Card"} and 01 selected, this writes Card under the element's tag
			// name.
			json.put(this.getTagName(), this.valueMap.get(this.spinner.getSelectedItem()));
		} catch (JSONException e) {
			ErrorLogger.logError(e);
		}
		return json;
	}

	@Override
	public final void reset() {
		super.reset();

		// valueMap and items are kept; the next bindView with a non-null value replaces them.
		this.spinner = null;
		this.label = null;
	}
}
