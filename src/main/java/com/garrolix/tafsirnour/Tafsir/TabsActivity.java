package com.garrolix.tafsirnour.Tafsir;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garrolix.tafsirnour.Database.DataBaseHelper;
import com.garrolix.tafsirnour.R;

/**
 * The tafsir of one content row: a header with the sura name and verse number, and the payam (0),
 * nokte (1) and tarjome (2) pages. "tab" picks the page shown first, tarjome when it is absent,
 * and "Keyword" is highlighted on the pages.
 */
public class TabsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        int idContent = getIntent().getIntExtra("IdContent", 0);
        DataBaseHelper helper = new DataBaseHelper(this);
        String[] sure = helper.getSureName(idContent);
        helper.getDb().close();
        TextView header = findViewById(R.id.tabs_header);
        header.setText(sure[0] + " آیه " + sure[1]);

        ViewPager pager = findViewById(R.id.tabs_pager);
        pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), idContent,
                getIntent().getStringExtra("Keyword"), this));
        pager.setCurrentItem(getIntent().getIntExtra("tab", 2));
    }
}
