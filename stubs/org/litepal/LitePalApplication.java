// Stand-in for LitePal 1.x (org.litepal): the Application base that keeps the context the
// org.litepal.crud store opens its SQLite database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication has not been created yet");
        }
        return sContext;
    }
}
