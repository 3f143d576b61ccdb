/*
 * Holds the views of a task row: the main layout, the task name and description, an action button
 * made of a layout and its text, and a right arrow icon. The constructor looks them up once;
 * callers fill them, show them or hide them through the public fields.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class TaskHolder extends BaseItemViewHolder {

    public RelativeLayout taskLayout;
    public  TextView taskNameText;
    public  TextView taskDescText;
    public  LinearLayout taskButtonLayout;
    public  TextView taskButtonText;
    public  QDImageView arrowIcon;

    public TaskHolder(View item) {
        super(item);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        taskLayout = (RelativeLayout) item.findViewById(R.id.mTaskItemMainLayout);
        taskNameText = (TextView) item.findViewById(R.id.taskName);
        taskDescText = (TextView) item.findViewById(R.id.taskDesc1);
        // Each cast fails with a ClassCastException if the layout's view under that id is not of
        // the expected type.
        taskButtonLayout = (LinearLayout) item.findViewById(R.id.mBtnDoTaskLayout);
        taskButtonText = (TextView) item.findViewById(R.id.taskBtn);
        arrowIcon = (QDImageView) item.findViewById(R.id.mRightArrow);
    }
}
