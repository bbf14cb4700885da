/*
 * Part of the stand-in for the maker's cn.qqtheme.framework.utils helpers: the application's
 * SharedPreferences files, reached without a Context argument (the callers pass none) through the
 * running application.
 */
package cn.qqtheme.framework.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

final class AppPreferences {
    private AppPreferences() {
    }

    static SharedPreferences get(String name) {
        Application application;
        try {
            application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
        if (application == null) {
            throw new IllegalStateException("no running application");
        }
        return application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
