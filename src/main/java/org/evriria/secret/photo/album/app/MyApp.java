/*
 * Application entry point: after base startup, sets the shared app context, then runs the app
 * initializer.
 */
package org.evriria.secret.photo.album.app;

import app.base2.BaseApplication;
import app.AppContext;
import app.base.AppInitializer;

public final class MyApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppInitializer.init(this);
    }

}
