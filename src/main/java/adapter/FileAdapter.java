package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.fm_saf.SafEntry;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

/**
 * Rows of Activity_SAF_fm: a folder or file icon, the name, and the child count of a folder or the
 * size and date of a file.
 */
public class FileAdapter extends BaseAdapter {
    ArrayList<SafEntry> entries;
    LayoutInflater inflater;

    public FileAdapter(Context context, ArrayList<SafEntry> entries) {
        inflater = LayoutInflater.from(context);
        this.entries = entries;
    }

    public void setEntries(ArrayList<SafEntry> entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_saf_entry, parent, false);
        }
        SafEntry entry = entries.get(position);
        ImageView icon = convertView.findViewById(R.id.saf_item_icon);
        TextView info = convertView.findViewById(R.id.saf_item_info);
        ((TextView) convertView.findViewById(R.id.saf_item_name)).setText(entry.name);
        if (entry.isDirectory) {
            icon.setImageResource(R.drawable.saf_folder);
            info.setText(String.valueOf(entry.childCount));
        } else {
            icon.setImageResource(R.drawable.saf_file);
            info.setText(entry.getSizeText() + "  " + entry.getLocalDate());
        }
        return convertView;
    }
}
