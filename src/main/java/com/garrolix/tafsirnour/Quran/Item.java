/*
 * Holds one row of the Quran list: the Arabic text, its translation, an optional tag and an image
 * resource. The constructor sets the image to R.drawable.favnotic, and setImageRes replaces it.
 * The tag stays null until setTag is called.
 */
package com.garrolix.tafsirnour.Quran;

import com.garrolix.tafsirnour.R;

public class Item {
    private String quran;
    private String tarjome;
    private int imageRes;

    public String getQuran() {
        return quran;
    }

    public void setQuran(String quran) {
        this.quran=quran;
    }

    public String getTarjome() {
        return tarjome;
    }

    public void setTarjome(String tarjome) {
        this.tarjome=tarjome;
    }

    public void setTag(String tag) {
        this.tag=tag;
    }

    public String getTag() {
        return tag;
    }


    private String tag;

    public Item(String quran, String tarjome) {
        this.quran=quran;
        this.tarjome=tarjome;
        imageRes = R.drawable.favnotic;
    }


    public void setImageRes(int imageRes) {
        this.imageRes=imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

}
