/*
 * A LinearLayout whose height is derived from its width by a ratio read from XML attributes or set
 * by notifyWH. With both ratio terms at 0 it measures like a plain LinearLayout.
 */
package customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jg.zjwx.R;

public class ProportionLayout extends LinearLayout {
	
	/**
	 * 0 means no ratio, and 0 is also the attribute default.
	 */
	int widthRatio;
	int heightRatio;

	public ProportionLayout(Context context) {
		super(context);
	}
	
	public ProportionLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProportionLayout);
		widthRatio = typedArray.getInt(R.styleable.ProportionLayout_widthRatio, 0);
		heightRatio = typedArray.getInt(R.styleable.ProportionLayout_heightRatio, 0);
	}
	
	public void notifyWH(int widthRatio,int heightRatio){
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
		// The new ratio takes effect at the measure pass this requests.
		requestLayout();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (widthRatio != 0 && heightRatio != 0) {
			int widthSize = resolveSize(0, widthMeasureSpec);
			// Integer division truncates; for example, width 1080 at 16:9 gives 1080*9/16 = 607.
			int heightSize = widthSize * heightRatio / widthRatio;
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec.EXACTLY));
		}else if (widthRatio != 0) {
			// With only widthRatio set, a size resolved from the height spec with a desired size
			// of 0 becomes the exact width.
			int widthSize = resolveSize(0, heightMeasureSpec);
			super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.EXACTLY), heightMeasureSpec );
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
