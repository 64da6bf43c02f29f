/*
 * Shows retired staff of the current user's school in a paged list, and reruns the same query with
 * a keyword when the user presses the keyboard's search action. The initial load in getData and
 * each search both hand CommonListView the same endpoint, first-page parameters and a Callback
 * whose parse, append and clear steps all act on retireList. Each callback parses the reply into a
 * list of RetireModel, appends it and reports the page size through onDataSize. listView must
 * exist before getData runs, because the request is handed to it.
 */
package soltaRex;

import soltaRex.model.RetireModel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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

/**
 * Lists retired staff of the user's school and lets the user narrow the list by keyword. The
 * initial load and every search both fill retireList, and RetireAdapter reads rows from that list.
 */
public class RetiredSearchActivity extends BaseActivity {
    /**
     * Created in onCreate. Both kinds of request are handed to it, so it must be assigned before
     * getData or any search runs.
     */
    CommonListView listView;
    EditText searchEdit;
    /**
     * Shared by the initial load and every search. RetireAdapter binds rows and counts items
     * straight from this list, so it must hold exactly the rows on screen.
     */
    List<RetireModel> retireList = new ArrayList<>();
    TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_search);
        listView = (CommonListView)findViewById(R.id.cl_main);
        // The adapter is attached while retireList is still empty, so the list starts with zero
        // rows until the first callback appends some.
        listView.setAdapter(new RetireAdapter());
        listView.setIv_nodata(R.drawable.nonotice);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("离退休查询");
        // Called only after listView is found and its adapter set, because getData passes its
        // request to listView. searchEdit is not needed yet.
        getData();
        searchEdit = (EditText)findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. For any other action the listener returns
                // false, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String contentString = searchEdit.getText().toString().trim();
                    // The text is trimmed first, so input of only spaces counts as empty. In that
                    // case a toast is shown and the event is consumed without any request.
                    if (TextUtils.isEmpty(contentString)){
                        ToastUtils.showRes(RetiredSearchActivity.this,R.string.search_not_null);
                        return true;
                    }else {
                        new KeyboardHelper(RetiredSearchActivity.this).hiddenKeyboard(searchEdit);
                        // Same parameters as getData plus KeyWord, again asking for page 1 with 10
                        // rows. For input "  Li  " the keyword sent is "Li".
                        Map<String, String> params = new HashMap<>();
                        params.put("SchoolId", GetUserInfo.getUserInfo().getSchoolId());
                        params.put("KeyWord", contentString);
                        params.put("pageIndex", "1");
                        params.put("pageSize", "10");
                        listView.setDataPushAble(false,
                                "https://edu.example:8096/TeacherInfo.Api/api/TeacherRetire/QueryRetire",
                                params,
                                true, new Callback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        // The cast holds because parseNetworkResponse returns a
                                        // list parsed with a List<RetireModel> type token.
                                        addRetireItems((List<RetireModel>) response);
                                    }

                                    @Override
                                    public Object parseNetworkResponse(Response response) throws Exception {
                                        return parseRetireList(response);
                                    }

                                    @Override
                                    public void onFailure(int code, Call call, Exception e) {
                                        BaseActivity.showToast("网络连接失败！");
                                    }

                                    @Override
                                    public void clearData() {
                                        // addRetireItems only appends, so rows from an earlier
                                        // load or search stay in retireList until this empties it.
                                        retireList.clear();
                                    }

                                    private List<RetireModel> parseRetireList(Response response) throws Exception {
                                        // The Gson TypeToken keeps the List<RetireModel> element
                                        // type, which generic erasure would otherwise lose. The
                                        // last argument is true here, as in the other list
                                        // requests, and false where a single model is read.
                                        return OkHttpModel.getInstance().getModelfromResponse(false, response,
                                                new TypeToken<List<RetireModel>>() {
                                                }.getType(), true);
                                    }

                                    private void addRetireItems(List<RetireModel> retireListNow) {
                                        // A null result adds nothing and reports zero rows for
                                        // this page.
                                        if (retireListNow == null) {
                                            onDataSize(0);
                                        } else {
                                            retireList.addAll(retireListNow);
                                            // onDataSize gets the size of this page alone, for
                                            // example 10 after a full first page, not the new
                                            // total in retireList.
                                            onDataSize(retireListNow.size());
                                        }
                                    }
                                });
                    }
                    return true;
                }
                return false;
            }

        });
    }
    /**
     * Loads the first page of 10 rows for the school with no keyword. Its callback mirrors the
     * search callback, so any change to parsing or appending must be made in both.
     */
    public void getData(){
        Map<String, String> params = new HashMap<>();
        params.put("SchoolId", GetUserInfo.getUserInfo().getSchoolId());
        params.put("pageIndex", "1");
        params.put("pageSize", "10");
        listView.setDataPushAble(false,
                "https://edu.example:8096/TeacherInfo.Api/api/TeacherRetire/QueryRetire",
                params,
                true, new Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        addRetireItems((List<RetireModel>) response);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseRetireList(response);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        BaseActivity.showToast("网络连接失败！");
                    }

                    @Override
                    public void clearData() {
                        retireList.clear();
                    }

                    private List<RetireModel> parseRetireList(Response response) throws Exception {
                        return OkHttpModel.getInstance().getModelfromResponse(false, response,
                                new TypeToken<List<RetireModel>>() {
                                }.getType(), true);
                    }

                    private void addRetireItems(List<RetireModel> retireListNow) {
                        if (retireListNow == null) {
                            onDataSize(0);
                        } else {
                            retireList.addAll(retireListNow);
                            onDataSize(retireListNow.size());
                        }
                    }
                });
    }
    /**
     * Reads retireList directly, so its row count and bound rows follow whatever the callbacks
     * last added or cleared.
     */
    public class RetireAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_retire);
        }
        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            // Position indexes the same list that getItemCount counts. Every label except the name
            // gets a fixed prefix before the model value.
            holder.setText(R.id.tv_name, retireList.get(position).getTeacherName());
            holder.setText(R.id.tv_depart, "部门：" + retireList.get(position).getDeptName());
            holder.setText(R.id.tv_num, "工号：" + retireList.get(position).getWorkNo());
            holder.setText(R.id.tv_retire, "离退休：" + retireList.get(position).getRetireStatusStr());
            holder.setText(R.id.tv_data, "离退休日期：" + retireList.get(position).getRetireDate());
        }

        @Override
        public int getItemCount() {
            if (retireList.size() > 0) {
                return retireList.size();
            } else {
                return 0;
            }
        }

    }
}
