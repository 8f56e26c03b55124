package whatsnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.act_whatsnew.WhatsNewItem;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

/**
 * Rows of the what's new screen: icon and title; in select mode a check box shows whether the row
 * is selected.
 */
public class WhatsNewAdapter extends BaseAdapter {
    ArrayList<WhatsNewItem> items;
    boolean selectMode;
    private LayoutInflater inflater;

    public WhatsNewAdapter(Context context, ArrayList<WhatsNewItem> list, boolean select_mode) {
        inflater = LayoutInflater.from(context);
        items = list;
        selectMode = select_mode;
    }

    public void setSelectMode(boolean select_mode) {
        selectMode = select_mode;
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
            convertView = inflater.inflate(R.layout.listadapter_whatsnew, parent, false);
        }
        WhatsNewItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(item.getIconRes());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
        CheckBox check = convertView.findViewById(R.id.cb_select);
        check.setChecked(item.selected);
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
