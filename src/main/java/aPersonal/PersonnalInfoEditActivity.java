/*
 * Edits one contact field of the signed-in user, email or phone, and posts it to the profile
 * update endpoint for the user's type. The title extra set by the caller decides the mode: the
 * text 邮箱编辑 selects email, which gets a format check before sending, and any other title takes the
 * phone path. On a non-null server reply the trimmed input goes back to the caller as editInfo
 * with RESULT_OK and the screen closes; on failure it stays open with a message.
 */
package aPersonal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.StringCallback;

import okhttp3.Call;

import other.LoadingDialog;

public class PersonnalInfoEditActivity extends BaseActivity {

    TextView saveText,tv_title;
    EditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        saveText=(TextView)findViewById(R.id.tv_save);
        tv_title=(TextView)findViewById(R.id.tv_title);
        inputEdit=(EditText)findViewById(R.id.et_record);

        // The title is shown and is also compared in the save handler to pick the email or phone
        // path.
        String title=getIntent().getStringExtra("title");

        tv_title.setText(title);

        saveText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //点击保存按钮
                String url="";
                // User type "T" posts to the teacher endpoint and "S" to the student endpoint; for
                // any other type url stays empty.
                if(GetUserInfo.getUserInfo().getUserType().equals("T"))
                {
                    url= "https://service.example:8096/TeacherInfo.Api/api/Teachers/UpdateUserInfo";
                }else if (GetUserInfo.getUserInfo().getUserType().equals("S"))
                {
                    url= "https://service.example:8096/StudentInfo.Api/api/Students/UpdateUserInfo";
                }

                // Mode test: only the exact email title enters the email branch, everything else
                // is treated as a phone edit.
                if(tv_title.getText().equals("邮箱编辑"))
                {
                    // The address is trimmed before validation and before sending, so leading or
                    // trailing spaces never reach the server.
                    if(isEmail(inputEdit.getText().toString().trim()))
                    {
                        OkHttpUtils
                                .postBody()
                                .tag(this)
                                .requestBodyJson(OkHttpModel.getPostMap("UserId", GetUserInfo.getUserInfo().getUserId(),"Email", inputEdit.getText().toString().trim()))
                                .url(url)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Object model) {
                                        handleEmailUpdateResult((String)model);
                                    }

                                    public void handleEmailUpdateResult(String result) {
                                        // A null reply does nothing: no result is set and the
                                        // screen stays open.
                                        if (result != null) {

                                            LoadingDialog.cancel();

                                            showToast("Email更新成功");

                                            Intent intent=new Intent();
                                            // The same trimmed text is handed back to
                                            // PersonalInfoActivity, which shows it and stores it
                                            // in the local table.
                                            intent.putExtra("editInfo",inputEdit.getText().toString().trim());
                                            setResult(RESULT_OK, intent);

                                            finish();
                                        }
                                    }

                                    // On failure the screen stays open with a message.
                                    @Override
                                    public void onFailure(int errorLevel, Call call, Exception e) {
                                        showToast("网络连接失败");

                                    }
                                });
                    }else {
                        showToast("请输入正确的邮箱地址！");
                    }
                }
                else {

                    // Phone path: the trimmed input is posted as Phone without any format check.
                    OkHttpUtils
                            .postBody()
                            .tag(this)
                            .requestBodyJson(OkHttpModel.getPostMap("UserId", GetUserInfo.getUserInfo().getUserId(),"Phone", inputEdit.getText().toString().trim()))
                            .url(url)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Object model) {
                                    handlePhoneUpdateResult((String)model);
                                }

                                public void handlePhoneUpdateResult(String result) {
                                    // As with email, a null reply sets no result and keeps the
                                    // screen open.
                                    if (result != null) {

                                        showToast("更新手机号码成功");

                                        Intent intent=new Intent();
                                        intent.putExtra("editInfo",inputEdit.getText().toString().trim());
                                        setResult(RESULT_OK, intent);

                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(int errorLevel, Call call, Exception e) {
                                    showToast("网络连接失败");
                                }
                            });
                }
            }
        });
    }

    public boolean isEmail(String strEmail) {

        // @formatter:off

        String strPattern = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";

        // @formatter:on

        Pattern p = Pattern.compile(strPattern);

        Matcher m = p.matcher(strEmail);

        // matches requires the whole string to fit the pattern, so text around a valid address
        // makes it fail.
        return m.matches();

    }
}
