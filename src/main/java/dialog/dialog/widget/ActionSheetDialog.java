package dialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jg.zjwx.R;

import dialog.dialog.listener.OnItemClickDialog;

/**
 * Item list at the bottom of the screen with a cancel button. Tapping item i calls the listener
 * with position i (the listener is read at click time, so it may be set after show()); the
 * listener is expected to dismiss.
 */
public class ActionSheetDialog extends Dialog {
    private final String[] items;
    private boolean titleShow = true;
    private OnItemClickDialog onItemClickDialog;

    /**
     * @param animateView accepted for the callers' signature; not used (may be null)
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        titleShow = show;
        return this;
    }

    public void setOnItemClickDialog(OnItemClickDialog listener) {
        onItemClickDialog = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_action_sheet);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.tv_action_sheet_title).setVisibility(titleShow ? View.VISIBLE : View.GONE);
        ListView listView = (ListView) findViewById(R.id.lv_action_sheet);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_action_sheet,
                items == null ? new String[0] : items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickDialog != null) {
                    onItemClickDialog.onItemClickDialog(parent, view, position, id);
                }
            }
        });
        findViewById(R.id.btn_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
