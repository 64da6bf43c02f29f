/*
 * Two-level item model for an expandable list: each StudentScoreModel is a term heading and its
 * ScoresBean entries are the score rows under it. The heading reports item type 0 and level 1, and
 * each score row reports item type 1, so an adapter that switches on item type can tell headings
 * from rows.
 */
package soltaRex.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class StudentScoreModel extends AbstractExpandableItem<StudentScoreModel.ScoresBean> implements MultiItemEntity {

    private String TermName;
    /**
     * The term's own score list; this class does not add its entries to the children kept by
     * AbstractExpandableItem.
     */
    private List<ScoresBean> Scores;

    public String getTermName() {
        return TermName;
    }

    public void setTermName(String TermName) {
        this.TermName = TermName;
    }

    public List<ScoresBean> getScores() {
        return Scores;
    }

    public void setScores(List<ScoresBean> Scores) {
        this.Scores = Scores;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    /**
     * A single score row with title, detail and summary text.
     */
    public static class ScoresBean implements MultiItemEntity {

        private String Title;
        private String Detail;
        private String Summarize;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public String getSummarize() {
            return Summarize;
        }

        public void setSummarize(String Summarize) {
            this.Summarize = Summarize;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }


}
