/*
 * Supplies the search-result rows from a list of PeerInfo peers given through setItems. Each row
 * shows the peer's game name, device IP and icon, and its button gets an AddPlayClickListener for
 * that peer. Reused rows keep a ViewHolder as their tag, so child lookups run once per inflated
 * view.
 */
package com.huawei.gamesdk.phone.user;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.gamesdk.data.PeerInfo;
import com.huawei.gamesdk.phone.R;

import java.util.List;

final class SearchPlayAdapter extends BaseAdapter
{
    final SearchPlayActivity activity;
    private List<PeerInfo> items;

    SearchPlayAdapter(SearchPlayActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * The given list is stored as is, not copied; the list view redraws only after the adapter is
     * notified.
     */
    public final void setItems(List<PeerInfo> list)
    {
        items = list;
    }

    public final int getCount()
    {
        // A null list counts as empty, so no rows show before the first setItems.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position)
    {

        return items == null ? null : items.get(position);
    }

    public final long getItemId(int position)
    {
        return 0;
    }

    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        // With no recycled row, a new one is inflated and its child views are cached in a fresh
        // ViewHolder.
        if (convertView == null)
        {
            viewHolder = new ViewHolder(this);
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.activity_search_play_list_item, null);

            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.ip = (TextView) convertView.findViewById(R.id.tv_ip);
            viewHolder.addButton = (Button) convertView.findViewById(R.id.btn_add_play);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 渲染该条目
        PeerInfo peerInfo = items.get(position);
        if (peerInfo != null)
        {
            String gameName = peerInfo.getGameInfo().getGameName();
            String devName = peerInfo.getDevice().getIp();
            viewHolder.name.setText(gameName);
            viewHolder.ip.setText(devName);
            byte[] b = peerInfo.getData();
            // Icon bytes are decoded when present; otherwise the launcher icon is set, which also
            // replaces an icon left by a recycled row.
            if (b != null)
            {
                viewHolder.icon.setImageBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
            }
            else
            {
                viewHolder.icon.setImageResource(R.drawable.ic_launcher);
            }
        }

        // 添加点击监听器
        viewHolder.addButton.setOnClickListener(new AddPlayClickListener(this, peerInfo));

        return convertView;
    }
}
