/*
 * Feeds an Android list with one row per scan option of an OutputFileOptions model, filling each
 * row's name and description text from the model and reusing row views through a ViewHolder kept
 * in the view's tag.
 */
package bitmap.export;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.act_toolbox.glcd.chartool.OutputFileOptions;

import com.norritec.rpi_workshop.R;

public class BitmapFontAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    OutputFileOptions model;

    public BitmapFontAdapter(Context c, OutputFileOptions m) {
        inflater = LayoutInflater.from(c);
        context = c;
        model = m;
    }

    /**
     * Later getCount and getView calls read the new model; no data-set change is notified here.
     */
    public void setModel(OutputFileOptions m) {
        model = m;
    }

    @Override
    public int getCount() {
        return model.getScanOptionCount();
    }

    @Override
    public Object getItem(int i) {
        int c = model.getScanOptionCount();
        // Positions outside 0..count-1 yield null instead of being passed to the model.
        if (i >= 0 && i < c)
            return model.getItem(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parentView) {

        BitmapFontAdapter.ViewHolder holder;
        // A recycled view already carries its holder in its tag, so inflation and view lookups
        // happen only for new rows.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.listadapter_bitmapfont, null);

            holder = new BitmapFontAdapter.ViewHolder();

            holder.nameView = itemView.findViewById(R.id.tv_name);
            holder.descriptionView = itemView.findViewById(R.id.tv_desc);

            // store this view obj
            itemView.setTag(holder);

        } else {
            holder = (BitmapFontAdapter.ViewHolder) itemView.getTag();
        }
        holder.nameView.setText(model.getOptionName(context, position));
        holder.descriptionView.setText(model.describe(context, position));

        return itemView;
    }

    static class ViewHolder {
        TextView nameView;
        TextView descriptionView;
    }
}
