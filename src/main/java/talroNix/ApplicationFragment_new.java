/*
 * Builds the application menu from a server response instead of a fixed layout. initView shows a
 * loading dialog and sends a GET request with the user id and two fixed parameters. The callback's
 * parseNetworkResponse turns the body into a List<MyAAppModel>, and onSuccess hands that list to
 * showMenus. showMenus takes only the first top-level entry and inflates one titled group per
 * child, each with a FlowLayout of tiles. Each tile gets a click handler that switches on the
 * entry's link string to open a screen, while tagContainer and menuChildren are shared between
 * initView and the callback.
 */
package talroNix;

import soltaRex.ApplyEntryActivity;
import soltaRex.ApplyVacationActivity;
import soltaRex.ApprovalActivity;
import soltaRex.MeetingroomApplyActivity;
import soltaRex.NoticeSearchActivity;
import soltaRex.PropertyBorrowActivity;
import soltaRex.PropertyRepairActivity;
import soltaRex.PropertySearchActivity;
import soltaRex.RetiredSearchActivity;
import soltaRex.RewardsSearchActivity;

import aFaceCollectBD.FaceCollectActivity;

import talroNix.model.MyAAppModel;

import aOCRBD.IDCardActivity;

import braviDex.UrlWebAcitivity;

import valreVik.activity.SameScreenActivity;
import valreVik.activity.ScanActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jg.ted.utils.GetTeacherInfo;
import com.jg.zjwx.R;
import com.uuzuche.lib_zxing.DisplayUtil;

import customView.FlowLayout;

import java.lang.reflect.Type;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

import statisticalAnalytics.StatisticalBaseFragment;

public class ApplicationFragment_new extends StatisticalBaseFragment {

