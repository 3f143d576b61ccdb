/*
 * Shows the single-line input demo: onCreate sets up the toolbar, layout and titles, initView
 * looks up the EditText, and configActivityData is then called with an empty map.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.widget.EditText;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDComponentInputSingleLineActivity extends BaseActivity {
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_component_input_single_line);
        setTitle("单行输入框");
        setSubTitle("SingleLineInput");
        initView();

        configActivityData(this,new HashMap<String, String>());

    }

    private void initView() {
        // Only the lookup happens here; this class attaches no listener or text handling to the
        // field.
        mEditText = findViewById(R.id.edittext);
    }
}
