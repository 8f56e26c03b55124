package lang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norritec.act_lang.LangItem;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

/**
 * Rows of the language screen: the language name and a mark on the selected row.
 */
public class LangAdapter extends BaseAdapter {
    ArrayList<LangItem> items;
    private LayoutInflater inflater;

    public LangAdapter(Context context, ArrayList<LangItem> langs) {
        inflater = LayoutInflater.from(context);
        items = langs;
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
            convertView = inflater.inflate(R.layout.listadapter_lang, parent, false);
        }
        LangItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.name);
        ((RadioButton) convertView.findViewById(R.id.rb_selected)).setChecked(item.selected);
        return convertView;
    }
}
