/*
 * Feeds a RecyclerView with a two-level expandable score list. Level 0 rows are StudentScoreModel
 * term headers that show an up or down arrow and toggle their children on tap. Level 1 rows are
 * StudentScoreModel.ScoresBean entries showing title, detail and summary. The item type returned
 * by each entity picks both the layout registered in the constructor and the branch taken in
 * convert.
 */
package soltaRex.adapter;

import soltaRex.model.StudentScoreModel;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jg.zjwx.R;

import java.util.List;

public class ExpandScoreAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    /**
     * Type ids that double as layout keys in the constructor. Every item must return one of them
     * from getItemType.
     */
    public static int TYPE_LEVEL_0 = 0;
    public static int TYPE_LEVEL_1 = 1;

    public ExpandScoreAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_grade);
        addItemType(TYPE_LEVEL_1, R.layout.item_source_score);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        if (item.getItemType() == TYPE_LEVEL_0) {
            final StudentScoreModel group = (StudentScoreModel) item;
            holder.setText(R.id.tv_grade,group.getTermName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because expanding or collapsing earlier
                    // groups shifts later rows after they were bound.
                    int pos = holder.getAdapterPosition();
                    if (group.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });
            if (!group.isExpanded()) {
                holder.setImageResource(R.id.fragment_td_cd_expandable_list_group_item_img, R.drawable.course_down);
            } else {
                holder.setImageResource(R.id.fragment_td_cd_expandable_list_group_item_img, R.drawable.course_up);
            }
        } else {
            // Any type other than TYPE_LEVEL_0 is cast to ScoresBean, so a third item type would
            // fail at this cast.
            StudentScoreModel.ScoresBean bean = (StudentScoreModel.ScoresBean) item;
            holder.setText(R.id.tv_title,bean.getTitle());
            holder.setText(R.id.tv_detail,bean.getDetail());
            holder.setText(R.id.tv_total,bean.getSummarize());
        }
    }
}
