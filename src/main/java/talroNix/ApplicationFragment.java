/*
 * Shows a fixed set of twelve shortcut labels and turns a tap on any of them into a screen change.
 * initView looks up each TextView in the inflated layout and registers the fragment itself as the
 * click listener, so every tap arrives in the single onClick, which switches on the view id. Nine
 * labels open a native activity, eight through the inherited gotoActivity helper and one through
 * startActivity. The other three open UrlWebAcitivity with a "url" extra that ends in the current
 * user's id as the teacherId query parameter.
 */
package talroNix;

import soltaRex.ApplyEntryActivity;
import soltaRex.ApplyVacationActivity;
import soltaRex.ApprovalActivity;
import soltaRex.CourceScoreActivity;
import soltaRex.MeetingroomApplyActivity;
import soltaRex.NoticeSearchActivity;
import soltaRex.RetiredSearchActivity;
import soltaRex.SuperTableActivity;

import braviDex.UrlWebAcitivity;

import valreVik.activity.SameScreenActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jg.ted.utils.GetTeacherInfo;
import com.jg.zjwx.R;

import statisticalAnalytics.StatisticalBaseFragment;

public class ApplicationFragment extends StatisticalBaseFragment implements View.OnClickListener {
    TextView scoreView;//课程成绩
    TextView examView;//审批
    TextView classView;//我的课表
    TextView personView;//人员进出校申请
    TextView vacationView;//请假
    TextView noticeView;//通告
    TextView sameView;//同屏
    TextView stadiumView;//场馆申请
    TextView entryView;//进校申请
    TextView checkinView;//考勤签到
    TextView performanceView;//绩效
    TextView retireView;//已经出退校

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout resource for this fragment, set on the inherited LayoutId field. initView reads
        // its widgets from the inherited view field, so that view must already be inflated from
        // this layout when initView runs.
        LayoutId = R.layout.fragment_application;
    }

    @Override
    protected void initView() {
        // Every lookup is cast to TextView and bound to this same listener. An id missing from the
        // layout would give null, and the setOnClickListener call after it would throw.
        vacationView = ((TextView) view.findViewById(R.id.tv_vacation));
        vacationView.setOnClickListener(this);
        noticeView = ((TextView) view.findViewById(R.id.tv_notice));
        noticeView.setOnClickListener(this);
        classView = ((TextView) view.findViewById(R.id.tv_class));
        classView.setOnClickListener(this);
        scoreView = ((TextView) view.findViewById(R.id.tv_score));
        scoreView.setOnClickListener(this);
        examView = ((TextView) view.findViewById(R.id.tv_exame));
        examView.setOnClickListener(this);
        sameView = ((TextView) view.findViewById(R.id.tv_same));
        sameView.setOnClickListener(this);
        stadiumView = ((TextView) view.findViewById(R.id.tv_stadium));
        stadiumView.setOnClickListener(this);
        entryView = ((TextView) view.findViewById(R.id.tv_entry));
        entryView.setOnClickListener(this);
        checkinView = ((TextView) view.findViewById(R.id.tv_checkin));
        checkinView.setOnClickListener(this);
        performanceView = ((TextView) view.findViewById(R.id.tv_performance));
        performanceView.setOnClickListener(this);
        personView = ((TextView) view.findViewById(R.id.tv_person));
        personView.setOnClickListener(this);
        retireView = ((TextView) view.findViewById(R.id.tv_retire));
        retireView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the twelve registered ids has its own case, so the id of the tapped view alone
        // decides which screen opens.
        switch (view.getId()) {
            case R.id.tv_class:
                gotoActivity(SuperTableActivity.class);
                break;
            case R.id.tv_score:
                gotoActivity(CourceScoreActivity.class);
                break;
            case R.id.tv_vacation:
                gotoActivity(ApplyVacationActivity.class);
                break;
            case R.id.tv_notice:
                gotoActivity(NoticeSearchActivity.class);
                break;
            case R.id.tv_exame:
                gotoActivity(ApprovalActivity.class);
                break;
            case R.id.tv_same:
                gotoActivity(SameScreenActivity.class);
                break;
            case R.id.tv_stadium:
                gotoActivity(MeetingroomApplyActivity.class);
                break;
            case R.id.tv_entry:
                gotoActivity(ApplyEntryActivity.class);
                break;
            case R.id.tv_checkin:
                // The user id is read from GetTeacherInfo at tap time and concatenated as-is onto
                // the page address, so the page gets whatever id is held at that moment. For an id
                // of 1024 the extra ends in teacherId=1024.
                startActivity(new Intent(getContext(), UrlWebAcitivity.class).putExtra("url", "https://campus.example:8096/MobileCampus/views/other/Attendance.html?teacherId=" + GetTeacherInfo.getUserInfo().getUserId()));
                break;
            case R.id.tv_performance:
                startActivity(new Intent(getContext(), UrlWebAcitivity.class).putExtra("url", "https://campus.example:8096/MobileCampus/views/other/Achievements.html?teacherId=" + GetTeacherInfo.getUserInfo().getUserId()));
                break;
            case R.id.tv_person:
                startActivity(new Intent(getContext(), UrlWebAcitivity.class).putExtra("url", "https://campus.example:8096/MobileCampus/views/EntryApplication/entryApplication.html?teacherId=" + GetTeacherInfo.getUserInfo().getUserId()));
                break;
            case R.id.tv_retire:
                // Unlike the other native screens, this one is started with a plain Intent and
                // startActivity rather than gotoActivity, and it carries no extras.
                startActivity(new Intent(getContext(), RetiredSearchActivity.class));
                break;
        }
    }
}
