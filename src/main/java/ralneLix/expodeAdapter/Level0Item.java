/*
 * Group-row model for ExpandableItemAdapter: holds the ClassCourseList whose title the adapter
 * shows, keeps Chapter children for expansion, and reports TYPE_LEVEL_0 so the group layout is
 * used.
 */
package ralneLix.expodeAdapter;

import ralneLix.model.ClassCourseList;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jg.ted.sqlModel.Chapter;

public class Level0Item extends AbstractExpandableItem<Chapter> implements MultiItemEntity {
    ClassCourseList classCourseList;

    public ClassCourseList getClassCourseList() {
        return classCourseList;
    }

    public void setClassCourseList(ClassCourseList classCourseList) {
        this.classCourseList = classCourseList;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_0;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
