/*
 * Asks a server for the current app version and offers to download it when it is newer than the
 * installed one. checkVersionHttp fetches the version data with OkHttp and parses it into a
 * VersionModel. A non-empty version string is compared with the installed versionName, and a newer
 * one shows a dialog whose update button starts DownloadVersionService with the model's url,
 * unless a download is already running. The message flag controls whether the network-failure and
 * already-latest toasts appear.
 */
package version;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import dialog.dialog.MaterialDialog;
import dialog.dialog.listener.OnBtnClickL;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import utils.ActivityUtils;
import utils.AppLog;
import utils.CheckIsNull;
import utils.ToastUtils;

import version.model.VersionModel;

public class VUtils {

    /**
     * Returns the installed versionName, or "2.0.0" when the package lookup throws.
     */
    public static String getVersionName(Context mContext) {
        String version = "2.0.0";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 询问服务器版本信息
     */
    public static void checkVersionHttp(final boolean message, final Context context) {
        OkHttpUtils.get().tag(context).url("https://version.example:8096/Test.Api/Account/GetAppVersion").build().execute(new Callback() {

            @Override
            public VersionModel parseNetworkResponse(Response response) throws Exception {
                // Parses the response body into a VersionModel; the result reaches onSuccess as an
                // Object and is cast back there.
                return OkHttpModel.getInstance().getModelfromResponse(
                        false, response, new TypeToken<VersionModel>() {
                        }.getType(), false);
            }

            @Override
            public void onFailure(int what, Call call, Exception e) {
                AppLog.eError(what, e.getMessage());
                // The failure toast appears only when message is true; the error is logged either
                // way.
                if (message) {
                    ToastUtils.showRes(context, R.string.net_not_good);
                }
            }

            @Override
            public void onSuccess(Object model) {
                VersionModel vm = (VersionModel) model;
                handleVersion(vm);
            }

            private void handleVersion(final VersionModel vm) {
                // A null model shows the network toast even when message is false.
                if (vm == null) {
                    ToastUtils.showRes(context, R.string.net_not_good);
                    return;
                }

                // An empty version string ends the check with no dialog and no toast.
                if (!TextUtils.isEmpty(vm.getVersion())) {
                    showUpdateDialog(message, context, getVersionName(context), vm);
                }
            }
        });
    }

    private static void showUpdateDialog(final boolean message, final Context context,
                                         final String localVersion, final VersionModel vm) {
        if (context == null) {
            return;
        }

        // Versions are compared part by part as numbers, e.g. "2.10.0" is newer than "2.9.3".
        // 服务器的版本大于本地版本号
        if (compareVersions(vm.getVersion(), localVersion) > 0) {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.isTitleShow(true);
            dialog.title(ActivityUtils.getResString(context, R.string.new_version));
            dialog.content(CheckIsNull.checkString(vm.getDescription()));
            dialog.btnText(ActivityUtils.getResString(context, R.string.cancel),
                    ActivityUtils.getResString(context, R.string.update));
            dialog.show();
            // Listeners are set in the same order as the btnText labels: first cancel, which only
            // dismisses, then update.
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            // Relies on the service's static flag so that a second tap does not
                            // start another download of the same file.
                            if (!DownloadVersionService.isDownLoading()) {
                                Intent download = new Intent(context, DownloadVersionService.class);
                                download.putExtra("url", vm.getUrl());
                                context.startService(download);
                                ToastUtils.showRes(context, R.string.file_back_downloading);
                            } else {
                                ToastUtils.showRes(context, R.string.file_is_downloading);
                            }

                        }
                    });
        } else {
            // Equal or older server versions show a toast only when message is true.
            if (message) {
                ToastUtils.showRes(context, R.string.best_new_version);
            }
        }
    }

    /**
     * Positive when server is newer, negative when older, 0 when equal. Parts are compared left to
     * right and a missing part counts as 0, so "3.0" against "2.9.9" is positive at the first
     * part, and "2.1" against "2.1.0" gives 0.
     */
    private static int compareVersions(String server, String local) {
        // split takes a regex, so the dot must be escaped.
        String[] s = server.split("\\."), l = local.split("\\.");
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int order = Long.compare(versionPart(s, i), versionPart(l, i));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    /**
     * The leading digits of part i as a number; a missing part or one without leading digits is
     * 0, so "0-debug" reads as 0.
     */
    private static long versionPart(String[] parts, int i) {
        // The regex removes everything from the first non-digit onward, so "12beta" gives "12". A
        // digit run too large for a long makes parseLong throw NumberFormatException.
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
