/*
 * Shows one tab of a content entry: it reads one column of the `content` row picked by the
 * fragment's arguments, rewrites that text into HTML with optional search highlighting, and
 * renders it in a WebView whose fonts and background come from the app's asset folder.
 * onCreateView inflates the layout and wires the navigation and zoom buttons. onStart then runs,
 * with the view already in place, and goes from arguments and saved font size to a database read,
 * text cleanup and the page load. The font size is a static field shared by every instance and is
 * saved under "size" in the "SettingPref" preferences.
 */
package com.garrolix.tafsirnour.Tafsir;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garrolix.tafsirnour.Database.Helper;
import com.garrolix.tafsirnour.R;

public class TabsFrag extends Fragment {
    View v;
    SQLiteDatabase db;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Static, so each TabsFrag instance shares one value; every zoom click writes it back to the
     * "size" preference, and each onStart reloads it from there.
     */
    public static int sizeS;
    WebView quranwv;
    String htmlText;
    String fragKey;
    String text;
    String style;
    String query;
    int idx;

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = this.getArguments();
        // These keys come from TabsPagerAdapter.getItem; when "query" was not put, getString
        // yields null and setTextProperties adds no highlighting.
        fragKey = bundle.getString("frag_key");
        idx = bundle.getInt("idContent");
        query = bundle.getString("query");
        // Built before getTabText runs, because the tarjome case embeds it in the translation
        // paragraph; setHtml reuses it for the outer paragraph.
        style = "direction : rtl;\n" +
                "\ttext-align : justify ;\n" +
                "\ttext-justify : inter-word ;\tfont-family:mitra;\tcolor:black;\tright:0;\twidth:auto;\tline-height:130%;";

