/*
 * Caches one row's icon, name, IP and button views so a recycled row skips findViewById.
 */
package com.huawei.gamesdk.phone.user;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    ImageView icon;
    TextView name;
    TextView ip;
    Button addButton;
    final SearchPlayAdapter adapter;

    ViewHolder(SearchPlayAdapter adapter)
    {
        this.adapter = adapter;
    }
}
