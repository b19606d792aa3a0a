/*
 * Hosts the user-center screens in one fragment container. onCreate wires the three tabs to
 * onClick and shows the mine page. Every later screen change goes through changeFragment, which
 * builds a new fragment for the index, attaches any arguments and replaces whatever the container
 * holds. The fragments cast their activity to this class and call changeFragment themselves to
 * move between screens, so they share its index numbers.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.ui.fragment.BindPhoneFragment;
import com.game.sdk.ui.fragment.MessageDetailFragment;
import com.game.sdk.ui.fragment.MessageListFragment;
import com.game.sdk.ui.fragment.ModifyPasswordFragment;
import com.game.sdk.ui.fragment.MyFragment;
import com.game.sdk.ui.fragment.RedPacketDetailFragment;
import com.game.sdk.ui.fragment.RedPacketFragment;
import com.game.sdk.ui.fragment.WebPageFragment;
import com.game.sdk.utils.MResource;

/**
 * The user center: tabs for the messages, the red packets and the mine page over one fragment
 * container. It opens on the mine page.
 */
public class MainActivityNew extends Activity implements View.OnClickListener {

    /**
     * Named indexes for changeFragment; the other screens use the plain numbers listed on that
     * method.
     */
    public static final int MINE = 1;
    public static final int RED_PACKET = 2;
    public static final int MESSAGE_DETAIL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "fysdk_activity_main"));
        findViewById(MResource.getIdByName(this, "id", "tab_message")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "tab_red_packet")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "id", "tab_mine")).setOnClickListener(this);
        changeFragment(MINE);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click; any view other than the message and red-packet
        // tabs falls through to the mine page.
        if (v.getId() == MResource.getIdByName(this, "id", "tab_message")) {
            // 13 is the message-list case in changeFragment.
            changeFragment(13);
        } else if (v.getId() == MResource.getIdByName(this, "id", "tab_red_packet")) {
            changeFragment(RED_PACKET);
        } else {
            changeFragment(MINE);
        }
    }

    public void changeFragment(int index) {
        changeFragment(index, null);
    }

    /**
     * Shows the screen of that index: 7 modify password, 8 bind phone, 13 message list, 17 red packet
     * detail, 18 WeChat official account, 19 activity rule, and MINE, RED_PACKET, MESSAGE_DETAIL.
     */
    public void changeFragment(int index, Bundle arguments) {
        Fragment fragment;
        // A new fragment is built on every call, so no screen keeps state across switches. 18 and
        // 19 share WebPageFragment, which reads the index from its own arguments to pick its title
        // and page.
        switch (index) {
            case 7:
                fragment = new ModifyPasswordFragment();
                break;
            case 8:
                fragment = new BindPhoneFragment();
                break;
            case 13:
                fragment = new MessageListFragment();
                break;
            case 17:
                fragment = new RedPacketDetailFragment();
                break;
            case 18:
            case 19:
                fragment = WebPageFragment.newInstance(index);
                break;
            case RED_PACKET:
                fragment = new RedPacketFragment();
                break;
            case MESSAGE_DETAIL:
                fragment = new MessageDetailFragment();
                break;
            default:
                fragment = new MyFragment();
                break;
        }
        // Skipped when null, so the index bundle that WebPageFragment.newInstance sets is not
        // replaced.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        // commitAllowingStateLoss lets a switch go through even after the activity has saved its
        // state, as when an engine answer arrives late. Such a change is not kept when the
        // activity is restored.
        getFragmentManager().beginTransaction()
                .replace(MResource.getIdByName(this, "id", "fragment_container"), fragment)
                .commitAllowingStateLoss();
    }
}
