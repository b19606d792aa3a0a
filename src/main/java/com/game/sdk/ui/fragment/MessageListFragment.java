/*
 * When its view is built, fetches the user's messages through MessageListEngin on an EnginTask and
 * fills the list with one title per message. It keeps the message list, so that a tap can pass
 * that message's content and id to the detail screen through MainActivityNew.changeFragment.
 */
package com.game.sdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.domain.MessageInfo;
import com.game.sdk.domain.ResultInfo;
import com.game.sdk.engin.EnginTask;
import com.game.sdk.engin.MessageListEngin;
import com.game.sdk.ui.MainActivityNew;
import com.game.sdk.utils.Util;

import java.util.List;

/**
 * The user's messages by title; a tap opens the message's detail.
 */
public class MessageListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Null until a successful answer arrives. Its order matches the adapter's rows, so a row
     * position indexes it directly.
     */
    private List<MessageInfo> messages;

    @Override
    public String getLayoutId() {
        return "fysdk_list";
    }

    @Override
    public void initViews() {
        super.initViews();
        listView = (ListView) findViewByString("list_view");
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        String userId = GoagalInfo.userInfo != null ? GoagalInfo.userInfo.userId : "";
        new EnginTask<List<MessageInfo>>(new MessageListEngin(getActivity(), userId)) {
            @Override
            protected void onPostExecute(ResultInfo<List<MessageInfo>> resultInfo) {
                // On any code other than 1, only the server's message is shown; the list and
                // messages stay as they were.
                if (resultInfo.code != 1) {
                    Util.toast(mView.getContext(), resultInfo.message);
                    return;
                }
                messages = resultInfo.data;
                // simple_list_item_1 shows each title as plain text. The adapter holds only
                // strings, which is why the MessageInfo list is kept separately for taps.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mView.getContext(), android.R.layout.simple_list_item_1);
                for (MessageInfo message : messages) {
                    adapter.add(message.title);
                }
                listView.setAdapter(adapter);
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The content and the id travel in the bundle that changeFragment sets as the new detail
        // fragment's arguments.
        bundle.putString("message_content", messages.get(position).content);
        bundle.putInt("msg_id", messages.get(position).id);
        ((MainActivityNew) getActivity()).changeFragment(MainActivityNew.MESSAGE_DETAIL, bundle);
    }
}
