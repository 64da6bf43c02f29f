/*
 * Shows the files recorded in the local LitePal FileInfo table as a list under a header row, and
 * opens the scanner from the scan icon. Each onResume reloads the records on an IO thread, ordered
 * by size descending. On the main thread it turns every stored file name into a File in the shared
 * files list, then refreshes the adapter once the load completes. The adapter always puts one
 * header at position 0, so list position n maps to files index n-1. The header offers cloud and
 * local file actions to teachers and a join action to others, and tapping a file row opens it in
 * PptViewActivity.
 */
package valreVik.activity;

import valreVik.model.FileInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.FileUtils;
import utils.TimeUtils;

public class SameScreenActivity extends BaseActivity {


    /**
     * True when the signed-in user's type is exactly "T". The header view holder reads it when it
     * is built, to hide either the student action or the teacher layout, so onCreate sets it
     * before the adapter is attached.
     */
    boolean isTeacher = true;

    RecyclerView recyclerView;
    OpenFileAdapter adapter;
    ImageView richScanImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samescreen);
        isTeacher = GetUserInfo.getUserInfo().getUserType().equals("T");

        recyclerView = (RecyclerView) findViewById(R.id.rv_screen);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new OpenFileAdapter());

        richScanImage = (ImageView) findViewById(R.id.iv_richscan);
        richScanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SameScreenActivity.this, ScanActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the scanner or a file screen reloads the list.
        // The query runs on the IO scheduler, while onNext and onCompleted arrive on the main
        // thread, so files only changes on the thread the adapter reads it from.
        Observable.create(new Observable.OnSubscribe<List<FileInfo>>() {

            @Override
            public void call(Subscriber<? super List<FileInfo>> subscriber) {
                List<FileInfo> downLoadFileList = DataSupport.order("size desc").find(FileInfo.class);
                subscriber.onNext(downLoadFileList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FileInfo>>() {
            @Override
            public void onNext(List<FileInfo> itemDataList) {
                loadFiles(itemDataList);
            }

            // Clears before adding, so repeated resumes do not duplicate rows. Each record's file
            // name is used as a path exactly as stored.
            public void loadFiles(List<FileInfo> itemDataList) {
                files.clear();
                for (FileInfo data : itemDataList) {

                    File file = new File(data.getFileName());
                    files.add(file);
                }
            }

            @Override
            public void onCompleted() {
                // The refresh waits for completion, which the source emits right after its single
                // list, so the adapter sees the fully rebuilt list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // The toast text is the message and the localized message joined with no
                // separator.
                showToast(e.getMessage() + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Shared by the loader and the adapter. It is created during construction, so it is non-null
     * even though it is declared after onResume.
     */
    List<File> files = new ArrayList<>();

    public class OpenFileAdapter extends RecyclerView.Adapter<OpenFileAdapter.ItemViewHolder> {


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Position 0 is the header. Its empty-state text shows only when the count is 1, that
            // is, when files is empty.
            if (getItemViewType(position) == 0) {
                if (getItemCount() > 1) {
                    holder.noDateText.setVisibility(View.GONE);
                } else {
                    holder.noDateText.setVisibility(View.VISIBLE);
                }
            } else {

                // Rows are offset by one for the header. For example, with three files the count
                // is 4 and position 2 shows files.get(1). If a stored path no longer exists,
                // lastModified and length return 0, and the date and size are formatted from 0.
                File fileBean = files.get(position - 1);
                holder.tv_title.setText(fileBean.getName());
                holder.updateTimeText.setText(TimeUtils.getFormatByTime("yyyy-MM-dd", fileBean.lastModified()));
                holder.fileSizeText.setText(FileUtils.fileSizeToString(fileBean.length()));
            }

        }

        @Override
        public int getItemCount() {
            // One more than the file count, so the header shows even when there are no files.
            return files.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }


        /**
         * One holder class serves both view types, and only the fields for its own type are bound.
         * Header holders leave the row text views null, and row holders leave the header views
         * null. Every click is sorted by view id in onClick.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView cloudFileText;
            TextView localityFileText;
            TextView studentActionText;
            TextView tv_title;
            TextView noDateText;//老师和学生没有课件都有的一个提示文本
            TextView fileSizeText;
            TextView updateTimeText;
            LinearLayout teacherActionLayout;

            ItemViewHolder(ViewGroup parent, int viewType) {
                // The layout is chosen inside the super call because the super constructor needs
                // the inflated view: screen_head_layout for the header and item_diskfile_info for
                // file rows.
                super(viewType == 0 ?
                        LayoutInflater.from(SameScreenActivity.this).inflate(R.layout.screen_head_layout, parent, false) :
                        LayoutInflater.from(SameScreenActivity.this).inflate(R.layout.item_diskfile_info, parent, false));

                if (viewType == 0) {
                    //这里初始化根据老师学生不同身份显示数据
                    cloudFileText = (TextView) itemView.findViewById(R.id.tv_cloudfile);
                    localityFileText = (TextView) itemView.findViewById(R.id.tv_localityfile);
                    studentActionText = (TextView) itemView.findViewById(R.id.tv_student_action);
                    noDateText = (TextView) itemView.findViewById(R.id.tv_nodate);
                    teacherActionLayout = (LinearLayout) itemView.findViewById(R.id.ll_teacher_action);

                    localityFileText.setOnClickListener(this);
                    cloudFileText.setOnClickListener(this);
                    studentActionText.setOnClickListener(this);
                    if (isTeacher) {
                        studentActionText.setVisibility(View.GONE);
                    } else {
                        teacherActionLayout.setVisibility(View.GONE);
                    }
                } else {
                    //初始化列表中的ui
                    tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                    fileSizeText = (TextView) itemView.findViewById(R.id.tv_file_size);
                    updateTimeText = (TextView) itemView.findViewById(R.id.tv_update_time);
                    ImageView fileType = (ImageView) itemView.findViewById(R.id.iv_file_type);
                    // Every row shows the ppt icon whatever the file is, and both "more" views are
                    // hidden.
                    fileType.setImageResource(R.mipmap.ppt);
                    itemView.findViewById(R.id.iv_more).setVisibility(View.GONE);
                    itemView.findViewById(R.id.ll_more).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_file_info).setOnClickListener(this);

                }
            }

            @Override
            public void onClick(View v) {
               switch (v.getId()) {
                    case R.id.tv_cloudfile:
                        gotoActivity(OpenCloudPPTFileActivity.class);
                        break;
                    case R.id.tv_localityfile:
                        gotoActivity(OpenPPTFileActivity.class);
                        break;
                    case R.id.rl_file_info:
                        // getPosition gives the holder's position, so subtracting one for the
                        // header gives the files index. The viewer receives the absolute path,
                        // name, byte length and openshare set to true.
                        File fileBean = files.get(getPosition() - 1);
                        Intent intent = new Intent(SameScreenActivity.this, PptViewActivity.class)
                                .putExtra("path", fileBean.getAbsolutePath())
                                .putExtra("name", fileBean.getName())
                                .putExtra("size", fileBean.length())
                                .putExtra("openshare", true);
                        startActivity(intent);
                        break;
                    case R.id.tv_student_action:
                        gotoActivity(JoinActivity.class);
                        break;
                }
            }
        }
    }

}
