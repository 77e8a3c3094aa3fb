/*
 * Shows one sura's verses and translations in a RecyclerView, and lets the user switch sura, jump
 * to a verse, toggle translations and change text size. getItems fills the shared items list and
 * the field cursor c. Every adapter is built from both, so each rebuild has to follow getItems.
 * The text size sizeS is loaded from "SettingPref" and saved again after each zoom step. The
 * static idx holds the current sura number, starting from the "IdSure" extra.
 */
package com.garrolix.tafsirnour.Quran;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrolix.tafsirnour.Database.Helper;
import com.garrolix.tafsirnour.R;

import java.util.ArrayList;

public class QuranActivity extends AppCompatActivity {
    /**
     * Text size passed to each RecyclerAdapter and to transtv. It is loaded by getSettings and
     * changed in steps of 2.
     */
    private int sizeS;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    ArrayList<Item> items;
    Cursor c;
    /**
     * Current sura number, counted from 1. Because it is static and public, one value is shared by
     * every instance of the activity.
     */
    public static int idx;
    SQLiteDatabase database;
    RecyclerAdapter adapter;

    /**
     * Mirrors adapter.translate, so adapters rebuilt on zoom or sura change keep the checkbox
     * state.
     */
    boolean mytranslate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);

        // Must run before the adapter and transtv are set up, because both read sizeS.
        getSettings();

        ImageView zoomin=findViewById(R.id.zoomin);
        ImageView zoomout=findViewById(R.id.zoomout);


        final TextView surename=findViewById(R.id.surename);
        final AppCompatCheckBox translate=findViewById(R.id.translate_chkbx);


        final TextView transtv=findViewById(R.id.trans_tv);
        if (surename != null) {
            surename.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/QuranTaha.ttf"));
        }
        items=new ArrayList<>();


        final RecyclerView list=findViewById(R.id.quranreclist);

        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        if (list != null) {
            list.setLayoutManager(layoutManager);
        }

        Helper helper=new Helper(this);
        database=helper.getWritableDatabase();


        // Falls back to sura 1 when the caller supplies no sura number.
        idx=getIntent().getIntExtra("IdSure", 1);



        // Must come before the adapter is built, because the adapter takes both items and c.
        getItems(idx);
        adapter=new RecyclerAdapter(items, QuranActivity.this, database, c, sizeS, true);
        assert list != null;

        list.setAdapter(adapter);
        list.scrollToPosition(0);




        assert transtv != null;
        transtv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mitra.ttf"));

       transtv.setTextSize(sizeS);

        // The activity starts with translations shown, matching the true passed to the constructor
        // above.
        adapter.translate=true;
        mytranslate=true;
        assert translate != null;
        translate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                adapter.translate=isChecked;
                mytranslate=isChecked;
                adapter.notifyDataSetChanged();


            }

        });




        Spinner spinner=findViewById(R.id.ayat_spin);
        // The verse spinner's entries are the NAye values of the current sura.
        SpinnersAdapter ayatAdapter=new SpinnersAdapter(ayat(idx), this);


        assert spinner != null;
        spinner.setAdapter(ayatAdapter);
        spinner.setSelection(0,false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Where a Bismillah row stands at index 0, verse spinner position p maps to list
                // row p + 1.
                list.scrollToPosition(hasBismillahRow(idx) ? position + 1 : position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Spinner surat=findViewById(R.id.sure_spin);
        SpinnersAdapter suratadapter=new SpinnersAdapter(surat(), this);
        assert surat != null;

        surat.setAdapter(suratadapter);

        // Spinner positions count from 0 and sura numbers from 1, so sura 5 is selected at
        // position 4.
        surat.setSelection(idx - 1);



        surat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Converts the position back to a sura number, e.g. position 1 gives sura 2. items
                // is cleared first because getItems appends to it, and the old cursor is closed
                // because getItems replaces it.
                idx=(surat.getSelectedItemPosition() + 1);
                items.clear();
                c.close();

                getItems(idx);

                // Replaces the verse spinner's adapter with a plain ArrayAdapter over the new
                // sura's verse numbers.
                ArrayAdapter<String> ayatAdapter=new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item,
                        ayat(idx));


                spinner.setAdapter(ayatAdapter);
                // Built after getItems so it reads the new sura's items and cursor. mytranslate
                // carries the checkbox state over.
                adapter=new RecyclerAdapter(items, QuranActivity.this, database, c, sizeS, mytranslate);
                // Passing true discards the views the old adapter created.
                list.swapAdapter(adapter, true);
                assert surename != null;
                surename.setText(surat.getSelectedItem().toString());


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        assert surename != null;
        surename.setText(surat.getSelectedItem().toString());


        assert zoomin != null;
        zoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press raises the size by 2, for example from 18 to 20.
                sizeS+=2;
                // A new adapter is needed because the size is fixed when the adapter is
                // constructed.
                adapter=new RecyclerAdapter(items, QuranActivity.this, database, c, sizeS, mytranslate);

                adapter.translate=mytranslate;
                list.setAdapter(adapter);
                // Stored under "size" so getSettings restores it on the next launch.
                editor=preferences.edit();
                editor.putInt("size", sizeS);
                editor.apply();
            }
        });
        assert zoomout != null;
        zoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size stays above zero.
                if (sizeS > 2) sizeS-=2;
                // Rebuilt and saved the same way as for zoom in, even when the size did not
                // change.
                adapter=new RecyclerAdapter(items, QuranActivity.this, database, c, sizeS, mytranslate);
                adapter.translate=mytranslate;
                list.setAdapter(adapter);
                editor=preferences.edit();
                editor.putInt("size", sizeS);
                editor.apply();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Closes the cursor that the current adapter reads from.
       c.close();

    }

    private void getSettings() {

        preferences=getSharedPreferences("SettingPref", MODE_PRIVATE);
        // Uses 18 when no size has been saved, and replaces a stored 0 with 20.
        sizeS=preferences.getInt("size",18);
        if(sizeS==0)sizeS=20;
    }

    private ArrayList<String> ayat(int idx) {
        ArrayList<String> s=new ArrayList<String>();
        // This local cursor shadows the field c, so the adapter's cursor is left untouched.
        Cursor c=database.rawQuery("select NAye from content where Nsure="+idx+";",null);
        c.moveToFirst();
        // The do-while reads the first row before testing for the next, and the rows come in the
        // order the query returns them.
        do {
            s.add(c.getString(c.getColumnIndex("NAye")));
        } while (c.moveToNext());
        c.close();
        return s;
    }

    /**
     * Reads every sura name from sureinfo for the sura spinner, in table order. Position p in that
     * order must be sura p + 1.
     */
    private ArrayList<String> surat() {
        ArrayList<String> s=new ArrayList<String>();
        Cursor c=database.rawQuery("select Sure from sureinfo;",null);
        c.moveToFirst();
        do {
            // Removes the word سوره wherever it appears in the name and keeps any surrounding
            // spaces.
            s.add(c.getString(c.getColumnIndex("Sure")).replace("سوره",""));
        } while (c.moveToNext());
        c.close();
        return s;
    }

    /**
     * Whether the list of sura idx starts with a Bismillah row: every sura except 1 and 9.
     */
    static boolean hasBismillahRow(int idx) {
        return idx != 1 && idx != 9;
    }

    /**
     * Appends to items rather than replacing them. c stays open because the adapter reads it, and
     * it is reassigned on every call; the sura spinner closes the previous one first.
     */
    private void getItems(int idx) {
        c=database.rawQuery("select Aye,TAye,ID as _id,favorite from content where Nsure=  " + idx + ";", null);
        c.moveToFirst();
        // Every sura except 1 and 9 gets a leading Bismillah row
        if (hasBismillahRow(idx)) {
            Item item1=new Item("بسم الله الرحمن الرحیم", "به نام خداوند بخشنده و مهربان");
            // With this row present, list position p holds cursor row p - 1.
            items.add(item1);
        }
        // The first row is read before any test, after moveToFirst above.
        do {
            String quran=c.getString(c.getColumnIndex("Aye"));
            String tarjome=c.getString(c.getColumnIndex("TAye"));
            // Each verse starts with the constructor's default image.
            Item item=new Item(quran, tarjome);
            items.add(item);

        } while (c.moveToNext());



    }
}
