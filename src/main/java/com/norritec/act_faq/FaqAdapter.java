/*
 * Draws FAQ rows from the FaqItem list passed in by the caller. It keeps a reference to that list,
 * not a copy. Each title is numbered, and a section header is shown only on the row whose position
 * equals its section's recorded start. Rows are recycled, with a ViewHolder kept in the view's tag
 * so lookups happen once per inflated view.
 */
package com.norritec.act_faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

public class FaqAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    ArrayList<FaqItem> items;

    public FaqAdapter(Context context, ArrayList<FaqItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row position doubles as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_faq, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.sectionLayout = convertView.findViewById(R.id.ll_section);
            holder.sectionTitle = convertView.findViewById(R.id.tv_section);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FaqItem item = items.get(position);
        // Numbering runs across the whole list, not per section, so row index 3 shows "4. " even
        // though it is the first Raspberry Pi entry.
        holder.title.setText((position + 1) + ". " + item.title);

        // Visibility is set in both branches because a recycled row may have been a header row
        // before.
        if (position == item.section.position) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionTitle.setText(item.section.title);
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title, sectionTitle;
        LinearLayout sectionLayout;
    }
}
