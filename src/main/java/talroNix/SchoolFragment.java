/*
 * Shows a static school tab of six icons; each tap is matched by view id in onClick and opens its
 * activity through the inherited gotoActivity. No data is loaded, so the screen depends only on
 * the layout and the click table.
 */
package talroNix;

import ralneLix.activity.LiveCourseActivity;

import braviDex.CooperationActivity;
import braviDex.EnrollActivity;
import braviDex.SafeTeachActivity;
import braviDex.SchoolActionActivity;
import braviDex.WorkActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.jg.zjwx.R;

import statisticalAnalytics.StatisticalBaseFragment;

public class SchoolFragment extends StatisticalBaseFragment implements View.OnClickListener{

    ImageView enrollIcon;
    ImageView cooperationIcon;
    ImageView safeIcon;
    ImageView activityIcon;
    ImageView workIcon;
    ImageView videoIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the layout through the inherited LayoutId field; initView then finds the icons by
        // id in the view built from it.
        LayoutId=R.layout.fragment_school;
    }

    @Override
    protected void initView() {
        // Every icon shares this fragment as its click listener, so each id registered here needs
        // a matching case in onClick.
        enrollIcon= (ImageView) view.findViewById(R.id.iv_enroll);
        enrollIcon.setOnClickListener(this);

        safeIcon= (ImageView) view.findViewById(R.id.iv_safe);
        safeIcon.setOnClickListener(this);

        cooperationIcon= (ImageView) view.findViewById(R.id.iv_cooperation);
        cooperationIcon.setOnClickListener(this);

        activityIcon= (ImageView) view.findViewById(R.id.iv_school_activity);
        activityIcon.setOnClickListener(this);

        workIcon= (ImageView) view.findViewById(R.id.iv_work);
        workIcon.setOnClickListener(this);

        videoIcon= (ImageView) view.findViewById(R.id.iv_video);
        videoIcon.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The ids map one-to-one to destinations; a click from any other view falls through
        // without action.
        switch (v.getId()){
            case R.id.iv_work:
                gotoActivity(WorkActivity.class);
                break;

            case R.id.iv_school_activity:
                gotoActivity(SchoolActionActivity.class);
                break;

            case R.id.iv_safe:
                gotoActivity(SafeTeachActivity.class);
                break;

            case R.id.iv_enroll:
                gotoActivity(EnrollActivity.class);
                break;

            case R.id.iv_cooperation:
                gotoActivity(CooperationActivity.class);
                break;

            case R.id.iv_video:
                gotoActivity(LiveCourseActivity.class);
                break;
        }
    }
}
