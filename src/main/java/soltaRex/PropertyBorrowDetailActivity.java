/*
 * Shows one borrow record using only the string extras of its launching Intent, with no network
 * call. onCreate copies each extra into its TextView. returnTime is the only extra checked: when
 * it is null, the not-yet-returned text is shown instead.
 */
package soltaRex;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.zjwx.R;

public class PropertyBorrowDetailActivity extends BaseActivity {
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_borrow_detail);
        id = getIntent().getStringExtra("id");
        personView = (TextView) findViewById(R.id.tv_person);
        // A missing extra arrives as null, and setText(null) leaves that label blank rather than
        // throwing.
        personView.setText(getIntent().getStringExtra("borrowPerson"));
        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setText(getIntent().getStringExtra("name"));
        numView = (TextView) findViewById(R.id.tv_num);
        numView.setText(getIntent().getStringExtra("no"));
        typeView = (TextView) findViewById(R.id.tv_ser);
        typeView.setText(getIntent().getStringExtra("type"));
        borrowTimeView = (TextView) findViewById(R.id.tv_borrow_time);
        borrowTimeView.setText(getIntent().getStringExtra("borrowTime"));
        returnTimeView = (TextView) findViewById(R.id.tv_return_time);
        if (getIntent().getStringExtra("returnTime") != null) {
            returnTimeView.setText(getIntent().getStringExtra("returnTime"));
        } else {
            returnTimeView.setText("暂未归还");
        }
    }

    TextView borrowTimeView;
    TextView numView;
    TextView returnTimeView;
    TextView personView;
    TextView typeView;
    TextView nameView;
}
