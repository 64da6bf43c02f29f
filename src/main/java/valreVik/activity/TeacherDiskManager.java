/*
 * Tracks cloud-disk downloads in one lazily created instance. It keeps a map from resource id to
 * the active download handle, plus listener hooks. downloadFile checks that no download is running
 * for the id and that the name stays inside the download folder. It then starts an HTTP download
 * whose CloudFileCallBack keeps a CloudDiskFile record up to date and removes the map entry on
 * success or failure. deleteDownload cancels and forgets a running download and deletes both the
 * local copy and the record. Records are saved with status 0 when new, 2 while loading, 3 when
 * done and 1 on failure or cancel.
 */
package valreVik.activity;

import valreVik.model.CloudDiskFile;

import android.util.Log;
import android.widget.Toast;

import base.Constant;

import com.baidubce.services.bos.BosClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.MyApplication;

import org.litepal.crud.DataSupport;

import utils.FileUtils;

import xUtils.HttpUtils;
import xUtils.exception.HttpException;
import xUtils.http.HttpHandler;
import xUtils.http.ResponseInfo;
import xUtils.http.callback.RequestCallBack;
import xUtils.http.client.HttpRequest;

public class TeacherDiskManager {
    static TeacherDiskManager instance;
    /**
     * An entry exists while a download runs. isDownload and downloadFile test for it, and the
     * callback removes it on success or failure.
     */
    public HashMap<String, HttpHandler> downloadMap = new HashMap<>();
    public Map<String, CloudDiskFile> uploadMap = new HashMap<>();
    /**
     * The single listener for download progress and state. setDownCall replaces it, and each use
     * checks it for null first.
     */
    NotifiCall downCall;
    HttpUtils httpUtils = new HttpUtils();

    private static BosClient bosClient;

    public static TeacherDiskManager getInstance() {
        if (instance == null) {
            instance = new TeacherDiskManager();
        }
        return instance;
    }


    /**
     * Returns false without starting when a download for the same resource id is already running,
     * or when the name resolves outside the download folder. Files with a resource id are fetched
     * from their file path and others from their file url. Spaces become %20, so "my slides.ppt"
     * becomes "my%20slides.ppt".
     */
    public static boolean downloadFile(CloudDiskFile file) {
        if (getInstance().downloadMap.get(file.getResourceId()) != null) {
            return false;
        }
        String name = file.getFileName();
        if (resolveDownloadFile(name) == null) {
            return false;
        }

        CloudFileCallBack fileCallBack = new CloudFileCallBack(file);
        String url = file.getResourceId() != null ? file.getFilePath() : file.getFileUrl();
        url = url.replaceAll(" ", "%20");
        HttpHandler<File> httpHandler=getInstance().httpUtils.download(HttpRequest.HttpMethod.GET, url, Constant.DOWNLOAD_PATH + name, null, true, false, fileCallBack);
        getInstance().downloadMap.put(file.getResourceId(), httpHandler);
        return true;
    }

    /**
     * The map entry is removed here because onCancelled below does not remove it. The local file
     * is deleted only when its name resolves inside the download folder.
     */
    public static void deleteDownload(CloudDiskFile file) {
        if (getInstance().downloadMap.get(file.getResourceId()) != null) {
            getInstance().downloadMap.get(file.getResourceId()).cancel();
            getInstance().downloadMap.remove(file.getResourceId());
        }
        String name = file.getFileName();
        File target = resolveDownloadFile(name);
        if (target != null) {
            FileUtils.deleteDir(target);
        }
        file.delete();
    }

    /**
     * Returns the file for a name under DOWNLOAD_PATH, or null when its canonical path is not
     * strictly inside the folder or canonicalizing fails. The separator is added to the prefix so
     * that a sibling folder whose name extends this one is not accepted. If the folder is /dl/,
     * a.ppt gives /dl/a.ppt and passes, ../x gives /x and fails, and an empty name gives /dl and
     * fails.
     */
    private static File resolveDownloadFile(String name) {
        File base = new File(Constant.DOWNLOAD_PATH);
        File target = new File(Constant.DOWNLOAD_PATH + name);
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return target;
    }

    public static void deleteUpload(CloudDiskFile file) {
        file.delete();
    }

    public static boolean isDownload(String resourceId) {
        return getInstance().downloadMap.get(resourceId) != null;
    }

    public static boolean isUpload(String resourceId) {
        return getInstance().uploadMap.containsKey(resourceId);
    }

