package dialog.dialog.listener;

/**
 * Click callback of one MaterialDialog button.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
