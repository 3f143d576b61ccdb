/*
 * Shows a bottom-anchored, translucent screen where the user edits a set of tags and gets keyword
 * suggestions from CircleApi.d. Searches started by TagsEditText fill mCircleTags, and
 * TagSearchListAdapter renders that list. Tapping a suggestion writes it into the edit text and
 * empties the list; tag changes and delete-key presses also empty it. The submit button is enabled
 * only while the last tag change reported at least one tag, and submitting returns the tags as a
 * CharSequence array under TAGS_ARRAY with RESULT_OK. On API 23 and above the window re-applies
 * its full-screen flags whenever the global nav-bar hide setting changes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.view.circle.TagsEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleApplyAddTagActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    public static final String TAGS_ARRAY = "TAGS_ARRAY";

    /**
     * Passed as the second argument of every tag search made through CircleApi.d.
     */
    private static final int SITE_ID = 15;

    /**
     * Created in onCreate before fixNavBarForGalaxy runs, because the ContentObserver is built
     * with it and delivers onChange through it.
     */
    public ActivityHandler mHandler;
    private TextView mSubmitTags;

    private TagsEditText mTagsEditText;
    /**
     * Stays null below API 23, which is why onDestroy checks it before unregistering.
     */
    private ContentObserver galaxyContentObserver;
    /**
     * The adapter is given this same list instance, so clearing or filling it and then calling
     * notifyDataSetChanged changes what the suggestion list shows.
     */
    private ArrayList<CircleTag> mCircleTags;
    private TagSearchListAdapter mAdapter;
    private QDRecyclerView mSearchList;

    /**
     * The observer is registered with notifyForDescendants set to true and must be unregistered in
     * onDestroy; on older versions nothing is registered.
     */
    private void fixNavBarForGalaxy() {
        AppMethodBeat.i(23632);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Re-apply the full-screen flags whenever the navigation bar hide setting changes.
            galaxyContentObserver = new ContentObserver(mHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    AppMethodBeat.i(21714);
                    super.onChange(selfChange);
                    setSystemUiFullScreen();
                    AppMethodBeat.o(21714);
                }
            };
            if (getContentResolver() != null)
                getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_hide_bar_enabled"), true, galaxyContentObserver);
        }
        AppMethodBeat.o(23632);
    }

    private void initView() {
        AppMethodBeat.i(23659);
        mSubmitTags = findViewById(R.id.tag_submit);
        ImageView back = findViewById(R.id.back);
        mSubmitTags.setOnClickListener(this);
        back.setOnClickListener(this);

        // The button starts disabled and dimmed until the tags listener reports at least one tag.
        setCircleApplyBtnStatus(false);

        mTagsEditText = findViewById(R.id.tagsEditText);

        mTagsEditText.setHint(R.string.ces);

        mTagsEditText.setTagsListener(new TagsEditText.TagsListener() {
            @Override
            public void onTagsChanged(Collection<String> tags) {
                AppMethodBeat.i(23423);
                if (mSubmitTags != null) {
                    // For example, deleting the only remaining tag gives a size of 0, which
                    // disables the button and sets its alpha to 0.5.
                    setCircleApplyBtnStatus(tags.size() > 0);
                }
                // mCircleTags and mAdapter are created in onCreate only after initView and setTags
                // have run, so this check skips the clear while they do not exist yet.
                if (mCircleTags != null && mAdapter != null) {
                    mCircleTags.clear();
                    mAdapter.notifyDataSetChanged();
                }
                AppMethodBeat.o(23423);
            }

            @Override
            public void onSearchKeyword(final String keyword) {
                AppMethodBeat.i(23433);
                CircleApi.d(CircleApplyAddTagActivity.this, SITE_ID, keyword, 20, new ResultCallback() {
                    @Override
                    public void onSuccess(QDHttpResp result) {
                        AppMethodBeat.i(23070);
                        JSONObject json = result.toJsonObject();
                        if (json != null) {
                            // The response is read as Data.KeyWord, which is compared to the
                            // searched keyword, and Data.Labels, an array of objects with
                            // LabelName; without Data the current suggestions are left unchanged.
                            JSONObject data = json.optJSONObject("Data");
                            if (data != null) {
                                String tagKeyWord = data.optString("KeyWord");
                                // The list is cleared before the keyword check, so a reply for an
                                // older keyword empties the suggestions. For example, typing "ab"
                                // and then receiving the reply for "a" shows no matches rather
                                // than stale ones.
                                mCircleTags.clear();
                                // Only show results that belong to the keyword that was searched.
                                if (tagKeyWord.equals(keyword)) {
                                    JSONArray tagList = data.optJSONArray("Labels");
                                    if (tagList != null) {
                                        // Each label becomes one CircleTag, kept in the order the
                                        // response lists them.
                                        for (int i = 0; i < tagList.length(); i++) {
                                            JSONObject tagObject = tagList.optJSONObject(i);
                                            mCircleTags.add(new CircleTag(tagObject.optString("LabelName")));
                                        }
                                    }
                                }
                                // This also runs when the keywords differ, so the emptied list is
                                // redrawn as blank.
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        AppMethodBeat.o(23070);
                    }

                    @Override
                    public void onError(QDHttpResp error) {

                    }
                });
                AppMethodBeat.o(23433);
            }

            @Override
            public void onTagDeleted(String tag) {

            }
        });

        mTagsEditText.setSoftKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppMethodBeat.i(17018);
                // Only the key-down of the delete key clears suggestions. Returning false leaves
                // the delete for the edit text to handle itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    mCircleTags.clear();
                    mAdapter.notifyDataSetChanged();
                }
                AppMethodBeat.o(17018);
                return false;
            }
        });

        mTagsEditText.setTagsWithSpacesEnabled(true);
        mSearchList = findViewById(R.id.rv_search_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mSearchList.setLayoutManager(layoutManager);
        AppMethodBeat.o(23659);
    }
    /**
     * setEnabled(false) stops taps from reaching onClick, and alpha 0.5 shows that state.
     */
    private void setCircleApplyBtnStatus(boolean allowClick) {
        AppMethodBeat.i(23699);
        if (allowClick) {
            mSubmitTags.setEnabled(true);
            mSubmitTags.setAlpha(1.0f);
        } else {
            mSubmitTags.setEnabled(false);
            mSubmitTags.setAlpha(0.5f);
        }
        AppMethodBeat.o(23699);
    }

    /**
     * The nav-bar flag comes from the global setting when it can be read (1 means hide); otherwise
     * it falls back to the stored isHideNav. In both paths full screen is on when getFullScreen()
     * returns 1.
     */
    private void setSystemUiFullScreen() {
        AppMethodBeat.i(23622);
        try {
            // Below API 17 no flags are applied and the setting is not read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                int value = Settings.Global.getInt(getContentResolver(), "navigationbar_hide_bar_enabled");
                SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this,
                        QDReaderUserSetting.getInstance().getFullScreen() == 1,
                        value == 1);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // Settings.Global.getInt throws SettingNotFoundException when the key is absent, and
            // this branch then uses the user's stored preference.
            SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this,
                    QDReaderUserSetting.getInstance().getFullScreen() == 1,
                    QDReaderUserSetting.getInstance().isHideNav());
        }
        AppMethodBeat.o(23622);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(23664);
        super.finish();
        // Every exit, whether by back, submit or the system, gets this custom transition because
        // it is applied inside finish.
        overridePendingTransition(R.anim.z, R.anim.a0);
        AppMethodBeat.o(23664);
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(23686);
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.tag_submit:
                // The tags are read when the tap happens, so tags edited after the last listener
                // callback are included.
                CharSequence[] tagsArray = mTagsEditText.getTagsArray();
                Intent intent = new Intent();
                intent.putExtra(TAGS_ARRAY, tagsArray);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        // Click tracking runs for both buttons, after the switch.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23686);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23600);
        super.onCreate(savedInstanceState);
        mHandler = new ActivityHandler(this);
        setSwipeBackEnable(false);
        // Anchors the window to the bottom of the screen and stretches it across the full width.
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;

        setContentView(R.layout.activity_circle_apply_add_tag);
        setTransparent(true);
        // Full-screen flags are applied once here; later changes arrive only through the observer
        // registered next.
        setSystemUiFullScreen();
        fixNavBarForGalaxy();
        // Must run before the intent tags are applied below, because it looks up mTagsEditText.
        initView();

        Intent intent = getIntent();
        if (intent != null) {
            // Initial tags are read from the "circle_tags" extra; TAGS_ARRAY is used only as the
            // result key.
            String[] tagsArray = intent.getStringArrayExtra("circle_tags");
            if (tagsArray != null) {
                mTagsEditText.setTags(tagsArray);
            }
        }

        mCircleTags = new ArrayList<>();
        mAdapter = new TagSearchListAdapter(this, mCircleTags);
        mSearchList.setAdapter(mAdapter);
        Map<String, String> dataMap = new HashMap<>();
        configActivityData(CircleApplyAddTagActivity.this, dataMap);
        AppMethodBeat.o(23600);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23672);
        // Skips unregistering when no observer was created, as on API levels below 23.
        if (getContentResolver() != null && galaxyContentObserver != null)
            getContentResolver().unregisterContentObserver(galaxyContentObserver);
        super.onDestroy();
        AppMethodBeat.o(23672);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; returning false reports each one as unhandled.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }


    /**
     * Renders mCircleTags as a vertical list of tappable suggestions, using the outer activity's
     * edit text and list.
     */
    private class TagSearchListAdapter extends QDRecyclerViewAdapter {

        private ArrayList<CircleTag> mSearchTagList;
        private Context mContext;

        TagSearchListAdapter(Context context, ArrayList<CircleTag> searchTagList) {
            super(context);
            this.mSearchTagList = searchTagList;
            this.mContext = context;
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(19376);
            int count = this.mSearchTagList == null ? 0 : mSearchTagList.size();
            AppMethodBeat.o(19376);
            return count;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            AppMethodBeat.i(19396);
            final TagViewHolder cvh = (TagViewHolder) viewHolder;
            final String tag = mSearchTagList.get(position).tagName;
            cvh.tagText.setText(tag);
            // Only the last row hides its divider. With three suggestions, only position 2 is
            // INVISIBLE, so it keeps its space without drawing the line.
            if (position == mSearchTagList.size() - 1) {
                cvh.divider.setVisibility(View.INVISIBLE);
            } else {
                cvh.divider.setVisibility(View.VISIBLE);
            }
            cvh.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(21280);
                    // Choosing a tag that is already present changes nothing; this early return
                    // still tracks the click and closes the AppMethodBeat section.
                    if (mTagsEditText.getTags().contains(tag)) {
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(21280);
                        return;
                    }
                    // Puts the chosen tag into the edit text as editable text, then empties the
                    // suggestions so the list disappears.
                    mTagsEditText.setText(tag, TextView.BufferType.EDITABLE);
                    mCircleTags.clear();
                    mAdapter.notifyDataSetChanged();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(21280);
                }
            });
            AppMethodBeat.o(19396);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
            AppMethodBeat.i(19383);
            // Inflating with a null parent means the layout params set on the item's root in XML
            // are not applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.circle_search_list_item, null);
            TagViewHolder viewHolder = new TagViewHolder(view);
            AppMethodBeat.o(19383);
            return viewHolder;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(19406);
            CircleTag circleTag = getCircleTagItem(position);
            AppMethodBeat.o(19406);
            return circleTag;
        }

        /**
         * Looks up the suggestion at the given position; a position outside the list makes
         * ArrayList.get throw.
         */
        public CircleTag getCircleTagItem(int position) {
            AppMethodBeat.i(19402);
            CircleTag circleTag = (mSearchList == null ? null : mSearchTagList.get(position));
            AppMethodBeat.o(19402);
            return circleTag;
        }
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;
        public View divider;

        /**
         * Both child views are looked up once per holder and reused on every bind.
         */
        TagViewHolder(View viewById) {
            super(viewById);
            AppMethodBeat.i(19273);
            tagText = viewById.findViewById(R.id.tv_search_tag);
            divider = viewById.findViewById(R.id.divider);
            AppMethodBeat.o(19273);
        }
    }

    /**
     * Holds the label text of one search suggestion; the row shows it and a tap writes it into the
     * edit text.
     */
    public class CircleTag {
        public String tagName;

        CircleTag(String tagName) {
            this.tagName = tagName;
        }
    }
}
