/*
 * Shows the school's count of pending registration applications and a QR code, both loaded from
 * the server, and lets the user open the pending list or save the QR image. onCreate binds the
 * views and then calls getData. The request callback turns the response into an EntryModel in
 * parseNetworkResponse and hands it to showEntry in onSuccess. showEntry fills in the count and
 * draws the QR bitmap into qrBitmap, which the save button later writes to storage.
 */
package soltaRex;

import soltaRex.model.EntryModel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 学校报名入口申请
 */
public class ApplyEntryActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout waitLayout;
    TextView pendingCountView;
    ImageView qrCodeView;
    TextView saveView;
    /**
     * Stays null until showEntry runs, and is also null if QR encoding failed; the save click
     * checks for this.
     */
    Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_entry);
        waitLayout= (LinearLayout) findViewById(R.id.ll_wait);
        waitLayout.setOnClickListener(this);
        pendingCountView= (TextView) findViewById(R.id.tv_num);
        qrCodeView= (ImageView) findViewById(R.id.iv_code);
        saveView= (TextView) findViewById(R.id.tv_save);
        saveView.setOnClickListener(this);
       // Called after every view is bound, because showEntry writes into pendingCountView and
       // qrCodeView.
       getData();
    }

    /**
     * 获取数据
     */
    public void getData(){
        // The only query parameter is the signed-in user's school id.
        OkHttpUtils.get().tag(this)
                .addParams("schoolId", GetUserInfo.getUserInfo().getSchoolId())
                .url("https://api.school.example:8096/TeacherInfo.Api/api/Teachers/QueryTeacherRegisters")
                .build()
                .execute(new Callback() {
                    @Override
                    public void onSuccess(Object response) {
                       showEntry((EntryModel)response);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        // Whatever this returns arrives as the response argument of onSuccess,
                        // which is why onSuccess can cast it to EntryModel.
                        return parseEntry(response);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        showToast("网络连接失败");
                    }

                    /**
                     * 处理返回数据
                     */
                    public EntryModel parseEntry(Response response) throws Exception {
                        Type type = new TypeToken<EntryModel>() {
                      }.getType();
                        // The TypeToken supplies the full EntryModel type that the response body
                        // is converted into.
                        return OkHttpModel.getInstance().getModelfromResponse(false,response,type,false);
                    }

                    /**
                     * 页面显示
                     */
                    public void showEntry(EntryModel model){
                        // Adds the unit "条" after the number, so a count of 5 shows as "5条".
                        pendingCountView.setText(model.getPendingCount()+"条");
                        // The code page string is encoded as a 249 by 249 pixel QR image.
                        qrBitmap=createQrCode(model.getQrcodePage(),249,249);
                        qrCodeView.setImageBitmap(qrBitmap);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_wait:
                gotoActivity(EntryApplyListActivity.class);
                break;
            case R.id.tv_save:
                // Before data has loaded, or if encoding failed, the tap does nothing.
                if(qrBitmap!=null)
                saveImageToGallery(this,qrBitmap);
                break;
        }
    }

    /**
     * 生成二维码
     */
    private Bitmap createQrCode(String qrTitle, int qrMaxWidth, int qrMaxHeight){

        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType,String> hints = new HashMap<>();
        // Sets the character set so that non-ASCII text in the page string is encoded as UTF-8
        // bytes.
        hints.put(EncodeHintType.CHARACTER_SET,"utf-8");
        try {
            BitMatrix bitMatrix = qrCodeWriter.encode(qrTitle,BarcodeFormat.QR_CODE, qrMaxWidth,qrMaxHeight,hints);
            // Uses a row-major layout in which pixel (x, y) sits at y * width + x; for example
            // x=3, y=2 at width 249 gives index 501.
            int[] pixels = new int[qrMaxWidth * qrMaxHeight];
            for (int y = 0; y < qrMaxHeight; y++) {
                for (int x = 0; x < qrMaxWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Dark modules become 0 (black) and light ones become opaque white.
                        // RGB_565 has no alpha, so the zero alpha in 0 has no effect and the pixel
                        // still shows black.
                        pixels[y * qrMaxWidth + x] = 0;
                    } else {
                        pixels[y * qrMaxWidth + x] = 0xFFFFFFFF;
                    }
                }
            }
            // Offset 0 and a stride equal to the width match the row-major layout filled in above.
            return Bitmap.createBitmap(pixels, 0, qrMaxWidth, qrMaxWidth, qrMaxHeight, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Returned only when encoding throws WriterException.
        return null;
    }

    /**
     * Writes the bitmap as a JPEG at quality 60 into a "qrgallery" folder at the root of external
     * storage, then asks the media scanner to index the file. Returns true only when compress
     * reports success; an IOException or a failed compress gives false.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qrgallery";//保存图片的文件夹名
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp name keeps repeated saves from overwriting each other, unless
        // two happen within the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The scan broadcast is sent whether or not compress succeeded.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                showToast("二维码保存相册成功！");
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
