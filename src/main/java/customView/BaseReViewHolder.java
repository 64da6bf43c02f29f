/*
 * A row holder that inflates its layout against the parent without attaching it. It caches child
 * lookups by id in a SparseArray, so each getter calls findViewById only once per found id. The
 * click helpers attach listeners to the whole row for id 0, or to a cached child otherwise. They
 * report the holder's position at the moment of the click through OnHoldListener.
 */
package customView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseReViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public BaseReViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        views=new SparseArray<>();
    }

    public View getView(int viewId) {
        return retrieveView(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) retrieveView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) retrieveView(viewId);
    }

    public Button getButton(int viewId) {
        return (Button) retrieveView(viewId);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller. An id that findViewById cannot find stores null, which reads as a miss and is
     * searched again on the next call.
     */
    protected <V extends View> V retrieveView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
           v = itemView.findViewById(viewId);
           views.put(viewId,v);
        }
        return (V) v;
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

  /**
   * Id 0 selects the row itself. The position is read when the click happens, not when the
   * listener is set, so it follows later moves of the row. Returns this for chaining.
   */
  public BaseReViewHolder setViewClickListener(int viewid, final OnHoldListener listener){
      if (viewid == 0){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view,getPosition());
                }
            });
      }else {
          getView(viewid).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  listener.onClick(view,getPosition());
              }
          });
      }
      return this;
    }

    /**
     * Returning true consumes the long press, so a click listener on the same view does not also
     * fire for it. It reuses the OnHoldListener callback shape.
     */
    public BaseReViewHolder setViewLongClickListener(int viewid, final OnHoldListener listener){
        if (viewid == 0){
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onClick(view,getPosition());
                    return true;
                }
            });
        }else {
            getView(viewid).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onClick(view,getPosition());
                    return true;
                }
            });
        }
        return this;
    }

    public interface OnHoldListener{
        void onClick(View view, int position);
    }

}
