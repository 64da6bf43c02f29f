/*
 * Starts at the launcher and opens whatever screen the launcher starts. When an account is given
 * and that screen is the login screen, it signs in with the fixed password, waits for the next
 * screen, opens it and lets it load. Whatever screen it reaches is then saved as the "start"
 * screenshot.
 */
package login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import support.TestSupport;

/**
 * Not a test: the start command (.ci/start) runs the program as a user would, from the launcher,
 * signing in with the account given as -Daccount, and saves what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Robolectric records started activities without launching them, so each recorded intent
        // is built into an activity by open().
        Activity screen = open(shadowOf(launcher).getNextStartedActivity());
        String account = System.getProperty("account", "");
        // With no account, or when the launcher went straight to the main screen, the first screen
        // is the one saved.
        if (!account.isEmpty() && screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.et_account)).setText(account);
            ((EditText) screen.findViewById(R.id.et_password)).setText("123456");
            screen.findViewById(R.id.btn_login).performClick();
            // A final copy is needed because the lambda below cannot capture the reassigned screen
            // variable.
            final Activity login = screen;
            TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            screen = open(shadowOf(login).getNextStartedActivity());
            // Gives the screen reached after sign-in 3000 ms to load before the screenshot.
            TestSupport.settle(3000);
        }
        TestSupport.screenshot(screen, "start");
    }

    private static Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the started component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
