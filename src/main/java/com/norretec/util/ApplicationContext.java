/*
 * Keeps a static reference to the Application object set by its constructor; getInstance returns
 * it as a Context, constructing one directly when none exists yet.
 */
package com.norretec.util;

import android.app.Application;
import android.content.Context;

public class ApplicationContext extends Application{

    private static ApplicationContext instance;

    public ApplicationContext() {
        instance = this;
    }

    public static Context getInstance() {
        if (instance == null) {
            instance = new ApplicationContext();
        }
        return instance;
    }

}
