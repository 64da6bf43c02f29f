/*
 * Settings screen with rows for password change and about, a switch that mirrors whether the app
 * may post notifications, and a logout action. Tapping the switch changes no setting directly: it
 * opens the system settings page that suits the running API level, and onResume sets the switch
 * again from the real notification state when the user returns. Logout first clears the "main"
 * preference flag and, when a push registration id is stored, asks the server to drop its link to
 * the user. It then deletes the local user tables, finishes all tracked activities and opens the
 * login screen.
 */
package aPersonal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.sqlModel.UserInfoData;
import com.jg.ted.sqlModel.UsersInfo;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import login.LoginActivity;
import login.MyApplication;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.StringCallback;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import other.LoadingDialog;

import utils.ActivityCollector;
import utils.NotificationsUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    Switch noticeSwitch;
    LinearLayout changePswLayout,aboutLayout;
    TextView exitText;

    /**
     * Kept as fields because the logout failure callback reuses the same editor to restore the
     * flag.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initView();
    }

    public void initView() {
        changePswLayout = (LinearLayout) findViewById(R.id.ll_change_psw);
        changePswLayout.setOnClickListener(this);

        noticeSwitch = (Switch) findViewById(R.id.sw_notice);
        noticeSwitch.setOnClickListener(this);

        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        aboutLayout.setOnClickListener(this);

        // The switch starts from the system's notification state, not from a stored preference.
        if(!NotificationsUtils.isNotificationEnabled(this))
        {
            noticeSwitch.setChecked(false);
        }else {
            noticeSwitch.setChecked(true);
        }

        exitText = (TextView) findViewById(R.id.tv_exit);
        exitText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so the switch matches any change made in the system settings
        // page the switch opened.
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            noticeSwitch.setChecked(false);
        } else {
            noticeSwitch.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ll_change_psw:
                gotoActivity(ChangePswActivity.class);
                break;

            case R.id.sw_notice:
                Intent intent = new Intent();
                // NEW_TASK is added to the intent of the first two branches only; the API 26
                // branch builds its own intent without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // From API 9 to 25, the app details page is opened by its action string; from 26
                // on, the app's notification settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    startActivity(intent);
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    Intent settingsIntent;
                    settingsIntent = new Intent();
                    settingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    startActivity(settingsIntent);
                }

                break;

            case R.id.ll_about:
                gotoActivity(AboutUsActivity.class);
                break;

            case R.id.tv_exit:

                // The loading dialog stays up until one of the paths below cancels it.
                LoadingDialog.show(this,"正在退出请稍后",false);

                preferences=PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
                preferencesEditor=preferences.edit();
                // commit writes the flag synchronously before any network call, so it is already
                // false when the unlink request starts.
                preferencesEditor.putBoolean("main",false);
                preferencesEditor.commit();

                //通知Server解除极光id关联
                if(!MyApplication.registrationID.equals("")) {
                    // The unlink request is sent only when a registration id is stored; with an
                    // empty id the local logout runs at once in the else branch.
                    OkHttpUtils
                            .postBody()
                            .tag(this)
                            .requestBodyJson(OkHttpModel.getPostMap("UserId", GetUserInfo.getUserInfo().getUserId(), "RegistrationID", MyApplication.registrationID))
                            .url("https://service.example:8096/AuthenticationApi/api/user/removerelationuserjiguang")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Object model) {
                                    handleLogoutResult((String) model);
                                }

                                // On failure the dialog closes with a message. The user tables
                                // stay, the screen stays open, and the "main" flag is set again.
                                @Override
                                public void onFailure(int errorLevel, Call call, Exception e) {
                                    LoadingDialog.cancel();
                                    showToast("网络连接失败");
                                    preferencesEditor.putBoolean("main", true).commit();
                                }


                                public void handleLogoutResult(String result) {


                                    // The reply body is not inspected: any success cancels the
                                    // dialog and clears the three user tables before the
                                    // activities are finished and the login screen is opened.
                                    LoadingDialog.cancel();
                                    // 清除用户信息SQLite数据
                                    DataSupport.deleteAll(UsersInfo.class);
                                    DataSupport.deleteAll(TeacherUserInfo.class);
                                    DataSupport.deleteAll(UserInfoData.class);

                                    showToast("成功退出！");

                                    // Tracked activities are finished before LoginActivity is
                                    // started, so the new screen is the one left open.
                                    ActivityCollector.finishAll();

                                    gotoActivity(LoginActivity.class);


                                }

                            });
                }
                else {
                    // No registration id: the same local cleanup runs without contacting the
                    // server, and the "main" flag stays false.
                    LoadingDialog.cancel();
                    // 清除用户信息SQLite数据
                    DataSupport.deleteAll(UsersInfo.class);
                    DataSupport.deleteAll(TeacherUserInfo.class);
                    DataSupport.deleteAll(UserInfoData.class);

                    showToast("成功退出！");

                    ActivityCollector.finishAll();

                    gotoActivity(LoginActivity.class);
                }


                break;
        }
    }
}
