/*
 * Replacement for LitePal's LitePalApplication (the LitePal library is not served): it keeps the
 * application context for the database that crud.DataSupport opens.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
