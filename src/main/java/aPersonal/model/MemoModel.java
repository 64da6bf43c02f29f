/*
 * Serializable record of a task or meeting detail, filled from the detail response in
 * TaskDetailActivity. That activity reads the title, content, times, creator and responder names,
 * knock count, progress, completion status and creator flag. Meeting date and address, type,
 * upload id and the assistor list travel in the same object.
 */
package aPersonal.model;

import java.io.Serializable;
import java.util.List;

public class MemoModel implements Serializable {
    private String MeetingDate;
    private String MeetingAddress;
    private String Title;
    private String Content;
    private String StartTime;
    private String EndTime;
    /**
     * Kept as text, and TaskDetailActivity passes it straight to setText without converting.
     */
    private String KnockCount;
    private String CreatorName;
    private String ResponderName;
    private String KeyId;
    private String Type;
    private String TypeName;
    /**
     * Copied into the progress bar and into the activity's editable progress, which steps it by
     * tens up to a cap of 100.
     */
    private int Process;
    /**
     * Read by a switch in TaskDetailActivity that handles the values 0, 1 and -2.
     */
    private int CompleteStatus;
    /**
     * Backs isCreator and setCreator. When true, TaskDetailActivity hides its progress controls.
     */
    private boolean IsCreator;
    private String UploadId;
    /**
     * Null until set, because no empty list is created here.
     */
    private List<Assistor> Assistors;
    public List<Assistor> getAssistors() {
        return Assistors;
    }

    public void setAssistors(List<Assistor> Assistors) {
        this.Assistors = Assistors;
    }

    public String getKeyId() {
        return KeyId;
    }

    public void setKeyId(String KeyId) {
        this.KeyId = KeyId;
    }

    public String getResponderName() {
        return ResponderName;
    }

    public void setResponderName(String ResponderName) {
        this.ResponderName = ResponderName;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String CreatorName) {
        this.CreatorName = CreatorName;
    }

    public String getKnockCount() {
        return KnockCount;
    }

    public void setKnockCount(String KnockCount) {
        this.KnockCount = KnockCount;
    }

    public int getProcess() {
        return Process;
    }

    public void setProcess(int Process) {
        this.Process = Process;
    }

    public int getCompleteStatus() {
        return CompleteStatus;
    }

    public void setCompleteStatus(int CompleteStatus) {
        this.CompleteStatus = CompleteStatus;
    }

    public boolean isCreator() {
        return IsCreator;
    }

    /**
     * Assigns the IsCreator field directly; the parameter name differs from the field, so no this
     * qualifier is needed.
     */
    public void setCreator(boolean Creator) {
        IsCreator = Creator;
    }

    public String getUploadId() {
        return UploadId;
    }

    public void setUploadId(String UploadId) {
        this.UploadId = UploadId;
    }

    public String getMeetingDate() {
        return MeetingDate;
    }

    public void setMeetingDate(String MeetingDate) {
        this.MeetingDate = MeetingDate;
    }

    public String getMeetingAddress() {
        return MeetingAddress;
    }

    public void setMeetingAddress(String MeetingAddress) {
        this.MeetingAddress = MeetingAddress;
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

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    /**
     * A non-static inner class, so each Assistor keeps a reference to its enclosing MemoModel
     * instance. Serializing an Assistor therefore also writes that MemoModel.
     */
    public class Assistor implements Serializable {
        String Assistor;
        public String getAssistor() {
            return Assistor;
        }

        public void setAssistor(String Assistor) {
            this.Assistor = Assistor;
        }

        public String getAssistorName() {
            return AssistorName;
        }

        public void setAssistorName(String AssistorName) {
            this.AssistorName = AssistorName;
        }

        public String getPortraitUri() {
            return PortraitUri;
        }

        public void setPortraitUri(String PortraitUri) {
            this.PortraitUri = PortraitUri;
        }

        String PortraitUri;
        String AssistorName;
    }
}
