/*
 * Lists the payment channels for an order and passes the chosen one to the detail screen. The key,
 * guid and an optional pay-info object arrive as intent extras. If pay info was supplied it is
 * shown at once; otherwise it is fetched through YWPayCore.getPayInfo, and a pull-to-refresh
 * always fetches again. The result is kept in mPayInfoItem, which bindData pushes into the adapter
 * together with this activity. onClick handles views with the channel-item id and starts the
 * detail screen with that view's channel id.
 */
package com.ixlefen.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixlefen.pay.core.PayInfoCallBack;
import com.ixlefen.pay.core.YWPayCore;
import com.ixlefen.pay.core.entity.PayInfoRespItem;
import com.ixlefen.pay.core.utils.LogUtil;
import com.ixlefen.pay.views.ChannelsAdapter;
import com.ixlefen.pay.widget.ToastUtil;
import com.ixlefen.pay.widget.listview.YWRefreshRecyclerView;

public class YWPayChannelsActivity extends YWPayBaseActivity implements View.OnClickListener {
    /**
     * Null until the intent supplies it or a fetch returns it, and it is forwarded unchanged to
     * the detail screen.
     */
    private PayInfoRespItem mPayInfoItem;
    private String mYWKey;
    private String mYWGuid;

    private ChannelsAdapter mAdapterChannels;
    private YWRefreshRecyclerView mRecyclerViewChannels;

    private void initView() {
        findViewById(ResourceIds.btnBack).setOnClickListener(this);
        mRecyclerViewChannels = findViewById(ResourceIds.recyclerViewPayChannels);
        mRecyclerViewChannels.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷前，拉取最新订单信息
                requestData(true);
            }
        });
        mAdapterChannels = new ChannelsAdapter(this);
        mRecyclerViewChannels.setAdapter(mAdapterChannels);
    }

    private void bindData() {
        // The callback may deliver a null item. That clears this field, and the adapter keeps
        // showing whatever it held before.
        if (mPayInfoItem != null) {
            mAdapterChannels.setData(mPayInfoItem, this);
            mAdapterChannels.notifyDataSetChanged();
        }
    }

    private void requestData(boolean refresh) {
        // Example: when opened with payInfo and refresh false, the data is bound with no request;
        // when opened without payInfo, or on a pull-down, a request is made.
        if (mPayInfoItem == null || refresh) {
            mRecyclerViewChannels.setRefreshing(true);
            YWPayCore.getPayInfo(this, mYWKey, mYWGuid, new
                    PayInfoCallBack() {
                        @Override
                        public void onSuccess(int from, @Nullable PayInfoRespItem item) {
                            // The spinner is stopped only when from is 2. For any other value the
                            // item is still stored and bound, but the spinner keeps showing.
                            if (from == 2) {
                                mRecyclerViewChannels.setRefreshing(false);
                            }
                            mPayInfoItem = item;
                            bindData();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Every error stops the spinner and shows msg as a short toast, and
                            // mPayInfoItem is left as it was.
                            mRecyclerViewChannels.setRefreshing(false);
                            ToastUtil.show(YWPayChannelsActivity.this, msg, Toast.LENGTH_SHORT);
                        }
                    });
        } else {
            bindData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnBack) {
            finish();
        } else if (id == ResourceIds.layoutChannelsItem) {
            Intent intent = new Intent(YWPayChannelsActivity.this, YWPayDetailActivity.class);
            // The view's tag must be a non-null Integer, otherwise the cast or the unboxing
            // throws.
            int channelId = (Integer)v.getTag();
            intent.putExtra("channelId", channelId);
            intent.putExtra("payInfo", mPayInfoItem);
            intent.putExtra("ywKey", mYWKey);
            intent.putExtra("ywGuid", mYWGuid);
            startActivity(intent);
            // Because this screen is finished, going back from the detail screen does not return
            // here.
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("YWPayChannelsActivity onCreate");
        setContentView(LayoutIds.yw_pay_channels_layout);
        Intent intent = getIntent();
        mYWKey = intent.getStringExtra("ywKey");
        mYWGuid = intent.getStringExtra("ywGuid");
        // This is null when the extra is absent, which makes the requestData(false) below fetch
        // the data.
        mPayInfoItem = intent.getParcelableExtra("payInfo");
        // initView must come before requestData, which uses mRecyclerViewChannels and the adapter.
        initView();
        requestData(false);
    }
}
