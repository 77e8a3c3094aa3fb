/*
 * Subclass of DbHelper whose two constructors pass their arguments through unchanged. It also
 * publishes the database file name that MainActivity checks on disk.
 */
package com.garrolix.tafsirnour.Database;

import android.content.Context;

public class Helper extends DbHelper {
    public static final String DATABASE_NAME="mydb";
    public static final int DATABASE_VERSION=1;

    public Helper(Context context) {
        super(context);
    }

    public Helper(Context context, String oldDBname) {
        super(context, oldDBname);
    }
}
