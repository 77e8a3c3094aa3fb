/*
 * Turns each row of a surah cursor into a list item showing the surah name, and opens
 * QuranActivity for that surah when the item is tapped. newView only inflates the item layout, and
 * bindView fills in the name and attaches the click handler. The handler reads the id back from
 * the cursor, so it relies on the `_id` alias that SureList's queries define.
 */
package com.garrolix.tafsirnour.sureList;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolix.tafsirnour.Quran.QuranActivity;
import com.garrolix.tafsirnour.R;

class grid_cursor_adapter extends CursorAdapter {
    public grid_cursor_adapter(Context context, Cursor c) {
        super(context, c,
                CursorAdapter.FLAG_AUTO_REQUERY);
    }
    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.grid_sure, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, final Cursor c) {
        TextView txt = view.findViewById(R.id.surename);
        // Reads the "Sure" column that SureList's queries select.
        String s = c.getString(c.getColumnIndex("Sure"));
        txt.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mitra.ttf"));
        // Removes a fixed label word from each name before display.
        s = s.replace("سوره", "");
        txt.setText(s);
        // The row position is stored as the view's tag; on click the cursor is moved back to that
        // position to read its _id, which is IDSure under its alias.
        final int pos = c.getPosition();
        txt.setTag(pos);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) (v.getTag());
                c.moveToPosition(i);
                int idSure = c.getInt(c.getColumnIndex("_id"));
                Intent intent = new Intent(context.getApplicationContext(), QuranActivity.class);
                // Passes the surah id to QuranActivity under the "IdSure" key.
                intent.putExtra("IdSure", idSure);
                context.startActivity(intent);
            }
        });
    }
}
