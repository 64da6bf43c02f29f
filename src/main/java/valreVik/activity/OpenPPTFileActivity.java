/*
 * Lists the subfolders and .ppt files of one directory and lets the user walk down into a folder
 * or open a file. onCreate reads the "filePath" and "fileName" extras, sets the title and attaches
 * the adapter, then loadFiles fills and sorts the shared fileList. The inner adapter and its view
 * holders read that same list by position. Tapping a folder starts a new instance of this activity
 * for that folder, while tapping a file starts PptViewActivity with the file's details.
 */
package valreVik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.zjwx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utils.FileUtils;
import utils.TimeUtils;

public class OpenPPTFileActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView tv_title;
    /**
     * Written only by loadFiles and read by the adapter and view holders, so list positions and
     * adapter positions always match.
     */
    List<File> fileList = new ArrayList<>();
    PPTFileAdapter adapter = new PPTFileAdapter();
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_file);

        tv_title = (TextView) findViewById(R.id.tv_title);
        filePath = getIntent().getStringExtra("filePath");
        String title = getIntent().getStringExtra("fileName");
        // With no path extra the listing starts at the external storage root, and with no name
        // extra the title falls back to a fixed default.
        if (TextUtils.isEmpty(filePath)){
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (TextUtils.isEmpty(title)){
            title="本地文档";
        }
        tv_title.setText(title);

        recyclerView = (RecyclerView)findViewById(R.id.rv_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached, so the notifyDataSetChanged at its end refreshes the
        // visible list.
        loadFiles();
    }

    private void loadFiles() {
        File dir = new File(filePath);
        File[] files = dir.listFiles();
        // listFiles() returns null for unreadable directories
        if (files != null) {
            for (File file:files){
                // The suffix test is case-sensitive and exact: "deck.PPT" and "deck.pptx" are both
                // left out, while every folder is kept.
                if (file.isDirectory()||file.getName().endsWith(".ppt"))
                    fileList.add(file);
            }
        }
        // Directories first, then by name
        Collections.sort(fileList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFiles((File) o1, (File) o2);
            }

            // Folders sort before files. Names starting with the identical character, or with
            // characters that differ only in case, use case-sensitive order, so "Zeta" comes
            // before "zeta". All other names compare case-insensitively, so "b.ppt" comes before
            // "C.ppt", though plain compareTo would put "C" first.
            public int compareFiles(File lhs, File rhs) {
                if (lhs.isDirectory() && !rhs.isDirectory()) {
                    return -1;
                } else if (!lhs.isDirectory() && rhs.isDirectory()) {
                    return 1;
                } else {
                    if(lhs.getName().charAt(0) == rhs.getName().charAt(0)){
                        return lhs.getName().compareTo(rhs.getName());
                    }else {
                        if (lhs.getName().substring(0, 1).toLowerCase()
                                .equals(rhs.getName().substring(0, 1).toLowerCase())) {
                            return lhs.getName().compareTo(rhs.getName());
                        } else {
                            return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
                        }
                    }
                }
            }
        });
        // Called after sorting so the list is redrawn in its final order.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class PPTFileAdapter extends RecyclerView.Adapter<PPTFileAdapter.FileViewHolder> {

        public boolean loading = false;

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(OpenPPTFileActivity.this).inflate(R.layout.item_diskfile_info, parent, false));
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            holder.tv_title.setText(fileList.get(position).getName());
            // Shows only the day of the last modification, as year-month-day.
            holder.updateTimeText.setText(TimeUtils.getFormatByTime("yyyy-MM-dd", fileList.get(position).lastModified()));
            // Both branches set the size view's visibility because holders are recycled: a holder
            // last used for a folder would otherwise keep its size hidden for a file.
            if(fileList.get(position).isDirectory()){
                holder.fileIcon.setImageResource(R.drawable.folder2);
                holder.fileSizeText.setVisibility(View.GONE);
            }else{
                holder.fileIcon.setImageResource(R.mipmap.ppt);
                holder.fileSizeText.setVisibility(View.VISIBLE);
                holder.fileSizeText.setText(FileUtils.fileSizeToString(fileList.get(position).length()));
            }

        }

        @Override
        public int getItemCount() {
            if (fileList == null) {
                return 0;
            } else return fileList.size();
        }

        class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_title;
            TextView fileSizeText;
            TextView updateTimeText;
            ImageView fileIcon;

            public FileViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                fileSizeText = (TextView) itemView.findViewById(R.id.tv_file_size);
                updateTimeText = (TextView) itemView.findViewById(R.id.tv_update_time);
                fileIcon = (ImageView) itemView.findViewById(R.id.iv_file_type);
                // Hides the per-row menu controls, and only the rl_file_info area reacts to taps.
                itemView.findViewById(R.id.iv_more).setVisibility(View.GONE);
                itemView.findViewById(R.id.ll_more).setVisibility(View.GONE);
                itemView.findViewById(R.id.rl_file_info).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getPosition gives this holder's current row, which indexes fileList directly.
                File file = fileList.get(getPosition());
                if (file.isDirectory()){
                    Intent intent = new Intent(OpenPPTFileActivity.this,OpenPPTFileActivity.class)
                            .putExtra("filePath",file.getPath())
                            .putExtra("fileName",file.getName());
                    // The child activity lists the tapped folder and shows its name as the title;
                    // its result is passed only to the superclass handler.
                    startActivityForResult(intent,211);
                }else {
                    // The viewer receives the absolute path, name and byte length, plus openshare
                    // set to true.
                    Intent intent = new Intent(OpenPPTFileActivity.this, PptViewActivity.class)
                            .putExtra("path", file.getAbsolutePath())
                            .putExtra("name", file.getName())
                            .putExtra("size", file.length())
                            .putExtra("openshare", true);
                    startActivity(intent);
                }
            }
        }
    }
}
