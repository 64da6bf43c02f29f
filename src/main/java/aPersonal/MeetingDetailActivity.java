/*
 * Shows one meeting's details, loaded by the "KeyId" extra, and offers dialogs for the sign-in QR
 * code, cancelling the meeting, the member sign-in grid and the attached files. onCreate wires the
 * views and calls getData. getData's callback fills the text fields, reveals the creator-only
 * buttons and stores uploadId, which the file dialog later appends to its request path. The member
 * and file dialogs each hand a CommonListView a Callback that parses the response, appends into
 * signList or fileList and reports the row count through onDataSize. SignAdapter and FileAdapter
 * read those same lists by position. The QR dialog encodes qrcodeSignModel, which is built once
 * from KeyId in onCreate.
 */
package aPersonal;

import aPersonal.model.MeetingFileModel;
import aPersonal.model.MemoModel;
import aPersonal.model.QrcodeSignModel;
import aPersonal.model.SignModel;

import braviDex.UrlWebAcitivity;

import valreVik.activity.ScanActivity;
import valreVik.model.ScanCodeJson;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;
import okHttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

public class MeetingDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Meeting key read from the intent in onCreate. It is sent with the detail, cancel and members
     * requests and stored in qrcodeSignModel, so it must be read before any of those are built.
     */
    String KeyId;
    TextView nameText, detailText, timeText, positionText, sortText, qrcodeButton, cancelButton;
    LinearLayout personLayout, fileLayout;
    SignAdapter signAdapter;
    /**
     * Payload for the sign-in QR code, created in onCreate from a fixed business type and KeyId;
     * each QR dialog serializes this same instance.
     */
    QrcodeSignModel qrcodeSignModel;
    ImageView scanImage;
    /**
     * Set only by getData's callback once the meeting loads. The file dialog concatenates it into
     * its request path, so it must be set before that dialog is opened.
     */
    String uploadId;
    /**
     * Backing list for SignAdapter. The adapter reads it directly, so the list must change only
     * together with the count given to onDataSize.
     */
    List<SignModel> signList = new ArrayList<>();
    /**
     * Backing list for FileAdapter. The file dialog's onSuccess appends to it and its clearData
     * empties it; FileAdapter reads it by position for both titles and taps.
     */
    List<MeetingFileModel.OBean> fileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        KeyId = getIntent().getStringExtra("KeyId");
        nameText = findViewById(R.id.tv_name);
        detailText = findViewById(R.id.tv_detail);
        timeText = findViewById(R.id.tv_time);
        positionText = findViewById(R.id.tv_position);
        sortText = findViewById(R.id.tv_sort);
        qrcodeButton = findViewById(R.id.tv_qrcode);
        qrcodeButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        personLayout = findViewById(R.id.ll_person);
        personLayout.setOnClickListener(this);
        // Created once and reused by every member dialog, so each dialog's list view binds against
        // the same signList.
        signAdapter = new SignAdapter();
        // Must follow the KeyId read above, because the model captures the key at construction.
        qrcodeSignModel = new QrcodeSignModel("oa_meeting", KeyId);
        scanImage = findViewById(R.id.iv_scan);
        scanImage.setOnClickListener(this);
        fileLayout = findViewById(R.id.ll_file);
        fileLayout.setOnClickListener(this);
        // Called last so every TextView and button that the detail callback touches is already
        // assigned.
        getData();
    }

    @Override
    public void onClick(View view) {
        // One listener serves five views; the id of the tapped view picks the branch, and an id
        // not listed falls through doing nothing.
        switch (view.getId()) {
            case R.id.tv_qrcode:
                // QR branch: builds a bottom-style dialog holding the sign-in code, closable by
                // its close icon or by touching outside.
                final Dialog dialog = new Dialog(this, R.style.BottomDialog);
                dialog.setCanceledOnTouchOutside(true);
                View sortConView = LayoutInflater.from(this).inflate(R.layout.item_dialog_sign_qrcode, null);
                ImageView qrcodeView = sortConView.findViewById(R.id.iv_qrcode);
                Gson gson = new GsonBuilder().create();
                ScanCodeJson scanCodeJson = new ScanCodeJson();
                scanCodeJson.Command = 12;
                // Info holds qrcodeSignModel already turned into a JSON string, and the whole
                // ScanCodeJson is serialized again below, so Info appears in the QR text as an
                // escaped string inside the outer JSON object.
                scanCodeJson.Info = gson.toJson(qrcodeSignModel);
                // Renders a 211 by 211 pixel code; createQrBitmap returns null if encoding fails,
                // and that null is passed straight to the ImageView.
                qrcodeView.setImageBitmap(createQrBitmap(gson.toJson(scanCodeJson), 211, 211));
                ImageView closeImage = sortConView.findViewById(R.id.iv_close);
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(sortConView);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                break;
            case R.id.tv_cancel:
                // Cancel branch: a confirmation dialog whose confirm button posts the cancel
                // request and whose cancel button only closes it.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_hint_s_c, null);
                final Dialog cancelDialog = new Dialog(frontActivity, R.style.createDialog);
                cancelDialog.setCancelable(true);
                // Full width and content height, so the hint dialog spans the screen horizontally.
                cancelDialog.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv_content = cancelDialog.findViewById(R.id.tv_content);
                tv_content.setText("确认要取消会议吗？");
                cancelDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts a JSON body built from the pair Id and KeyId to the meeting-cancel
                        // endpoint. The result arrives later in onSuccess or onFailure, while the
                        // dialog is closed below in this same click handler.
                        OkHttpUtils.postBody().tag(this).requestBodyJson(OkHttpModel.getPostMap("Id", KeyId)).url("https://service.example:8096/SchoolService.Api/api/Meeting/Cancel").build().execute(new StringCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                String result = (String) object;
                                // A reply whose text contains the network-error marker counts as a
                                // failure even though it reached onSuccess; any other text is
                                // taken as success.
                                if (result.contains("网络错误")) {
                                    LoadingDialog.cancel();
                                    showToast("网络连接失败");
                                } else {
                                    LoadingDialog.cancel();
                                    showToast("会议取消成功！");
                                    // Finishing returns the user to the previous screen, since the
                                    // meeting shown here no longer applies.
                                    MeetingDetailActivity.this.finish();
                                }
                            }

                            @Override
                            public void onFailure(int code, Call call, Exception e) {
                                LoadingDialog.cancel();
                                showToast("网络连接失败");
                            }
                        });
                        cancelDialog.dismiss();
                    }
                });
                cancelDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelDialog.dismiss();
                    }
                });
                cancelDialog.show();
                break;
            case R.id.ll_person:
                // Member branch: opens a dialog whose grid is filled from the meetings members
                // endpoint for this KeyId.
                final Dialog signDialog = new Dialog(this, R.style.BottomDialog);
                View perView = LayoutInflater.from(this).inflate(R.layout.item_dialog_signcondition, null);
                ImageView closeIcon = perView.findViewById(R.id.iv_close);
                CommonListView signListView = perView.findViewById(R.id.cl_main);
                // Four names per row.
                signListView.setLayoutManager(new GridLayoutManager(this, 4));
                signListView.setAdapter(signAdapter);
                signListView.setSwipeAble(false);
                Map<String, String> signMap = new HashMap<>();
                signMap.put("KeyId", KeyId);
                signListView.setDataPushAble(true, "https://service.example:8096/SchoolService.Api/api/Out/Meeting/Members", signMap, false, new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseMembers(response);
                    }

                    public List<SignModel> parseMembers(Response response) throws Exception {
                        // The final true matches the other list-typed responses in these screens;
                        // the single-object parses pass false.
                        return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<SignModel>>() {
                        }.getType(), true);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        showMembers((List<SignModel>) object);
                    }

                    public void showMembers(List<SignModel> data) {
                        // A null parse result reports zero new rows and leaves signList as it is.
                        if (data == null) {
                            onDataSize(0);
                        } else {
                            // Appends rather than replaces. clearData is the only place the list
                            // is emptied, so repeated loads add to the existing rows.
                            signList.addAll(data);
                            onDataSize(data.size());
                        }
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        // Only a toast; the rows already in signList stay shown.
                        showToast("网络连接失败");
                    }

                    @Override
                    public void clearData() {
                        signList.clear();
                    }
                });
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                    }
                });
                signDialog.setContentView(perView);
                signDialog.getWindow().setGravity(Gravity.CENTER);
                signDialog.setCanceledOnTouchOutside(true);
                signDialog.show();
                break;
            case R.id.iv_scan:
                // Starting the scanner and finishing this activity replaces it in the back stack,
                // so pressing back from the scanner does not return here.
                startActivity(new Intent(this, ScanActivity.class));
                this.finish();
                break;
            case R.id.ll_file:
                // File branch: the dialog is prepared here but shown only from onSuccess, once
                // file data has arrived.
                final Dialog fileDialog = new Dialog(this, R.style.BottomDialog);
                View fileView = LayoutInflater.from(this).inflate(R.layout.dialog_recyclerview, null);
                CommonListView cl_file = fileView.findViewById(R.id.cl_main);
                cl_file.setAdapter(new FileAdapter());
                cl_file.setSwipeAble(false);
                Map<String, String> fileMap = new HashMap<>();
                // Request path is the FilesGet base plus uploadId; fileMap is empty, so no extra
                // parameters are sent.
                cl_file.setDataPushAble(true, "https://service.example:8096/FileService.Api/FilesGet/" + uploadId, fileMap, false, new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseFiles(response);
                    }

                    public MeetingFileModel parseFiles(Response response) throws Exception {
                        return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<MeetingFileModel>() {
                        }.getType(), false);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        MeetingFileModel model = (MeetingFileModel) object;
                        if (model == null) {
                            onDataSize(0);
                        } else {
                            // The response is a single MeetingFileModel whose getO() list holds
                            // the files; its size becomes the row count.
                            fileList.addAll(model.getO());
                            onDataSize(model.getO().size());
                            // Shown only after a non-null result, so a null parse or a failed
                            // request leaves the dialog hidden and only the toast appears.
                            fileDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        showToast("网络连接失败");
                    }

                    @Override
                    public void clearData() {
                        fileList.clear();
                    }
                });
                fileDialog.setContentView(fileView);
                fileDialog.getWindow().setGravity(Gravity.CENTER);
                fileDialog.setCanceledOnTouchOutside(true);
                break;
        }
    }

    public void getData() {
        // Fetches the meeting detail with a GET carrying the fixed business type and KeyId; the
        // parsed MemoModel goes to bindMeeting on success.
        OkHttpUtils.get().tag(this).addParams("businessType", "oa_meeting").addParams("KeyId", KeyId).url("https://service.example:8096/SchoolService.Api/api/Out/Work/Detail").build().execute(new Callback() {
            @Override
            public void onSuccess(Object object) {
                bindMeeting((MemoModel) object);
            }

            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseMeeting(response);
            }

            public MemoModel parseMeeting(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<MemoModel>() {
                }.getType(), false);
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                showToast("网络连接失败");
            }

            public void bindMeeting(MemoModel meetingModel) {
                // A null model changes nothing, so the fields keep their layout defaults and
                // uploadId stays unset.
                if (meetingModel != null) {
                    nameText.setText(meetingModel.getTitle());
                    detailText.setText(meetingModel.getContent());
                    // Joins date, start and end as "date start--end"; for example date D, start
                    // 09:00 and end 10:30 give "D 09:00--10:30".
                    timeText.setText(meetingModel.getMeetingDate() + " " + meetingModel.getStartTime() + "--" + meetingModel.getEndTime());
                    positionText.setText(meetingModel.getMeetingAddress());
                    sortText.setText(meetingModel.getTypeName());
                    // This is the only place the QR and cancel buttons are made visible, and
                    // nothing here hides them again.
                    if (meetingModel.isCreator()) {
                        qrcodeButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                    // Stored for the file dialog, which builds its request path from it.
                    uploadId = meetingModel.getUploadId();
                }
            }
        });
    }

    /**
     * Encodes content as a QR code and paints it into a widthPix by heightPix bitmap, one pixel
     * per matrix cell, returning null if ZXing cannot encode the text.
     */
    private Bitmap createQrBitmap(String content, int widthPix, int heightPix) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            //把输入的文本转为二维码
            Map<EncodeHintType, String> hints = new HashMap<>();
            // UTF-8 keeps non-ASCII characters in the payload intact in the encoded bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The matrix is asked for the full pixel size, so matrix cells map one-to-one onto
            // bitmap pixels in the loops below.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            //二维矩阵转为一维数组
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    //设置图片的颜色黑白
                    if (matrix.get(x, y)) {
                        // Row-major index: with width 211, the cell at x 3 and y 2 lands at 2 *
                        // 211 + 3 = 425.
                        pixels[y * widthPix + x] = 0x000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            // The stride equals the width, so each row of the array starts exactly one bitmap row
            // later; RGB_565 keeps only the colour channels of each value.
            return Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            // The caller does not check for null and hands it directly to setImageBitmap.
            return null;
        }
    }

    /**
     * Lists the meeting's files by name; tapping a row opens UrlWebAcitivity with that file's path
     * as the "url" extra.
     */
    public class FileAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_meeting_item).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent1 = new Intent(MeetingDetailActivity.this, UrlWebAcitivity.class);
                    // position indexes fileList directly, so this list must match the count given
                    // to onDataSize.
                    intent1.putExtra("url", fileList.get(position).getPath());
                    MeetingDetailActivity.this.startActivity(intent1);
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_title, fileList.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }
    }

    /**
     * Shows each member's name in the sign-in grid, with a blue background for members who have
     * signed and a grey one for the rest.
     */
    public class SignAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_sign_item);
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            TextView tv_signName = holder.getTextView(R.id.tv_sign_name);
            tv_signName.setText(signList.get(position).getMemberName());
            // The sign flag alone picks the background, and both branches set it, so a recycled
            // cell never keeps its previous colour.
            if (signList.get(position).isIsSign()) {
                tv_signName.setBackgroundColor(Color.parseColor("#3296fa"));
            } else {
                tv_signName.setBackgroundColor(Color.parseColor("#999999"));
            }
        }

        @Override
        public int getItemCount() {
            return signList.size();
        }
    }
}
