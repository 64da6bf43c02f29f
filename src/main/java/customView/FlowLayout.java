/*
 * Lays out its children left to right in rows, starting a new row when the next child, with its
 * margins and the right padding, would pass the width. onMeasure walks the visible children to
 * count rows and add up row heights. onLayout repeats the same walk against the final width to
 * place each child. Both passes read the same spacing fields and margins, so a change to the
 * wrapping rule must be made in both. The generateLayoutParams overrides give children
 * MarginLayoutParams, which is what lets both passes read margins.
 */
package customView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup{  
	  
    /**
     * Gap added between rows, on top of the tallest child of the row above; it stays 0 unless set.
     */
    private int verticalSpacing;  
  
    /**
     * Gap added after each child in a row, and counted before the wrap test of the next child.
     */
    private int horizontalSpacing;  
    
    /**
     * Most rows the measured height covers; a numeric view tag replaces it in the XML constructor.
     */
    public int maxlines = 100;
  
    public FlowLayout(Context context) {  
        super(context);  
        verticalSpacing = 0; 
        horizontalSpacing = 0; 
    }  
  
    public FlowLayout(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        verticalSpacing = 0; 
        horizontalSpacing = 0; 
        // The tag is parsed as an integer, so a non-numeric tag throws NumberFormatException here.
        if (this.getTag() != null && !TextUtils.isEmpty(this.getTag().toString())) {
	        maxlines = Integer.valueOf(this.getTag().toString());
        }
    }  
  
    public void setHorizontalSpacing(int horizontalSpacing) {  
        this.horizontalSpacing = horizontalSpacing;  
    }  
  
    public void setVerticalSpacing(int verticalSpacing) {  
        this.verticalSpacing = verticalSpacing;  
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // Width comes only from the spec with a desired width of 0, so an EXACTLY spec gives the
        // parent's size and the rows wrap against it.
        int widthSize = resolveSize(0, widthMeasureSpec);  
  
        int rowX = getPaddingLeft();  
        int rowY = getPaddingTop();  
        int paddingRight = getPaddingRight();  
        int paddingBottom = getPaddingBottom();  
          
        int childCount = getChildCount();  
        int lineHeight = 0;  
        int lines = 0;  
  
        for(int index = 0; index < childCount; index++){  
            final View child = getChildAt(index);  
            
            // GONE children take no space and do not advance the row, as in onLayout.
            if(child.getVisibility() == View.GONE) 
                continue;  
              
            measureChild(child, widthMeasureSpec, heightMeasureSpec);  
  
            int childWidth = 0;  
            int childHeight = 0;  
            int leftMargin = 0;  
            int rightMargin = 0;  
            int topMargin = 0;  
            int bottomMargin = 0;  
              
            if(child.getLayoutParams() instanceof MarginLayoutParams){  
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();  
                leftMargin = layoutParams.leftMargin;  
                rightMargin = layoutParams.rightMargin;  
                topMargin = layoutParams.topMargin;  
                bottomMargin = layoutParams.bottomMargin;  
            }  
              
            childWidth = child.getMeasuredWidth() + leftMargin + rightMargin;  
            childHeight = child.getMeasuredHeight() + topMargin + bottomMargin;  
  
            // Wrap test example: with width 300, paddings 10, horizontal spacing 8 and three
            // children 100 wide, rowX goes 10, 118, 226. The third child needs 226+100+10=336 >
            // 300, so it starts row two and leaves rowX at 10+100+8=118.
            if(rowX + childWidth + paddingRight > widthSize){  
            	lines++;  
            	// lines counts wraps, so reaching maxlines stops before the child that would open
            	// row maxlines+1, and the height below covers only the rows already counted.
            	if (lines == maxlines) {
            		break;
            	}
                // The wrapped child opens the new row, after the left padding as in onLayout.
                rowX = getPaddingLeft() + childWidth + horizontalSpacing;  
                rowY += verticalSpacing + lineHeight;  
                lineHeight = childHeight;  
            }else{  
                rowX += childWidth + horizontalSpacing;  
            }             
            lineHeight = Math.max(childHeight, lineHeight);  
        }  
  
        // The last row is still open, so its lineHeight is added here; with no visible children
        // the height is just the top and bottom padding.
        setMeasuredDimension(widthSize, rowY + lineHeight + paddingBottom);  
  
    }  
  
    @Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
        int width = r - l;  
          
        int paddingLeft = getPaddingLeft();  
        int paddingTop = getPaddingTop();  
        int paddingRight = getPaddingRight();  
  
        int childCount = getChildCount();  
        int lineHeight = 0;  
  
        int rowX = paddingLeft;  
        int rowY = paddingTop;  
  
        for(int index = 0; index < childCount;index++){  
            View child = getChildAt(index);  
              
            if(child.getVisibility() == View.GONE) continue;  
              
            int childWidth = child.getMeasuredWidth();  
            int childHeight = child.getMeasuredHeight();  
              
            int leftMargin = 0;  
            int rightMargin = 0;  
            int topMargin = 0;  
            int bottomMargin = 0;  
            
            if (child.getLayoutParams() instanceof MarginLayoutParams){  
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();  
                leftMargin = layoutParams.leftMargin;  
                rightMargin = layoutParams.rightMargin;  
                topMargin = layoutParams.topMargin;  
                bottomMargin = layoutParams.bottomMargin;  
            }  
  
            childWidth = childWidth + leftMargin + rightMargin;  
            childHeight = childHeight + topMargin + bottomMargin;  
              
            // Same wrap test as onMeasure but against the width actually given, so rows break at
            // the same children when that equals the measured width.
            if(rowX + childWidth + paddingRight > width){  
                rowY += verticalSpacing + lineHeight;  
                lineHeight = childHeight;  
                rowX = paddingLeft;  
            }  
            lineHeight = Math.max(childHeight, lineHeight);
              
            // The slot spans the child plus its margins; inset by the margins, it gives exactly
            // the measured size of the child.
            child.layout(rowX + leftMargin, rowY + topMargin, rowX + childWidth - rightMargin, rowY + childHeight - bottomMargin);  
              
            rowX += childWidth + horizontalSpacing;  
        }  
    }  
      
    /**
     * Children always carry MarginLayoutParams, whether from defaults, from converted params or
     * from XML attributes, so margins set in XML reach the instanceof checks in both passes.
     */
    @Override  
    protected LayoutParams generateDefaultLayoutParams() {  
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
    }  
  
    @Override  
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {  
        return new MarginLayoutParams(layoutParams);  
    }  
  
    @Override  
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {  
        return new MarginLayoutParams(getContext(), attributeSet);  
    }  
}
