/*
 * Adapts the shared list of ResourceItem objects for a ListView, showing each item's title and
 * icon in one row layout. Recycled row views are reused, and their child views are cached in a
 * ViewHolder kept as the row's tag.
 */
package com.norritec.act_resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rpi_workshop.R;

import java.util.List;

public class ResourceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List items;

    public ResourceAdapter(Context context, List l) {
        inflater = LayoutInflater.from(context);
        items = l;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Bounds-checked, so an out-of-range position returns null, whereas getView indexes the
        // list without a check.
        if ((position < 0) || (position >= items.size()))
            return (null);
        else
            return (items.get(position));
    }

    public long getItemId(int pos) {
        // Row ids are positions, so an id follows a position rather than a particular item if the
        // list changes.
        return pos;
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView title;
        ImageView icon;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters on the row layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.listadapter_resource, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);

            convertView.setTag(holder);
        } else {
            // Get holder back...much faster than inflate
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row is rebound here, new or recycled, so text and icons left from a previous item
        // are overwritten.
        ResourceItem ri = (ResourceItem)items.get(position);
        holder.title.setText(ri.title);
        holder.icon.setImageResource(ri.iconRes);
        return convertView;
    }
}
