package dialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jg.zjwx.R;

import dialog.dialog.listener.OnBtnClickL;

/**
 * Simple alert with a title, a text and one to three buttons. The setters are read when the
 * dialog is created; button listeners are read at click time, so setOnBtnClickL may follow
 * show(). A button without a listener dismisses the dialog.
 */
public class MaterialDialog extends Dialog {
    private boolean titleShow = true;
    private String title;
    private String content;
    private String[] btnTexts;
    private OnBtnClickL[] btnListeners;

    public MaterialDialog(Context context) {
        super(context);
    }

    public MaterialDialog isTitleShow(boolean show) {
        titleShow = show;
        return this;
    }

    public MaterialDialog title(String title) {
        this.title = title;
        return this;
    }

    public MaterialDialog content(String content) {
        this.content = content;
        return this;
    }

    /**
     * One to three texts, in order left to right; the last one is the right button.
     */
    public MaterialDialog btnText(String... texts) {
        btnTexts = texts;
        return this;
    }

    /**
     * Listeners in the same order as btnText.
     */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        btnListeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_material);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);

        String[] texts = btnTexts;
        if (texts == null || texts.length == 0) {
            texts = new String[]{getContext().getString(R.string.dialog_cancel),
                    getContext().getString(R.string.dialog_confirm)};
        }
        Button left = (Button) findViewById(R.id.btn_left);
        Button middle = (Button) findViewById(R.id.btn_middle);
        Button right = (Button) findViewById(R.id.btn_right);
        Button[] used;
        if (texts.length == 1) {
            used = new Button[]{right};
        } else if (texts.length == 2) {
            used = new Button[]{left, right};
        } else {
            used = new Button[]{left, middle, right};
        }
        left.setVisibility(View.GONE);
        middle.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        for (int i = 0; i < used.length; i++) {
            final int index = i;
            used[i].setVisibility(View.VISIBLE);
            used[i].setText(texts[i]);
            used[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnListeners != null && index < btnListeners.length
                            && btnListeners[index] != null) {
                        btnListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }
}
