/*
 * Binds red packet entries to list rows that show the amount, a description and a tag label styled
 * by the entry's state code. The list is held by reference; setNewData swaps it and asks the view
 * to redraw, and a null list counts as zero rows. getView inflates a row only when no reused view
 * is passed in and keeps the view lookups in a holder on the view's tag. Every bind then runs
 * setItemState, which restyles the tag for that entry.
 */
package com.game.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.domain.RedPacketInfo;
import com.game.sdk.utils.MResource;

import java.util.List;

public class RedPacketListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private List<RedPacketInfo> mRedPacketInfos;

    public RedPacketListAdapter(Context mContext, List<RedPacketInfo> redPacketInfos) {
        this.mContext = mContext;
        mRedPacketInfos = redPacketInfos;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mRedPacketInfos == null ? 0 : mRedPacketInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mRedPacketInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the list's layout params
            // without attaching it yet, which the list does itself.
            convertView = inflater.inflate(MResource.getIdByName(mContext, "layout", "red_packet_list_item"), parent, false);
            viewHolder.ivRedPacket = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "iv_red_packet"));
            viewHolder.tvRedPacketState = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_red_packet_state"));
            viewHolder.tvRedPacketMoney = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_red_packet_money"));
            viewHolder.tvRedPacketDesc = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "tv_red_packet_desc"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RedPacketInfo packetInfo = mRedPacketInfos.get(position);

        // Appending an empty string turns the amount into text, so an amount of 12 is shown as
        // "12".
        viewHolder.tvRedPacketMoney.setText(packetInfo.money + "");
        viewHolder.tvRedPacketDesc.setText(packetInfo.desc);
        setItemState(packetInfo,viewHolder.tvRedPacketState);
        return convertView;
    }

    /**
     * Maps the state code to the tag style: 0 gives a solid background with white text, 1 a gray
     * solid background with white text, and 2 an outlined background with red text. Any other
     * value leaves the background and color as they were, so a reused row keeps the style from its
     * previous binding.
     */
    private void setItemState(RedPacketInfo packetInfo,TextView tagTv) {

        switch (packetInfo.state){
            case 0:
                tagTv.setBackgroundResource(MResource.getIdByName(mContext,"drawable","red_packet_round_solid_shape_bg"));
                tagTv.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                tagTv.setBackgroundResource(MResource.getIdByName(mContext,"drawable","red_packet_round_solid_gray_shape_bg"));
                tagTv.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 2:
                tagTv.setBackgroundResource(MResource.getIdByName(mContext,"drawable","red_packet_round_stroke_shape_bg"));
                tagTv.setTextColor(Color.parseColor("#ff3e34"));
                break;
            default:
                break;
        }

        // The tag text is set for every state, including codes the switch does not style.
        tagTv.setText(packetInfo.tag);
    }

    /**
     * Swaps in the new list by reference and makes the list view rebind its visible rows.
     */
    public void setNewData(List<RedPacketInfo> packetInfos) {
        this.mRedPacketInfos = packetInfos;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public ImageView ivRedPacket;
        public TextView tvRedPacketState;
        public TextView tvRedPacketMoney;
        public TextView tvRedPacketDesc;
    }
}
