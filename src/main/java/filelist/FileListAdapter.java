/*
 * Shows a list of file paths, one row per path, with the file name and an icon chosen by its
 * extension. getView strips the directory from each path, takes the extension and maps it
 * case-insensitively to a drawable. Recycled rows are reused through FileViewHolder.
 */
package filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rpi_workshop.R;

import app.file.FileUtils;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    /**
     * Holds path strings; getView casts each element to String.
     */
    ArrayList items;
    private LayoutInflater inflater;

    public FileListAdapter(Context context, ArrayList items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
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
        FileViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_source, null);
            holder = new FileViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);

            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }

        String filename = (String) items.get(position);
        // Only the bare file name is shown, and the extension is taken from that name.
        filename = FileUtils.getFileName(filename);
        String ext = FileUtils.getFileExtension(filename);

        holder.title.setText(filename);
        // Matching ignores case, so "MAIN.C" and "main.c" get the same icon.
        if (ext.compareToIgnoreCase("c") == 0) {
            holder.icon.setImageResource(R.drawable.icon_file_c);
        } else if (ext.compareToIgnoreCase("h") == 0) {
            holder.icon.setImageResource(R.drawable.icon_file_header);
        } else if (ext.compareToIgnoreCase("uvproj") == 0) {
            holder.icon.setImageResource(R.drawable.icon_file_uvision);
        } else if (ext.compareToIgnoreCase("ino") == 0) {
            holder.icon.setImageResource(R.drawable.fm_ino);
        } else if (ext.compareToIgnoreCase("cpp") == 0) {
            holder.icon.setImageResource(R.drawable.icon_cpp128);
        } else if (ext.compareToIgnoreCase("py") == 0) {
            holder.icon.setImageResource(R.drawable.fm_py128);
        } else {
            // Clearing the image matters because a recycled row would otherwise keep the icon of
            // the file it showed before.
            holder.icon.setImageBitmap(null);
        }

        return convertView;

    }

    static class FileViewHolder {
        TextView title;
        ImageView icon;
    }
}
