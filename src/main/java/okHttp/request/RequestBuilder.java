/*
 * Collects a method kind, URL, tag, string parameters and file parts, then build() turns them into
 * an OkHttp Request wrapped in a RequestCall. The method kind decides where the parameters go:
 * into a JSON object body for POST_BODY, into multipart form fields placed after any added files
 * for POST_FORM, or onto the URL's query string for GET and any other value.
 */
package okHttp.request;

import com.google.gson.Gson;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds one request; the methods may be called in any order. Parameters with a null value are
 * left out.
 */
public class RequestBuilder {
    /**
     * Values for the constructor's method argument; build() treats any value other than POST_BODY
     * and POST_FORM as GET.
     */
    public static final int GET = 0;
    public static final int POST_BODY = 1;
    public static final int POST_FORM = 2;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final int method;
    private String url;
    private Object tag;
    /**
     * Insertion-ordered, so fields and query parameters keep the order they were added in; a
     * repeated key keeps its first position but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * File parts go in here as soon as addFile is called, while params are only added in build(),
     * so in the body every file part comes before the fields.
     */
    private final MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public RequestBuilder(int method) {
        this.method = method;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder addParams(String key, String value) {
        if (value != null) params.put(key, value);
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParams(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * The JSON body of postBody(); for post() the entries travel as form fields beside the files.
     */
    public RequestBuilder requestBodyJson(Map<String, String> params) {
        return params(params);
    }

    public RequestBuilder addFile(String name, String fileName, File file) {
        form.addFormDataPart(name, fileName, RequestBody.create(STREAM, file));
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder();
        if (tag != null) builder.tag(tag);
        switch (method) {
            case POST_BODY:
                // Gson writes the map as a flat JSON object, e.g. a=1 then b=2 gives
                // {"a":"1","b":"2"}; an empty map gives {}.
                builder.url(url).post(RequestBody.create(JSON, new Gson().toJson(params)));
                break;
            case POST_FORM:
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.addFormDataPart(entry.getKey(), entry.getValue());
                }
                builder.url(url).post(form.build());
                break;
            default:
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    query.addQueryParameter(entry.getKey(), entry.getValue());
                }
                builder.url(query.build()).get();
                break;
        }
        return new RequestCall(builder.build());
    }
}
