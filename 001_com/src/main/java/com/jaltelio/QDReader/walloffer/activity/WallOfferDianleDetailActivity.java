/*
 * Shows one Dianle offer passed in as a serialized OfferEntity under the "Model" extra. It fills
 * the shared offerDetail layout with the offer's logo, name, size, text, points, HTML description
 * and screenshots. The task lines come from a JSON array string on the entity. The action views
 * hand the offer's name to com.obmelor.b.a with a DianleCallback, while back simply finishes.
 */
package com.jaltelio.QDReader.walloffer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.entity.OfferEntity;
import com.jaltelio.QDReader.walloffer.BaseActivity;
import com.jaltelio.QDReader.walloffer.DimenRes;
import com.jaltelio.QDReader.walloffer.IdRes;
import com.jaltelio.QDReader.walloffer.LayoutRes;
import com.jaltelio.QDReader.walloffer.StringRes;
import com.jaltelio.QDReader.widget.QDImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallOfferDianleDetailActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Set once from the intent extra in onCreate and read again by onClick.
   */
  private OfferEntity offerModel;

  private QDImageView logoView;

  private TextView nameView;
  private TextView sizeView;
  private TextView pointView;
  private TextView descView;
  private TextView taskView;
  private View taskContainer;
  private TextView textView;

  private LinearLayout screenshotContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.offerDetail);

    Intent intent = getIntent();
    if (intent.hasExtra("Model")) {
      // Without the "Model" extra, no view is filled and a tap on the action views does nothing.
      offerModel = (OfferEntity) intent.getSerializableExtra("Model");
    }
    logoView = (QDImageView) findViewById(IdRes.logo);
    nameView = (TextView) findViewById(IdRes.name);
    sizeView = (TextView) findViewById(IdRes.size);
    textView = (TextView) findViewById(IdRes.texts);
    pointView = (TextView) findViewById(IdRes.point);
    taskView = (TextView) findViewById(IdRes.taskText);
    descView = (TextView) findViewById(IdRes.desc);
    taskContainer = findViewById(IdRes.taskLayout);
    screenshotContainer = (LinearLayout) findViewById(IdRes.screenshotLayout);

    if (offerModel != null) {
      logoView.loadImage(offerModel.getLogo());
      nameView.setText(offerModel.getName());
      sizeView.setText(offerModel.getSize());
      textView.setText(offerModel.getTexts());
      // e.g. a point value of 30 shows as "+30".
      pointView.setText("+" + String.valueOf(offerModel.getPoint()));
      // getTaskCount decides whether the task block shows, but buildTaskText parses the JSON on
      // its own, so the text depends only on the array's contents.
      if (offerModel.getTaskCount() > 0) {
        taskContainer.setVisibility(View.VISIBLE);
        taskView.setText(buildTaskText());
      } else {
        taskContainer.setVisibility(View.GONE);
      }
      // The description is rendered from HTML markup.
      descView.setText(Html.fromHtml(offerModel.getDesc()));
      addScreenshots(offerModel.getScreenshots());
    }
    findViewById(IdRes.back).setOnClickListener(this);
    findViewById(IdRes.actionButton).setOnClickListener(this);
    findViewById(IdRes.actionLayout).setOnClickListener(this);
  }

  /**
   * Parses getTasksJson as a JSON array and writes one line per element from its "name", its
   * "step_rmb" and the point-unit string, joined by newlines with none at the end; e.g.
   * [{"name":"Install","step_rmb":"5"}] gives "Install5" followed by the unit. optString yields ""
   * for a missing key. If the string is not a valid array, the constructor throws, the stack trace
   * is printed and the empty text is returned.
   */
  private String buildTaskText() {
    StringBuffer text = new StringBuffer();
    try {
      JSONArray arr = new JSONArray(offerModel.getTasksJson());
      if (arr.length() > 0) {
        for (int i = 0; i < arr.length(); i++) {
          JSONObject o = arr.optJSONObject(i);
          text.append(o.optString("name") + o.optString("step_rmb") + getString(StringRes.pointUnit));
          if (i != arr.length() - 1) text.append("\n");
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return text.toString();
  }

  /**
   * The first screenshot has no left padding and every later one gets screenshotSpacing on its
   * left, so spacing appears only between images.
   */
  private void addScreenshots(String[] items) {
    for (int i = 0; i < items.length; i++) {
      View item = LayoutInflater.from(this).inflate(LayoutRes.screenshotItem, null);
      QDImageView screenView = (QDImageView) item.findViewById(IdRes.screenshot);
      int padding = getResources().getDimensionPixelSize(DimenRes.screenshotSpacing);
      if (i == 0) {
        item.setPadding(0, 0, 0, 0);
      } else {
        item.setPadding(padding, 0, 0, 0);
      }
      screenshotContainer.addView(item);
      // Each image starts loading after its item has been added to the container.
      screenView.loadImage(items[i]);
    }
  }

  @Override
  public void onClick(View v) {
    // back finishes the screen whether or not a model was loaded.
    if (v.getId() == IdRes.back) {
      finish();
    } else if (offerModel != null && (v.getId() == IdRes.actionButton || v.getId() == IdRes.actionLayout)) {
      // Both action views read the offer name, so they do nothing without a model.
      com.obmelor.b.a(this, offerModel.getName(), com.obmelor.a_2.ADLIST,
        new DianleCallback(this));
    }
  }

}
