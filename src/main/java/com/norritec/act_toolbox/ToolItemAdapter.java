/*
 * Feeds a ListView with tool rows, one row per entry of a shared list of ToolItemData, in list
 * order. Each row shows the item's title and icon, plus a lock or unlock badge chosen from the
 * item's purchase flag. Recycled row views keep their child views in a tag holder, so they are not
 * looked up again.
 */
package com.norritec.act_toolbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

public class ToolItemAdapter extends BaseAdapter {
    /**
     * Raw list held by reference, so changes the caller makes to it show after
     * notifyDataSetChanged. Every entry must be a ToolItemData, because getView casts it.
     */
    ArrayList items;
    private LayoutInflater inflater;

    public ToolItemAdapter(Context context, ArrayList arraylist) {
        inflater = LayoutInflater.from(context);
        items = arraylist;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range give null here instead of throwing. getView reads the list
        // directly and has no such guard.
        int len = items.size();

        if (position < 0 || position >= len)
            return null;

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        if (convertView == null) {
            // Inflated with no parent, so the row root's layout params are not resolved against
            // the list.
            convertView = inflater.inflate(R.layout.listadapter_tool, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.iv_lock);

            // The holder is stored in the view's tag so a recycled convertView can skip the
            // findViewById calls on later passes.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        ToolItemData item;

        item = (ToolItemData) items.get(position);
        holder.title.setText(item.title);
        holder.icon.setImageResource(item.iconRes);

        // Badge choice: it is cleared when showLock is false. Otherwise it is the lock icon when
        // iapData.purchased is false and the unlock icon when it is true. Items with showLock true
        // therefore need a non-null iapData.
        if (!item.showLock) {
            holder.lockIcon.setImageBitmap(null);
        } else {
            if (!item.iapData.purchased)
                holder.lockIcon.setImageResource(R.drawable.icon_lock128);
            else
                holder.lockIcon.setImageResource(R.drawable.icon_unlock128);
        }

        return convertView;
    }

    /**
     * Cached child views of one row.
     */
    static class ViewHolder {
        TextView title;
        ImageView icon;
        ImageView lockIcon;
    }
}
