/*
 * Binds a two-level list: group rows (Level0Item) show a class-course title and expand or collapse
 * when tapped, and child rows (Chapter) show a title, a coloured type badge and tap areas that
 * open the chapter. For each child, the asset type picks the badge, and for asset type "0" the
 * file extension is mapped through CourseChapterTypeMapController to choose video, practice, link
 * or document styling. Every open path ends in playChapter, which copies the course id from the
 * CourseDetail given to the constructor onto the chapter and hands it to the tool that
 * CourseChapterTool builds for its type. The type codes returned by the item models must match the
 * two registered in the constructor.
 */
package ralneLix.expodeAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jg.ted.sqlModel.Chapter;
import com.jg.ted.sqlModel.CourseDetail;
import com.jg.zjwx.R;

import courseToolFactory.ChapterHelper;
import courseToolFactory.CourseChapterTool;
import courseToolFactory.CourseChapterToolFactory;
import courseToolFactory.CourseChapterTypeMapController;

import java.util.List;

import utils.ActivityUtils;
import utils.CheckIsNull;
import utils.ToastUtils;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final static String TAG = ExpandableItemAdapter.class.getSimpleName();
    /**
     * View-type codes; items report them through getItemType, and convert switches on them, so a
     * new row kind needs a code here, a layout in the constructor and a case in convert.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private boolean defaultExpanded = false;
    /**
     * Used for resource lookups (strings, colours) and for toasts.
     */
    Context mContext;
    /**
     * Supplies the course id that playChapter writes onto each chapter before opening it.
     */
    CourseDetail courseDetail;

    private ChapterHelper chapterHelper = ChapterHelper.getHelper();

    /**
     * Each view type is tied to its own layout here; an item whose type has no registered layout
     * has nothing to inflate.
     */
    public ExpandableItemAdapter(List<MultiItemEntity> data, Context context, CourseDetail courseDetail) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.fragment_tdcd_expandable_list_group_item);
        addItemType(TYPE_LEVEL_1, R.layout.fragment_tdcd_expandable_list_child_item);
        mContext = context;
        this.courseDetail = courseDetail;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                // Group rows are cast to Level0Item, so any item reporting TYPE_LEVEL_0 must be a
                // Level0Item when it reaches this adapter.
                final Level0Item level0Item = (Level0Item) item;
                holder.setText(R.id.fragment_td_cd_expandable_list_group_item_name, level0Item.getClassCourseList().getTitle());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not when the row is bound,
                        // because expanding or collapsing an earlier group shifts every later row.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (level0Item.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                // The arrow follows the expanded flag: down while collapsed, up while expanded.
                if (!level0Item.isExpanded()){
                    holder.setImageResource(R.id.fragment_td_cd_expandable_list_group_item_img, R.drawable.course_down);
                }else {
                    holder.setImageResource(R.id.fragment_td_cd_expandable_list_group_item_img, R.drawable.course_up);
                }
                break;
            case TYPE_LEVEL_1:
                final Chapter chapter=(Chapter)item;

                holder.setText(R.id.course_name_txt,chapter.getTitle());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the whole row checks the extension first, so an unknown type
                        // shows a toast instead of opening anything.
                        CourseChapterToolFactory.CourseChapterType courseChapterType = CourseChapterTypeMapController.
                                getMapController().getTypeEnum(chapter.getFileExtension());//根据扩展名判断是什么文件
                        if (courseChapterType != null){
                            playChapter(chapter);
                        }else {
                            ToastUtils.showRes(mContext,R.string.unknown_type);
                        }
                    }
                });
                // Asset type "0" is file-based content styled by extension, "2" is a live session,
                // and any other value gets the offline badge.
                String assetType = CheckIsNull.checkStringOne(chapter.getAssetType());
                if (assetType.equals("0")){
                    CourseChapterToolFactory.CourseChapterType courseChapterType = CourseChapterTypeMapController.
                            getMapController().getTypeEnum(chapter.getFileExtension());
                    if (null != courseChapterType){
                        // Compares the enum's string form, so for VIDEO, TXT and NET the text must
                        // match the constant names; any other known type falls through to the
                        // document badge.
                        if (courseChapterType.toString().equals("VIDEO")){
                            holder.setText(R.id.course_type_txt, ActivityUtils.getResString(mContext,R.string.video));
                            holder.setTextColor(R.id.course_type_txt,mContext.getResources().getColor(R.color.course_type_video));
                            holder.setBackgroundRes(R.id.course_type_txt,R.drawable.course_type_video_shape);
                            // Video and document rows show the loading area, while practice and
                            // link rows show the link icon; rows are recycled, so every branch
                            // sets all three visibilities to avoid keeping a previous row's state.
                            holder.setVisible(R.id.loading_link_img_layout,false);
                            holder.setVisible(R.id.loading_layout,true);
                            holder.setVisible(R.id.course_type_live_txt,false);
                        }else if (courseChapterType.toString().equals("TXT")){
                            holder.setText(R.id.course_type_txt, ActivityUtils. getResString(mContext,R.string.practice));
                            holder.setTextColor(R.id.course_type_txt,mContext.getResources().getColor(R.color.course_type_practice));
                            holder.setBackgroundRes(R.id.course_type_txt,R.drawable.course_type_practice_shape);
                            holder.setVisible(R.id.loading_link_img_layout,true);
                            holder.setVisible(R.id.loading_layout,false);
                            holder.setVisible(R.id.course_type_live_txt,false);
                        }else if (courseChapterType.toString().equals("NET")){
                            holder.setText(R.id.course_type_txt, ActivityUtils.getResString(mContext,R.string.url_link));
                            holder.setTextColor(R.id.course_type_txt,mContext.getResources().getColor(R.color.course_type_chained));
                            holder.setBackgroundRes(R.id.course_type_txt,R.drawable.course_type_com_shape);
                            holder.setVisible(R.id.loading_link_img_layout,true);
                            holder.setVisible(R.id.loading_layout,false);
                            holder.setVisible(R.id.course_type_live_txt,false);
                        }else {
                            holder.setText(R.id.course_type_txt, ActivityUtils.getResString(mContext,R.string.word));
                            holder.setTextColor(R.id.course_type_txt,mContext.getResources().getColor(R.color.course_type_word));
                            holder.setBackgroundRes(R.id.course_type_txt,R.drawable.course_type_word_shape);
                            holder.setVisible(R.id.loading_link_img_layout,false);
                            holder.setVisible(R.id.loading_layout,true);
                            holder.setVisible(R.id.course_type_live_txt,false);
                        }
                    }else {
                        // An unrecognised extension gets an unknown-type badge with both action
                        // areas hidden, so only the row tap responds, and it shows a toast.
                        holder.setText(R.id.course_type_txt, ActivityUtils.getResString(mContext,R.string.unknow_type));
                        holder.setTextColor(R.id.course_type_txt,mContext.getResources().getColor(R.color.course_type_word));
                        holder.setBackgroundRes(R.id.course_type_txt,R.drawable.course_type_word_shape);
                        holder.setVisible(R.id.loading_link_img_layout,false);
                        holder.setVisible(R.id.loading_layout,false);
                        holder.setVisible(R.id.course_type_live_txt,false);
                    }
                    // File-based rows never show a live time; it is hidden here because a recycled
                    // view may still show one from a live row.
                    holder.setVisible(R.id.course_live_time_txt,false);
                }else if (assetType.equals("2")){
                    holder.setText(R.id.course_type_txt,ActivityUtils.getResString(mContext,R.string.on_live_type));
                    holder.setTextColor(R.id.course_type_txt,mContext.getResources().getColor(R.color.course_type_live));
                    holder.setBackgroundRes(R.id.course_type_txt,R.drawable.course_type_live_shape);
                    holder.setVisible(R.id.loading_link_img_layout,false);
                    holder.setVisible(R.id.loading_layout,false);
                    holder.setVisible(R.id.course_type_live_txt,true);
                    // The live time is shown only when the chapter has a non-empty time string;
                    // otherwise the view is hidden rather than left blank.
                    if (!TextUtils.isEmpty(chapter.getTime())){
                        holder.setText(R.id.course_live_time_txt,chapter.getTime());
                        holder.setVisible(R.id.course_live_time_txt,true);
                    }else {
                        holder.setVisible(R.id.course_live_time_txt,false);
                    }
                }else {
                    holder.setText(R.id.course_type_txt,ActivityUtils.getResString(mContext,R.string.off_line_type));
                    holder.setTextColor(R.id.course_type_txt,mContext.getResources().getColor(R.color.course_type_word));
                    holder.setBackgroundRes(R.id.course_type_txt,R.drawable.course_type_word_shape);
                    holder.setVisible(R.id.loading_link_img_layout,false);
                    holder.setVisible(R.id.loading_layout,false);
                    holder.setVisible(R.id.course_type_live_txt,false);
                    holder.setVisible(R.id.course_live_time_txt,false);
                }

                // The top divider turns white when the row above is a group header, so the first
                // chapter of a group draws no line against its header.
                if (getItemViewType(holder.getAdapterPosition()-1) == TYPE_LEVEL_0 ){
                    holder.setBackgroundColor(R.id.top_line,Color.WHITE);
                }else {
                    holder.setBackgroundColor(R.id.top_line, mContext.getResources().getColor(R.color.course_item_line));
                }

                // The end-of-list test runs first, so for the last row the || short-circuits and
                // the position after the end is never looked up; the bottom line is also white
                // when the next row starts a new group.
                if (holder.getAdapterPosition() == getItemCount()-1 || getItemViewType(holder.getAdapterPosition()+1) == TYPE_LEVEL_0 ){
                    holder.setBackgroundColor(R.id.bottom_line,Color.WHITE);
                }else {
                    holder.setBackgroundColor(R.id.bottom_line, mContext.getResources().getColor(R.color.course_item_line));
                }

                // Taps on the link icon open the chapter whatever its status.
                holder.setOnClickListener(R.id.loading_link_img_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playChapter(chapter);
                    }
                });
                holder.setOnClickListener(R.id.loading_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading area opens the chapter only at STATUS_DONE; taps in any
                        // other status are ignored.
                        if (chapter.getStatus() == ChapterHelper.STATUS_DONE){
                            playChapter(chapter);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Overwrites the chapter's course id with the one from courseDetail, so courseDetail must be
     * non-null. A new CourseChapterTool is built on each call, and the extension is checked again
     * here, so a caller that skipped the check still gets the unknown-type toast.
     */
    public void playChapter(Chapter chapter) {
        //点击章节跳转方法
        chapter.setCourseId(courseDetail.getCourseId());
        CourseChapterToolFactory courseChapterToolFactory = new CourseChapterTool(mContext);
        CourseChapterToolFactory.CourseChapterType courseChapterType = CourseChapterTypeMapController.
                getMapController().getTypeEnum(chapter.getFileExtension());//根据扩展名判断是什么文件
        if (null != courseChapterType){
            courseChapterToolFactory.createLessonTool(courseChapterType).openCourseChapter(chapter);
        }else {
            ToastUtils.showRes(mContext,R.string.unknown_type);
        }

    }
}
