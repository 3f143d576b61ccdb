// Stand-in for the app-store "super app" SDK's dialog button callback (not served): told when the
// store dialog's OK or cancel button is clicked.
package com.tencent.assistant.oem.superapp.component.listener;

import android.view.View;

public interface DialogClickListener {
    void onClick(View view);
}
