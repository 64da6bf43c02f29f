package login;

import android.os.Bundle;
import android.preference.PreferenceManager;

import base.BaseActivity;
import talroNix.MainActivity;

/**
 * The launcher: opens the main screen when a user is signed in ("main" set by the login, cleared
 * by logout and password change), else the login screen.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("main", false);
        gotoActivity(signedIn ? MainActivity.class : LoginActivity.class);
        finish();
    }
}
