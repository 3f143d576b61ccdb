/*
 * Debug screen built from a drawer holding a menu list and a fragment area. onCreate fills the
 * menu with the four titles and routes item clicks to a DebugMenuClickListener that holds this
 * activity. It shows the settings fragment and opens the drawer. setLoginSdkDebug lets that code
 * store the login SDK mode as a "1" or "0" setting.
 */
package com.jaltelio.QDReader.debug;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class DebugActivity extends BaseActivity
{
    /**
     * The menu list shows these titles in array order, one row each.
     */
    public final static String[] menuTitles = {"调试设置", "CPU内存情况", "配置管理", "actionurl"};
    DrawerLayout drawerLayout;
    RelativeLayout menuLayout;

    Fragment settingsFragment;
    Fragment cpuFragment;
    Fragment configFragment;

    public DebugActivity()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Returns false, so onCreate turns off swipe-back for this screen.
     */
    protected boolean canSwipeBack()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(canSwipeBack());
        setContentView(R.layout.debug_activity);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        menuLayout   = (RelativeLayout)findViewById(R.id.menu_layout);

        ListView listView = (ListView)menuLayout.findViewById(R.id.menu_listView);
        // The ArrayAdapter reads menuTitles directly, so the rows match the array's four entries.
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, menuTitles));
        listView.setOnItemClickListener(new DebugMenuClickListener(this));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The field is set only here. A new activity instance therefore builds a fresh
        // DebugSettingFragment in each onCreate.
        if (settingsFragment == null)
            settingsFragment = new DebugSettingFragment();

        // replace removes whatever fragment the container held before adding the settings page.
        transaction.replace(R.id.fragment_layout, settingsFragment);
        transaction.commit();

        // The drawer opens at start, so the menu is visible without a swipe.
        drawerLayout.openDrawer(menuLayout);
    }

    /**
     * Stores the login SDK mode the settings page switched to; the setting is read under
     * LOGIN_SDK_DEBUG_KEY ("1" for debug, "0" for release).
     */
    final void setLoginSdkDebug(boolean debug)
    {
        QDConfig.getInstance().SetSetting(LOGIN_SDK_DEBUG_KEY, debug ? "1" : "0");
    }

    static final String LOGIN_SDK_DEBUG_KEY = "SettingLoginSdkDebug";
}