        preferences = getContext().getSharedPreferences("SettingPref", Context.MODE_PRIVATE);
        // Falls back to 18 when no size was saved; setHtml still shows at least 20.
        sizeS = preferences.getInt("size", 18);
        // A fresh helper and database are opened on every start, because getTabText closes the
        // database after its query.
        Helper helper = new Helper(getContext());
        db = helper.getReadableDatabase();
        text = getTabText(fragKey, db, idx);
        setTextProperties();
        // v is set by onCreateView, which runs before onStart. JavaScript is enabled because
        // setHtml's page uses a script to scroll to the "searched" anchor.
        quranwv = v.findViewById(R.id.content_webview);
        quranwv.getSettings().setJavaScriptEnabled(true);
        quranwv.getSettings().setDomStorageEnabled(true);
        setHtml(sizeS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_tarjome, container, false);
        ImageView zoomin = v.findViewById(R.id.zoomin2);
        ImageView zoomout = v.findViewById(R.id.zoomout2);
        ImageView next = v.findViewById(R.id.nextic);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the previous id and recreates TabsActivity with it under "IdContent";
                // for example, idx 5 opens content 4. finish before startActivity, plus the zero
                // transition, swaps the screen without animation.
                idx--;
                Intent intent = new Intent(getActivity().getApplicationContext(), TabsActivity.class);
                intent.putExtra("IdContent", idx);
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });
        ImageView prev = v.findViewById(R.id.previc);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the other button: idx 5 reopens TabsActivity on content 6.
                idx++;
                Intent intent = new Intent(getActivity().getApplicationContext(), TabsActivity.class);
                intent.putExtra("IdContent", idx);
                getActivity().finish();
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });
        zoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps first and then adds, so a click can store up to 42: 41 becomes 40 and
                // then 42, and 42 also ends at 42. The change only alters the live WebView font
                // size and does not reload the page.
                if (sizeS > 40)
                    sizeS = 40;
                sizeS += 2;
                editor = preferences.edit();
                editor.putInt("size", sizeS);
                editor.apply();
                quranwv.getSettings().setDefaultFontSize(sizeS);
            }
        });
        zoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps first and then subtracts, so 19 becomes 20 and then 18, and 18 stays 18;
                // the lowest stored size is 18, though setHtml shows at least 20 on the next
                // start.
                if (sizeS < 20)
                    sizeS = 20;
                sizeS -= 2;


                editor = preferences.edit();
                editor.putInt("size", sizeS);
                editor.apply();
                quranwv.getSettings().setDefaultFontSize(sizeS);
            }
        });
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setTextProperties() {
        // Yeh is normalized before highlighting, so a query that contains the Persian yeh (U+06CC)
        // finds no match. Literal backslash-n pairs become line breaks, including the one
        // getTabText adds after the hr.
        if (text != null) {
            text = text.replace("\\n\\n", "<br>");
            // Replaces the right-to-left mark (U+200F) with a plain space.
            text = text.replace("\u200f", " ");
            text = text.replace("ی", "ي");
            if (query != null) {
                // Every occurrence of the query is wrapped in a styled anchor named "searched",
                // which the script in setHtml scrolls to.
                text = text.replace(query, "<font style=\"background-color:#e0fffc;color:blue;\"><b>" + "<a name=\"searched\">" + query + "</a></b></font>");
            }
        } else {
            text = "";
        }
    }

    /**
     * Selects the column matching the key from the row whose ID equals id, then closes the cursor
     * and database. For any other key, no query runs and null is returned. The row must exist:
     * with no row, moveToFirst returns false and the following getString call has no row to read.
     */
    private String getTabText(String fragKey, SQLiteDatabase db, int id) {
        String result = null;
        switch (fragKey) {
            case "payam":
                Cursor c2 = db.rawQuery("select Payam,ID as _id from content where ID=" + id + ";", null);
                c2.moveToFirst();
                result = c2.getString(c2.getColumnIndex("Payam"));
                c2.close();
                db.close();
                break;
            case "nokte":
                Cursor c3 = db.rawQuery("select Nokte,ID as _id from content where ID=" + id + ";", null);
                c3.moveToFirst();
                result = c3.getString(c3.getColumnIndex("Nokte"));
                c3.close();
                db.close();
                break;
            case "tarjome":
                Cursor c = db.rawQuery("select TAye,ID as _id,Aye from content where ID=" + id + ";", null);
                c.moveToFirst();

                String tar = c.getString(c.getColumnIndex("TAye"));
                // Replaces U+0649 with U+06CC in the verse text and wraps each bracketed part in
                // red; for example "(1)" is shown as a red "(1)".
                String qur = c.getString(c.getColumnIndex("Aye")).replace("\u0649", "\u06cc").replace("(", "<font color=\"red\">(").replace(")", ")</font>");
                c.close();
                db.close();
                // Builds the verse in the osman font, a rule, the literal backslash-n pair that
                // setTextProperties turns into a break, and then the translation paragraph.
                result = "<font style=\"font-family:osman;\">" + qur + "</font><hr>\\n\\n<p style=\"" + style + "\">" + tar + "</p>";
                break;
        }
        return result;
    }

    private void setHtml(int size) {
        // The page is shown at no less than 20 even when the stored size is lower; a stored 18 is
        // shown as 20.
        int shownSize = size;
        if (shownSize < 20)
            shownSize = 20;
        quranwv.getSettings().setDefaultFontSize(shownSize);
        String headstyle = "@font-face { font-family: \"mitra\"; src: url(\"fonts/mitra.ttf\");}\n" +
                "@font-face { font-family: \"osman\"; src: url(\"fonts/QuranTaha.ttf\");}";
        htmlText = "<head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /><style>" + headstyle + "</style> </head>" +
                "<body background=\"images/bgall.jpg\"><p style=\"" + style + " \">" + text +
                "</p><script>window.location.hash=\"searched\";</script></body>";
        Animation animation = AnimationUtils.
                loadAnimation(getContext(), R.anim.fade_in);
        quranwv.setAnimation(animation);
        quranwv.loadDataWithBaseURL("file:///android_asset/", htmlText, "text/html", "UTF-8", null);
    }


}
