/*
 * Shows a help overlay for new readers by inflating a layout into this LinearLayout so that it
 * fills it. The image and button views are kept in fields, several of them public for the caller.
 * The setup and teardown are handed to HelpInitTask and HelpDismissTask through a Handler.
 * hideHelp clears the overlay's background and hides its views before it posts the dismiss task.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

public class QDReaderNewUserHelpView extends LinearLayout {

    private LayoutInflater inflater;
    private ImageView imageOne;
    public ImageView lunImage;
    public ImageView libaoImage;
    public TextView okButton;

    /**
     * This is set from outside through setPopupWindow.
     */
    public QDPopupWindow popupWindow;
    private RelativeLayout rootLayout;
    Context context;

    public QDReaderNewUserHelpView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public QDReaderNewUserHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    Handler handler;

    private void initViews() {
        // The layout is inflated with no parent, so the MATCH_PARENT params passed to addView are
        // what size it.
        rootLayout = (RelativeLayout)inflater.inflate(R.layout.text_read_newuser_zengyue_layout,null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootLayout,params);
        okButton = (TextView) rootLayout.findViewById(R.id.btnok);
        imageOne = (ImageView) rootLayout.findViewById(R.id.imgOne);
        lunImage = (ImageView) rootLayout.findViewById(R.id.lunImg);
        libaoImage = (ImageView) rootLayout.findViewById(R.id.libaoImg);
        // new Handler() binds to the constructing thread's Looper, so the posted task runs only
        // after the constructor has returned.
        handler = new Handler();
        handler.post(new HelpInitTask(this));
    }

    public final void setPopupWindow(QDPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public final void hideHelp(ImageView imgTmp) {
        // imgTmp may be null; when it is given, it becomes visible before the overlay's own views
        // are hidden.
        if (imgTmp != null) {
            imgTmp.setVisibility(View.VISIBLE);
        }
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        lunImage.clearAnimation();
        lunImage.setVisibility(View.GONE);
        imageOne.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        // The same imgTmp is passed on to the dismiss task.
        handler.post(new HelpDismissTask(this,imgTmp));
    }
}
