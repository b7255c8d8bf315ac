// Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): the Application a
// host names in its manifest so the database is opened when the app starts.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
