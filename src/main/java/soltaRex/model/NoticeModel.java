/*
 * Holds one notice record as plain fields with matching getters and setters. The fields cover who
 * sent it and when, its content and link, its read state, its counts and its last update. Values
 * are stored and returned unchanged, with no validation. The read flag and the status flag each
 * have two accessor pairs that share one field, so a write through either pair is seen by both.
 */
package soltaRex.model;

/**
 * 功能：通知公告
 */

public class NoticeModel {

    private String NoticeId;
    private String SchoolId;
    private String NoticeType;
    private String NoticeTypeName;
    private String NoticeTitle;
    private String NoticeContent;
    private String Sender;
    private String SenderName;
    private String SendTime;
    private String UploadId;
    /**
     * Backs both isIsRead/setIsRead and isRead/setRead. It defaults to false, so a record that was
     * never set reads as unread.
     */
    private boolean IsRead;
    private String NoticeReceiverId;
    private String NoticeUrl;
    /**
     * Backs both isIsStatus/setIsStatus and isStatus/setStatus, and stays false until one of those
     * setters runs.
     */
    private boolean IsStatus;
    private String Updator;
    private String UpdatorName;
    private String UpdateTime;
    /**
     * ReceiverCount, ReadCount and FilesCount are strings, not numbers. A caller that needs
     * arithmetic must parse them itself and handle null or non-numeric text.
     */
    private String ReceiverCount;
    private String ReadCount;
    private String FilesCount;
    private String OperateType;

    public String getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(String noticeId) {
        NoticeId = noticeId;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(String noticeType) {
        NoticeType = noticeType;
    }

    public String getNoticeTypeName() {
        return NoticeTypeName;
    }

    public void setNoticeTypeName(String noticeTypeName) {
        NoticeTypeName = noticeTypeName;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        NoticeContent = noticeContent;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public String getUploadId() {
        return UploadId;
    }

    public void setUploadId(String uploadId) {
        UploadId = uploadId;
    }

    /**
     * Returns the same field as isRead below. For example, setRead(true) makes this return true as
     * well.
     */
    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public String getNoticeReceiverId() {
        return NoticeReceiverId;
    }

    public void setNoticeReceiverId(String noticeReceiverId) {
        NoticeReceiverId = noticeReceiverId;
    }

    public String getNoticeUrl() {
        return NoticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        NoticeUrl = noticeUrl;
    }

    /**
     * Reads the same field as isStatus below, so a later setStatus(false) overrides an earlier
     * setIsStatus(true).
     */
    public boolean isIsStatus() {
        return IsStatus;
    }

    public void setIsStatus(boolean isStatus) {
        IsStatus = isStatus;
    }

    public String getUpdator() {
        return Updator;
    }

    public void setUpdator(String updator) {
        Updator = updator;
    }

    public String getUpdatorName() {
        return UpdatorName;
    }

    public void setUpdatorName(String updatorName) {
        UpdatorName = updatorName;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getReceiverCount() {
        return ReceiverCount;
    }

    public void setReceiverCount(String receiverCount) {
        ReceiverCount = receiverCount;
    }

    public String getReadCount() {
        return ReadCount;
    }

    public void setReadCount(String readCount) {
        ReadCount = readCount;
    }

    public String getFilesCount() {
        return FilesCount;
    }

    public void setFilesCount(String filesCount) {
        FilesCount = filesCount;
    }

    /**
     * Second getter and setter for IsRead, named without the Is prefix. Both pairs read and write
     * the one field, so they can never disagree.
     */
    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    /**
     * Second accessor pair for IsStatus. It shares the field with isIsStatus and setIsStatus
     * above.
     */
    public boolean isStatus() {
        return IsStatus;
    }

    public void setStatus(boolean status) {
        IsStatus = status;
    }

    public String getOperateType() {
        return OperateType;
    }

    public void setOperateType(String operateType) {
        OperateType = operateType;
    }
}
