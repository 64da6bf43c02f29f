/*
 * A LinearLayout whose descendant RadioButtons, including ones nested inside child ViewGroups,
 * behave as one group: checking a button unchecks the previous selection. A selection is tracked
 * by view id, by button text, or both. Adding a child runs setViewState, which tags each button
 * with its text and adopts one that is already checked. The hierarchy handler then attaches the
 * shared CheckedChangeHandler to it. User taps and the public check methods go through
 * setButtonChecked to flip buttons and then updateChecked to record and report the result, while
 * suppressChecked marks flips made by the group itself.
 */
package customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class XRadioGroup extends LinearLayout {
    private OnCheckedChangeListener checkedListener;
    /**
     * -1 means no selection by id, and an empty checkedText means no selection by text; both are
     * set after a tap, but only one after a call to check.
     */
    private int checkedId = -1;
    private String checkedText = "";
    /**
     * Holds the text selected before the latest change until the posted runnable in updateChecked
     * runs on a later message-loop pass, after which it equals checkedText.
     */
    public String mLastCheckedText = "";
    /**
     * Raised while the group flips buttons itself so that CheckedChangeHandler ignores the
     * callbacks those flips cause.
     */
    private boolean suppressChecked;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private HierarchyChangeHandler hierarchyChangeHandler;

    public XRadioGroup(Context context) {
        super(context);
        this.suppressChecked = false;
        init();
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.suppressChecked = false;
        init();
    }

    public XRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.suppressChecked = false;
        init();
    }

    private void init() {
        checkedChangeListener = new CheckedChangeHandler();
        hierarchyChangeHandler = new HierarchyChangeHandler();
        // Registered through super so that the internal handler stays installed; the public
        // override below only stores a caller's listener to be chained.
        super.setOnHierarchyChangeListener(hierarchyChangeHandler);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The caller's listener is kept inside the handler, which calls it after wiring up the
        // added or removed child.
        hierarchyChangeHandler.mOnHierarchyChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies a selection recorded while inflated children were added, with the flag raised so
        // the button's own callback doesn't record it a second time, then reports it once through
        // updateChecked.
        if (this.checkedId != -1 || !TextUtils.isEmpty(checkedText)) {
            suppressChecked = true;
            setButtonChecked(this.checkedId, this.checkedText, true);
            suppressChecked = false;
            updateChecked(this.checkedId, this.checkedText);
        }
    }

    private void setViewState(View v) {
        if (v instanceof RadioButton) {
            final RadioButton button = (RadioButton) v;
            // The text is stored as the tag so that findViewWithTag in setButtonChecked can locate
            // the button by text; a later change to its text does not update the tag.
            button.setTag(button.getText().toString());
            // A button already checked when added becomes the selection and unchecks the earlier
            // one, so among several buttons checked in XML the last one added wins.
            if (button.isChecked()) {
                this.suppressChecked = true;
                if (this.checkedId != -1 || !TextUtils.isEmpty(checkedText)) {
                    setButtonChecked(this.checkedId, this.checkedText, false);
                }
                this.suppressChecked = false;
                updateChecked(button.getId(), button.getText().toString());
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewState(group.getChildAt(i));
            }
        }
    }

    @Override
    public void addView(View v, int index, ViewGroup.LayoutParams params) {
        // State is read before super.addView attaches the view, so the checked-change handler
        // added by the hierarchy callback does not yet see this initial selection.
        setViewState(v);
        super.addView(v, index, params);
    }

    public void check(@IdRes int id) {
        // Re-checking the current id does nothing, while check(-1) always continues and clears the
        // id selection.
        if (id != -1 && id == this.checkedId) {
            return;
        }
        if (this.checkedId != -1) {
            setButtonChecked(this.checkedId, "", false);
        }
        if (id != -1) {
            setButtonChecked(id, "", true);
        }
        // The text is recorded as empty even when the button shows text; for example, check(a) on
        // a button labelled "Yes" stores checkedId a and checkedText "".
        updateChecked(id, "");
    }

    public void check(String text) {
        // Unlike check(int), repeating the current text still notifies the listener, and the
        // stored id is reset to -1.
        if ((!TextUtils.isEmpty(text)) && checkedText.equals(text)) {
            updateChecked(-1, text);
            return;
        }
        if (!TextUtils.isEmpty(checkedText)) {
            setButtonChecked(-1, this.checkedText, false);
        }
        if (!TextUtils.isEmpty(text)) {
            setButtonChecked(-1, text, true);
        }
        updateChecked(-1, text);
    }

    private void updateChecked(@IdRes int id, String text) {
        // The old text is saved before the fields are overwritten, and the listener runs after
        // they change, so getCheckedRadioButtonId called inside the callback returns the new id.
        mLastCheckedText = this.checkedText;
        post(new Runnable() {
            @Override
            public void run() {
                mLastCheckedText = checkedText;
            }
        });
        this.checkedText = text;
        this.checkedId = id;
        if (this.checkedListener != null) {
            this.checkedListener.onCheckedChanged(this, this.checkedId, this.checkedText);
        }
    }

    private void setButtonChecked(int id, String text, boolean checked) {
        // Both the id lookup and the tag lookup run, and whichever one finds a RadioButton is set
        // to the requested state.
        View checkedButton = findViewById(id);
        if (checkedButton != null && checkedButton instanceof RadioButton) {
            ((RadioButton) checkedButton).setChecked(checked);
        }
        checkedButton = findViewWithTag(text);
        if (checkedButton != null && checkedButton instanceof RadioButton) {
            ((RadioButton) checkedButton).setChecked(checked);
        }
    }

    @IdRes
    public int getCheckedRadioButtonId() {
        return this.checkedId;
    }

    public void clearCheck() {
        // Clears the id selection and then the text selection, so the listener is notified twice,
        // the last time with -1 and "".
        check(-1);
        check("");
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams are accepted as valid for children.
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return XRadioGroup.class.getName();
    }

    private void setListener(View view) {
        if (view instanceof RadioButton) {
            final RadioButton button = (RadioButton) view;
            if (button.getId() == -1) {
                button.setId(button.hashCode());
            }
            button.setOnCheckedChangeListener(checkedChangeListener);
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setListener(group.getChildAt(i));
            }
        }
    }

    private class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A button that was unchecked is no selection.
            if (suppressChecked || !isChecked) {
                return;
            }
            suppressChecked = true;
            if (checkedId != -1 || !TextUtils.isEmpty(checkedText)) {
                setButtonChecked(checkedId, checkedText, false);
            }
            suppressChecked = false;
            // The new button's id and text are both stored, so either check(int) or check(String)
            // can later deselect it.
            updateChecked(buttonView.getId(), buttonView.getText().toString());
        }
    }

    private class HierarchyChangeHandler implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener mOnHierarchyChangeListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // The hierarchy callback fires only for direct children, so nested groups are walked
            // here to wire the buttons inside them.
            if (child instanceof RadioButton) {
                final RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(checkedChangeListener);
            } else if (child instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) child;
                for (int i = 0; i < group.getChildCount(); i++) {
                    onChildViewAdded(parent, group.getChildAt(i));
                }
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }

    public interface OnCheckedChangeListener {
        /**
         * checkedId is -1 when the selection was made by text, and checkedText is empty when it
         * was made by id.
         */
        void onCheckedChanged(XRadioGroup group, @IdRes int checkedId, String checkedText);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(int w, int h, float initWeight) {
            super(w, h, initWeight);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            // A missing layout_width or layout_height defaults to WRAP_CONTENT instead of causing
            // an error, so children in XML may omit either one.
            if (a.hasValue(widthAttr)) {
                this.width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                this.width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                this.height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                this.height = WRAP_CONTENT;
            }
        }
    }
}
