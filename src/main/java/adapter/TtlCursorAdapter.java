package adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.norritec.act_resource.ttlcmos.TTLData;
import com.norritec.rpi_workshop.R;

import app.database.TtlDatabase;

/**
 * Lists the part number and description of each row of a TTL/CMOS summary table cursor.
 */
public class TtlCursorAdapter extends CursorAdapter {

    public TtlCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    /**
     * Shows the rows of c, or none when c is null. The caller closes the cursor it replaces. The
     * summary table's key column is "id", not "_id", so the row id is read from "id".
     */
    public void updateCursor(Cursor c) {
        mCursor = c;
        mDataValid = c != null;
        mRowIDColumn = c != null ? c.getColumnIndex("id") : -1;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.listadapter_ttl, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TTLData data = TtlDatabase.readTtlData(context, cursor);
        ((TextView) view.findViewById(R.id.tv_partnum)).setText(data.partNumber);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(data.description);
    }
}
