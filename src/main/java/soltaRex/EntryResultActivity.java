/*
 * Displays a new staff entry's name, work number, account and password, all taken from the
 * intent's extras; no request is made. The name and work number get a label prefix, while the
 * account and password are shown as passed.
 */
package soltaRex;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.zjwx.R;

public class EntryResultActivity extends BaseActivity {

    TextView tvName;
    TextView tvNo;
    TextView tvAccount;
    TextView tvPsw;
    String TeacherName;
    String WorkNo;
    String Account;
    String Pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_result);
        // A missing extra yields null, which the string concatenations below show as the text
        // null.
        TeacherName = getIntent().getStringExtra("TeacherName");
        WorkNo = getIntent().getStringExtra("WorkNo");
        Account = getIntent().getStringExtra("Account");
        Pwd = getIntent().getStringExtra("Pwd");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText("员工姓名：" + TeacherName);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvNo.setText("工号：" + WorkNo);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        // The account and password are set without a prefix; a null extra here leaves the TextView
        // empty.
        tvAccount.setText(Account);
        tvPsw = (TextView) findViewById(R.id.tv_psw);
        tvPsw.setText(Pwd);

    }
}
