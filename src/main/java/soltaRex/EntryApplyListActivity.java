/*
 * Shows the school's pending teacher registrations and opens each one in a web page. onCreate only
 * sets up the list; the request is configured in getData, which onResume calls. The list therefore
 * loads when the screen first shows and again on every return. The callback parses one EntryModel
 * and copies its register list into registerList. RegisterAdapter reads that list for the name,
 * the date and the teacher id passed to the web page.
 */
package soltaRex;

import soltaRex.model.EntryModel;

import braviDex.UrlWebAcitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class EntryApplyListActivity extends BaseActivity {
    TextView tv_title;
    CommonListView listView;

    /**
     * Backing list filled from EntryModel's register list and read by RegisterAdapter by position.
     */
    List<EntryModel.RegisterListBean> registerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cllist_main);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("待办理");
        listView = (CommonListView) findViewById(R.id.cl_main);
        listView.setAdapter(new RegisterAdapter());
        listView.setSwipeAble(true);
    }

    public void getData() {
        Map<String, String> params = new HashMap<>();
        // The only filter is the current user's school id; no paging parameters are sent.
        params.put("schoolId", GetUserInfo.getUserInfo().getSchoolId());
        listView.setDataPushAble(true, "https://school.example:8096/TeacherInfo.Api/api/Teachers/QueryTeacherRegisters", params, true, new Callback<EntryModel>() {
            @Override
            public void onSuccess(EntryModel data) {
                showModel(data);
            }

            @Override
            public EntryModel parseNetworkResponse(Response response) throws Exception {
                return parseEntry(response);
            }

            public EntryModel parseEntry(Response response) throws Exception {
                TypeToken<EntryModel> typeToken = new TypeToken<EntryModel>() {
                };
                // The response is parsed into a single EntryModel rather than a list; the register
                // rows sit inside it.
                return OkHttpModel.getInstance().getModelfromResponse(false, response, typeToken.getType(), false);
            }

            @Override
            public void onFailure(int errorCode, Call call, Exception e) {
                showToast("网络连接失败");
            }

            public void showModel(EntryModel entryModel) {
                // A null model reports 0. Otherwise every entry in the model's register list is
                // appended, and that list's size is reported.
                if (entryModel == null) {
                    onDataSize(0);
                } else {
                    registerList.addAll(entryModel.getRegisterList());
                    onDataSize(entryModel.getRegisterList().size());
                }
            }

            @Override
            public void clearData() {
                // Empties registerList, so rows from an earlier load are dropped before new ones
                // are added.
                registerList.clear();
            }

        });
    }

    /**
     * Reloads on every resume, so returning from the web page shows the current registrations.
     * Each call configures setDataPushAble again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    public class RegisterAdapter extends BaseReAdapter {

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int i) {
            // Each row shows only the teacher's name and creation time; the teacher id is used
            // only on a tap.
            holder.setText(R.id.tv_name, registerList.get(i).getTeacherName());
            holder.setText(R.id.tv_date, registerList.get(i).getCreateTime());
        }

        @Override
        public int getItemCount() {
            if (registerList.size() > 0) {
                return registerList.size();
            }
            return 0;
        }

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_apply_entry).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    // The teacher id is sent twice: once in the page URL's query string and once
                    // as a separate TeacherId extra.
                    Intent intent = new Intent(EntryApplyListActivity.this, UrlWebAcitivity.class).putExtra("url", "https://school.example:8096/MobileCampus/views/EntryApplication/entryApplicationAdmin.html?teacherId=" +
                            registerList.get(position).getTeacherId()).putExtra("TeacherId", registerList.get(position).getTeacherId());
                    startActivity(intent);
                }
            });
        }
    }
}
