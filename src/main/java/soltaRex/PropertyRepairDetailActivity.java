/*
 * Shows one repair record read entirely from the launching intent's extras, with no network
 * request. The keys name, person, beginTime, planTime, factTime and reason must match the ones
 * PropertyRepairActivity puts.
 */
package soltaRex;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.zjwx.R;

public class PropertyRepairDetailActivity extends BaseActivity{
    TextView nameView,personView,beginTimeView,planTimeView,factTimeView,reasonView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_repair_detail);
        // Each view is looked up and filled right away, so the layout must contain all six ids.
        personView = (TextView)findViewById(R.id.tv_person);
        personView.setText(getIntent().getStringExtra("person"));
        nameView = (TextView)findViewById(R.id.tv_name);
        nameView.setText(getIntent().getStringExtra("name"));
        beginTimeView = (TextView)findViewById(R.id.tv_begin_time);
        beginTimeView.setText(getIntent().getStringExtra("beginTime"));
        planTimeView = (TextView)findViewById(R.id.tv_plan_time);
        planTimeView.setText(getIntent().getStringExtra("planTime"));
        factTimeView = (TextView)findViewById(R.id.tv_fact_time);
        factTimeView.setText(getIntent().getStringExtra("factTime"));
        reasonView = (TextView)findViewById(R.id.tv_reason);
        reasonView.setText(getIntent().getStringExtra("reason"));
    }
}
