/*
 * Turns favorite rows from DataBaseHelper.getFehrestFavs into list items, each with a delete icon.
 * bindView reads the Aye, Sure, NAye and _id columns, so the cursor must carry all of them.
 * Deleting writes through the separate database handle given to the constructor. It then requeries
 * the shared cursor and notifies the list, so the removed row drops out of the display.
 */
package com.garrolix.tafsirnour.Favorities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.tafsirnour.R;

class CustomFavorsAdapter extends CursorAdapter {
    private final SQLiteDatabase db;

    public CustomFavorsAdapter(Context context, Cursor c, SQLiteDatabase db) {
        super(context, c);
        this.db=db;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.customfavlist, parent, false);


    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {


        TextView item=view.findViewById(R.id.fehrestfavtxt);

        // Removes the literal backslash-n pairs stored in the verse text before its length is
        // measured.
        final String title=cursor.getString(cursor.getColumnIndex("Aye")).replace("\\n\\n", "");
        final String sure = cursor.getString(cursor.getColumnIndex("Sure"));
        final int aye = cursor.getInt(cursor.getColumnIndex("NAye"));
        // Captured by the click listener below, so each row's delete icon clears that row's own
        // ID.
        int idx = cursor.getInt(cursor.getColumnIndex("_id"));
        item.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mitra.ttf"));

        // Long verses are cut to 55 characters plus "...". For example, a 70-character verse shows
        // its first 55 characters, while a verse of exactly 55 is shown whole.
        if (title.length() > 55) {
            item.setText(sure+" آیه "+aye+" : " +
                    title.substring(0, 55) + "...");
        } else {
            item.setText(sure+" آیه "+aye+" : " +
                    title);
        }
        item.setTag(cursor.getPosition());

        ImageView delete=view.findViewById(R.id.deleteic);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               deleteItem(idx);
                cursor.requery();
                CustomFavorsAdapter.this.notifyDataSetChanged();
            }

        });

    }

    /**
     * Setting favorite to 0 is enough to remove the row, because getFehrestFavs keeps only nonzero
     * favorite values.
     */
    private void deleteItem(int idx) {
        db.execSQL("update content set favorite=0 where ID=" +
                idx + ";");
    }

}
