/*
 * Lists the favorite verses and opens TabsActivity for the verse the user taps. It holds two
 * connections. A writable one from Helper goes to the adapter for clearing favorites.
 * DataBaseHelper's readable one produces the cursor that feeds the list. onDestroy closes the
 * cursor first and then both connections.
 */
package com.garrolix.tafsirnour.Favorities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolix.tafsirnour.Database.DataBaseHelper;
import com.garrolix.tafsirnour.Database.Helper;
import com.garrolix.tafsirnour.R;
import com.garrolix.tafsirnour.Tafsir.TabsActivity;

public class FavoritiesActivity extends Activity {
private Cursor c;
    private SQLiteDatabase db;
    private DataBaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorities);

        TextView sub=findViewById(R.id.subfavs);
        sub.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/titr.ttf"));
        sub.setText("لیست علاقه مندی ها");


        Helper helperx=new Helper(this);

        // The adapter needs this writable handle because it runs UPDATE statements, while
        // DataBaseHelper opens its database for reading.
        db=helperx.getWritableDatabase();



        helper=new DataBaseHelper(this);
         c=helper.getFehrestFavs();
        ListView list=findViewById(R.id.favorlist);
        final CustomFavorsAdapter adapter=new CustomFavorsAdapter(this, c, db);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position equals the cursor row, so moveToPosition alone selects the
                // tapped verse.
                c.moveToFirst();
                c.moveToPosition(position);
                int idx=c.getInt(c.getColumnIndex("_id"));
                Intent intent=new Intent(FavoritiesActivity.this, TabsActivity.class);
                // The content row ID is sent under the "IdContent" extra for TabsActivity to read.
                intent.putExtra("IdContent", idx);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed before the connection that produced it.
        c.close();
        db.close();
        helper.getDb().close();
    }
}
