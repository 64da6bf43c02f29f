package dialog.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click callback of ActionSheetDialog; position is the index in the items array.
 */
public interface OnItemClickDialog {
    void onItemClickDialog(AdapterView<?> parent, View view, int position, long id);
}
