/*
 * Shows a screen with two rows; tapping either one opens UrlWebAcitivity with a fixed web address
 * in the "url" extra, so both rows share one web view screen and differ only in the page they
 * load.
 */
package aPersonal;

import braviDex.UrlWebAcitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import com.jg.zjwx.R;

/**
 * @description：关于我们
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Both rows are looked up in onCreate and use this activity as their click listener, and
     * onClick tells them apart by view id.
     */
    LinearLayout dealLayout;
    LinearLayout noticeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        dealLayout = findViewById(R.id.ll_deal);
        dealLayout.setOnClickListener(this);
        noticeLayout = findViewById(R.id.ll_notice);
        noticeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_deal:
                startActivity(new Intent(this,UrlWebAcitivity.class).putExtra("url","https://school.example:8096/MobileCampus/views/Agreement/userprotocol.html"));
                break;
            case R.id.ll_notice:
                startActivity(new Intent(this,UrlWebAcitivity.class).putExtra("url","https://school.example:8096/MobileCampus/views/Agreement/disclaimer.html"));
                break;
        }
    }
}
