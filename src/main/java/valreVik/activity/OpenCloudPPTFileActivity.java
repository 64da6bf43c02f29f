/*
 * Shows one folder level of the cloud disk with its sub-folders and .ppt files, and lets the user
 * open folders, download files or open files already downloaded. A pull to refresh, plus one
 * automatic refresh at start, fetches the entries under fatherId. It drops other file types,
 * copies stored download status and progress from the local database onto each file, sorts the
 * list and hands it to the adapter. While the screen lives, the adapter is registered with
 * TeacherDiskManager, so progress and state changes update the matching rows. Tapping a folder
 * opens another instance of this screen for that folder.
 */
package valreVik.activity;

import valreVik.model.CloudDiskFile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base.Constant;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import login.MyApplication;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

import utils.FileUtils;
import utils.TimeUtils;

import views.round.RoundProgressBar;

public class OpenCloudPPTFileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    TextView tv_title;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * The rows shown by the adapter; each non-empty load replaces it wholesale, and the progress
     * and state callbacks update it in place.
     */
    List<CloudDiskFile> fileList = new ArrayList<>();
    boolean loading = false;
    /**
     * Created with the activity, so onCreate can hand this same instance to the RecyclerView and
     * to TeacherDiskManager.
     */
    PPTFileAdapter adapter = new PPTFileAdapter();
    ImageView noDataImage;

    /**
     * Id of the folder being listed, sent as the FatherId request parameter.
     */
    String fatherId;
    String titleName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_cloud_pptfile);
        tv_title = (TextView) findViewById(R.id.tv_title);
        titleName=getIntent().getStringExtra("titleName");
        fatherId=getIntent().getStringExtra("FatherId");
        // Without the extras, the request uses "0" and the title falls back to the default text.
        if (fatherId == null) {
            fatherId = "0";
        }
        if(titleName==null){
            titleName="云盘文档";
        }
        tv_title.setText(titleName);

        /**
         * 刷新部分
         */
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_main);
        refreshLayout.setColorSchemeColors(Color.RED);
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // Posted so it runs once the view is attached; setRefreshing(true) only shows the spinner
        // and does not call the listener, so onRefresh is called by hand.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        // From here until onDestroy, download progress and state from TeacherDiskManager reach
        // this adapter.
        TeacherDiskManager.setDownCall(adapter);

        noDataImage=(ImageView)findViewById(R.id.iv_nodata);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the manager stops calling into the adapter of this destroyed screen.
        TeacherDiskManager.setDownCall(null);
    }

    @Override
    public void onRefresh() {
        loadFiles();
    }

    private void loadFiles() {
        loading = true;
        /**
         * 加载云盘文件列表
         */
        loading = true;
        // The request is tagged with this activity; the response is turned into a list in
        // parseNetworkResponse, and that list reaches onSuccess.
        OkHttpUtils.get().tag(this).addParams("FatherId", fatherId).url("http://cloud-disk.example:9800/api/CloudDiskFiles").build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseFiles(response);
            }
            public List<CloudDiskFile> parseFiles(Response response) throws Exception{
                List<CloudDiskFile> cloudDiskFileList = OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<CloudDiskFile>>() {
                }.getType(), true);
                if (cloudDiskFileList.size()>0) {
                    // Walks from the end, so removing index z does not shift entries still to be
                    // visited; with three entries, removing index 2 leaves indexes 0 and 1 in
                    // place.
                    for (int z=cloudDiskFileList.size()-1; z>=0; z--) {
                        CloudDiskFile cloudDiskFile=cloudDiskFileList.get(z);
                        // Folders are always kept, and a file stays only if its name ends in
                        // ".ppt"; the check is case-sensitive, so "a.pptx" and "A.PPT" are
                        // dropped.
                        if(!cloudDiskFile.isIsFolder()&&!cloudDiskFile.getFileName().endsWith(".ppt")){
                            cloudDiskFileList.remove(z);
                        }else{
                            /**
                             * 检索自身是否已下载过
                             */
                            if(!cloudDiskFile.isIsFolder()){
                                // Looks up the local record by resource id. With no record the
                                // file gets status 0; otherwise its stored status and progress are
                                // copied, so finished or running downloads show up.
                                CloudDiskFile dbFile = DataSupport.where("ResourceId = ? ",String.valueOf(cloudDiskFile.getResourceId())).findFirst(CloudDiskFile.class);
                                if (dbFile == null) {
                                    cloudDiskFile.setStatus(0);
                                }else{
                                    cloudDiskFile.setStatus(dbFile.getStatus());
                                    cloudDiskFile.setProgress(dbFile.getProgress());
                                }
                            }
                        }
                    }
                    // Sorted by CloudDiskFile's own ordering; an empty list skips both the filter
                    // loop and the sort.
                    Collections.sort(cloudDiskFileList);
                }
                return cloudDiskFileList;
            }

            @Override
            public void onSuccess(Object result) {
                showFiles((List<CloudDiskFile>) result);
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                // On failure the current list stays. After half a second a toast is shown and the
                // spinner stops.
                loading = false;
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络请求失败");
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
            }

            protected void showFiles(List<CloudDiskFile> cloudDiskFileList) {
                loading = false;
                refreshLayout.setRefreshing(false);
                // An empty result hides the list and shows the no-file image but leaves fileList
                // as it was. A non-empty result replaces the whole list and shows it again.
                if(cloudDiskFileList.size()==0){
                    noDataImage.setImageResource(R.drawable.nofile);
                    recyclerView.setBackgroundResource(R.color.transparent);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    noDataImage.setImageDrawable(null);
                    recyclerView.setVisibility(View.VISIBLE);
                    fileList.clear();
                    fileList.addAll(cloudDiskFileList);
                }
                // Rebinds every row, including after an empty result.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds fileList rows and, as the NotifiCall given to TeacherDiskManager, applies download
     * progress and state to the matching rows.
     */
    public class PPTFileAdapter extends RecyclerView.Adapter<PPTFileAdapter.PPTFileViewHolder> implements NotifiCall{
        public boolean loading = false;

        @Override
        public PPTFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PPTFileViewHolder(LayoutInflater.from(OpenCloudPPTFileActivity.this).inflate(R.layout.item_pptfile_info, parent, false));
        }

        @Override
        public void onBindViewHolder(PPTFileViewHolder holder, int position) {
            holder.tv_title.setText(fileList.get(position).getFileName());

            // Folder rows have no size or status area; only the name, the folder icon and the
            // creation date as yyyy-MM-dd are shown.
            if (fileList.get(position).isIsFolder()) {
                holder.fileSizeText.setText("");
                holder.fileTypeIcon.setImageResource(R.drawable.folder2);
                holder.stateProgressLayout.setVisibility(View.GONE);
                holder.updateTimeText.setText(TimeUtils.getZ8TimeByServicerTime("yyyy-MM-dd",fileList.get(position).getCreationTime()));
                Glide.with(MyApplication.getContext()).load(R.drawable.folder2).into(holder.fileTypeIcon);
            }else {
                if(fileList.get(position)==null||fileList.get(position).getResourceId()==null){
                    return;
                }
                holder.fileTypeIcon.setImageResource(R.mipmap.ppt);
                holder.fileSizeText.setText(FileUtils.fileSizeToString(fileList.get(position).getFileLength()));
                holder.updateTimeText.setText(TimeUtils.getZ8TimeByServicerTime("yyyy-MM-dd",fileList.get(position).getCreationTime()));
                holder.stateProgressLayout.setVisibility(View.VISIBLE);
                /**
                 * 初始化不正确：文件下载中由于特殊原因取消或结束，但data_bases.db中记录的是下载中
                 */
                if(fileList.get(position).getStatus()==2&&TeacherDiskManager.isDownload(fileList.get(position).getResourceId())){
                    holder.stateIcon.setBackgroundResource(R.drawable.load_stop);
                    holder.stateProgressLayout.setVisibility(View.VISIBLE);
                }else if (fileList.get(position).getStatus()==3&&new File(Constant.DOWNLOAD_PATH + fileList.get(position).getFileName()).exists()){
                    holder.stateProgressLayout.setVisibility(View.GONE);
                }else{
                    holder.stateIcon.setBackgroundResource(R.drawable.download_progress);
                    holder.stateProgressLayout.setVisibility(View.VISIBLE);
                }
                // Progress is set even when the status area is hidden.
                holder.progressBar.setProgress(fileList.get(position).getProgress());
            }
        }

        @Override
        public int getItemCount() {
            if (fileList == null) {
                return 0;
            } else {
                return fileList.size();
            }
        }

        /**
         * 通知下载进度
         * @param resourceId
         * @param total
         * @param current
         */
        @Override
        public void notifiProgress(String resourceId, long total, long current) {
            for(int i=0;i<fileList.size();i++){
                CloudDiskFile cloudDiskFile=fileList.get(i);
                if(resourceId.equals(cloudDiskFile.getResourceId())){
                    // current is a long, so current*100 is computed in long before the cast; a
                    // total of 4,000,000 with 1,000,000 downloaded gives 25.
                    cloudDiskFile.setProgress((int)(current*100/total));
                    // Total and downloaded sizes are stored too, then only this row is rebound;
                    // the loop stops at the first row with that id.
                    cloudDiskFile.setFileLength(total);
                    cloudDiskFile.setFileDownSize(current);
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        /**
         * 通知任务状态
         * @param resourceId
         * @param logmessage
         * @param state
         */
        @Override
        public void notifiState(String resourceId, String logmessage,int state) {
            // The row takes the new state (the download may have updated another copy of the
            // record) and is rebound; the message is not stored.
            for(int i=0;i<fileList.size();i++){
                CloudDiskFile cloudDiskFile=fileList.get(i);
                if(resourceId.equals(cloudDiskFile.getResourceId())){
                    cloudDiskFile.setStatus(state);
                    notifyItemChanged(i);

                    break;
                }
            }
        }

        /**
         * Upload callbacks are ignored; this screen only reflects downloads.
         */
        @Override
        public void notifiUpload(String resourceId, int Allfileslenth, int upnumber) {
        }

        @Override
        public void notifiUploadProgress(String resourceId, int Allfileslenth, float percent) {
        }

        /**
         * Row views. Both the whole row and the status area send their clicks to onClick below.
         */
        class PPTFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_title;
            TextView fileSizeText;
            TextView updateTimeText;
            ImageView fileTypeIcon;
            ImageView stateIcon;
            FrameLayout stateProgressLayout;
            RoundProgressBar progressBar;

            public PPTFileViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                fileSizeText=(TextView) itemView.findViewById(R.id.tv_file_size);
                updateTimeText=(TextView) itemView.findViewById(R.id.tv_update_time);
                fileTypeIcon=(ImageView)itemView.findViewById(R.id.iv_file_type);
                stateIcon=(ImageView)itemView.findViewById(R.id.iv_state);
                stateProgressLayout=(FrameLayout)itemView.findViewById(R.id.fl_state_progress);
                progressBar=(RoundProgressBar)itemView.findViewById(R.id.rpb_progress);

                stateProgressLayout.setOnClickListener(this);
                itemView.findViewById(R.id.rl_file_info).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_file_info:
                        if (fileList.get(getPosition()).isIsFolder()) {
                            // Opens another instance of this screen for the folder, keyed by
                            // the folder's own id and titled with the folder name.
                            Intent mIntent = new Intent(OpenCloudPPTFileActivity.this, OpenCloudPPTFileActivity.class).putExtra("FatherId", fileList.get(getPosition()).getResourceId()+"").putExtra("titleName",fileList.get(getPosition()).getFileName());
                            startActivity(mIntent);
                            return;
                        }
                        // 非文件夹时与状态按钮相同处理
                    case R.id.fl_state_progress:
                        // A finished file that still exists on disk is opened. Any other file is
                        // downloaded; when downloadFile returns true, only the "downloading" toast
                        // is shown.
                        if(fileList.get(getPosition()).getStatus()==3){
                            File file = new File(Constant.DOWNLOAD_PATH + fileList.get(getPosition()).getFileName());
                            if(file.exists()){
                                // The viewer gets the absolute path, the file name, the size in
                                // bytes and openshare set to true.
                                Intent intent = new Intent(OpenCloudPPTFileActivity.this, PptViewActivity.class).putExtra("path", file.getAbsolutePath()).putExtra("name", file.getName()).putExtra("size", file.length()).putExtra("openshare",true);
                                startActivity(intent);
                                return;
                            }
                        }
                        if(TeacherDiskManager.downloadFile(fileList.get(getPosition()))){
                            showToast("正在下载中，请等待");
                            return;
                        }
                }
            }
        }
    }

}
