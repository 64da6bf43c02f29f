/*
 * Lets a subclass screen get one picture as a file path, from the camera or the gallery,
 * optionally passed through the system crop screen first, and hands that path to OnResultPath. The
 * dialog methods set the shared fields (crop flag, output size), a permission request launches the
 * camera (request 212) or the gallery picker (211), and onActivityResult routes each result either
 * straight to OnResultPath or into startCrop (213). Camera results are polled through a Handler
 * until the photo file stops growing. The fields are written to and read from the saved state, so
 * they survive the activity being recreated while another app is in front.
 */
package base;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.jg.zjwx.R;

import courseToolFactory.ChapterHelper;

import dialog.dialog.listener.OnItemClickDialog;
import dialog.dialog.widget.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import utils.ActivityUtils;
import utils.AppLog;
import utils.FileUtils;
import utils.ImageUtils;

public abstract class BasePictureActivity extends BaseActivity {
    /**
     * Absolute path of the file the camera writes into; set in startCamera before launch and read
     * again when request 212 returns, because the camera result carries no data of its own.
     */
    String photoPath;
    /**
     * Path of the empty file created in startCrop as the crop target; used as the result when the
     * crop returns no bitmap.
     */
    String cropPath;
    boolean bCrop = false;//是否需要裁剪
    /**
     * Crop output width and height in pixels, 300 by default; showPicSlectDialog overwrites both
     * and startCrop sends them as outputX and outputY.
     */
    int mOutPutX = 300;
    int mOutPutY = 300;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys here must match the ones read in onRestoreInstanceState, or the paths are lost when
        // the activity is recreated during the camera or crop round trip.
        outState.putString("mPhotoPath", photoPath);
        outState.putString("mCropPath", cropPath);
        outState.putBoolean("bCrop", bCrop);
        outState.putInt("mOutPutX", mOutPutX);
        outState.putInt("mOutPutY", mOutPutY);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("mPhotoPath");
            cropPath = savedInstanceState.getString("mCropPath");
            bCrop = savedInstanceState.getBoolean("bCrop");
            // The current field value is the fallback, so a bundle without these keys keeps 300 by
            // 300.
            mOutPutX = savedInstanceState.getInt("mOutPutX", mOutPutX);
            mOutPutY = savedInstanceState.getInt("mOutPutY", mOutPutY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip this switch, go straight to super and never reach
        // OnResultPath.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择相册
                case 211:
                    // Gallery pick: without data or a content Uri nothing is delivered and
                    // OnResultPath is not called.
                    if (data != null && data.getData() != null) {
                        if (bCrop) {
                            startCrop(data.getData());//裁剪
                        } else OnResultPath(FileUtils.selectImage(this, data));
                    }
                    break;
                //选择相机
                case 212:
                    // Camera result: the file comes from photoPath, set by startCamera, and not
                    // from the returned intent.
                    if (bCrop) {
                        startCrop(Uri.fromFile(new File(photoPath)));//裁剪
                    } else {
                        // 轮询直到拍照文件大小不再变化
                        pollHandler = new Handler() {
                            // Starts at -1 so the first reading can never match; a length of 0 is
                            // never stored, so an empty file can't end the poll. Example: reads of
                            // 0, 1200, 1200 deliver the path on the third tick.
                            long lastFileSize = -1;
                            // Counts ticks on which the file exists but is still empty; the toast
                            // shows only on the tick where this first reaches 2.
                            int count = 0;

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                Log.e("filesizePath", "------" + photoPath);
                                File file = new File(photoPath);
                                // If the file does not exist yet, nothing is counted and the next
                                // tick checks again.
                                if (file.exists()) {
                                    Log.e("filesize", "------" + file.length());
                                    if (lastFileSize == file.length()) {
                                        OnResultPath(photoPath);
                                        return;
                                    }
                                    if (file.length() > 0) {
                                        lastFileSize = file.length();
                                    } else {
                                        count++;
                                    }
                                    if (count == 2) {
                                        showToast("图片正在生成，请等待");
                                    }
                                }
                                // Reposts itself every 500 ms until two equal non-zero lengths
                                // in a row, or until the screen is destroyed.
                                pollHandler.sendEmptyMessageDelayed(0, 500);
                            }
                        };
                        // The first check runs at once; later ones come from the 500 ms repost
                        // inside handleMessage.
                        pollHandler.sendEmptyMessage(0);
                    }
                    break;
                //裁剪返回
                case 213:
                    // Because startCrop asks for return-data, the crop result may carry the bitmap
                    // itself in its extras.
                    if (data != null) {
                        saveBitmapFromIntent(data);
                    } else {
                        // With no result intent, the crop is taken to have written to the file at
                        // cropPath.
                        OnResultPath(cropPath);
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prefers the bitmap in the "data" extra and writes it to a JPEG in the image cache. If there
     * is no bitmap, it falls back to the path of the returned Uri, or to cropPath when there is no
     * Uri either.
     */
    private void saveBitmapFromIntent(Intent data) {
        Bundle extras = data.getExtras();
        Uri uri = data.getData();
        Bitmap bitmap = null;
        if (extras != null) {
            bitmap = extras.getParcelable("data");
        }
        if (extras == null || bitmap == null) {
            OnResultPath(uri != null ? uri.getPath() : cropPath);
            return;
        }
//从data中取出数据
//保存jpg
        File fileImgCache = ImageUtils.getTempImagePathFile("lexi/imgCache");//imgCache文件夹是自定义的
        // Stays null when the cache file does not exist, so OnResultPath then receives null.
        String resultPath = null;
        if (fileImgCache.exists()) {
            FileOutputStream fOut = null;
            try {
                AppLog.e("getImageToView", "" + fileImgCache.getAbsolutePath());
                fOut = new FileOutputStream(fileImgCache);
                // JPEG at quality 90; the bitmap is recycled right after compressing and must not
                // be used again.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                bitmap.recycle();
                fOut.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            resultPath = fileImgCache.getAbsolutePath();

        }
        OnResultPath(resultPath);

    }

    /**
     * 选择拍照或则选择照片的弹窗
     */
    public void showPicSlectDialog(boolean bCrop, int pX, int pY) {
        // These values stay on the activity, so a later showPicSelectDialog call reuses this crop
        // flag and size.
        this.bCrop = bCrop;
        mOutPutX = pX;
        mOutPutY = pY;
        // Item 0 is the camera entry and item 1 the gallery entry; the index in the click callback
        // relies on this order.
        final ActionSheetDialog dialog = new ActionSheetDialog(this,
                new String[]{ActivityUtils.getResString(this, R.string.photo),
                        ActivityUtils.getResString(this, R.string.photos)}, null);
        dialog.isTitleShow(false).show();
        dialog.setOnItemClickDialog(new OnItemClickDialog() {
            @Override
            public void onItemClickDialog(AdapterView<?> adapterView, View view, int i, long l) {
                AppLog.e("dialog", "" + i);
                switch (i) {
                    case 0://拍照
                        clickPhoto();
                        break;
                    case 1://相册
                        // Gallery access goes through BaseActivity.requestPermission with code 3;
                        // the first Runnable opens the picker for request 211 and the second only
                        // shows a toast.
                        requestPermission(3,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                                    @Override
                                    public void run() {
                                        //选择相册
                                        Intent intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent,
                                                211);
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(R.string.agree_authorize);
                                    }
                                });
                        break;
                }
                // The sheet is dismissed after any item, including taps outside indexes 0 and 1.
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择拍照或则选择照片的弹窗
     */
    public void showPicSelectDialog() {
        // Same sheet as showPicSlectDialog, but it leaves bCrop and the output size as they are:
        // false and 300 unless an earlier call changed them.
        final ActionSheetDialog dialog = new ActionSheetDialog(this,
                new String[]{ActivityUtils.getResString(this, R.string.photo),
                        ActivityUtils.getResString(this, R.string.photos)}, null);
        dialog.isTitleShow(false).show();
        dialog.setOnItemClickDialog(new OnItemClickDialog() {
            @Override
            public void onItemClickDialog(AdapterView<?> adapterView, View view, int i, long l) {
                AppLog.e("dialog", "" + i);
                switch (i) {
                    case 0://拍照
                        clickPhoto();
                        break;
                    case 1://相册
                        requestPermission(3,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                                    @Override
                                    public void run() {
                                        //选择相册
                                        Intent intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent,
                                                211);
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(R.string.agree_authorize);
                                    }
                                });
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Kept as a field so onDestroy can drop the camera poll's queued messages.
     */
    Handler pollHandler;

    @Override
    protected void onDestroy() {
        // A camera poll still running ends with the screen.
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Permission request code 1 guards the camera; only the first Runnable leads to startCamera.
     */
    public void clickPhoto() {
        //拍照
        requestPermission(1, Manifest.permission.CAMERA, new Runnable() {
            @Override
            public void run() {
                startCamera();
            }
        }, new Runnable() {
            @Override
            public void run() {
                showToast(R.string.agree_authorize);
            }
        });
    }


    private void startCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Same cache folder helper that saveBitmapFromIntent uses for the cropped bitmap.
            File file = ImageUtils.getTempImagePathFile("lexi/imgCache");
            if (file != null) {
                photoPath = file.getAbsolutePath();
            }
            // EXTRA_OUTPUT makes the camera write the full image to this file, which is why
            // request 212 waits on the file instead of reading the intent.
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intentCamera,
                    212);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开头像剪切界面
     */
    private void startCrop(Uri uri) {// 裁剪图片  

        // Crop intent handled by the system gallery or camera app; the result arrives as request
        // 213.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop is fixed at a 1:1 aspect; the output size is the one given to
        // showPicSlectDialog.
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", mOutPutX);
        intent.putExtra("outputY", mOutPutY);
        // Asks for the cropped bitmap in the "data" extra, which saveBitmapFromIntent checks
        // first.
        intent.putExtra("return-data", true);

        // Name is the ChapterHelper picture folder prefix, then the current millisecond clock and
        // ".jpg", so each crop gets its own file.
        cropPath = ChapterHelper.getHelper().getPicturePath() + System.currentTimeMillis() + ".jpg";
        File fileImgCache = new File(cropPath);
        // The empty target file is created beforehand so the crop app has an existing file behind
        // the EXTRA_OUTPUT Uri.
        if (!fileImgCache.exists()) {
            try {
                fileImgCache.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileImgCache));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent,
                213);
    }


    /**
     * Receives the final path once per completed pick, camera shot or crop; it can be null when
     * saveBitmapFromIntent finds no cache file.
     */
    public abstract void OnResultPath(String path);
}
