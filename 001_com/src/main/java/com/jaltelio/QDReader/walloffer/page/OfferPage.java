package com.jaltelio.QDReader.walloffer.page;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.walloffer.helper.OfferCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an offer-wall screen: the offers of one list, each row with its name and the points
 * it pays, a tap opening the offer. While there is none, a line says so (or why the load failed).
 */
public abstract class OfferPage extends FrameLayout implements OfferCallback,
    AdapterView.OnItemClickListener {
  protected final Activity activity;
  private final List<Object> offers = new ArrayList<Object>();
  private final ArrayAdapter<Object> adapter;
  private final TextView emptyView;

  public OfferPage(Activity activity) {
    super(activity);
    this.activity = activity;
    ListView listView = new ListView(activity);
    emptyView = new TextView(activity);
    emptyView.setGravity(Gravity.CENTER);
    emptyView.setText(R.string.walloffer_loading);
    addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));
    addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));
    adapter = new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_2,
      android.R.id.text1, offers) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        Object offer = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getName(offer));
        ((TextView) row.findViewById(android.R.id.text2)).setText(
          "+" + getPoint(offer) + getContext().getString(R.string.qidianbi));
        return row;
      }
    };
    listView.setAdapter(adapter);
    listView.setEmptyView(emptyView);
    listView.setOnItemClickListener(this);
  }

  /** Shows the offers this page keeps of the list (see {@link #accept}). */
  @Override
  public void onSuccess(List result) {
    offers.clear();
    for (Object offer : result) {
      if (accept(offer)) {
        offers.add(offer);
      }
    }
    emptyView.setText(R.string.walloffer_empty);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onFailure(String message) {
    emptyView.setText(message);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    openOffer(offers.get(position));
  }

  /** Whether this page lists the offer; every offer by default. */
  protected boolean accept(Object offer) {
    return true;
  }

  protected abstract String getName(Object offer);

  protected abstract int getPoint(Object offer);

  protected abstract void openOffer(Object offer);
}
