package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.App;

/** The dubbing-role strip: real roles show their avatar and a tick when chosen, any other entry is the "more roles" entry; a tap tells the role and its place; the "100" role is dropped from a selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDUIBottomSelectRoleListDialogTest {

    private static List<DubbingRole> roles(String json) {
        return new Gson().fromJson(json, new TypeToken<List<DubbingRole>>() {}.getType());
    }

    @SuppressWarnings("unchecked")
    private static View row(QDUIBottomSelectRoleListDialog dialog, RecyclerView strip, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = dialog.adapter;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(strip, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void rolesAndTheMoreEntry() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DubbingRole> list = roles("[{\"AudioRoleId\":5,\"AudioRoleName\":\"林动\"},{\"AudioRoleId\":6,\"AudioRoleName\":\"绫清竹\"},{\"AudioRoleId\":0}]");
        list.get(1).setChecked(true);
        QDUIBottomSelectRoleListDialog dialog = new QDUIBottomSelectRoleListDialog(activity);
        List<String> taps = new ArrayList<>();
        dialog.setSelectListener((view, role, position) -> taps.add(role.getId() + "@" + position));
        dialog.setRoles(list);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView strip = dialog.getBuilder().getDialog().getWindow().getDecorView().findViewById(R.id.recyclerView);
        View first = row(dialog, strip, 0);
        View chosen = row(dialog, strip, 1);
        View more = row(dialog, strip, 2);
        assertEquals("林动", ((TextView) first.findViewById(R.id.mTvRoleName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.mIvAvatar).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.mLayoutChecked).getVisibility());
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.mLayoutChecked).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.mIvAvatar).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.mLayoutMoreRole).getVisibility());
        assertEquals(activity.getString(R.string.aqq), ((TextView) more.findViewById(R.id.mTvRoleName)).getText().toString());

        more.performClick();
        chosen.performClick();
        assertEquals("[0@2, 6@1]", taps.toString());

        dialog.setSelectedRoles(roles("[{\"AudioRoleId\":100},{\"AudioRoleId\":7},{\"AudioRoleId\":100}]"));
        assertEquals(2, dialog.getSelectedRoles().size());
        assertEquals(7, dialog.getSelectedRoles().get(0).getId());
        assertEquals(100, dialog.getSelectedRoles().get(1).getId());
    }
}
