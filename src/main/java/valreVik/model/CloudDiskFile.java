package valreVik.model;

import org.litepal.crud.DataSupport;

/**
 * A folder or file of the cloud disk, as the server lists it (ResourceId, FileName, IsFolder,
 * FileLength, CreationTime "yyyy-MM-dd'T'HH:mm:ss", FilePath, FileUrl), and, once a download
 * starts, the local record of that download (Status 0 none, 1 stopped or failed, 2 downloading,
 * 3 done; Progress in percent).
 */
public class CloudDiskFile extends DataSupport implements Comparable<CloudDiskFile> {
    String ResourceId;
    String FileName;
    boolean IsFolder;
    long FileLength;
    String CreationTime;
    String FilePath;
    String FileUrl;

    int Status;
    int Progress;
    long FileDownSize;
    long DownTime;
    boolean DownOrUp;

    public CloudDiskFile() {
    }

    public String getResourceId() {
        return ResourceId;
    }

    public String getFileName() {
        return FileName;
    }

    public boolean isIsFolder() {
        return IsFolder;
    }

    public long getFileLength() {
        return FileLength;
    }

    public void setFileLength(long fileLength) {
        FileLength = fileLength;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public String getFilePath() {
        return FilePath;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public void setFileDownSize(long fileDownSize) {
        FileDownSize = fileDownSize;
    }

    public void setDownTime(long downTime) {
        DownTime = downTime;
    }

    public void setDownOrUp(boolean downOrUp) {
        DownOrUp = downOrUp;
    }

    /**
     * Folders first, then by name.
     */
    @Override
    public int compareTo(CloudDiskFile other) {
        if (IsFolder != other.IsFolder) {
            return IsFolder ? -1 : 1;
        }
        String name = FileName == null ? "" : FileName;
        String otherName = other.FileName == null ? "" : other.FileName;
        return name.compareToIgnoreCase(otherName);
    }
}
