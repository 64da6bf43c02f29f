/*
 * Parses a server response envelope of StatusCode, Message, unAuthorizedRequest and Data.
 * dealResult fills the instance's success, error, flag and data string, which callers read
 * afterward through the getters. getModelfromResponse sets the same flags but returns the Data as
 * a Gson model instead. The two static helpers build ordered request-parameter maps from
 * alternating key/value arguments.
 */
package okHttp;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppLog;
import utils.Base64;
import utils.GsonUtils;

public class OkHttpModel {
    /**
     * Mode codes for dealResult's type argument; any value other than JsonType or ArrayType takes
     * the plain-string branch.
     */
    public static final int Str = 0;
    public static final int JsonType = 1;
    public static final int ArrayType = 2;

    public static OkHttpModel okHttpModel;

    private String result, error;
    private String Data;

    private boolean success;
    private boolean unAuthorizedRequest;

    /**
     * Returns the static field when it is set, otherwise a new instance on each call; nothing here
     * assigns that field.
     */
    public static OkHttpModel getInstance() {
        if (okHttpModel == null) {
            return new OkHttpModel();
        } else {
            return okHttpModel;
        }
    }

    public static LinkedHashMap<String, String> getPostMap(String... params) {
        LinkedHashMap<String, String> postMap = new LinkedHashMap<>();
        // Zero or an odd count yields an empty map plus an error log. For example,
        // ("a","1","b","2") gives {a=1, b=2}, and ("a","1","a","2") gives {a=2}, because a
        // repeated key overwrites its value but keeps its first position.
        if (params.length > 0 && params.length % 2 == 0) {
            for (int i = 0; i < params.length; i += 2) {
                postMap.put(params[i], params[i + 1]);
            }
        } else {
            AppLog.e("params", "params is null or params length error");
        }
        AppLog.i("map", "" + postMap.toString());
        return postMap;
    }

    /**
     * 不限制参数类型
     * <p/>
     * 获取请求参数,多条参数依次传入,第一个为key,第二个为value
     */
    public static LinkedHashMap<String, Object> getUnlimitPostMap(Object... params) {
        LinkedHashMap<String, Object> postMap = new LinkedHashMap<>();
        if (params.length > 0 && params.length % 2 == 0) {
            for (int i = 0; i < params.length; i += 2) {
                // toString() on a null key throws NullPointerException, while null values are
                // stored as is.
                postMap.put(params[i].toString(), params[i + 1]);
            }
        } else {
            AppLog.e("params", "params is null or params length error");
        }
        AppLog.i("map", "" + postMap.toString());
        return postMap;
    }

    public String getResult() {
        return result;
    }

    public void dealResult(boolean isBase64, Response response, int type) {
        try {
            String responseStr = Base64.printResponseString(response);
            JSONObject jo = new JSONObject(responseStr);

            // This is a substring test on the text form, so "200" and "2000" both count as
            // success. A missing key gives "" and therefore false.
            setSuccess(jo.optString("StatusCode").contains("200"));
            // The error holds the Message text with "400" appended, or just "400" when Message is
            // missing.
            setError(jo.optString("Message").concat("400"));
            setUnAuthorizedRequest(jo.optBoolean("unAuthorizedRequest"));

            switch (type) {
                case JsonType:
                    if (isBase64) {
                        setData(Base64.decodeString(jo.optString("Data", "")));
                    } else {
                        // Without Base64, Data must be a JSON object; otherwise data keeps its
                        // previous value, which is null on a fresh instance.
                        JSONObject data = jo.optJSONObject("Data");
                        if (data != null) {
                            setData(Base64.printString(data.toString()));
                        }
                    }
                    break;

                case ArrayType:
                    if (isBase64) {
                        setData(Base64.decodeString(jo.optString("Data", "")));
                    } else {
                        JSONArray data = jo.optJSONArray("Data");
                        if (data != null) {
                            setData(Base64.printString(data.toString()));
                        }
                    }
                    break;

                default:
                    if (isBase64) {
                        setData(Base64.decodeString(jo.optString("Data", "")));
                    } else {
                        setData(Base64.printString(jo.optString("Data", "")));
                    }
                    break;
            }
        } catch (JSONException json) {
            AppLog.e("dealResult json error", "" + json.getMessage());
            OkHttpError okHttpError = new OkHttpError();
            // Re-reads the response to salvage StatusCode and Message; if that parse also fails,
            // the error keeps only the default fields.
            String responseStr = Base64.printResponseString(response);
            try {
                JSONObject jo = new JSONObject(responseStr);
                okHttpError.setData("网络错误,请检查网络设置!");
                okHttpError.setMessage(jo.optString("Message"));
                okHttpError.setStatusCode(jo.optInt("StatusCode"));
            } catch (JSONException jsonExt) {
                jsonExt.printStackTrace();
            }
            setSuccess(false);
            // Serializing OkHttpError gives a JSON error string with StatusCode, Message and Data
            // keys, which callers can parse.
            setError(new Gson().toJson(okHttpError));
            setUnAuthorizedRequest(false);
            setData("");
        }
    }

    /**
     * Same envelope handling as dealResult, but Data is turned into a model: with isList set it
     * becomes a list, otherwise an object of gsonType. The result is cast unchecked to T, so a
     * mismatched gsonType fails only where the caller uses it.
     */
    public <T> T getModelfromResponse(boolean isBase64, Response response, Type gsonType, boolean isList) {
        try {
            String responseStr = Base64.printResponseString(response);
            JSONObject jo = new JSONObject(responseStr);

            setSuccess(jo.optString("StatusCode").contains("200"));
            setError(jo.optString("Message").concat("400"));
            setUnAuthorizedRequest(jo.optBoolean("unAuthorizedRequest"));

            if (isList) {
                if (isBase64) {
                    return (T) GsonUtils.getListFromGSon(Base64.decodeString(jo.optString("Data", "")), gsonType);
                } else {
                    // In the non-Base64 path, a missing or non-array Data falls through to return
                    // null.
                    JSONArray data = jo.optJSONArray("Data");
                    if (data != null) {
                        return (T) GsonUtils.getListFromGSon(Base64.printString(data.toString()), gsonType);
                    }
                }
            } else {
                if (isBase64) {
                    return new Gson().fromJson(Base64.decodeString(jo.optString("Data", "")), gsonType);
                } else {
                    JSONObject data = jo.optJSONObject("Data");
                    if (data != null) {
                        return new Gson().fromJson(Base64.printString(data.toString()), gsonType);
                    }
                }
            }

        } catch (JSONException json) {
            AppLog.e("dealResult json error", "" + json.getMessage());
            OkHttpError okHttpError = new OkHttpError();
            okHttpError.setData("网络错误,请检查网络设置!");
            okHttpError.setMessage("网络错误,请检查网络设置!");
            // Unlike dealResult, this does not re-read the response; it reports a fixed 404 with a
            // local message.
            okHttpError.setStatusCode(404);
            setSuccess(false);
            setError(new Gson().toJson(okHttpError));
            setUnAuthorizedRequest(false);
            setData("");
        }

        // Null means either a parse failure (with success false) or a missing Data field; the
        // caller tells them apart through getSuccess.
        return null;
    }


    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        // Also written directly by dealResult and by both error paths, which set it to "".
        Data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean getUnAuthorizedRequest() {
        return unAuthorizedRequest;
    }

    public void setUnAuthorizedRequest(boolean unAuthorizedRequest) {
        this.unAuthorizedRequest = unAuthorizedRequest;
    }
}
