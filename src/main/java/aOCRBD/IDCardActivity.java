package aOCRBD;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BasePictureActivity;

import com.jg.zjwx.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ID card capture (link 32 of the application tab): takes a photo of the ID card, or picks one,
 * and shows it. The recognition service that would read the card is not part of this build.
 */
public class IDCardActivity extends BasePictureActivity {
    ImageView cardImage;
    TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        cardImage = (ImageView) findViewById(R.id.iv_card);
        hintText = (TextView) findViewById(R.id.tv_hint);
        findViewById(R.id.tv_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicSelectDialog();
            }
        });
    }

    @Override
    public void OnResultPath(String path) {
        Bitmap photo = null;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (photo == null) {
            showToast("没有取得照片，请重试");
            return;
        }
        cardImage.setImageBitmap(photo);
        hintText.setText("已拍摄身份证人像面");
    }
}
