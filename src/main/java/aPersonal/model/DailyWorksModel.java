/*
 * Data holder pairing a list of day numbers with work entries grouped into inner lists. Each entry
 * carries a key, a type, title and content, start and end times, a time string and a delete flag.
 * It has no logic and is read and written only through its getters and setters.
 */
package aPersonal.model;

import java.util.List;

public class DailyWorksModel {

    private List<Integer> WorkDays;
    /**
     * Nested lists, where each inner list is one group of entries. Nothing here ties an inner list
     * to an element of WorkDays, so any pairing by index is for the caller to keep.
     */
    private List<List<WorkItemsBean>> WorkItems;

    public List<Integer> getWorkDays() {
        return WorkDays;
    }

    public void setWorkDays(List<Integer> WorkDays) {
        this.WorkDays = WorkDays;
    }

    public List<List<WorkItemsBean>> getWorkItems() {
        return WorkItems;
    }

    public void setWorkItems(List<List<WorkItemsBean>> WorkItems) {
        this.WorkItems = WorkItems;
    }

    /**
     * One work entry. Every time value is kept as a string, so ordering entries or doing date
     * arithmetic needs parsing by the caller.
     */
    public static class WorkItemsBean {
        private String KeyId;
        private String BusinessType;
        private String Title;
        private String Content;
        private String StartTime;
        private String EndTime;
        private String TimeString;
        /**
         * Primitive, so it reads false whenever it was never set.
         */
        private boolean CanDelete;

        public String getKeyId() {
            return KeyId;
        }

        public void setKeyId(String KeyId) {
            this.KeyId = KeyId;
        }

        public String getBusinessType() {
            return BusinessType;
        }

        public void setBusinessType(String BusinessType) {
            this.BusinessType = BusinessType;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getTimeString() {
            return TimeString;
        }

        public void setTimeString(String TimeString) {
            this.TimeString = TimeString;
        }

        public boolean isCanDelete() {
            return CanDelete;
        }

        public void setCanDelete(boolean CanDelete) {
            this.CanDelete = CanDelete;
        }
    }
}