    LinearLayout tagContainer;//应用
    /**
     * Groups of the first top-level menu entry from the latest response. It is replaced on each
     * showMenus call that finds a non-empty list.
     */
    List<MyAAppModel.ChildrenBeanXX> menuChildren;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutId = R.layout.fragment_application_new;
    }

    @Override
    protected void initView() {
        // The dialog stays up until showMenus cancels it (on both its non-empty and empty
        // branches) or the request fails.
        LoadingDialog.show(getActivity(), "", true);
        tagContainer = ((LinearLayout) view.findViewById(R.id.ll_tags));

        // The request is tagged with this fragment, and the user id is read once here, when the
        // view is set up. All parameter values are sent as strings.
        OkHttpUtils.get().addParams("userId", GetTeacherInfo.getUserInfo().getUserId()).addParams("platformType", "3").addParams("appType", "18")
                .url("https://campus.example:8096/RedisApi/api/cache/usermenus")
                .tag(this).build().execute(new Callback() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: data is whatever parseNetworkResponse returned, which is the
                // list built by parseMenus.
                List<MyAAppModel> lists = (List<MyAAppModel>) data;
                showMenus(lists);
            }

            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseMenus(response);
            }

            public List<MyAAppModel> parseMenus(Response response) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type List<MyAAppModel>,
                // which a plain class literal would lose to erasure, so the parser can build typed
                // list elements.
                Type type = new TypeToken<List<MyAAppModel>>() {
                }.getType();
                return OkHttpModel.getInstance().getModelfromResponse(false, response, type, true);
            }


            @Override
            public void onFailure(int errorCode, Call call, Exception e) {
                // On failure the dialog is cancelled and a network error toast is shown, and
                // tagContainer is left as it was.
                LoadingDialog.cancel();
                showToast("网络连接失败");
            }

            public void showMenus(List<MyAAppModel> lists) {
                // An empty list skips the rebuild entirely, so any groups from an earlier call
                // stay visible.
                if (lists.size() > 0) {
                    LoadingDialog.cancel();
                    // Only the first top-level entry is used, and any further entries in the list
                    // are ignored.
                    menuChildren = lists.get(0).getChildren();
                    // Cleared before adding, so a second response replaces the groups instead of
                    // appending a copy.
                    tagContainer.removeAllViews();
                    for (MyAAppModel.ChildrenBeanXX group : menuChildren) {
                        // Inflated with a null parent, so the group is created detached and only
                        // added to tagContainer at the end of its iteration.
                        LinearLayout tagParent = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_tag_layout, null);
                        ((TextView) tagParent.findViewById(R.id.tv_tag_title)).setText(group.getAppName());
                        FlowLayout flowLl = ((FlowLayout) tagParent.findViewById(R.id.fl_maintab));
                        for (int i = 0; i < group.getChildren().size(); i++) {
                            // Declared final so the click listener below can capture this entry.
                            // Each tile's listener holds its own child.
                            final MyAAppModel.ChildrenBeanXX.ChildrenBeanX child = group.getChildren().get(i);
                            LinearLayout applicationLl = ((LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_application, null));
                            ((TextView) applicationLl.findViewById(R.id.tv_name)).setText(child.getAppName());
                            ImageView imageView = ((ImageView) applicationLl.findViewById(R.id.iv_icon));
                            Glide.with(getContext()).load(child.getIcon())
                                    .into(imageView);

                            // Inflating with a null parent drops the XML root's layout parameters,
                            // so the tile gets explicit wrap-content margin parameters here.
                            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            // Margins are given in dp and converted for the screen: left and right
                            // 15, top 5, bottom 0. At a density of 2 that is about 30, 10, 30 and
                            // 0 pixels.
                            lp.setMargins(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 5), DisplayUtil.dip2px(getContext(), 15), 0);
                            applicationLl.setLayoutParams(lp);

                            applicationLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // the menu entry's link code selects the screen to open
                                    switch (child.getLink()) {
                                        case "0":
                                            gotoActivity(ApplyVacationActivity.class);
                                            break;
                                        case "1":
                                            gotoActivity(ApprovalActivity.class);
                                            break;
                                        case "2":
                                            gotoActivity(MeetingroomApplyActivity.class);
                                            break;
                                        case "3":
                                            gotoActivity(SameScreenActivity.class);
                                            break;
                                        // Codes 4, 13, 14 and 15, like any code not listed, end
                                        // the switch without opening anything.
                                        case "4":
                                            break;
                                        case "5":
                                            gotoActivity(ApplyEntryActivity.class);
                                            break;
                                        case "6":
                                            gotoActivity(NoticeSearchActivity.class);
                                            break;
                                        case "7":
                                            gotoActivity(RetiredSearchActivity.class);
                                            break;
                                        case "8":
                                            // Codes 8 and 9 open the same activity and differ only
                                            // in the integer type extra, 0 or 1.
                                            startActivity(new Intent(getContext(), RewardsSearchActivity.class).putExtra("type", 0));
                                            break;
                                        case "9":
                                            startActivity(new Intent(getContext(), RewardsSearchActivity.class).putExtra("type", 1));
                                            break;
                                        case "10":
                                            // As with the other web entries, the user id is read
                                            // at tap time and appended as the teacherId query
                                            // parameter of the page address.
                                            startActivity(new Intent(getContext(), UrlWebAcitivity.class).putExtra("url", "https://campus.example:8096/MobileCampus/views/other/Attendance.html?teacherId=" + GetTeacherInfo.getUserInfo().getUserId()));
                                            break;
                                        case "11":
                                            startActivity(new Intent(getContext(), UrlWebAcitivity.class).putExtra("url", "https://campus.example:8096/MobileCampus/views/other/Achievements.html?teacherId=" + GetTeacherInfo.getUserInfo().getUserId()));
                                            break;
                                        case "12":
                                            startActivity(new Intent(getContext(), UrlWebAcitivity.class).putExtra("url", "https://campus.example:8096/MobileCampus/views/EntryApplication/entryApplication.html?teacherId=" + GetTeacherInfo.getUserInfo().getUserId()));
                                            break;
                                        case "13":
                                            break;
                                        case "14":
                                            break;
                                        case "15":
                                            break;
                                        case "16":
                                            gotoActivity(PropertySearchActivity.class);
                                            break;
                                        case "17":
                                            gotoActivity(PropertyBorrowActivity.class);
                                            break;
                                        case "18":
                                            gotoActivity(PropertyRepairActivity.class);
                                            break;
                                        // Codes jump from 18 to 30. Codes 30 through 32 open
                                        // ScanActivity, FaceCollectActivity and IDCardActivity.
                                        case "30":
                                            gotoActivity(ScanActivity.class);
                                            break;
                                        case "31":
                                            gotoActivity(FaceCollectActivity.class);
                                            break;
                                        case "32":
                                            gotoActivity(IDCardActivity.class);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            // Tiles are added in the order the server listed them. Each group is
                            // added to tagContainer only after all its tiles are in place.
                            flowLl.addView(applicationLl);
                        }
                        tagContainer.addView(tagParent);
                    }
                } else {
                    showToast("该用户暂无菜单");
                    LoadingDialog.cancel();
                }
            }
        });

    }


}