    public NotifiCall getDownCall() {
        return downCall;
    }

    public static void setDownCall(NotifiCall downCall) {
        getInstance().downCall = downCall;
    }

    /**
     * Upload listeners, added and removed by the two static methods below.
     */
    List<NotifiCall> upCalls = new ArrayList<>();

    public static void removeUpaCall(NotifiCall upCall) {
        getInstance().upCalls.remove(upCall);
    }

    public static void addUpCall(NotifiCall upCall) {
        getInstance().upCalls.add(upCall);
    }

    public static class CloudFileCallBack extends RequestCallBack<File> {
        public CloudDiskFile cloudFileProgress;
        long lastUpdateTime = System.currentTimeMillis();
        int lastProgress = -1;

        /**
         * Reuses the stored record with the same resource id if there is one, so progress carries
         * on in it. Otherwise the given file is marked as a download, stamped with the current
         * time, given status 0 and its file path as url, and saved.
         */
        public CloudFileCallBack(CloudDiskFile cloudFile) {
            cloudFileProgress = DataSupport.where("ResourceId = ? ", cloudFile.getResourceId()).findFirst(CloudDiskFile.class);
            if (cloudFileProgress == null) {
                cloudFileProgress = cloudFile;
                cloudFileProgress.setDownTime(System.currentTimeMillis());
                cloudFileProgress.setDownOrUp(true);
                cloudFileProgress.setStatus(0);
                cloudFileProgress.setFileLength(cloudFile.getFileLength());
                cloudFileProgress.setFileUrl(cloudFile.getFilePath());
                cloudFileProgress.save();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            Log.e("progress", current + "-----" + total);
            int progress = 0;
            if (total != 0) {
                // A whole percent: current 50 of total 200 gives 25. A zero total leaves 0 so
                // there is no division by zero.
                progress = (int) (current * 100 / total);
            }
            long currentTime = System.currentTimeMillis();

            // only persist and notify when the percentage changes
            if (progress != lastProgress) {
                lastUpdateTime = currentTime;
                lastProgress = progress;
                Log.e("progress----------", current + "-----" + total);
                // Each change saves status 2 with the latest total and downloaded size, then
                // notifies the listener. lastProgress starts at -1, so the first call always
                // saves.
                cloudFileProgress.setStatus(2);
                cloudFileProgress.setFileLength(total);
                cloudFileProgress.setFileDownSize(current);
                cloudFileProgress.save();
                if (getInstance().downCall != null) {
                    getInstance().downCall.notifiProgress(cloudFileProgress.getResourceId(), total, current);
                }
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            Log.e("progress", "----- cgcgcggcgc");
            cloudFileProgress.setStatus(3);
            cloudFileProgress.save();
            getInstance().downloadMap.remove(cloudFileProgress.getResourceId());
            if (getInstance().downCall != null) {
                getInstance().downCall.notifiState(cloudFileProgress.getResourceId(), "", 3);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            Log.e("progress", "----- onFailure   " + msg);
            int state = 1;
            // A message containing "has downloaded" counts as done, with status 3. If the record
            // has no length yet, the length is read from the file already in the download folder.
            // Any other failure shows a toast and saves status 1.
            if (msg.contains("has downloaded")) {
                state = 3;
                if (cloudFileProgress.getFileLength() == 0) {//已经下载过
                    String name = cloudFileProgress.getFileName();
                    File file = resolveDownloadFile(name);
                    if (file != null) {
                        cloudFileProgress.setFileLength(file.length());
                    }
                }
            } else {
                Toast.makeText(MyApplication.getContext(), cloudFileProgress.getFileName() + "下载失败", Toast.LENGTH_SHORT).show();
            }
            cloudFileProgress.setStatus(state);
            cloudFileProgress.save();
            getInstance().downloadMap.remove(cloudFileProgress.getResourceId());
            if (getInstance().downCall != null) {
                getInstance().downCall.notifiState(cloudFileProgress.getResourceId(), "", state);
            }
        }

        @Override
        public void onCancelled() {
            // Unlike success and failure, this leaves the map entry in place; deleteDownload
            // removes it itself.
            super.onCancelled();
            Log.e("progress", "----- onCancelled   ");
            cloudFileProgress.setStatus(1);
            cloudFileProgress.save();
            if (getInstance().downCall != null) {
                getInstance().downCall.notifiState(cloudFileProgress.getResourceId(), "", 1);
            }
        }
    }
}
