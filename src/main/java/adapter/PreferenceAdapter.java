package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norritec.act_preferences.PreferenceData;
import com.norritec.rpi_workshop.R;

/**
 * Rows of the preference screen, read from PreferenceData: the title, the chosen value and a check
 * box that is shown only for rows PreferenceData enables. Its tag is the row index, read back by
 * Activity_preferences.OnCheckBox_Click.
 */
public class PreferenceAdapter extends BaseAdapter {
    // PreferenceData holds one preference: row 0, the language.
    static final int ROW_COUNT = 1;
    Context context;
    PreferenceData data;
    private LayoutInflater inflater;

    public PreferenceAdapter(Context context, PreferenceData preferenceData) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = preferenceData;
    }

    @Override
    public int getCount() {
        return ROW_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return data.getTitle(context, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_preference, parent, false);
        }
        TextView title = convertView.findViewById(R.id.title);
        TextView value = convertView.findViewById(R.id.tv_value);
        CheckBox check = convertView.findViewById(R.id.cb_pref);
        title.setText(data.getTitle(context, position));
        value.setText(data.getLanguageName(context, position));
        check.setTag(String.valueOf(position));
        check.setChecked(data.isItemChecked(context, position));
        check.setVisibility(data.isItemEnabled(context, position) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
