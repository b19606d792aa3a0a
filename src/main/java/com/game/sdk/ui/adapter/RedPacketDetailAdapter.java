/*
 * Supplies list rows for red packet records, each showing the record's date in the default date
 * pattern and its amount with a plus sign. The list is held by reference and replaced whole
 * through addNewData, which also tells the attached view to redraw. getCount treats a null list as
 * empty, so the adapter can be built before any data arrives. Rows are reused through a holder
 * kept in each view's tag, so the views are looked up by name only when a row is first inflated.
 */
package com.game.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.sdk.domain.RedPacketInfo;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.TimeUtils;

import java.util.List;

public class RedPacketDetailAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<RedPacketInfo> mPacketInfos;

    /**
     * Holds a row's text views so that a reused row skips the name-based view lookups.
     */
    static class ViewHolder {
        public TextView tvPacketDate;
        public TextView tvPacketTitle;
        public TextView tvPacketMoney;
        public TextView tvPacketState;

    }

    public RedPacketDetailAdapter(Context mContext, List<RedPacketInfo> packetInfos) {
        this.mContext = mContext;
        this.mPacketInfos = packetInfos;
        this.layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list instead of appending to it; passing null makes the list report zero rows.
     */
    public void addNewData(List<RedPacketInfo> redPacketInfos) {
        this.mPacketInfos = redPacketInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPacketInfos == null ?0: mPacketInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mPacketInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it follows the slot and not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so one is inflated and its holder is
        // stored in the view's tag.
        if(convertView==null){
            viewHolder = new ViewHolder();
            // Layout and view ids are resolved by name at runtime through MResource, not through
            // generated R constants.
            convertView = layoutInflater.inflate(MResource.getIdByName(mContext,"layout","item_packet_detail"),null);
            viewHolder.tvPacketDate = (TextView)convertView.findViewById(MResource.getIdByName(mContext,"id","tv_packet_date"));
            viewHolder.tvPacketMoney = (TextView)convertView.findViewById(MResource.getIdByName(mContext,"id","tv_packet_money"));
            viewHolder.tvPacketState = (TextView)convertView.findViewById(MResource.getIdByName(mContext,"id","tv_packet_state"));
            viewHolder.tvPacketTitle = (TextView)convertView.findViewById(MResource.getIdByName(mContext,"id","tv_packet_title"));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        RedPacketInfo packetInfo = mPacketInfos.get(position);

        viewHolder.tvPacketDate.setText(TimeUtils.getTime(packetInfo.date,TimeUtils.DEFAULT_DATE_FORMAT));
        // An amount of 5 is shown as "+5".
        viewHolder.tvPacketMoney.setText("+"+ packetInfo.money);

        return convertView;
    }
}
