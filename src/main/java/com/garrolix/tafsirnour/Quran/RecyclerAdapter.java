package com.garrolix.tafsirnour.Quran;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolix.tafsirnour.R;
import com.garrolix.tafsirnour.Tafsir.TabsActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one Item per row using custom_aye_layout. The favourite state is read from the cursor row
 * of the verse that the row shows. Toggles are written straight to the content table.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>  {
	int size;
	private final ArrayList<Item> items;
	private final Context context;
	private final Cursor c;
	private final SQLiteDatabase db;
	boolean translate;

	/**
	 * The cursor and database come from the caller. This adapter never closes either of them.
	 */
	public RecyclerAdapter(ArrayList<Item> items, Context context, SQLiteDatabase db, Cursor c, int size, boolean translate){
		this.size=size;
		this.items = items;
		this.context = context;
		this.c=c;
		this.db=db;
		this.translate=translate;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext())
							   .inflate(R.layout.custom_aye_layout, viewGroup, false);

		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int i) {
		// Uses the holder's current adapter position instead of the i parameter. The items list
		// is indexed by this value, and the cursor through cursorRow.
		final Item item = items.get(holder.getAdapterPosition());
		// Literal two-character "\n\n" sequences become a real line break. U+200F becomes a space,
		// and U+06CC is replaced by U+064A.
		String qur=item.getQuran().replace("\\n\\n","\n").replace("\\n\\n","<br>").replace("\u200F"," ").replace("\u06cc","\u064a");
		holder.quran.setText(qur);
		if(translate){
			holder.tarjome.setVisibility(View.VISIBLE);
		}else{
			holder.tarjome.setVisibility(View.GONE);
		}
		// The translation maps U+0649 to U+06CC, the opposite direction from the Quran text.
		String tar=item.getTarjome().replace("\\n\\n","\n").replace("\u0649","\u06cc").replace("\u200F"," ");
		holder.tarjome.setText(tar);
		// The Bismillah row has no cursor row, so its heart keeps its starting state.
		if (c.moveToPosition(cursorRow(holder.getAdapterPosition()))){
			if (isNotFavorite()){
				item.setImageRes(R.drawable.favnotic);
			}else{
				item.setImageRes(R.drawable.favic);
			}
		}
		holder.favic.setImageResource(item.getImageRes());
		// c is not requeried after a click writes to the database. The tag therefore carries the
		// toggled state across rebinds and overrides the stale cursor value, both in the icon and
		// in the state that the next click reads.
		if(item.getTag()!=null){
			if (item.getTag().equals("clicked_true")){
				item.setImageRes(R.drawable.favic);
				holder.favic.setImageResource(R.drawable.favic);
			}
		}
		if(item.getTag()!=null){
			if (item.getTag().equals("clicked_false")){
				item.setImageRes(R.drawable.favnotic);
				holder.favic.setImageResource(R.drawable.favnotic);
			}
		}

		holder.favic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!c.moveToPosition(cursorRow(holder.getAdapterPosition()))) {
					return;
				}
				int n = c.getInt(c.getColumnIndex("_id"));
				if (item.getImageRes() == R.drawable.favnotic) {
					item.setImageRes(R.drawable.favic);
					holder.favic.setImageResource(item.getImageRes());
					// favorite column stores the time of marking in seconds
					int time = (int) (new Date().getTime() / 1000);
					db.execSQL("update content set favorite=" + time + " where ID=" + n + ";");
					item.setTag("clicked_true");
				}else {
					item.setImageRes(R.drawable.favnotic);
					holder.favic.setImageResource(item.getImageRes());
					// Zero means not a favourite, which is the value isNotFavorite() tests for.
					db.execSQL("update content set favorite=0 where ID=" + n + ";");
					item.setTag("clicked_false");
				}
			}
		});
		holder.quran.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row 0 opens a fixed content id, chosen by whether idx is 9. Every other row
				// looks up _id from the cursor.
				if (holder.getAdapterPosition()!=0) {
					// Outside idx 9 and 1, list row k reads cursor row k-1. For example, row 5
					// reads cursor row 4.
					c.moveToPosition(cursorRow(holder.getAdapterPosition()));
					int n = c.getInt(c.getColumnIndex("_id"));
					Intent intent = new Intent(context.getApplicationContext(), TabsActivity.class);
					intent.putExtra("IdContent", n);
					// Starting an activity from a non-Activity context throws unless this flag is
					// set.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else {
					if(QuranActivity.idx!=9) {
						Intent intent = new Intent(context.getApplicationContext(), TabsActivity.class);
						intent.putExtra("IdContent", 2);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else {
						Intent intent = new Intent(context.getApplicationContext(), TabsActivity.class);
						intent.putExtra("IdContent", 1146);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			}
		});
	}
	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * The cursor row that list row position shows: where the Bismillah row comes first, list row k
	 * reads cursor row k-1.
	 */
	private int cursorRow(int position) {
		return QuranActivity.hasBismillahRow(QuranActivity.idx) ? position - 1 : position;
	}

	/**
	 * True when the row is not a favourite, meaning favorite holds 0.
	 */
	private boolean isNotFavorite(){
		return c.getInt(c.getColumnIndex("favorite")) == 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public final TextView tarjome;
		RelativeLayout layout;
		public final TextView quran;
		public final ImageView favic;
		public final ImageView divider;

		public ViewHolder(View itemView) {
			super(itemView);
			tarjome= itemView.findViewById(R.id.tarjome_main);
			layout=itemView.findViewById(R.id.quran_rel);
			quran= itemView.findViewById(R.id.aye_quran);
			favic=itemView.findViewById(R.id.favicon);
			divider=itemView.findViewById(R.id.qurandivider);
			quran.setLineSpacing(0.3f, 1.1f);
			// The font assets are loaded once per view holder.
			quran.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/QuranTaha.ttf"));
			tarjome.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/nazanin.ttf"));
			tarjome.setLineSpacing(0.3f, 1.1f);
			// This overwrites the adapter field, so every later holder also gets 20. For example,
			// size 14 becomes 20, giving text sizes 27 and 18.
			if (size<16)
				size=20;
			quran.setTextSize(size+7);
			tarjome.setTextSize(size-2);
		}
	}

}
