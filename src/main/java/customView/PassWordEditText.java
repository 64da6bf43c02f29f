/*
 * An EditText that shows an eye icon as its right compound drawable. A tap over that icon switches
 * between showing the text plainly and the transformation it had when built.
 */
package customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jg.zjwx.R;

@SuppressLint("AppCompatCustomView")
public class PassWordEditText extends EditText { 
	
	/**
	 * Toggled on each tap over the icon; false means the original transformation is in use.
	 */
	boolean passwordVisible = false;
	AsteriskPasswordTransformationMethod asteriskTransformation = new AsteriskPasswordTransformationMethod();
	Drawable visibleIcon;
	Drawable invisibleIcon;
	/**
	 * Captured after super reads the XML attributes, so it holds whatever masking the inputType
	 * set.
	 */
	TransformationMethod originalTransformation;

	public PassWordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= 21) {
			visibleIcon =  getContext().getDrawable(R.drawable.eyes_visual);
			invisibleIcon = getContext().getDrawable(R.drawable.eyes_invisible);
		}else {
			visibleIcon = getResources().getDrawable(R.drawable.eyes_visual);
			invisibleIcon = getResources().getDrawable(R.drawable.eyes_invisible);
		}
		// setCompoundDrawables draws with the drawables' own bounds, so they are sized to their
		// intrinsic size first.
		visibleIcon.setBounds(0, 0,
				visibleIcon.getIntrinsicWidth(), visibleIcon.getIntrinsicHeight());
		invisibleIcon.setBounds(0, 0,
				invisibleIcon.getIntrinsicWidth(), invisibleIcon.getIntrinsicHeight());
		Drawable[] compoundDrawables = this.getCompoundDrawables();
		// Only the right slot is replaced; left, top and bottom drawables already set stay.
		setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], invisibleIcon,
				compoundDrawables[3]);
		originalTransformation = this.getTransformationMethod();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The hit area is a square at the right end whose side equals the view height; for
			// example, width 600 and height 80 react to x > 520.
			if ((int) event.getX() > getWidth() - getHeight()) {
				passwordVisible = !passwordVisible;
				Drawable[] compoundDrawables = getCompoundDrawables();
				if (passwordVisible) {
					setCompoundDrawables(compoundDrawables[0],
							compoundDrawables[1], visibleIcon, compoundDrawables[3]);
					this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					setCompoundDrawables(compoundDrawables[0],
							compoundDrawables[1], invisibleIcon, compoundDrawables[3]);
					setTransformationMethod(originalTransformation);
				}
			}
		}
		// The event always goes on to EditText, so a tap on the icon also moves focus and cursor
		// as usual.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Masks each character as '*' while keeping the length and leaving the real text reachable
	 * through subSequence.
	 */
	public class AsteriskPasswordTransformationMethod extends
			PasswordTransformationMethod {
		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			return new PassWordCharSequence(source);
		}

		private class PassWordCharSequence implements CharSequence {
			private CharSequence c_source;
			public PassWordCharSequence(CharSequence source) {
				c_source = source;
			}
			public int length() {
				return c_source.length();
			}
			public CharSequence subSequence(int start, int end) {
				return c_source.subSequence(start, end);
			}
			public char charAt(int index) {
				return '*';
			}
		}
	}
}
