package com.garrolix.tafsirnour;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The about page: what the app holds.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
