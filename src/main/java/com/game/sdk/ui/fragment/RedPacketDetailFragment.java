/*
 * Sets an empty adapter on the list when the views are made. initData then loads the user's
 * received red packets through RedPacketDetailEngin and hands them to that adapter when the
 * answer's code is 1.
 */
package com.game.sdk.ui.fragment;

import android.widget.ListView;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.RedPacketInfo;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.engin.EnginTask;
import com.game.sdk.engin.RedPacketDetailEngin;
import com.game.sdk.ui.adapter.RedPacketDetailAdapter;
import com.game.sdk.utils.Util;

import java.util.List;

/**
 * The red packets that the user has received.
 */
public class RedPacketDetailFragment extends BaseFragment {

    private RedPacketDetailAdapter mAdapter;

    @Override
    public String getLayoutId() {
        return "fysdk_list";
    }

    @Override
    public void initViews() {
        super.initViews();
        // Starts with null data so the list is bound before any answer. This relies on initViews
        // running before initData.
        mAdapter = new RedPacketDetailAdapter(getActivity(), null);
        ((ListView) findViewByString("list_view")).setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        String userId = GoagalInfo.userInfo != null ? GoagalInfo.userInfo.userId : "";
        new EnginTask<List<RedPacketInfo>>(new RedPacketDetailEngin(getActivity(), userId)) {
            @Override
            protected void onPostExecute(ResultInfo<List<RedPacketInfo>> resultInfo) {
                // Any other code leaves the adapter empty and only toasts the message.
                if (resultInfo.code == 1) {
                    mAdapter.addNewData(resultInfo.data);
                } else {
                    Util.toast(mView.getContext(), resultInfo.message);
                }
            }
        }.execute();
    }
}
