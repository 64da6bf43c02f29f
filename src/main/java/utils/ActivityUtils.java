package utils;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;

public class ActivityUtils {

    public static String getResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * The IntentMsg extra of the activity's intent, or an empty one when there is none.
     */
    public static IntentMsg getExtraIntentMsg(Activity activity) {
        Serializable msg = activity.getIntent().getSerializableExtra(IntentMsg.MSG);
        return msg instanceof IntentMsg ? (IntentMsg) msg : new IntentMsg();
    }
}
