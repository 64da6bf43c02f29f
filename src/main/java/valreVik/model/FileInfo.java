package valreVik.model;

import org.litepal.crud.DataSupport;

/**
 * A recently opened slide file: fileName is its path, size the time it was last opened (ms).
 */
public class FileInfo extends DataSupport {
    String fileName;
    long size;

    public FileInfo() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
