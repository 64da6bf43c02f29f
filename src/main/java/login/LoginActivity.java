/*
 * Runs the sign-in as three chained requests, each started from the previous one's onSuccess: the
 * token request, then loadUser, then loadProfile, after which signIn replaces the stored records.
 * Every request is tagged with the activity so onDestroy can cancel the chain. Any failure goes to
 * fail, which closes the loading dialog and shows the exception text.
 */
package login;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.sqlModel.UserInfoData;
import com.jg.ted.sqlModel.UsersInfo;
import com.jg.zjwx.R;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import base.BaseActivity;
import base.Constant;
import login.callBack.UserInfoCB;
import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;
import okhttp3.Call;
import okhttp3.Response;
import other.LoadingDialog;
import talroNix.MainActivity;
import utils.ActivityCollector;
import utils.Base64;

/**
 * Sign-in: the account and password get a token, the token the user's info, the user type
 * ("T"/"S") picks the profile to load; all three are stored before the main screen opens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText accountEdit;
    EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    /**
     * Checks both fields before any request is sent. The account is trimmed, but the password is
     * sent exactly as typed, so leading or trailing spaces count as part of it.
     */
    @Override
    public void onClick(View v) {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.account_hint));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_hint));
            return;
        }
        LoadingDialog.show(this, "正在登录", false);
        OkHttpUtils.postBody().tag(this).url(Constant.GetToken)
                .requestBodyJson(OkHttpModel.getPostMap("UserName", account, "Password", password))
                .build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                OkHttpModel model = new OkHttpModel();
                model.dealResult(false, response, OkHttpModel.Str);
                // A reply that dealResult does not mark as successful becomes an exception whose
                // text is the reply's Message field; fail later shows that text.
                if (!model.getSuccess()) {
                    throw new Exception(new JSONObject(Base64.printResponseString(response)).optString("Message"));
                }
                return model.getData();
            }

            @Override
            public void onSuccess(String token) {
                loadUser(token);
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                fail(e);
            }
        });
    }

    private void loadUser(final String token) {
        OkHttpUtils.get().tag(this).url(Constant.GetInfo).addParams("token", token).build()
                .execute(new UserInfoCB() {
                    @Override
                    public void onSuccess(UsersInfo user) {
                        // A null user ends the sign-in here: the loading dialog closes and no
                        // message is shown.
                        if (user == null) {
                            LoadingDialog.cancel();
                        } else {
                            loadProfile(token, user);
                        }
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        fail(e);
                    }
                });
    }

    private void loadProfile(final String token, final UsersInfo user) {
        // Only "S" loads the student profile; any other value, null included, loads the teacher
        // profile. Both replies are read into TeacherUserInfo.
        String url = "S".equals(user.getUserType()) ? Constant.GetStudentInfo : Constant.GetTeacherInfo;
        OkHttpUtils.get().tag(this).url(url).addParams("userId", user.getUserId()).build()
                .execute(new Callback<TeacherUserInfo>() {
                    @Override
                    public TeacherUserInfo parseNetworkResponse(Response response) throws Exception {
                        OkHttpModel model = new OkHttpModel();
                        TeacherUserInfo profile = model.getModelfromResponse(false, response, TeacherUserInfo.class, false);
                        // A null result from getModelfromResponse is treated as a failed reply and
                        // raised with the reply's Message field.
                        if (profile == null) {
                            throw new Exception(new JSONObject(Base64.printResponseString(response)).optString("Message"));
                        }
                        return profile;
                    }

                    @Override
                    public void onSuccess(TeacherUserInfo profile) {
                        signIn(token, user, profile);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        fail(e);
                    }
                });
    }

    /**
     * The three deleteAll calls run first so the local tables keep only this user's token, user
     * record and profile. The "main" flag is written after the saves, so LaunchActivity skips the
     * login only once the records exist. finishAll then runs before gotoActivity opens
     * MainActivity.
     */
    private void signIn(String token, UsersInfo user, TeacherUserInfo profile) {
        DataSupport.deleteAll(UsersInfo.class);
        DataSupport.deleteAll(TeacherUserInfo.class);
        DataSupport.deleteAll(UserInfoData.class);
        UserInfoData data = new UserInfoData();
        data.setToken(token);
        data.save();
        user.save();
        profile.save();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main", true).apply();
        LoadingDialog.cancel();
        ActivityCollector.finishAll();
        gotoActivity(MainActivity.class);
    }

    private void fail(Exception e) {
        LoadingDialog.cancel();
        showToast(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Stops whichever step of the chain is still queued or running when the screen is closed,
        // before the activity itself is torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
