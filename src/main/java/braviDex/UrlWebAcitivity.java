/*
 * Shows the web page named by the launching Intent's "url" extra in a WebView with JavaScript,
 * zoom, wide viewport, caching and DOM storage on. Only when that address passes isSchoolPage does
 * it expose JavaScriptinterface to the page's scripts under the name "android". The page can then
 * call Agree1, which posts the stored TeacherId and, on a successful reply, opens
 * EntryResultActivity with the returned account details and closes this screen. It can also call
 * TurnToList, which shows a toast and closes the screen.
 */
package braviDex;

import soltaRex.EntryResultActivity;

import braviDex.model.EntryResultModel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import java.lang.reflect.Type;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

public class UrlWebAcitivity extends BaseActivity {


    WebView webView;
    String url;
    /**
     * Read from the "TeacherId" extra and null when the launcher gave none; Agree1 sends it
     * unchanged as the only body field.
     */
    String TeacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url);
        webView=findViewById(R.id.wv_main);
        url =getIntent().getStringExtra("url");
        TeacherId=getIntent().getStringExtra("TeacherId");
        WebSettings webSettings = webView.getSettings();
        // 与js交互
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //设置缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        // The bridge is attached only for addresses that pass the check, so any other address
        // loads without an "android" object for its scripts.
        if (isSchoolPage(url)) {
            webView.addJavascriptInterface(new JavaScriptinterface(),"android");
        }
    }

    /**
     * True only for an https address on the expected host whose port is written out as 8096, with
     * scheme and host compared case-insensitively. Example: the host with ":8096" passes even if
     * the scheme is typed "HTTPS", while the same host with no port fails because Uri.getPort
     * gives -1 when no port is written. A null address returns false before any parsing.
     */
    private static boolean isSchoolPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "school.example".equalsIgnoreCase(uri.getHost())
                && uri.getPort() == 8096;
    }


    public class JavaScriptinterface{

        /**
         * Called by page script as android.Agree1(). The loading dialog shown here is cancelled on
         * both the failure path and the success path.
         */
        @JavascriptInterface
        public void Agree1(){
            LoadingDialog.show(UrlWebAcitivity.this,"",true);
            //发送同意入职通知
            OkHttpUtils.postBody()
                    .tag(UrlWebAcitivity.this)
                    .requestBodyJson(OkHttpModel.getPostMap("TeacherId",TeacherId))
                    .url("https://school.example:8096/TeacherInfo.Api/api/Teachers/Agree")
                    .build()
                    .execute(new okHttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response) throws Exception {
                            return parseEntryResult(response);
                        }
                        EntryResultModel parseEntryResult(Response response) throws Exception{
                            Type type = new TypeToken<EntryResultModel>(){}.getType();
                            return OkHttpModel.getInstance().getModelfromResponse(false,response,type,false);
                        }
                        @Override
                        public void onFailure(int code, Call call, Exception e) {
                            LoadingDialog.cancel();
                            showToast("网络连接失败");
                        }
                        @Override
                        public void onSuccess(Object o) {
                            showEntryResult((EntryResultModel)o);
                        }

                        // A null model and a model whose isSuccess is false get the same toast and
                        // leave the screen open. Only success goes on: it passes name, work
                        // number, account and password from getInfo to EntryResultActivity, then
                        // finishes this screen so Back does not return to the page.
                        void showEntryResult(EntryResultModel result){
                            LoadingDialog.cancel();
                            if(result !=null){
                                if(result.isSuccess()){
                                    LoadingDialog.cancel();
                                    //点击同意后跳转
                                    Intent intent=new Intent(UrlWebAcitivity.this,EntryResultActivity.class)
                                            .putExtra("TeacherName",result.getInfo().getTeacherName())
                                            .putExtra("WorkNo",result.getInfo().getWorkNo())
                                            .putExtra("Account",result.getInfo().getAccount())
                                            .putExtra("Pwd",result.getInfo().getPwd());
                                    startActivity(intent);
                                    finish();
                                }else{
                                    showToast("审批失败，检查网络后重试");
                                }
                            }else{
                                showToast("审批失败，检查网络后重试");
                            }
                        }


                    });
        }
        /**
         * Called by page script after a rejection; it only shows a toast and closes the screen,
         * with no request of its own.
         */
        @JavascriptInterface
        public void TurnToList(){
            showToast("驳回成功！");
            finish();
        }

    }
}
