/*
 * Shows one Domob offer passed in as a serialized AOWObject under the "Model" intent extra.
 * onCreate binds the offerDetail layout and fills the logo, name, size, text, points, task lines,
 * HTML description and a strip of screenshots from that model, then wires the back and action
 * views. Both action views hand the same model to OfferRouter.showDetail. The views stay unfilled
 * when the extra is absent.
 */
package com.jaltelio.QDReader.walloffer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dm.android.model.AOWObject;
import cn.dm.android.model.Task;

import com.jaltelio.QDReader.core.util.ObjectArrayConverter;
import com.jaltelio.QDReader.walloffer.BaseActivity;
import com.jaltelio.QDReader.walloffer.DimenRes;
import com.jaltelio.QDReader.walloffer.IdRes;
import com.jaltelio.QDReader.walloffer.LayoutRes;
import com.jaltelio.QDReader.walloffer.StringRes;
import com.jaltelio.QDReader.walloffer.helper.OfferRouter;
import com.jaltelio.QDReader.widget.QDImageView;

import java.util.ArrayList;
import java.util.List;

public class WallOfferDMDetailActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Null unless the launching intent carried the "Model" extra; nothing reassigns it later.
   */
  private AOWObject offerModel;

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
      offerModel = (AOWObject) intent.getSerializableExtra("Model");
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
      logoView.loadImage(offerModel.logo);
      nameView.setText(offerModel.name);
      sizeView.setText(offerModel.size);
      textView.setText(offerModel.texts);
      // Prefixes the point value with a plus sign, e.g. 50 becomes "+50".
      pointView.setText("+" + String.valueOf(offerModel.point));
      // The task block shows only when the offer lists at least one task; otherwise GONE collapses
      // it so it takes no space.
      if (offerModel.tasks.size() > 0) {
        taskContainer.setVisibility(View.VISIBLE);
        taskView.setText(getTaskText());
      } else {
        taskContainer.setVisibility(View.GONE);
      }
      // The description is parsed as HTML so its markup renders as styled text.
      descView.setText(Html.fromHtml(offerModel.desc));
      // The screenshot field is converted to a String[] of image addresses before being laid out.
      addScreenshots(ObjectArrayConverter.toStringArray(offerModel.screenshot));
    }
    findViewById(IdRes.back).setOnClickListener(this);
    findViewById(IdRes.actionButton).setOnClickListener(this);
    findViewById(IdRes.actionLayout).setOnClickListener(this);
  }

  /**
   * Each screenshot is inflated from its own layout and appended in order; the first gets no left
   * padding and each later one gets screenshotSpacing on its left, so gaps appear only between
   * images.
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
      // Image loading starts after the item has been added to the container.
      screenView.loadImage(items[i]);
    }
  }

  /**
   * Builds one line per task from its description, its point value and the point-unit string, with
   * newlines only between lines; e.g. tasks "Open" worth 10 and "Sign up" worth 20 give "Open10"
   * plus the unit, a newline, then "Sign up20" plus the unit. An empty list yields "".
   */
  private CharSequence getTaskText() {
    StringBuffer text = new StringBuffer();
    List<Task> taskList = new ArrayList<Task>();
    // Works on a copy of the offer's task list.
    taskList.addAll(offerModel.tasks);
    if (taskList.size() > 0) {
      for (int i = 0; i < taskList.size(); i++) {
        Task task = taskList.get(i);
        text.append(task.getDesc() + task.getPoint() + getString(StringRes.pointUnit));
        if (i != taskList.size() - 1) text.append("\n");
      }
    }
    return text.toString();
  }

  @Override
  public void onClick(View v) {
    // back finishes the screen, while actionButton and actionLayout both go to
    // OfferRouter.showDetail with this activity and the offer.
    if (v.getId() == IdRes.back) {
      finish();
    } else if (v.getId() == IdRes.actionButton || v.getId() == IdRes.actionLayout) {
      OfferRouter.showDetail(this, offerModel);
    }
  }
}
