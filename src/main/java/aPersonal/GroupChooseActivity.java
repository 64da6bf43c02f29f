/*
 * Lists departments loaded from a remote endpoint and opens MemberChooseActivity for the one
 * tapped. The list view fetches the data itself through setDataPushAble; the callback parses each
 * response into GroupShortModel objects, appends them to the departments field and reports the
 * batch size, while clearData empties that field. The inner adapter reads the same field for its
 * row count, binding and clicks, so this field is the state shared by the loader and the adapter.
 */
package aPersonal;

import aPersonal.model.GroupShortModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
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

/**
 * @description：选择院系
 */

public class GroupChooseActivity extends BaseActivity {

    TextView tv_title;
    CommonListView listView;

    /**
     * Backing list shared by the loading callback and GroupAdapter; rows are indexed by adapter
     * position.
     */
    List<GroupShortModel> departments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cllist_main);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("部门选择");
        listView = (CommonListView) findViewById(R.id.cl_main);
        listView.setAdapter(new GroupAdapter());

        // An empty map is passed along with the address, so no extra values are supplied with the
        // request.
        Map<String,String> map = new HashMap<>();
        listView.setDataPushAble(true, "https://school.example:8096/SchoolService.Api/api/Out/Department/Short", map, false, new Callback() {
            @Override
            public void onSuccess(Object response) {
                handleList((List<GroupShortModel>) response);
            }
            @Override
            public void onFailure(int errorCode, Call call, Exception exception) {
                showToast("网络连接失败");
            }

            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseModel(response);
            }

            public List<GroupShortModel> parseModel(Response response) throws Exception {
                // The response is turned into a list through a Gson TypeToken for
                // List<GroupShortModel>, which keeps the generic element type that a plain class
                // literal would lose.
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<GroupShortModel>>() {
                }.getType(), true);
            }

            public void handleList(List<GroupShortModel> list){
                if (list == null){
                    // A null parse result is reported as a batch of 0 items and leaves departments
                    // unchanged.
                    onDataSize(0);
                }else{
                    // Results are appended rather than replacing the list. Only clearData empties
                    // it.
                    departments.addAll(list);
                    onDataSize(list.size());
                }
            }

            @Override
            public void clearData() {
                departments.clear();
            }
        });
    }

    public class GroupAdapter extends BaseReAdapter{

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_choose_group)
                    .setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View view, int position){
                            // The clicked position picks the department, and its id travels to the
                            // next screen as the "deptId" extra.
                            Intent intent = new Intent(GroupChooseActivity.this, MemberChooseActivity.class)
                                    .putExtra("deptId", departments.get(position).getDepartmentId());
                            startActivity(intent);
                        }
                    });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_name, departments.get(position).getDepartmentName());
            // The members count is turned into text by concatenating it with an empty string.
            holder.setText(R.id.tv_num, departments.get(position).getMembersCount()+"");
        }

        @Override
        public int getItemCount() {
                // Returns the number of loaded departments, 0 while nothing has arrived.
                return departments.size() > 0 ? departments.size() : 0;
        }
    }
}
