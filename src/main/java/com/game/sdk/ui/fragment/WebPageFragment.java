package com.game.sdk.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.game.sdk.net.HttpUtil;
import com.game.sdk.ui.MainActivityNew;
import com.game.sdk.view.CustomWebView;

/**
 * The server's page for 18 (WeChat official account, from the mine page) or 19 (activity rule,
 * from the red packet page), under its own title; back returns to where it was opened.
 */
public class WebPageFragment extends BaseFragment implements View.OnClickListener {

    private int index;

    public static WebPageFragment newInstance(int index) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getLayoutId() {
        return "fysdk_message_detail";
    }

    @Override
    public void initViews() {
        super.initViews();
        index = getArguments().getInt("index");
        findTextViewByString("title_tv").setText(findStringByResId(index == 18 ? "fy_sdk_wx_official" : "fy_sdk_activity_rule"));
        ((CustomWebView) findViewByString("message_detail")).loadUrl(HttpUtil.url(index == 18 ? "page/wechat" : "page/rule"));
        findViewByString("back_iv").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ((MainActivityNew) getActivity()).changeFragment(index == 18 ? MainActivityNew.MINE : MainActivityNew.RED_PACKET);
    }
}
