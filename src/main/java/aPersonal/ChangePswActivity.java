/*
 * Lets the signed-in user change the login password: onClick checks the three inputs, hides the
 * keyboard, shows a loading dialog and posts the old and new password with the current user id.
 * The reply text decides the outcome; on success a message to the handler resets the stored login
 * flag, empties the local user tables, calls ActivityCollector.finishAll and opens the login
 * screen. onCreate registers the activity with ActivityCollector, and onDestroy unregisters it
 * after cancelling its tagged requests.
 */
package aPersonal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.sqlModel.UserInfoData;
import com.jg.ted.sqlModel.UsersInfo;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import login.LoginActivity;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.StringCallback;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import other.LoadingDialog;

import utils.ActivityCollector;
import utils.KeyboardHelper;
import utils.ToastUtils;

public class ChangePswActivity extends BaseActivity implements View.OnClickListener {
    EditText oldPswInput;
    EditText newPswInput;
    EditText confirmPswInput;
    TextView saveButton;
    private Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Built with the default constructor, so it is tied to the looper of the thread creating the
     * activity; what 0 performs the sign-out after a successful change.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //清除缓存
                    preferences = PreferenceManager.getDefaultSharedPreferences(ChangePswActivity.this);
                    editor = preferences.edit();
                    // Resetting "main" and deleting the three user tables leaves no stored session
                    // of the old password in preferences or the local database.
                    editor.putBoolean("main", false);
                    editor.commit();
                    DataSupport.deleteAll(UsersInfo.class);
                    DataSupport.deleteAll(TeacherUserInfo.class);
                    DataSupport.deleteAll(UserInfoData.class);

                    showToast("修改密码成功，请重新登录！");
                    ActivityCollector.finishAll();
                    gotoActivity(LoginActivity.class);
                    break;
                case 1:
                    ToastUtils.showRes(context, R.string.net_not_good);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        ActivityCollector.addActivity(this);
        context = this;
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_change_psw_save:
                String oldStr = oldPswInput.getText().toString().trim();
                String newStr = newPswInput.getText().toString().trim();
                String confirmStr = confirmPswInput.getText().toString().trim();
                // Checks run in order and stop at the first failure: any empty field, then a new
                // or confirm value shorter than 6 characters, then a mismatch. Values are trimmed
                // first, so " abc12 " counts as 5 characters and is rejected; the old password
                // gets no length check.
                if (TextUtils.isEmpty(oldStr) || TextUtils.isEmpty(newStr) || TextUtils.isEmpty(confirmStr)) {
                    ToastUtils.showRes(context, R.string.please_input_psw);
                    return;
                }
                if (newStr.length() < 6 || confirmStr.length() < 6) {
                    ToastUtils.showRes(context, R.string.psw_remind);
                    return;
                }
                if (!newStr.equals(confirmStr)) {
                    ToastUtils.showRes(context, R.string.no_same_psw);
                    return;
                }
                // The keyboard is hidden and the loading dialog shown before the request; both
                // onFailure and handleResult cancel that dialog.
                hide();
                LoadingDialog.show(this, "", false);
                requestChangePsw(oldStr, newStr);
                break;
        }
    }

    private void requestChangePsw(String oldStr, String newStr) {
        // Tagged with this activity so onDestroy can cancel it; the JSON body is built from the
        // pairs UserId, OldPWD and NewPWD.
        OkHttpUtils
                .postBody()
                .tag(this)
                .requestBodyJson(OkHttpModel
                        .getPostMap(
                                "UserId", GetUserInfo.getUserInfo().getUserId(),
                                "OldPWD", oldStr,
                                "NewPWD", newStr
                        ))
                .url("https://school.example:8096/AuthenticationApi/api/user/resetloginpwd")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((String) response);
                    }

                    @Override
                    public void onFailure(int errorCode, Call call, Exception exception) {
                        LoadingDialog.cancel();
                        showToast("网络连接失败");
                    }

                    // Success is judged only by whether the reply text contains "成功"; any other
                    // reply is shown to the user as it arrived, so the server's own message
                    // reaches the screen.
                    public void handleResult(String result) {
                        LoadingDialog.cancel();
                        if (result.contains("成功")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            ToastUtils.showString(context, result);
                        }
                    }
                });
    }

    /**
     * A new KeyboardHelper is made on each call and asked to hide the keyboard for each of the
     * three inputs.
     */
    private void hide() {
        KeyboardHelper keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.hiddenKeyboard(oldPswInput);
        keyboardHelper.hiddenKeyboard(newPswInput);
        keyboardHelper.hiddenKeyboard(confirmPswInput);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this activity, then unregisters it from
        // ActivityCollector, matching the registration in onCreate.
        OkHttpUtils.getInstance().cancelTag(this);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        oldPswInput = (EditText) findViewById(R.id.activity_change_psw_old);
        newPswInput = (EditText) findViewById(R.id.activity_change_psw_new);
        confirmPswInput = (EditText) findViewById(R.id.activity_change_psw_ok);
        saveButton = (TextView) findViewById(R.id.activity_change_psw_save);
        saveButton.setOnClickListener(this);
    }
}
