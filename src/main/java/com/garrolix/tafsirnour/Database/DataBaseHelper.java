/*
 * Wraps one database opened read-only through Helper and runs fixed queries against its content
 * and sureinfo tables. Each search method wraps the caller's string in % wildcards and matches it
 * with LIKE. Each cursor it returns aliases ID as _id, the column CursorAdapter needs, and the
 * caller must close it. getSureName is the exception: it reads a single joined row and closes its
 * own cursor.
 */
package com.garrolix.tafsirnour.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

 public class DataBaseHelper {

    public final SQLiteDatabase db;



    public DataBaseHelper(Context context) {
    	 Helper helper = new Helper(context);
        db = helper.getReadableDatabase();

    }



    public SQLiteDatabase getDb() {
        return db;
    }

    public Cursor getFehrestFavs() {



        // Keeps only verses whose favorite value is nonzero, sorted so that higher favorite values
        // come first. Each verse is joined to its sura name through NSure = IDSure.
        return  db.rawQuery("select Aye,ID as _id," +
                "Sure,NAye from content " +
                "JOIN sureinfo WHERE favorite!=0 AND content.NSure=sureinfo.IDSure ORDER BY favorite DESC;",null);

    }

    public Cursor getQueryListByTitle(String S) {

        // S is passed as a bound argument wrapped in %, so it matches anywhere inside AyeErab, not
        // only at the start.
        return  db.rawQuery("select Nsure,Aye,ID as _id from " +
                        "content where AyeErab like ?;", new String[]{"%" + S + "%"});

    }

    public Cursor getTarjome(String S) {

        return  db.rawQuery("select Nsure,TAye,ID as _id from " +
                "content where TAye like ?;", new String[]{"%" + S + "%"});


    }
		
		public Cursor getNokte (String S) {

        return  db.rawQuery("select DISTINCT Nsure,Aye,ID as _id,Nokte,NAye from " +
                "content where Nokte like ?;", new String[]{"%" + S + "%"});

    }

    public Cursor getPayam (String S) {

        return  db.rawQuery("select DISTINCT Nsure,Aye,ID as _id,Payam,NAye from " +
                "content where Payam like ?;", new String[]{"%" + S + "%"});

    }

    public String[] getSureName(int id) {

        Cursor c = db.rawQuery("select Sure,NAye from content join sureinfo where content.[ID]=" + id + " AND " +
                "content.[Nsure] = sureinfo.[IDSure];", null);
        // One matching row is expected. If none matches, the cursor has no current row for the
        // reads below.
        c.moveToFirst();
        String[] s = {c.getString(c.getColumnIndex("Sure")), c.getString(c.getColumnIndex("NAye"))};
        c.close();
        return s;


    }




}
