/*
 * A course card that inflates its layout into itself and fills the cover, title and view-count tag
 * from a CourseBessInfo. Tapping the card opens TDCourseDetailActivity with the stored course id.
 * Optional widthRatio and heightRatio attributes are passed to ProportionLayout. Press feedback
 * depends on the API level: from API 21 a borderless selectable foreground is used, while older
 * versions raise the card elevation from 4 to 8 while touched.
 */
package customView;

import ralneLix.activity.TDCourseDetailActivity;
import ralneLix.model.CourseBessInfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jg.zjwx.R;

public class CardCouseView extends FrameLayout implements View.OnClickListener {
    ProportionLayout proportionLayout;
    CardView cardView;
    ImageView coverImage;
    TextView tv_title;
    TextView tagLeft;
    TextView tagRight;
    TextView liveTag;
    TextView liveTime;
    int  courseId;

    public CardCouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardCouseView);
        // The ratio is applied only when both are non-zero.
        int width = typedArray.getInt(R.styleable.CardCouseView_widthRatio, 0);
        int height = typedArray.getInt(R.styleable.CardCouseView_heightRatio, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.item_cardcouseview, this, true);
        cardView = (CardView) view.findViewById(R.id.cv_couse);

        proportionLayout = (ProportionLayout) cardView.findViewById(R.id.pl_cover);
        coverImage = (ImageView) cardView.findViewById(R.id.iv_cover);
        tv_title = (TextView) cardView.findViewById(R.id.tv_title);
        tagLeft = (TextView) cardView.findViewById(R.id.tv_tagl);
        tagRight = (TextView) cardView.findViewById(R.id.tv_tagr);
        liveTime = (TextView) cardView.findViewById(R.id.tv_livetime);
        liveTag = (TextView) cardView.findViewById(R.id.tv_livetag);
        if (width != 0 && height != 0)
            proportionLayout.notifyWH(width, height);
        // Posted so it runs after the view has been attached and has a parent. It lets the
        // parent's children draw outside their bounds.
        post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) getParent()).setClipChildren(false);
            }
        });

        setClickable(true);

        // SDK_INT > 20 means API 21 and above.
        if (Build.VERSION.SDK_INT > 20) {
            TypedValue value=new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless,value,true);
            cardView.setForeground(getResources().getDrawable(value.resourceId,context.getTheme()));
        } else {
            cardView.setCardElevation(4);
            cardView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false leaves the touch unconsumed, so the click listener set below
                    // still receives it.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                        cardView.setCardElevation(4);
                    else
                        cardView.setCardElevation(8);
                    return false;
                }
            });
        }

        cardView.setOnClickListener(this);
    }

    /**
     * A null info leaves every field, including the previous courseId, unchanged.
     */
    public void setinfo(CourseBessInfo info) {
        if (info == null)
            return;
        courseId = info.getId();
        Glide.with(getContext())
                .load(info.getThumb())
                .centerCrop()
                .into(coverImage);
        tv_title.setText(info.getTitle());
        // The analysis object must be non-null here, because its browse count is read directly.
        tagLeft.setText(info.getTrainCoursesTrainCourseAnalysisId().getBrowseNum() + "人浏览");
        tagRight.setVisibility(GONE);
        liveTime.setVisibility(GONE);
        liveTag.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        gotoCourseDetail();
    }

    /**
     * Before setinfo has run, courseId is 0. The course type extra is always 0.
     */
    public void gotoCourseDetail(){
        Intent intent = new Intent(getContext(), TDCourseDetailActivity.class)
                .putExtra("coursetype",0)
                .putExtra("courseId",courseId);
        getContext().startActivity(intent);
    }

}
