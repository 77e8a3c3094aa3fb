/*
 * Runs a text search in one of four modes and lists the matches. The search button maps the
 * checked radio button to a type from 1 to 4 and starts a startsearch task. On a background
 * thread, that task stores the text in query and fills the shared cursor c through DataBaseHelper.
 * Back on the UI thread, it wraps c in a SearchAdapter. Tapping a result reads _id from c at that
 * position and opens TabsActivity with the id, the query and a tab index chosen from the type.
 */
package com.garrolix.tafsirnour.Search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.garrolix.tafsirnour.Database.DataBaseHelper;
import com.garrolix.tafsirnour.R;
import com.garrolix.tafsirnour.Tafsir.TabsActivity;

public class SearchActivity extends Activity{
	
	private EditText editText;
	private ListView list;
	private ProgressDialog pd;
	private String query;
	private Cursor c;
	RadioButton quran, tarjome,nokte,payam;
	int searchType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle("\u062c\u0633\u062a\u062c\u0648");
		pd.setMessage("\u0644\u0637\u0641\u0627 \u0634\u06a9\u06cc\u0628\u0627 \u0628\u0627\u0634\u06cc\u062f");
		quran=findViewById(R.id.quranserach); 
		tarjome=findViewById(R.id.tarsearch);
		nokte=findViewById(R.id.noksearch);
		payam=findViewById(R.id.payamsearch);
		editText= findViewById(R.id.searchfield);
		Button button= findViewById(R.id.searchbutton);
		list=findViewById(R.id.searchlist);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One character is replaced before both the length check and the query, so the
				// stored query carries the replacement.
				String s=editText.getText().toString().replace("\u06cc", "\u064a");
				// The checks run in order, so if more than one button were checked the last one
				// would win. If none is checked, searchType keeps its value from the previous
				// click.
				if(quran.isChecked()){
					searchType=1;
				}
				if(tarjome.isChecked()){
					searchType=2;
				}
				if(nokte.isChecked()){
					searchType=3;
				}
				if(payam.isChecked()){
					searchType=4;
				}
				// At least three characters are needed. For example, "ab" shows a toast and starts
				// no search.
				if (s.length()>2) {
					new startsearch(searchType).execute(s);
				}
				else {
					Toast.makeText(getApplicationContext(), "\u0639\u0628\u0627\u0631\u062a \u062c\u0633\u062a\u062c\u0648\u060c \u0628\u0627\u06cc\u062f \u062d\u062f\u0627\u0642\u0644 \u0633\u0647 \u062d\u0631\u0641 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u062f", Toast.LENGTH_LONG).show();
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// c is the cursor from the latest search, and list positions map directly to its
				// rows. The type is the one that the listed results were searched with.
				int searchType = ((SearchAdapter) parent.getAdapter()).searchType;
				c.moveToFirst();
				c.moveToPosition(position);
				int idx = c.getInt(c.getColumnIndex("_id"));
				Intent intent = new Intent(SearchActivity.this, TabsActivity.class);
				intent.putExtra("IdContent", idx);
				intent.putExtra("Keyword", query);
				// Tab indexes by type: types 1 and 2 open tab 2, type 3 opens tab 1 and type 4
				// opens tab 0.
				if (searchType==1||searchType==2){
					intent.putExtra("tab",2);
				}
				if(searchType==3) {
					intent.putExtra("tab", 1);
				}
				if(searchType==4) {
					intent.putExtra("tab", 0);
				}

				startActivity(intent);

			}
		});
	}
	
	class startsearch extends AsyncTask<String, Void, Void>{

		int searchtype;
		public startsearch(int searchtype) {
			this.searchtype=searchtype;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			// query is set before getCursor, which passes it to the helper. onItemClick later
			// sends the same field as Keyword.
			query=params[0];
			getCursor(searchtype);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The adapter is still replaced when nothing matches, so the previous results are
			// cleared and the toast explains the empty list.
			if (c.getCount()==0) {
				Toast.makeText(getApplicationContext(), "\u0647\u06cc\u0686 \u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f", Toast.LENGTH_LONG).show();
			}
			// The task's own type goes to the adapter. The adapter uses it to pick the shown
			// column, and onItemClick reads it back to pick the tab.
			list.setAdapter(new SearchAdapter(getApplicationContext(), c, searchtype));
			pd.dismiss();
		}
		
		/**
		 * Each case builds a new DataBaseHelper and replaces c. The cursor is then moved to its
		 * first row.
		 */
		private void getCursor(int searchtype){
			switch (searchtype) {
			case 1:
				c = new DataBaseHelper(getApplicationContext()).getQueryListByTitle(query);
				break;
			case 2:
				c = new DataBaseHelper(getApplicationContext()).getTarjome(query);
				break;
			case 3:
				c = new DataBaseHelper(getApplicationContext()).getNokte(query);
				break;
			case 4:
				c = new DataBaseHelper(getApplicationContext()).getPayam(query);
				break;
			default:
				break;
			}
			c.moveToFirst();
		}
	}
}
