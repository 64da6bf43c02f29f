/*
 * Hosts the four tab fragments in one container and switches between them from the bottom radio
 * group. Each fragment is created the first time its tab is chosen and is only hidden and shown
 * after that, so it keeps its state for as long as the activity lives; current tracks the visible
 * one. The version check runs only on a fresh start.
 */
package talroNix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jg.zjwx.R;

import base.BaseActivity;
import customView.XRadioGroup;
import version.VUtils;

/**
 * The main screen: the school, application, message and personal tabs, and the silent update
 * check once at start.
 */
public class MainActivity extends BaseActivity implements XRadioGroup.OnCheckedChangeListener {
    /**
     * Indexed in the same order as TAB_IDS, so slot i holds the fragment for button TAB_IDS[i]; a
     * null slot means that tab has not been opened yet.
     */
    private final Fragment[] tabs = new Fragment[4];
    private static final int[] TAB_IDS = {R.id.rb_school, R.id.rb_application, R.id.rb_message, R.id.rb_personal};
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        XRadioGroup bottom = (XRadioGroup) findViewById(R.id.rg_mainbottom);
        bottom.setOnCheckedChangeListener(this);
        bottom.check(R.id.rb_school);
        // savedInstanceState is non-null when the activity is recreated, so the update check is
        // not repeated then.
        if (savedInstanceState == null) {
            VUtils.checkVersionHttp(false, this);
        }
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId, String text) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // An id that is not in TAB_IDS matches no index and changes nothing.
            if (TAB_IDS[i] == checkedId) showTab(i);
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The previous tab is hidden rather than removed, so its views and state stay in place for
        // when it is chosen again.
        if (current != null) transaction.hide(current);
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.fl_main, tabs[index]);
        } else {
            transaction.show(tabs[index]);
        }
        current = tabs[index];
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost that this change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new ApplicationFragment_new();
            case 2:
                return new MessageFragment();
            case 3:
                return new PersonalFragment();
            // Index 0, and any index outside 1 to 3, gives the school tab.
            default:
                return new SchoolFragment();
        }
    }
}
