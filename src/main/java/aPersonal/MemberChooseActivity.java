/*
 * Lets the user pick teachers from one department, given by the "deptId" extra, and returns the
 * picks to the caller. CommonListView loads candidates into candidateList through a Callback.
 * MemberAdapter shows each candidate and toggles it in or out of selectedList when its row is
 * tapped. The add button returns a copy of selectedList as the "selectedList" extra with RESULT_OK
 * and closes the screen.
 */
package aPersonal;

import aPersonal.model.MemoModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

import utils.ImageUtils;

public class MemberChooseActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_title, addButton;
    EditText searchEdit;
    CommonListView memberList;
    String deptId;
    /**
     * Rows shown by MemberAdapter and indexed by position; filled by the Callback and emptied by
     * its clearData.
     */
    List<MemoModel.Assistor> candidateList = new ArrayList<>();
    /**
     * Candidates the user has picked, in the order they were tapped. Membership is tested with the
     * list's equals-based contains and remove against entries of candidateList.
     */
    List<MemoModel.Assistor> selectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_search);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("成员选择");
        addButton = findViewById(R.id.tv_add);
        // The add button is made visible here and acts as the confirm action that returns the
        // selection.
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
        memberList = findViewById(R.id.cl_main);
        deptId = getIntent().getStringExtra("deptId");
        memberList.setAdapter(new MemberAdapter());
        getData();
        searchEdit = findViewById(R.id.et_search);
    }

    public void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("deptId", deptId);
        // Requests teachers for deptId; the parsed rows are appended to candidateList and their
        // count is passed to onDataSize.
        memberList.setDataPushAble(true, "https://service.example:8096/TeacherInfo.Api/api/Teachers/QueryTeacherBaseByDeptId", map, true, new Callback() {

            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseMembers(response);
            }

            public List<MemoModel.Assistor> parseMembers(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<MemoModel.Assistor>>() {
                }.getType(), true);
            }

            @Override
            public void onSuccess(Object object) {
                showMembers((List<MemoModel.Assistor>) object);
            }

            public void showMembers(List<MemoModel.Assistor> data) {
                if (data == null) {
                    // A null parse result reports zero new rows and changes neither list.
                    onDataSize(0);
                } else {
                    // Appends. clearData empties candidateList, but selectedList keeps references
                    // to earlier candidates.
                    candidateList.addAll(data);
                    onDataSize(data.size());
                }
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                showToast("网络连接失败！");
            }

            @Override
            public void clearData() {
                candidateList.clear();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Copies selectedList into a new ArrayList, so the result extra holds its own
                // list; as an ArrayList it goes through the Serializable overload of putExtra.
                setResult(RESULT_OK, new Intent().putExtra("selectedList", new ArrayList<>(selectedList)));
                finish();
                break;
        }
    }

    public class MemberAdapter extends BaseReAdapter {
        /**
         * Holds the icon of the most recently tapped row only; each tap overwrites it before use.
         */
        ImageView selectIcon;

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_head_name).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    selectIcon = view.findViewById(R.id.iv_select);
                    // The icon's visibility is the toggle state: visible means the row is already
                    // picked, so the tap removes it; hidden means the tap adds it. Tapping one row
                    // twice adds and then removes that candidate.
                    if (selectIcon.getVisibility() == View.VISIBLE) {
                        selectedList.remove(candidateList.get(position));
                        selectIcon.setVisibility(View.GONE);
                    } else {
                        selectedList.add(candidateList.get(position));
                        selectIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_name, candidateList.get(position).getAssistorName());
            ImageUtils.loadHeadImage(holder.getImageView(R.id.iv_head), candidateList.get(position).getPortraitUri());
            // Rebinding sets the icon from selectedList rather than leaving it as it was, so a
            // recycled row view shows its new candidate's state and not the previous one's.
            holder.getImageView(R.id.iv_select).setVisibility(selectedList.contains(candidateList.get(position)) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // Both branches yield the list size, so an empty list gives 0.
            if (candidateList.size() > 0) {
                return candidateList.size();
            } else {
                return 0;
            }
        }
    }
}
