package com.jg.ted.sqlModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chapter (period) of a course as a row of the chapter list: its file and type, and how far
 * its local copy has come (status and percent, see courseToolFactory.ChapterHelper).
 */
public class Chapter implements MultiItemEntity {
    private int CourseId;
    private int PeriodId;
    private String Title;
    private String FileExtension;
    private String FilePath;
    /** "0" a file, "2" a live lesson, anything else offline. */
    private String AssetType;
    /** Start time of a live lesson. */
    private String Time;
    private int Status = 1;
    private int Progress;

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public int getPeriodId() {
        return PeriodId;
    }

    public String getTitle() {
        return Title;
    }

    public String getFileExtension() {
        return FileExtension;
    }

    public String getFilePath() {
        return FilePath;
    }

    public String getAssetType() {
        return AssetType;
    }

    public String getTime() {
        return Time;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
