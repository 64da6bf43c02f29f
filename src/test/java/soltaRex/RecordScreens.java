package soltaRex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Steps shared by the tests of the asset, reward and retired-staff screens.
 */
final class RecordScreens {
    private RecordScreens() {
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /**
     * The rows a CommonListView shows on a phone-sized screen (480 x 700 px for the list), each as
     * the text of its visible TextViews.
     */
    static List<String> rows(View list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rvmain);
        List<String> out = new ArrayList<>();
        if (rv.getVisibility() != View.VISIBLE) return out;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 700);
        for (int i = 0; i < rv.getChildCount(); i++) out.add(text(rv.getChildAt(i)));
        return out;
    }

    /** Clicks view `id` inside row `position` of the list. */
    static void clickRow(View list, int position, int id) {
        rows(list);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rvmain);
        View row = rv.getChildAt(position);
        (row.getId() == id ? row : row.findViewById(id)).performClick();
    }

    /** The text of every visible TextView under v, in layout order, separated by blanks. */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = text(g.getChildAt(i));
                if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
            }
        }
        return sb.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity that `from` started last, started for real. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + next);
        }
        return start(cls, next);
    }
}
