/*
 * Shows the player's red-packet screen: a header with avatar, nickname and role, plus one list
 * that switches between level-based and recharge-based packets. initViews wires the views, the
 * list footer and the adapter, and then initData asks RedPacketListEngine for the data. The
 * engine's callback posts a message to the fragment's Handler, which fills the header, stores both
 * lists and calls setListViewData. Tab clicks set currentIndex and then call setSelectTab, which
 * redraws the tabs and rebinds the adapter from the stored lists, so switching tabs sends no new
 * request.
 */
package com.game.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.RedPacketInfo;
import com.game.sdk.domain.RedPacketMainInfo;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.engin.RedPacketListEngine;
import com.game.sdk.net.entry.Response;
import com.game.sdk.net.listeners.Callback;
import com.game.sdk.ui.MainActivityNew;
import com.game.sdk.ui.adapter.RedPacketListAdapter;
import com.game.sdk.utils.DimensionUtil;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName:com.game.sdk.ui.fragment.RedPacketFragment.java
 * @Description: 游戏红包
 */
public class RedPacketFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llGradeContainer, llRechargeContainer;
    private TextView tvGradeRedPacket, tvRechargeRedPacket, tvActivityRule, tvShareGame, tvRoleNickName, tvRoleLevel;
    private View viewGrade, viewRecharge;
    private ImageView ivPacketAvtorIcon;
    private MainActivityNew mainActivity;
    private RedPacketListEngine packetListEngine;
    private RedPacketListAdapter mAdapter;
    private View loadMoreView;
    private LinearLayout loadMoreLayout, noMoreLayout;
    private ImageView loadMoreIcon, noDataIv;
    private TextView noMoreTv;
    private ListView redListView;
    /**
     * redPacketInfos is the list currently shown. redLevelList and redPayList keep both server
     * lists so either tab can be shown again without fetching it again.
     */
    private List<RedPacketInfo> redPacketInfos, redLevelList, redPayList;
    /**
     * setListViewData reads this value, so onClick must change it before calling setSelectTab.
     */
    private int currentIndex = 1; // 1 为角色等级红包  2 为充值红包

    @SuppressLint("HandlerLeak")
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    RedPacketMainInfo packetMainInfo = (RedPacketMainInfo) msg.obj;
                    // The avatar is loaded only when a face URL is present; otherwise the image
                    // view keeps what it already shows.
                    if (!StringUtils.isEmpty(packetMainInfo.face)) {
                        Picasso.with(getActivity()).load(packetMainInfo.face).into(ivPacketAvtorIcon);
                    }
                    tvRoleNickName.setText(packetMainInfo.name);
                    // The level line is written only when both parts are present. For example,
                    // role_level "30" and role_name "Knight" give "30级 Knight"; otherwise the
                    // earlier text stays.
                    if (!StringUtils.isEmpty(packetMainInfo.role_level) && !StringUtils.isEmpty(packetMainInfo.role_name)) {
                        tvRoleLevel.setText(packetMainInfo.role_level + "级 " + packetMainInfo.role_name);
                    }
                    redLevelList = packetMainInfo.red_level_list;
                    redPayList = packetMainInfo.red_pay_list;
                    // Both lists are stored before this call because it chooses between them by
                    // currentIndex.
                    setListViewData();
                    break;
                case 2: // 数据错误
                    // This branch leaves redPacketInfos unchanged, so the footer reflects
                    // whichever list was last bound.
                    setNoData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses the list for the current tab and hands it to the adapter. A currentIndex other than
     * 1 or 2 leaves redPacketInfos as it was. A non-empty list hides both footer layouts. A null
     * or empty list still goes to the adapter, and then setNoData picks the footer state.
     */
    private void setListViewData() {
        if (currentIndex == 1) {
            redPacketInfos = redLevelList;
        } else if (currentIndex == 2) {
            redPacketInfos = redPayList;
        }
        if (redPacketInfos != null && redPacketInfos.size() > 0) {
            loadMoreLayout.setVisibility(View.GONE);
            noMoreLayout.setVisibility(View.GONE);
            mAdapter.setNewData(redPacketInfos);
        } else {
            mAdapter.setNewData(redPacketInfos);
            setNoData();
        }
    }

    /**
     * The footer's loading layout is always hidden here. An empty, non-null list shows the no-data
     * image, with divider height 0 and a transparent background. A null list, as before the
     * request returns, falls to the text branch.
     */
    private void setNoData() {   // 空列表时展示无数据图片，否则展示无更多文字
        loadMoreLayout.setVisibility(View.GONE);
        noMoreLayout.setVisibility(View.VISIBLE);
        if (redPacketInfos != null && redPacketInfos.size() == 0) {
            redListView.setDividerHeight(DimensionUtil.dip2px(getActivity(), 0));
            noMoreLayout.setBackgroundColor(0x00000000);
            noMoreTv.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            noDataIv.setVisibility(View.GONE);
            noMoreTv.setVisibility(View.VISIBLE);
            // The text is looked up by resource name and padded 8dp at top and bottom.
            noMoreTv.setText(findStringByResId("no_more_text"));
            noMoreTv.setPadding(0, DimensionUtil.dip2px(getActivity(), 8), 0, DimensionUtil.dip2px(getActivity(), 8));
        }
    }

    @Override
    public String getLayoutId() {
        return "fragment_main_red_packet";
    }

    @Override
    public void initViews() {
        super.initViews();
        mainActivity = (MainActivityNew) getActivity();
        packetListEngine = new RedPacketListEngine(mainActivity);
        llGradeContainer = (LinearLayout) findViewByString("ll_grade_container");
        llRechargeContainer = (LinearLayout) findViewByString("ll_recharge_container");
        tvGradeRedPacket = findTextViewByString("tv_grade_red_packet");
        tvRechargeRedPacket = findTextViewByString("tv_recharge_red_packet");
        viewGrade = findViewByString("view_grade_red_packet");
        viewRecharge = findViewByString("view_recharge_red_packet");
        ivPacketAvtorIcon = findImageViewByString("red_packet_avtor_icon");
        tvShareGame = findTextViewByString("tv_share_game");
        tvActivityRule = findTextViewByString("tv_activity_rule");
        tvRoleNickName = findTextViewByString("tv_role_nickname");
        tvRoleLevel = findTextViewByString("tv_role_level");
        redListView = (ListView) findViewByString("red_packet_listview");

        // The footer is inflated without a parent and added below the rows, so the loading,
        // no-more and no-data states scroll with the list.
        loadMoreView = mainActivity.getLayoutInflater().inflate(MResource.getIdByName(mainActivity, "layout", "list_view_footer"), null);
        loadMoreLayout = (LinearLayout) loadMoreView.findViewById(MResource.getIdByName(mainActivity, "id", "load_more_layout"));
        noMoreLayout = (LinearLayout) loadMoreView.findViewById(MResource.getIdByName(mainActivity, "id", "no_more_layout"));
        loadMoreIcon = (ImageView) loadMoreView.findViewById(MResource.getIdByName(mainActivity, "id", "loading_icon"));
        noMoreTv = (TextView) loadMoreView.findViewById(MResource.getIdByName(mainActivity, "id", "no_more_tv"));
        noDataIv = (ImageView) loadMoreView.findViewById(MResource.getIdByName(mainActivity, "id", "no_data_iv"));
        redListView.addFooterView(loadMoreView);

        // The adapter must exist before setSelectTab, because setListViewData calls
        // mAdapter.setNewData. That first call runs before any data arrives, so redPacketInfos
        // becomes the still-null redLevelList and the footer shows the no-more text.
        redPacketInfos = new ArrayList<>();
        mAdapter = new RedPacketListAdapter(getActivity(), redPacketInfos);
        redListView.setAdapter(mAdapter);
        // The level tab is the default, matching the starting currentIndex of 1.
        setSelectTab(llGradeContainer);
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        getPacketListInfo();
    }

    private void getPacketListInfo() {
        // When no user is logged in, an empty string is sent as the user id.
        packetListEngine.getPacketDetailList(GoagalInfo.userInfo != null ? GoagalInfo.userInfo.userId : "", GoagalInfo.gameid, new Callback<RedPacketMainInfo>() {
            @Override
            public void onSuccess(ResultInfo<RedPacketMainInfo> resultInfo) {
                // Only code 1 with non-null data counts as success. Any other result, including a
                // null one, posts message 2.
                if (resultInfo != null && resultInfo.code == 1 && resultInfo.data != null) {
                    RedPacketMainInfo packetMainInfo = resultInfo.data;
                    Message message = handle.obtainMessage();
                    message.what = 1;
                    message.obj = packetMainInfo;
                    handle.sendMessage(message);
                } else {
                    Message message = handle.obtainMessage();
                    message.what = 2;
                    handle.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Response response) {
            }
        });
    }

    private void initListener() {
        llGradeContainer.setOnClickListener(this);
        llRechargeContainer.setOnClickListener(this);
        tvActivityRule.setOnClickListener(this);
    }

    /**
     * Clears both tabs so that setSelectTab can then mark exactly one.
     */
    private void resetTab() {
        tvGradeRedPacket.setSelected(false);
        tvRechargeRedPacket.setSelected(false);
        viewGrade.setVisibility(View.GONE);
        viewRecharge.setVisibility(View.GONE);
    }

    /**
     * Compares view references, not ids. A view that is neither container leaves both tabs
     * cleared, but the list is still reloaded for the current currentIndex.
     */
    private void setSelectTab(View view) {
        resetTab();
        if (view == llGradeContainer) {
            tvGradeRedPacket.setSelected(true);
            viewGrade.setVisibility(View.VISIBLE);
        } else if (view == llRechargeContainer) {
            tvRechargeRedPacket.setSelected(true);
            viewRecharge.setVisibility(View.VISIBLE);
        }
        setListViewData();
    }

    @Override
    public void onClick(View v) {
        // Matches views by resource id looked up by name. The rule link switches the fragment
        // shown in the main activity instead of changing tabs.
        if (v.getId() == findIdByString("ll_grade_container")) {
            currentIndex = 1;
            setSelectTab(v);
        } else if (v.getId() == findIdByString("ll_recharge_container")) {
            currentIndex = 2;
            setSelectTab(v);
        } else if (v.getId() == findIdByString("tv_activity_rule")) {
            mainActivity.changeFragment(19);
        }
    }
}
