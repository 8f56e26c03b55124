package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.project.DemoData;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

/**
 * Rows of the demo list: the first demo of each section carries the section's header; each row
 * shows the demo's icon, title and description, and "Purchased" once bought, else its price, or
 * "Locked" while the store has given no price.
 */
public class DemoAdapter extends BaseAdapter {
    Context context;
    ArrayList<DemoData> items;
    private LayoutInflater inflater;

    public DemoAdapter(Context context, ArrayList<DemoData> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_demo, parent, false);
        }
        DemoData d = items.get(position);
        TextView header = convertView.findViewById(R.id.header);
        header.setVisibility(d.section.value == position ? View.VISIBLE : View.GONE);
        header.setText(d.section.name);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(d.iconId);
        ((TextView) convertView.findViewById(R.id.title)).setText(d.title);
        ((TextView) convertView.findViewById(R.id.desc)).setText(d.desc);
        String state = d.iapData.price.length() != 0 ? d.iapData.price : context.getString(R.string.prj_locked);
        if (d.iapData.purchased) state = context.getString(R.string.prj_purchased);
        ((TextView) convertView.findViewById(R.id.state)).setText(state);
        return convertView;
    }
}
