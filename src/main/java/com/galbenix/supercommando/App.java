package com.galbenix.supercommando;

import android.app.Application;

/**
 * Adds nothing to Application startup; only the superclass onCreate runs.
 */
public class App extends Application {
    /** Called when the application is starting, before any other application objects have been created. */
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
