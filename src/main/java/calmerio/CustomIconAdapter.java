/*
 * Lists custom LCD character icons, each row showing the icon's name, a dot-matrix preview and an
 * optional selection checkbox. getView binds a recycled row, draws the preview through renderIcon
 * from the two dot bitmaps loaded in the constructor, and tags the checkbox with its row position.
 * A checkbox click then flows through checkListener to onItemChecked, which writes the checked
 * state back into items and redraws the list.
 */
package calmerio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.act_toolbox.character_lcm.CustomIconData;
import com.norritec.rpi_workshop.R;

import java.util.ArrayList;

public class CustomIconAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getView and onItemChecked cast to CustomIconData.
     */
    ArrayList items;
    /**
     * When false, getView hides every checkbox and leaves its checked state untouched.
     */
    boolean editable;
    private LayoutInflater inflater;
    Bitmap dot_off;  //image for dot off
    Bitmap dot_on;   //image for dot on

    public CustomIconAdapter(Context context, ArrayList items, boolean editable) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.editable = editable;

        // The size of dot_off sets the size of one dot cell in renderIcon.
        dot_off = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_lcm_dot_off16);
        dot_on = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_lcm_dot_on16);
    }

    /**
     * One listener is shared by every row's checkbox, so the row is found from the checkbox tag,
     * not from the listener.
     */
    View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemChecked(v);
        }
    };

    public void onItemChecked(View v) {
        CheckBox cb = (CheckBox) v;
        // The tag is the Integer position set in getView, unboxed here.
        int pos = (int) v.getTag();
        Log.v("makerapp", "Listadapter_lcm_custom : pos=" + pos);
        CustomIconData d;
        d = (CustomIconData) items.get(pos);
        d.selected = cb.isChecked();
        items.set(pos, d);

        // Makes getView rebind the rows so the checkboxes match the stored selected flags.
        notifyDataSetChanged();
    }

    /**
     * Render I2C_CHARACTER to LCD like images for preview
     *
     * @param icon : user custom icon data : 8 rows of 8 bits, the lowest 5 bits are drawn
     */
    public Bitmap renderIcon(CustomIconData icon) {
        int w_bmp = dot_off.getWidth();
        int h_bmp = dot_off.getHeight();
        // The canvas is 5 dots wide and 8 tall, and each dot is one dot_off-sized cell.
        Bitmap bmp = Bitmap.createBitmap(w_bmp * 5, h_bmp * 8, dot_off.getConfig());
        Canvas c = new Canvas(bmp);

        for (int i = 0; i < 8; i++) {
            int bit_val = icon.pixels[i];
            // The mask walks bits 7 down to 0, so j=3 tests 0x10 at x=0 and j=7 tests 0x01 at x=4
            // cells; a row value of 0x11 turns on the leftmost and rightmost dots.
            int bit_msk = 0x80;
            for (int j = 0; j < 8; j++) {
                // the three high bits fall left of the bitmap
                if ((bit_val & bit_msk) != 0) {
                    c.drawBitmap(dot_on, (j - 3) * w_bmp, i * h_bmp, null);
                } else {
                    c.drawBitmap(dot_off, (j - 3) * w_bmp, i * h_bmp, null);
                }
                bit_msk = bit_msk >> 1;
            }
        }
        return bmp;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so for the list to show the new
     * items.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null rather than an exception.
        int size = items.size();
        if (position < 0 || position >= size)
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomIconViewHolder holder = null;

        // Only a freshly inflated row gets its views looked up; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_lcd_custom, null);
            holder = new CustomIconViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.preview = (ImageView) convertView.findViewById(R.id.iv_preview);
            holder.select = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (CustomIconViewHolder) convertView.getTag();
        }

        // Recycled rows move between positions, so the tag is reset on each bind for onItemChecked
        // to update the right item.
        holder.select.setTag(Integer.valueOf(position));
        holder.select.setOnClickListener(checkListener);

        CustomIconData item = (CustomIconData) items.get(position);
        holder.name.setText(item.name);

        // A new preview bitmap is rendered on every bind.
        holder.preview.setImageBitmap(renderIcon(item));
        if (!editable) {
            holder.select.setVisibility(View.GONE);
        } else {
            holder.select.setVisibility(View.VISIBLE);
            holder.select.setChecked(item.selected);
        }

        holder.select.setTag(Integer.valueOf(position));

        return convertView;
    }

    /**
     * Caches a row's child views in the row tag so findViewById runs once per inflated row.
     */
    static class CustomIconViewHolder {
        TextView name;
        ImageView preview;
        CheckBox select;
    }
}
