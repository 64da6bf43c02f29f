package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jg.zjwx.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker dialog. The content view is set in onCreate, so callers may call
 * requestWindowFeature between the constructor and show(). Confirm only calls the listener; the
 * caller decides when to dismiss.
 */
public class DateTimeDialog extends Dialog {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private final Calendar initial;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private View.OnClickListener confirmListener;

    /**
     * @param dateTime the current label text; "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or
     *                 "yyyy-MM-dd HH:mm:ss", anything else starts at now
     */
    public DateTimeDialog(Context context, String dateTime) {
        super(context);
        initial = parse(dateTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_time);
        datePicker = (DatePicker) findViewById(R.id.dp_date);
        timePicker = (TimePicker) findViewById(R.id.tp_time);
        datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Returns the picked date and time as "yyyy-MM-dd HH:mm" (the initial value before show).
     */
    public String getDateTime() {
        if (datePicker == null) {
            return format(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH) + 1,
                    initial.get(Calendar.DAY_OF_MONTH), initial.get(Calendar.HOUR_OF_DAY),
                    initial.get(Calendar.MINUTE));
        }
        datePicker.clearFocus();
        timePicker.clearFocus();
        return format(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }

    private static String format(int year, int month, int day, int hour, int minute) {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
    }

    private static Calendar parse(String text) {
        Calendar calendar = Calendar.getInstance();
        if (text != null) {
            for (String pattern : PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                try {
                    calendar.setTime(format.parse(text.trim()));
                    break;
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        return calendar;
    }
}
