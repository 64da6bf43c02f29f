package valreVik.model;

/**
 * What the host tells a client right after it connects (type 1): the shared file's name and size
 * and the host's screen size, for scaling the strokes.
 */
public class ServerConectInfo {
    String fileName;
    long size;
    int windowWith;
    int windowHeight;

    public ServerConectInfo() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWindowWith() {
        return windowWith;
    }

    public void setWindowWith(int windowWith) {
        this.windowWith = windowWith;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }
}
