/*
 * Abstract RecyclerView adapter base whose rows are always BaseReViewHolder instances.
 */
package customView;

import android.support.v7.widget.RecyclerView;

public abstract class BaseReAdapter extends RecyclerView.Adapter<BaseReViewHolder> {
}
