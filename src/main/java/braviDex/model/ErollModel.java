/*
 * Holds one page of a paged listing: four counters and a list of ResultBean items, each carrying
 * six string values. Nothing here ties the counters to one another or to the list size, so whoever
 * fills the object must keep them consistent. Every field starts as 0 or null until its setter
 * runs.
 */
package braviDex.model;

import java.util.List;

public class ErollModel {

    /**
     * TotalCount, TotalPage, PageIndex and PageSize are stored as given; TotalPage is not derived
     * from TotalCount and PageSize here. For example, 45 items at 10 per page would need the
     * caller to set 5 itself.
     */
    private int TotalCount;
    private int TotalPage;
    private int PageIndex;
    private int PageSize;
    /**
     * Result is null, not an empty list, until setResult is called, so iteration needs a null
     * check.
     */
    private List<ResultBean> Result;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int TotalPage) {
        this.TotalPage = TotalPage;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * ResultBean is static, so list items can be created without an ErollModel.
     */
    public static class ResultBean {

        private String ContentId;
        private String Title;
        private String SubHead;
        /**
         * PublishDate is kept as raw text with no parsing, so any ordering done on it is by string
         * comparison.
         */
        private String PublishDate;
        private String ImgPath;
        private String ContentUrl;

        public String getContentId() {
            return ContentId;
        }

        public void setContentId(String ContentId) {
            this.ContentId = ContentId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getSubHead() {
            return SubHead;
        }

        public void setSubHead(String SubHead) {
            this.SubHead = SubHead;
        }

        public String getPublishDate() {
            return PublishDate;
        }

        public void setPublishDate(String PublishDate) {
            this.PublishDate = PublishDate;
        }

        public String getImgPath() {
            return ImgPath;
        }

        public void setImgPath(String ImgPath) {
            this.ImgPath = ImgPath;
        }

        public String getContentUrl() {
            return ContentUrl;
        }

        public void setContentUrl(String ContentUrl) {
            this.ContentUrl = ContentUrl;
        }
    }
}
