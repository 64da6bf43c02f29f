/*
 * Binds a two-level expandable list for the course chapter page. Level-0 rows are chapters, whose
 * periods become level-1 rows when the chapter is expanded. convert binds each row by its view
 * type. A chapter row toggles expansion on tap and switches its arrow icon. A period row shows a
 * type label taken from the file's MIME type, opens the file on tap, and draws its separator lines
 * according to its neighbours. updateChapterDownloadStatus reloads download state from
 * ChapterHelper and redraws the list.
 */
package ralneLix.expodeAdapter;

import ralneLix.model.CourseAllDetail;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jg.ted.sqlModel.Chapter;
import com.jg.zjwx.R;

import courseToolFactory.ChapterHelper;

import java.util.List;

import utils.ActivityUtils;
import utils.CloudFileHelper;

public class ExCourseClassAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "ExCourseClassAdapter";
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private boolean pendingUpdate = false;
    private ChapterHelper chapterHelper = ChapterHelper.getHelper();
    Context mContext;

    /**
     * Maps each item type to its row layout; every item must report TYPE_LEVEL_0 or TYPE_LEVEL_1
     * as its item type.
     */
    public ExCourseClassAdapter(List<MultiItemEntity> data,Context context) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.fragment_tdcd_expandable_list_group_item);
        addItemType(TYPE_LEVEL_1, R.layout.fragment_tdcd_expandable_list_child_item);
        mContext=context;
    }

    /**
     * For each level-1 row with a non-zero period id, reloads status and download percent from
     * ChapterHelper by course id and period id. Rows with period id 0 keep their values. getData
     * holds only the rows currently in the list, so periods of collapsed chapters are skipped.
     */
    public void updateChapterDownloadStatus() {
        List<MultiItemEntity> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (getDefItemViewType(i) == TYPE_LEVEL_1) {
                Chapter chapterItem = (Chapter) data.get(i);
                if (chapterItem.getPeriodId() != 0) {
                    chapterItem.setStatus(chapterHelper.getChapterLocalDownloadStatus(
                            chapterItem.getCourseId(), chapterItem.getPeriodId()));
                    chapterItem.setProgress(chapterHelper.getChapterLocalDownloadPercent(
                            chapterItem.getCourseId(), chapterItem.getPeriodId()));
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final CourseAllDetail.ResultArrBean groupItem = (CourseAllDetail.ResultArrBean) item;
                holder.setText(R.id.fragment_td_cd_expandable_list_group_item_name, groupItem.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing an earlier chapter shifts the rows after it.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (groupItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                // A collapsed chapter shows the down arrow and an expanded one shows the up arrow.
                if (groupItem.isExpanded() == false) {
                    holder.setImageResource(R.id.fragment_td_cd_expandable_list_group_item_img, R.drawable.course_down);
                } else {
                    holder.setImageResource(R.id.fragment_td_cd_expandable_list_group_item_img, R.drawable.course_up);
                }
                break;
            case TYPE_LEVEL_1:
                final CourseAllDetail.ResultArrBean.PeriodArrBean periodItem = (CourseAllDetail.ResultArrBean.PeriodArrBean) item;
                holder.setText(R.id.course_name_txt, periodItem.getTitle());

                final String mimeType = CloudFileHelper.getMIMEType(periodItem.getFileName());
                holder.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Video, audio and image files open directly. Other files open only when
                        // the period status is ChapterHelper.STATUS_DONE.
                        if (mimeType.contains("video") || mimeType.contains("audio")
                                || mimeType.contains("image")) {
                            CloudFileHelper.openCloudFile(mContext, periodItem.getFilePath(), periodItem.getFileName());
                        } else {
                            if (periodItem.getStatus()==ChapterHelper.STATUS_DONE) {
                                CloudFileHelper.openCloudFile(mContext, periodItem.getFilePath(), periodItem.getFileName());
                            }
                        }
                    }
                });
                // Video and audio files get the video label and colors, and every other type gets
                // the generic label. Both branches hide the download views and the live label.
                if (mimeType != null) {
                    if (mimeType.contains("video") || mimeType.contains("audio")) {//视频音频
                        holder.setText(R.id.course_type_txt, ActivityUtils.getResString(mContext,R.string.video));
                        holder.setTextColor(R.id.course_type_txt, mContext.getResources().getColor(R.color.course_type_video));
                        holder.setBackgroundRes(R.id.course_type_txt, R.drawable.course_type_video_shape);
                        //hide downloadView
                        holder.setVisible(R.id.loading_link_img_layout,false);
                        holder.setVisible(R.id.loading_layout,false);
                        holder.setVisible(R.id.course_type_live_txt,false);
                    } else {//文档等
                        holder.setText(R.id.course_type_txt, ActivityUtils.getResString(mContext,R.string.unknow_type));
                        holder.setTextColor(R.id.course_type_txt, mContext.getResources().getColor(R.color.course_type_word));
                        holder.setBackgroundRes(R.id.course_type_txt, R.drawable.course_type_word_shape);
                        //set invisable downloadView
                        holder.setVisible(R.id.loading_link_img_layout,false);
                        holder.setVisible(R.id.loading_layout,false);
                        holder.setVisible(R.id.course_type_live_txt,false);
                    }
                    //set invisable "直播"
                    holder.setVisible(R.id.course_live_time_txt,false);
                    //previous item is level 0 item
                    if (getItemViewType(holder.getAdapterPosition()-1) == TYPE_LEVEL_0) {
                        holder.setBackgroundColor(R.id.top_line, Color.parseColor("#FFFFFF"));
                    } else {
                        holder.setBackgroundColor(R.id.top_line, mContext.getResources().getColor(R.color.course_item_line));
                    }
                    //下一个连接在一级目录
                    if (holder.getAdapterPosition() == getItemCount() - 1 || getItemViewType(holder.getAdapterPosition()+1) == TYPE_LEVEL_0) {
                        holder.setBackgroundColor(R.id.bottom_line, Color.parseColor("#FFFFFF"));
                    } else {
                        holder.setBackgroundColor(R.id.bottom_line, mContext.getResources().getColor(R.color.course_item_line));
                    }
                }

                break;

        }
    }
}
