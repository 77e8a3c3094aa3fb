/*
 * Home screen. When no database file exists yet, it opens the database on a background task behind
 * a progress dialog, then shows a help dialog. That dialog appears once, until the user confirms
 * it. onClick routes four buttons to the sura list, about, search and favorites screens. The help
 * dialog is gated by the "isFirst" flag in the "checkRun" preferences. That flag is set only when
 * the dialog's button is pressed.
 */
package com.garrolix.tafsirnour;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrolix.tafsirnour.Database.Helper;
import com.garrolix.tafsirnour.Favorities.FavoritiesActivity;
import com.garrolix.tafsirnour.Search.SearchActivity;
import com.garrolix.tafsirnour.sureList.SureList;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    private  ProgressDialog progress;
    private Helper helper;


    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The presence of the database file decides whether setup runs at all.
        String dir=getApplicationInfo().dataDir + "/databases/" + Helper.DATABASE_NAME;
        // Same path scheme that SQLiteOpenHelper uses: the app data directory plus /databases/
        // plus the name.
        File f=new File(dir);

        // When the file already exists, neither the setup task nor the help dialog check runs. The
        // help dialog can therefore reappear only on a launch where the file is missing.
        if (!f.exists()) {
            AsyncTask<Void, Void, Void> task=new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    // Runs on the UI thread before doInBackground starts, so the dialog is visible
                    // during setup.
                    progress=new ProgressDialog(MainActivity.this);
                    progress.setMessage("لطفا صبر کنید...");
                    progress.setIndeterminate(true);
                    progress.show();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Opening the database creates it on first run
                        helper=new Helper(getApplicationContext());
                        helper.getWritableDatabase();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {

                    // Guards against the case where the dialog was never assigned.
                    if (progress != null) {
                        progress.dismiss();
                    }

                    preferences=getSharedPreferences("checkRun", MODE_PRIVATE);
                    // A missing key reads as false, so the help dialog shows until the button
                    // below stores true.
                    boolean isFirst=preferences.getBoolean("isFirst", false);
                    if (!isFirst) {
                        final Dialog dialog=new Dialog(MainActivity.this);
                        dialog.setContentView(R.layout.help_dialog);
                        dialog.setTitle("نکته");
                        TextView text=dialog.findViewById(R.id.help_text);
                        text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mitra.ttf"));
                        text.setText("به منظور ورود به صفحه تفسیر هر آیه، آیه مورد نظر را لمس کنید.");
                        Button submit_help=dialog.findViewById(R.id.help_submit);
                        // Only this button sets the flag. Closing the dialog any other way leaves
                        // it unset.
                        submit_help.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor editor=preferences.edit();
                                editor.putBoolean("isFirst", true);
                                editor.apply();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }

                }

            };

            // doInBackground ignores its parameters, so a null array is passed.
            task.execute((Void[]) null);


        }
    }

    public void onClick(View v) {

        Intent intent=null;

        // Chooses the target screen from the ID of the clicked view.
        switch (v.getId()) {
            case R.id.mainbut:
               intent=new Intent(this, SureList.class);

                break;
            case R.id.main_quranic:
            intent=new Intent(this, AboutUs.class);
                break;

            case R.id.main_searchic:
                intent=new Intent(this, SearchActivity.class);
                break;
            case R.id.mainfavic:
                intent=new Intent(this, FavoritiesActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
