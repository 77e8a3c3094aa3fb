/*
 * Fills each customsearchlist row from the current cursor row, choosing the text by the searchType
 * given at construction. Type 1 shows Aye and type 2 shows TAye. Types 3 and 4 hide the address
 * and show the sure name, the NAye number and a shortened Aye. The sure name comes from getSure,
 * which runs a separate sureinfo query for every bound row.
 */
package com.garrolix.tafsirnour.Search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.garrolix.tafsirnour.Database.DataBaseHelper;
import com.garrolix.tafsirnour.R;

class SearchAdapter extends CursorAdapter{

	int searchType;
	public SearchAdapter(Context context, Cursor c, int searchType) {
		super(context, c);
		this.searchType=searchType;
	}

	@Override
	public View newView(Context context, Cursor cu, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.customsearchlist, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cu) {
		TextView address=view.findViewById(R.id.list_address);
		TextView item=view.findViewById(R.id.fehrestsearchtxt);
		int idx=cu.getInt(cu.getColumnIndex("Nsure"));
		address.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/davat.ttf"));
		String s= getSure(idx, context);
		address.setText(s+" : ");
		String t = null;
		switch (searchType) {
		case 1:
			t=cu.getString(cu.getColumnIndex("Aye"));
			break;
		case 2:
			t=cu.getString(cu.getColumnIndex("TAye"));
			break;
		case 3:
		case 4:
			address.setVisibility(View.GONE);
			String ayeText=cu.getString(cu.getColumnIndex("Aye"));
			// Texts over 100 characters are cut to their first 80 plus "...". A 150-character
			// verse becomes 83 characters, and a 90-character one is kept whole.
			if(ayeText.length()>100){
				ayeText=ayeText.substring(0, 80)+"...";
			}
			String aye=cu.getInt(cu.getColumnIndex("NAye"))+" ";
			 t=s+"\u060c \u0622\u06cc\u0647 "+aye+" : "+ayeText;
			break;

		default:
			break;
		}
		t=t.replace("\\n\\n", "\n").replace("\u200F"," ");
		item.setLineSpacing(0.2f, 1.3f);
		item.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mitra.ttf"));
		item.setText(t);
		item.setTag(cu.getPosition());
	}

	/**
	 * Opens the database, reads the Sure column of the first row matching IDSure, then closes both
	 * the cursor and the database before returning.
	 */
	private String getSure(int idsure, Context context){
		SQLiteDatabase db = new DataBaseHelper(context).getDb();
		Cursor c = db.rawQuery("select Sure as sure from sureinfo where IDSure="+idsure+";", null);
		c.moveToFirst();
		String sure = c.getString(c.getColumnIndex("sure"));
		c.close();
		db.close();
		return sure;
	}
}
