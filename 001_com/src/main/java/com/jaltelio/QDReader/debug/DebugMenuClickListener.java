package com.jaltelio.QDReader.debug;

import android.view.View;
import android.widget.AdapterView;

/**
 * The drawer menu of the debug screen: item 0 ("调试设置") brings the settings page back into the
 * fragment area. The other titles (CPU and memory, config management, action URL) have no page
 * of their own in the app, so they leave the current page in place. Any pick closes the drawer.
 */
class DebugMenuClickListener implements AdapterView.OnItemClickListener
{
    private final DebugActivity activity;

    DebugMenuClickListener(DebugActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == 0 && activity.settingsFragment != null)
        {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(com.jaltelio.QDReader.R.id.fragment_layout, activity.settingsFragment)
                    .commit();
        }
        activity.drawerLayout.closeDrawer(activity.menuLayout);
    }
}
