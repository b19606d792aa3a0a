package com.game.sdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.utils.MResource;

/**
 * A user-center screen: its layout is named by getLayoutId() and inflated into mView, then
 * initVars(), initViews() and initData() run in that order. Views, ids and strings are found by name.
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;

    public abstract String getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", getLayoutId()), container, false);
        initVars();
        initViews();
        initData();
        return mView;
    }

    public void initVars() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public View findViewByString(String name) {
        return mView.findViewById(findIdByString(name));
    }

    public TextView findTextViewByString(String name) {
        return (TextView) findViewByString(name);
    }

    public ImageView findImageViewByString(String name) {
        return (ImageView) findViewByString(name);
    }

    public int findIdByString(String name) {
        return MResource.getIdByName(getActivity(), "id", name);
    }

    public String findStringByResId(String name) {
        return getString(MResource.getIdByName(getActivity(), "string", name));
    }
}
