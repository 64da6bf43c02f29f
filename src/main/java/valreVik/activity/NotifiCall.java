/*
 * Callbacks a listener implements to receive upload and download progress and task state, each
 * keyed by resource id.
 */
package valreVik.activity;

public interface NotifiCall {
    //通知上传
    public void notifiUpload(String resourceId, int Allfileslenth,int upnumber);
    //通知下载 全部/已下载
    public void notifiProgress(String resourceId, long total, long current);

    //通知任务状态
    public void notifiState(String resourceId, String logmessage,int state);

    //通知上传进度
    public void notifiUploadProgress(String resourceId, int Allfileslenth,float percent);
}
