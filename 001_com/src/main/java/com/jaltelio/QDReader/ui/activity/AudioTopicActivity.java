/*
 * Shows one audio topic as a single refreshable list. A request for mTopicId returns the topic's
 * name, image and description plus typed sections. onSuccess flattens these into topicList, whose
 * entries carry a view type for the adapter. The list is rebuilt from scratch on each successful
 * response, both for the first load from onCreate and for every pull-to-refresh, and there is no
 * paging. The topic's Name becomes the window title and is copied onto every parsed audio item.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.entity.AudioSquareTopicAreaItem;
import com.jaltelio.QDReader.repository.entity.AudioTopic;
import com.jaltelio.QDReader.ui.adapter.AudioTopicAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private AudioTopicAdapter mAdapter;

    private QDSuperRefreshLayout mRecyclerView;

    private String mTitle;
    /**
     * Read from the AudioTopicId extra, defaulting to 0, and the only input to the request.
     */
    private long mTopicId;

    /**
     * Handed to the adapter in findViews. The response handler clears and refills this same list,
     * then calls notifyDataSetChanged instead of passing a new list.
     */
    private ArrayList<AudioTopic> topicList;

    public static void start(Context context, long topicId) {
        AppMethodBeat.i(17276);
        Intent intent = new Intent();
        intent.setClass(context, AudioTopicActivity.class);
        intent.putExtra("AudioTopicId", topicId);
        context.startActivity(intent);
        AppMethodBeat.o(17276);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17294);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_audio_topic);
        topicList = new ArrayList<>();
        if (getIntent() != null) {
            mTopicId = getIntent().getLongExtra("AudioTopicId", 0L);
        }
        findViews();
        addListener();
        // Only the first load shows the full-screen loading view. Refreshes rely on the swipe
        // indicator.
        mRecyclerView.showLoading();
        requestList();

        Map<String, Object> map = new HashMap<>();
        map.put("mTitle", String.valueOf(mTitle));
        configActivityData(AudioTopicActivity.this, map);
        AppMethodBeat.o(17294);
    }

    private void findViews() {
        AppMethodBeat.i(17303);
        mRecyclerView = findViewById(R.id.recycleView);
        // A fixed title shows until a response supplies the topic name.
        setTitle(R.string.b2k);
        mAdapter = new AudioTopicAdapter(this, topicList);
        mRecyclerView.setAdapter(mAdapter);
        AppMethodBeat.o(17303);
    }

    private void addListener() {
        AppMethodBeat.i(17306);
        mRecyclerView.setOnRefreshListener(this);
        AppMethodBeat.o(17306);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(17317);
        requestList();
        AppMethodBeat.o(17317);
    }

    private void requestList() {
        AppMethodBeat.i(17313);
        // Without a network, nothing is sent and the error view is shown in place of the list.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(17313);
            return;
        }
        ReadingApi.loadReadingSettings(this, mTopicId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(18201);
                // Both the swipe indicator and the error view are updated, whatever is already on
                // screen.
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setLoadingError(error.getErrorMessage());
                AppMethodBeat.o(18201);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(18233);
                JSONObject json = result.toJsonObject();
                // A body that does not parse as JSON leaves the list and title untouched.
                if (json == null) {
                    AppMethodBeat.o(18233);
                    return;
                }
                if (json.optInt("Result", -1) == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    if (data != null) {
                        try {
                            // Clearing first makes each response replace the previous contents. If
                            // parsing throws later, the list keeps the rows added up to that
                            // point.
                            topicList.clear();
                            // Header entry for the topic itself
                            AudioTopic audioTopic = new AudioTopic();
                            audioTopic.setImageUrl(data.optString("ImageUrl"));
                            audioTopic.setName(data.optString("Name"));
                            // mTitle is set before the sections are parsed because each audio item
                            // below copies it into GroupName.
                            mTitle = data.optString("Name");
                            audioTopic.setTopicId((data.optLong("TopicId")));
                            audioTopic.setDescription(data.optString("Description"));
                            // View types are 1 for this header, 2 for an audio group and 3 for a
                            // topic area, as assigned below.
                            audioTopic.setViewType(1);
                            topicList.add(audioTopic);

                            JSONArray Items = data.optJSONArray("Items");

                            // Example: Items holding one Type 0 section with two groups and one
                            // Type 1 section with three areas yields four rows: the header, two
                            // group rows and one area row.
                            if (Items != null && Items.length() > 0) {

                                for (int i = 0; i < Items.length(); i++) {
                                    JSONObject object = Items.getJSONObject(i);
                                    // Sections whose Type is neither 0 nor 1 are skipped. A
                                    // missing Type reads as 0.
                                    int Type = object.optInt("Type");
                                    // Each ItemData entry becomes its own view-type-2 row. An
                                    // entry without Audios still adds a row, but no audio list is
                                    // set on it.
                                    if (Type == 0) {
                                        JSONArray ItemData = object.optJSONArray("ItemData");
                                        if (ItemData != null && ItemData.length() > 0) {
                                            for (int j = 0; j < ItemData.length(); j++) {
                                                JSONObject itemData = ItemData.getJSONObject(j);
                                                AudioTopic item = new AudioTopic();
                                                item.setGroupName(itemData.optString("Name"));
                                                item.setAudioGroupId(itemData.optLong("AudioGroupId"));
                                                item.setViewType(2);
                                                JSONArray Audios = itemData.optJSONArray("Audios");

                                                if (Audios != null && Audios.length() > 0) {
                                                    ArrayList<AudioBookItem> audioBookItems = new ArrayList<>();
                                                    for (int h = 0; h < Audios.length(); h++) {
                                                        JSONObject audio = Audios.getJSONObject(h);
                                                        AudioBookItem audioBookItem = new AudioBookItem(audio);
                                                        audioBookItem.GroupName = mTitle;
                                                        // StatId is set to the group's Name.
                                                        audioBookItem.StatId = item.getGroupName();
                                                        audioBookItems.add(audioBookItem);
                                                    }
                                                    if (Audios.length() >= 1) {
                                                        item.setAudioBookItems(audioBookItems);
                                                    }
                                                }

                                                topicList.add(item);
                                            }
                                        }
                                    } else if (Type == 1) {
                                        JSONArray ItemData = object.optJSONArray("ItemData");
                                        String areaName = object.optString("Name");
                                        if (ItemData != null && ItemData.length() > 0) {
                                            AudioTopic area = new AudioTopic();
                                            area.setViewType(3);
                                            ArrayList<AudioSquareTopicAreaItem> areaItems = new ArrayList<>();
                                            for (int l = 0; l < ItemData.length(); l++) {
                                                AudioSquareTopicAreaItem areaItem = new AudioSquareTopicAreaItem(ItemData.getJSONObject(l));
                                                areaItems.add(areaItem);
                                            }
                                            area.setTopicAreaItems(areaItems);
                                            area.setTopicName(areaName);
                                            topicList.add(area);
                                        }
                                    }
                                }
                            }

                            // Refreshing stops, and the title changes, only after every section
                            // has parsed.
                            mRecyclerView.setRefreshing(false);
                            mAdapter.notifyDataSetChanged();
                            setTitle(mTitle);
                        } catch (Exception e) {
                            // Any parse failure goes through onError with this response, which
                            // stops refreshing and shows the error view.
                            this.onError(result);
                        }
                    }
                } else {
                    // A non-zero or missing Result shows the server's Message, or empty text. If
                    // an error view is already showing, nothing changes, including the refresh
                    // indicator.
                    if (!mRecyclerView.isErrorViewShowing()) {
                        mRecyclerView.setRefreshing(false);
                        mRecyclerView.setLoadingError(json.has("Message") ? json.optString("Message") : "");
                    }
                }
                AppMethodBeat.o(18233);
            }
        });
        AppMethodBeat.o(17313);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
