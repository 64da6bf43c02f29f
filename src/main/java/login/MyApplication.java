package login;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * The application: holds the app context for code that has none, and the push registration id
 * ("" while no push service is linked).
 */
public class MyApplication extends Application {
    public static String registrationID = "";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return context;
    }
}
