/*
 * Shows a screen for the book whose id arrives in the "QDBookId" intent extra. On creation it
 * clears two stored "kill_process" settings and passes the id to configActivityData. Its one
 * button opens MainGroupActivity with "MainScreen" set to 1, then closes this screen.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class ShowLostBookActivity extends BaseActivity {
    private TextView tvGotoBookStore;

    /**
     * Read from the launching intent; 0 when the extra is absent.
     */
    private long qdBookId;

    public ShowLostBookActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_show_lostbook);
        qdBookId = getIntent().getLongExtra("QDBookId", 0);
        initView();

        // Removed on each creation of this screen, so neither value remains stored after it opens.
        PreferenceUtil.removeSetting(this, "kill_process");
        PreferenceUtil.removeSetting(this, "kill_process_time");

        Map<String, Object> data = new HashMap<>();
        // Stored as text, so an id of 42 becomes "42" and a missing extra gives "0".
        data.put("qdBookId", String.valueOf(qdBookId));
        configActivityData(this, data);
    }

    private void initView() {
        tvGotoBookStore = (TextView) findViewById(R.id.tvGotoBookStore);
        tvGotoBookStore.setOnClickListener(mOnClickListener);
    }

    /**
     * Attached only to tvGotoBookStore; any other view id falls through the switch with no action.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvGotoBookStore: {
                    Intent intent = new Intent();
                    intent.setClass(ShowLostBookActivity.this, com.jaltelio.QDReader.ui.activity.MainGroupActivity.class);
                    intent.putExtra("MainScreen", 1);
                    ShowLostBookActivity.this.startActivity(intent);
                    // Finishing after the start takes this screen off the back stack, so pressing
                    // back does not return here.
                    finish();
                    break;
                }
            }
        }
    };
}
