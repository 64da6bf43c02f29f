package aFaceCollectBD;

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
 * Face capture (link 31 of the application tab): takes a photo of the face, or picks one, and
 * shows it. The recognition service that would check the face is not part of this build.
 */
public class FaceCollectActivity extends BasePictureActivity {
    ImageView faceImage;
    TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_collect);
        faceImage = (ImageView) findViewById(R.id.iv_face);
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
        faceImage.setImageBitmap(photo);
        hintText.setText("已采集人脸照片");
    }
}
