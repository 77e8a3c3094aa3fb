package com.garrolix.tafsirnour.Quran;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.garrolix.tafsirnour.R;

import java.util.ArrayList;

/**
 * The rows of QuranActivity's verse and sura spinners, each a spinner_item.
 */
public class SpinnersAdapter extends ArrayAdapter<String> {

    public SpinnersAdapter(ArrayList<String> items, Context context) {
        super(context, R.layout.spinner_item, items);
    }
}
