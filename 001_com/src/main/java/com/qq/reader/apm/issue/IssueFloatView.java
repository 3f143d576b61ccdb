/*
 * A compact LinearLayout that inflates its own child views and shows an issue count plus the clock
 * time and tag of the most recent update. Every constructor ends in init, which inflates the
 * layout into this view and then calls update once, so both text views are filled before a caller
 * ever updates them. After that, callers pass a new count and tag to update whenever they change.
 */
package com.qq.reader.apm.issue;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.qq.reader.apm.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IssueFloatView extends LinearLayout {
    private TextView issue_countTv;
    private TextView issue_curTagTv;

    /**
     * One formatter instance is shared by every update call on this view and produces times such
     * as 14:03:27.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    private void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing this with attachToRoot true adds the layout's children directly under this
        // LinearLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.issue_float_view,this,true);
        issue_countTv = findViewById(R.id.issue_count);
        issue_curTagTv = findViewById(R.id.issue_cur_tag);
        // Start with a count of 0 and an empty tag, so the second line shows only the current time
        // followed by " -> ".
        update(0,null);
    }

    public void update(int issueCount, String tag){
        issue_countTv.setText(String.format("Issue : 共 %d 个", issueCount));
        // For example, update(3, "ANR") at 14:03:27 shows "14:03:27 -> ANR"; a null tag is printed
        // as an empty string, not "null".
        issue_curTagTv.setText(String.format("%s -> %s", sdf.format(new Date()),(tag == null) ? "" : tag));
    }

    public IssueFloatView(Context context) {
        super(context);
        init(context);
    }

    public IssueFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IssueFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IssueFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
