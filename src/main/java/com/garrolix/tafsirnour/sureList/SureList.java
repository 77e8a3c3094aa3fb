/*
 * Lists surah names from `sureinfo` and narrows the list as the user types in the search box. One
 * writable database is opened in onCreate; the text watcher and the initial query both use it,
 * feeding cursors into a single grid_cursor_adapter. onDestroy closes the adapter's current cursor
 * and then the database.
 */
package com.garrolix.tafsirnour.sureList;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolix.tafsirnour.Database.Helper;
import com.garrolix.tafsirnour.R;

public class SureList extends AppCompatActivity {
    private SQLiteDatabase db;
    private grid_cursor_adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_list);

        ListView listView = findViewById(R.id.sure_fehrest);

        TextView searchLabel = findViewById(R.id.sure_search_ic);

        if (searchLabel != null) {
            searchLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mitra.ttf"));
        }
        Helper helper = new Helper(this);
        // Kept open for the activity's whole life, because the text watcher queries it on every
        // keystroke.
        db = helper.getWritableDatabase();
        EditText searcher = findViewById(R.id.serach_sure_txtbox);
        if (searcher != null) {
            searcher.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The typed text is bound as a LIKE argument wrapped in %, so typing "ab"
                    // matches any name containing "ab" and empty text matches all rows.
                    // changeCursor closes the previous cursor.
                    Cursor cc = db.rawQuery("select Sure,IDSure as _id from sureinfo where Sure like ?;", new String[]{"%" + s + "%"});
                    // adapter is assigned further down in onCreate; the watcher relies on that
                    // happening before any typing.
                    adapter.changeCursor(cc);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // The first, unfiltered list shows every row of sureinfo.
        final Cursor c = db.rawQuery("select Sure,IDSure as _id from sureinfo;", null);
        c.moveToFirst();
        adapter = new grid_cursor_adapter(this, c);
        if (listView != null) {
            listView.setAdapter(adapter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's cursor is the latest one that changeCursor left open.
        adapter.getCursor().close();
        db.close();
    }
}
