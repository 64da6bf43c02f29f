/*
 * Lists notices from the server and lets the user search them, with each row opening the notice's
 * page in a web screen. On start, getData asks for page 1 of up to ten notices without a search
 * key. A search action sends the same query plus the typed key. Both requests share the notices
 * list: their callbacks fill and clear it, and NoticeAdapter reads it by position.
 */
package soltaRex;

import soltaRex.model.NoticeModel;

import braviDex.UrlWebAcitivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okHttp.OkHttpModel;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import utils.KeyboardHelper;
import utils.ToastUtils;

public class NoticeSearchActivity extends BaseActivity {
    CommonListView listView;
    EditText searchEdit;
    /**
     * Shared by the callbacks of both requests and by the adapter, which reads rows by position.
     */
    List<NoticeModel> notices = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_search);
        listView = (CommonListView) findViewById(R.id.cl_main);
        listView.setAdapter(new NoticeAdapter());
        // Sets the picture the list view uses for its no-data state.
        listView.setIv_nodata(R.drawable.nonotice);
        // The first load carries no SearchKey, so the screen opens on the unfiltered first page.
        getData();
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false for any other action leaves
                // it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = searchEdit.getText().toString().trim();
                    // Input is trimmed first, so text made only of spaces counts as empty. In that
                    // case a toast is shown and the action is consumed without a request.
                    if (TextUtils.isEmpty(searchContent)) {
                        ToastUtils.showRes(NoticeSearchActivity.this, R.string.search_not_null);
                        return true;
                    }
                    // The keyboard is hidden before the list is pointed at the new query.
                    new KeyboardHelper(NoticeSearchActivity.this).hiddenKeyboard(searchEdit);

                    Map<String, String> data = new HashMap<>();
                    data.put("SchoolId", GetUserInfo.getUserInfo().getSchoolId());
                    data.put("User", GetUserInfo.getUserInfo().getUserId());
                    // Same fields as getData plus SearchKey. The map asks for page 1 with a size
                    // of 10.
                    data.put("SearchKey",searchContent);
                    data.put("Type", "1");
                    data.put("IsStatus", "1");
                    data.put("pageIndex", "1");
                    data.put("pageSize", "10");
                    // Gives the list a new data source, the search query. Its callback matches the
                    // one in getData and writes into the same notices list.
                    listView.setDataPushAble(false, "https://school-portal.example:8096/SchoolService.Api/api/Notice/Page", data, true, new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response) throws Exception {
                            return parseNoticeModels(response);
                        }
                        public List<NoticeModel> parseNoticeModels(Response response) throws Exception {
                            return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<NoticeModel>>() {
                            }.getType(), true);
                        }
                        @Override
                        public void onFailure(int code, Call call, Exception e) {
                            showToast("网络连接失败！");
                        }
                        @Override
                        public void onSuccess(Object object) {
                            addNotices((List<NoticeModel>) object);
                        }
                        public void addNotices(List<NoticeModel> noticeModels) {
                            // A null result reports 0 rows. Otherwise the page is appended and its
                            // own size is reported.
                            if (noticeModels == null) {
                                onDataSize(0);
                            } else {
                                notices.addAll(noticeModels);
                                onDataSize(noticeModels.size());
                            }
                        }
                        @Override
                        public void clearData() {
                            // Empties the shared list so a new result set does not stack onto the
                            // previous one.
                            notices.clear();
                        }
                    });

                    return true;
                }
                return false;
            }
        });
    }


    public void getData(){
        Map<String, String> data = new HashMap<>();
        data.put("SchoolId", GetUserInfo.getUserInfo().getSchoolId());
        data.put("User", GetUserInfo.getUserInfo().getUserId());
        data.put("Type", "1");
        data.put("IsStatus", "1");
        data.put("pageIndex", "1");
        data.put("pageSize", "10");
        listView.setDataPushAble(false, "https://school-portal.example:8096/SchoolService.Api/api/Notice/Page", data, true, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseNoticeModels(response);
            }
            public List<NoticeModel> parseNoticeModels(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<NoticeModel>>() {
                }.getType(), true);
            }
            @Override
            public void onFailure(int code, Call call, Exception e) {
                showToast("网络连接失败！");
            }
            @Override
            public void onSuccess(Object object) {
                addNotices((List<NoticeModel>) object);
            }
            public void addNotices(List<NoticeModel> noticeModels) {
                if (noticeModels == null) {
                    onDataSize(0);
                } else {
                    notices.addAll(noticeModels);
                    onDataSize(noticeModels.size());
                }
            }
            @Override
            public void clearData() {
                notices.clear();
            }
        });

    }

    public class NoticeAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_notice_search).setViewClickListener(R.id.rl_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int pos) {
                    // The notice's relative URL is joined to the server base address and opened in
                    // the web screen.
                    Intent intent = new Intent(NoticeSearchActivity.this, UrlWebAcitivity.class).putExtra("url", "https://school-portal.example:8096/" + notices.get(pos).getNoticeUrl());
                    startActivity(intent);
                }
            });
        }
        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int pos) {
            // Each row shows the notice type name as its title, then the content, then the send
            // time.
            holder.setText(R.id.tv_title, notices.get(pos).getNoticeTypeName());
            holder.setText(R.id.tv_detail, notices.get(pos).getNoticeContent());
            holder.setText(R.id.tv_date, notices.get(pos).getSendTime());
        }
        @Override
        public int getItemCount() {
            // A list size is never negative, so this returns the size itself, or 0 before any
            // load.
            return notices.size() > 0 ? notices.size() : 0;
        }
    }
}
