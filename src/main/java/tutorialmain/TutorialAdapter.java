package tutorialmain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

/**
 * Shows each item's icon, title and subtitle; the subtitle row is hidden when it is empty. The
 * list is the caller's own, so a row's position is the item's index.
 */
public class TutorialAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList<? extends TutorialItem> items;

    public TutorialAdapter(Context context, ArrayList<? extends TutorialItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_tutorial, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.imageView1);
            holder.title = convertView.findViewById(R.id.title);
            holder.subtitle = convertView.findViewById(R.id.subtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TutorialItem item = items.get(position);
        holder.icon.setImageResource(item.icon);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
        holder.subtitle.setVisibility(item.subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title, subtitle;
    }
}
