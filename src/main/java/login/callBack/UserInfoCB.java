/*
 * Turns an HTTP response into a UsersInfo for callers that subclass this callback. OkHttpModel
 * unpacks the response envelope; on failure the error's Message is shown as a toast and null is
 * returned.
 */
package login.callBack;

import android.text.TextUtils;

import base.BaseActivity;

import com.jg.ted.sqlModel.UsersInfo;

import okHttp.OkHttpModel;
import okHttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

import utils.AppLog;
import utils.GsonUtils;

public abstract class UserInfoCB extends Callback<UsersInfo> {

    @Override
    public UsersInfo parseNetworkResponse(Response response) throws Exception {
        OkHttpModel okHttpModel=new OkHttpModel();
        // Decodes the Data field (Base64 path, JSON-object mode) and fills success, error and data
        // on the model.
        okHttpModel.dealResult(true,response, OkHttpModel.JsonType);
        if (!okHttpModel.getSuccess()) {
            AppLog.e("error", okHttpModel.getError());
            if (okHttpModel.getError() != null) {
                // The error string is parsed as JSON and its Message key read; the error built in
                // OkHttpModel's catch path is Gson output of OkHttpError, which carries that key.
                BaseActivity.staticShowToast(new JSONObject(okHttpModel.getError()).getString("Message"));
            }
        } else {
            if (!TextUtils.isEmpty(okHttpModel.getData())) {
                return GsonUtils.getFromGSon(okHttpModel.getData(), UsersInfo.class);
            }
        }
        // Null also covers a success whose data is null or empty.
        return null;
    }
}
