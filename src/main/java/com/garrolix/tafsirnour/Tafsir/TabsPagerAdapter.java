/*
 * Supplies the three pages of the tafsir view for one content id: position 0 shows payam, 1 shows
 * nokte and 2 shows tarjome, each as a new TabsFrag. Each page gets its own bundle carrying the
 * tab key, the id and, when present, the search query, which TabsFrag reads in onStart.
 */
package com.garrolix.tafsirnour.Tafsir;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    String query;
    Context context;
    int idx;

    public TabsPagerAdapter(FragmentManager fm, int idx, String query, Context context) {
        super(fm);
        this.query = query;
        this.context = context;
        this.idx = idx;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0–2 matches no case, so null is returned; getCount keeps the pager
        // within those three positions.
        Fragment mFragment = null;
        Bundle bundle = new Bundle();
        TabsFrag tabFrag = new TabsFrag();
        switch (position) {
            case 0:
                bundle.putString("frag_key", "payam");
                bundle.putInt("idContent", idx);
                // When the query is omitted, TabsFrag reads null and highlights nothing.
                if (query != null) {
                    bundle.putString("query", query);
                }
                tabFrag.setArguments(bundle);
                mFragment = tabFrag;
                break;
            case 1:
                bundle.putString("frag_key", "nokte");
                bundle.putInt("idContent", idx);
                if (query != null) {
                    bundle.putString("query", query);
                }
                tabFrag.setArguments(bundle);
                mFragment = tabFrag;
                break;
            case 2:
                bundle.putString("frag_key", "tarjome");
                bundle.putInt("idContent", idx);
                if (query != null) {
                    bundle.putString("query", query);
                }
                tabFrag.setArguments(bundle);
                mFragment = tabFrag;
                break;
        }
        return mFragment;
    }


    @Override
    public int getCount() {
        return 3;
    }

}
