/*
 * Builds the profile tab: it shows the signed-in user's portrait, name and gender icon, fetches a
 * per-user menu from a remote cache service and lays that menu out as titled groups of tappable
 * tiles. onCreate reads the user type, and initView uses it to pick initTeacherView or
 * initStudent. The menu request runs asynchronously and its callback fills tagsLayout. The profile
 * strings stored by the init methods are sent as extras when the header row is tapped, and
 * onResume reloads the portrait each time the screen is shown again.
 */
package talroNix;

import soltaRex.CourceScoreActivity;
import soltaRex.RewardsMyActivity;
import soltaRex.SuperTableActivity;

import talroNix.model.MyAAppModel;

import aPersonal.MyDailyActivity;
import aPersonal.PersonalInfoActivity;
import aPersonal.SettingActivity;

import braviDex.UrlWebAcitivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.utils.GetTeacherInfo;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;
import com.uuzuche.lib_zxing.DisplayUtil;

import customView.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

import statisticalAnalytics.StatisticalBaseFragment;

import utils.ImageUtils;

public class PersonalFragment extends StatisticalBaseFragment implements View.OnClickListener {

    ImageView ivHead;
    TextView tvName;
    TextView tvSchool;
    TextView tvSetting;
    RelativeLayout rlMy;
    List<MyAAppModel.ChildrenBeanXX.ChildrenBeanX> childItems=new ArrayList<>();
    /**
     * Holds the groups from the first model of the last non-empty menu response; each group
     * becomes one titled row inside tagsLayout.
     */
    List<MyAAppModel.ChildrenBeanXX> menuGroups;
    LinearLayout tagsLayout;
    /**
     * These profile values are copied in by initTeacherView or initStudent and stay null until one
     * of them runs; onClick forwards them to PersonalInfoActivity.
     */
    String headImage;
    String name;
    String schoolName;
    String className;
    String idCardNo;
    String email;
    String phone;
    String UploadId;
    /**
     * Read once in onCreate. Any value other than "T" or "S" leaves the name and school texts
     * unset, and the portrait is then filled only by onResume.
     */
    String userType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selects the layout resource through the inherited LayoutId field; initView later finds
        // every widget by id in the view built from it.
        LayoutId=R.layout.fragment_my;
        userType = GetUserInfo.getUserInfo().getUserType();

    }

    @Override
    protected void initView() {
        // The dialog is dismissed inside showUserMenus, on both its branches, or when the request
        // fails.
        LoadingDialog.show(getActivity(), "",true);

        tagsLayout = (LinearLayout) view.findViewById(R.id.ll_tags);

          tvSetting=(TextView)view.findViewById(R.id.tv_setting);
          tvSetting.setOnClickListener(this);
        rlMy=(RelativeLayout)view.findViewById(R.id.rl_my);
        rlMy.setOnClickListener(this);
        ivHead= (ImageView) view.findViewById(R.id.iv_head);
        tvName= (TextView) view.findViewById(R.id.tv_name);

        // Asks for the current user's menu and tags the request with this fragment.
        // parseNetworkResponse turns the body into a List<MyAAppModel>, and onSuccess casts that
        // object back and passes it to showUserMenus.
        OkHttpUtils.get().tag(this)
                .addParams("userId",GetTeacherInfo.getUserInfo().getUserId())
                .addParams("platformType","3").addParams("appType","19")
                .url("https://campus.example:8096/RedisApi/api/cache/usermenus").build().execute(new Callback() {
            @Override
            public void onSuccess(Object response) {
                showUserMenus((List<MyAAppModel>) response);
            }

            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseModelList(response);
            }

            public List<MyAAppModel> parseModelList(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<MyAAppModel>>() {
                }.getType(), true);
            }

            @Override
            public void onFailure(int code, Call call, Exception error) {
                // A null exception message is shown as the text "null", because it is concatenated
                // with "".
                LoadingDialog.cancel();
                showToast(error.getMessage()+"");

            }
            public void showUserMenus(List<MyAAppModel> list) {
                // Only the first model is used. For example, a response whose first model has 2
                // groups holding 3 and 4 children adds 2 rows with 7 tiles in total.
                if (list.size() > 0) {
                    LoadingDialog.cancel();
                    MyAAppModel model = list.get(0);
                    menuGroups = model.getChildren();
                    // Clears the rows from any earlier response, so that a repeated success does
                    // not duplicate them.
                    tagsLayout.removeAllViews();
                    //添加所有标签布局
                    for (MyAAppModel.ChildrenBeanXX menu : menuGroups) {
                        // Each group gets its own inflated container. Its FlowLayout wraps the
                        // child tiles across lines.
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_tag_layout2,null, false);
                        FlowLayout flTag = (FlowLayout) linearLayout.findViewById(R.id.fl_maintab);
                        //循环添加标签标题下面的子标签
                        for (int i = 0; i < menu.getChildren().size(); i++) {
                            MyAAppModel.ChildrenBeanXX.ChildrenBeanX childItem = menu.getChildren().get(i);
                            // This local view hides the fragment's view field inside the loop; the
                            // lookups below search only the tile.
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_my, null);
                            TextView textView = (TextView) view.findViewById(R.id.tv_name);
                            textView.setText(childItem.getAppName()
                            );
                            ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
                            Glide.with(getContext()).load(childItem.getIcon()).into(iconView);
                            // A full-width tile with a 1 dp top margin, converted to pixels for
                            // the current screen, which leaves a thin gap between stacked tiles.
                            ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            param.setMargins(0, DisplayUtil.dip2px(getContext(), 1), 0, 0);
                            view.setLayoutParams(param);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The child's link code picks the destination; a code not
                                    // listed here does nothing on tap. Code "23" opens a web page
                                    // with the teacher's user id appended as a query parameter.
                                    switch (childItem.getLink()){
                                        case "23":
                                            Intent intent =new Intent(getContext(), UrlWebAcitivity.class).putExtra("url", "https://campus.example:8096/MobileCampus/views/other/Attendance.html?teacherId="+GetTeacherInfo.getUserInfo().getUserId());
                                            startActivity(intent);
                                            break;
                                        case "25":
                                            gotoActivity(CourceScoreActivity.class);
                                            break;
                                        case "26":
                                            // The "type" extra is 0 for user type "T" and 1 for
                                            // every other type.
                                            if(GetUserInfo.getUserInfo().getUserType().equals("T")){
                                                Intent intent2=  new Intent(getContext(), RewardsMyActivity.class).putExtra("type",0);
                                               startActivity(intent2);
                                            }else {
                                                Intent intent2=  new Intent(getContext(), RewardsMyActivity.class).putExtra("type",1);
                                               startActivity(intent2);
                                            }
                                            break;
                                        case "27":
                                            gotoActivity(SuperTableActivity.class);
                                            break;
                                        case "24":
                                            Intent intent3=new Intent(getContext(), MyDailyActivity.class);
                                            startActivity(intent3);
                                            break;
                                    }
                                }
                            });
                            flTag.addView(view);
                        }

                        tagsLayout.addView(linearLayout);
                    }
                } else {
                    // An empty list shows a no-menu toast and still closes the loading dialog.
                    showToast("该账户暂无菜单");
                    LoadingDialog.cancel();

                }
            }

        });


        tvSchool= (TextView) view.findViewById(R.id.tv_school);
        // Only these two user types fill the header; tvSchool is set only on the teacher path.
        if(userType.equals("T")){

            initTeacherView();


        }else if(userType.equals("S")){

            initStudent();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the portrait from the current user info on every resume, so a portrait changed
        // on another screen appears when the user returns.
        ImageUtils.loadHeadImage(ivHead,GetTeacherInfo.getUserInfo().getPortraitUri());

    }

    public void initTeacherView(){

        TeacherUserInfo info=  GetTeacherInfo.getUserInfo();
        // Without a user name the whole header is skipped, and the profile fields stay null for
        // onClick.
        if(info.getUserName()!=null){
            headImage=info.getPortraitUri();
            name=info.getUserName();
            schoolName=info.getSchoolName();
            className=info.getOrgName();
            idCardNo=info.getIDCardNo();
            email=info.getEmail();
            phone=info.getPhone();
            UploadId=info.getUploadId();
            ImageUtils.loadHeadImage(ivHead,headImage);
            tvName.setText(name);
            // The school and organisation names are joined with a spaced bar, e.g. "X" and "Y"
            // give "X  |  Y".
            tvSchool.setText(info.getSchoolName()+"  |  "+info.getOrgName());
            // A substring test on the gender text; any value that does not contain the character,
            // including an empty one, gets the female icon.
            if(info.getGender().contains("男")){

                Drawable drawable = getResources().getDrawable(R.drawable.man);
                tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);//画在右边
                tvName.setCompoundDrawablePadding(4);
            }else {

                Drawable drawable = getResources().getDrawable(R.drawable.female);
                tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);//画在右边
                tvName.setCompoundDrawablePadding(4);
            }
        }
    }
    public void initStudent(){

        // The student path reads the same user info source but has no user-name check, leaves
        // tvSchool untouched and uses a wider icon padding (8 against 4).
        TeacherUserInfo info=  GetTeacherInfo.getUserInfo();
        headImage=info.getPortraitUri();
        name=info.getUserName();
        schoolName=info.getSchoolName();
        className=info.getOrgName();
        idCardNo=info.getIDCardNo();
        email=info.getEmail();
        phone=info.getPhone();
        UploadId=info.getUploadId();
        ImageUtils.loadHeadImage(ivHead,headImage);
        tvName.setText(name);
        if(info.getGender().contains("男")){

            Drawable drawable = getResources().getDrawable(R.drawable.man);
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);//画在右边
            tvName.setCompoundDrawablePadding(8);
        }else {

            Drawable drawable = getResources().getDrawable(R.drawable.female);
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);//画在右边
            tvName.setCompoundDrawablePadding(8);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_my:

                // The portrait extra is read fresh from the user info rather than taken from the
                // headImage field. The other extras are the stored fields, which are null if
                // neither init method ran.
                startActivity(new Intent(getContext(),PersonalInfoActivity.class)
                        .putExtra("headImage",GetTeacherInfo.getUserInfo().getPortraitUri())
                        .putExtra("name",name)
                        .putExtra("school",schoolName)
                        .putExtra("className",className)
                        .putExtra("idCard",idCardNo)
                        .putExtra("mail",email)
                        .putExtra("phone",phone)
                        .putExtra("UploadId",UploadId));
                break;
            case R.id.tv_setting:
                gotoActivity(SettingActivity.class);
                break;
        }
    }

}
