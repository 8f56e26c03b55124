/*
 * Presents the category list as a single flat row sequence for a ListView, drawing each category's
 * name as a header inside the row of its first item rather than as a separate row. getCount sums
 * the item counts. getItem and getView map a flat position back to a category and an item through
 * DatasheetCategory.findPosition, storing the result in the position field that each call
 * overwrites. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.norritec.act_datasheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

import sectionlist.DatasheetCategory;
import sectionlist.ItemPosition;

public class DatasheetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<DatasheetCategory> categories;
    /**
     * Holds the result of the latest position lookup. It is valid only within the call that set
     * it.
     */
    ItemPosition position = new ItemPosition();

    /**
     * Caches one row's child views so that a recycled row skips the findViewById calls.
     */
    static class ViewHolder {
        TextView title, description;
        ImageView icon;
        LinearLayout sectionLayout;
        LinearLayout dataLayout;
        TextView sectionName;
    }

    public DatasheetAdapter(Context c, ArrayList<DatasheetCategory> categories) {
        inflater = LayoutInflater.from(c);
        // Stores the caller's list rather than a copy, so later changes to it show up in later
        // counts.
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // For example, categories of 5, 3 and 2 entries give 10 rows; headers add no rows.
        int total = 0;
        for (int i = 0; i < categories.size(); i++) {
            total += categories.get(i).getItems().size();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        this.position = null;
        this.position = DatasheetCategory.findPosition(categories, position);
        return categories.get(this.position.sectionIndex).getItems().get(this.position.itemIndex);
    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the id, so an id matches the same item only while the list
        // contents stay unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated only when the list has none to recycle; otherwise the holder saved
        // in the recycled row's tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_datasheet, null);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.moreapp_title);
            holder.description = (TextView) convertView.findViewById(R.id.moreapp_desc_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.ll_section);
            holder.dataLayout = (LinearLayout) convertView.findViewById(R.id.ll_data);
            holder.sectionName = (TextView) convertView.findViewById(R.id.tv_sectionname);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        this.position = null;
        this.position = DatasheetCategory.findPosition(categories, position);
        DatasheetItem o = (DatasheetItem) categories.get(this.position.sectionIndex).getItems().get(this.position.itemIndex);

        // Both branches set section and title visibility explicitly, because a recycled row may
        // still show a header or a hidden title left from the item it held before.
        if (this.position.itemIndex == 0) {
            // first
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.dataLayout.setVisibility(View.VISIBLE);

            if (o.name.length() != 0) {
                holder.title.setText(o.name);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }

            holder.description.setText(o.description);
            // The category name is written only for the first item, since the section layout is
            // hidden on every other row.
            holder.sectionName.setText(categories.get(this.position.sectionIndex).getName());
        } else {
            // not first
            holder.sectionLayout.setVisibility(View.GONE);
            holder.dataLayout.setVisibility(View.VISIBLE);

            if (o.name.length() != 0) {
                holder.title.setText(o.name);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            holder.description.setText(o.description);
        }

        return convertView;
    }

}
