/*
 * Shows the signed-in user's profile from intent extras and lets the user replace the portrait,
 * email and phone. A portrait change runs as two chained requests: the picked image file is
 * uploaded, then the path and upload id the server returns are posted to the teacher or student
 * profile update endpoint, chosen by user type. Email and phone edits happen in
 * PersonnalInfoEditActivity, started for a result with a request code, and the returned text
 * updates both the screen and the local TeacherUserInfo table. The headImage and UploadId fields
 * are shared between onCreate and the upload callbacks, which overwrite them with the server's
 * values.
 */
package aPersonal;

import aPersonal.model.UploadImageModel;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BasePictureActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.utils.GetTeacherInfo;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import java.io.File;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

import utils.ImageUtils;

public class PersonalInfoActivity extends BasePictureActivity implements View.OnClickListener {
    LinearLayout headImageLayout,emailLayout,phoneLayout;
    ImageView headImageView;
    TextView nameText,schoolText,classText,idCardText,emailText,phoneText;
    /**
     * headImage and UploadId start as intent extras and are replaced after a successful upload, so
     * a second upload from the same screen sends the newest UploadId; type and userId are filled
     * just before each request.
     */
    String headImage,name,schoolName,className,idCard,email,phone,type,userId,UploadId;

    /**
     * Request codes that onActivityResult uses to tell which field the edit screen returned, since
     * both results arrive under the same editInfo extra.
     */
    public final static int EMAIL_REQUEST=334,PHONE_REQUEST=335;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        /****
         * 获取用户信息
         */
        headImage=getIntent().getStringExtra("headImage");
        name=getIntent().getStringExtra("name");
        schoolName=getIntent().getStringExtra("school");
        className=getIntent().getStringExtra("className");
        idCard=getIntent().getStringExtra("idCard");

        email=getIntent().getStringExtra("mail");
        phone=getIntent().getStringExtra("phone");

        UploadId=getIntent().getStringExtra("UploadId");

        headImageLayout=findViewById(R.id.ll_headimage);
        headImageLayout.setOnClickListener(this);
        headImageView=findViewById(R.id.iv_head);

        // Without a headImage extra the portrait falls back to the URI stored in the local teacher
        // record.
        if(headImage==null) {
            ImageUtils.loadHeadImage(headImageView, GetTeacherInfo.getUserInfo().getPortraitUri());
        }
        else
        {
            ImageUtils.loadHeadImage(headImageView,headImage);
        }

        nameText=findViewById(R.id.tv_name);
        nameText.setText(name);

        schoolText=findViewById(R.id.tv_school);
        schoolText.setText(schoolName);
        classText=findViewById(R.id.tv_class);
        classText.setText(className);

        idCardText=findViewById(R.id.tv_id);
        idCardText.setText(idCard);

        emailLayout=(LinearLayout)findViewById(R.id.ll_email);
        emailLayout.setOnClickListener(this);
        emailText=findViewById(R.id.tv_email);
        emailText.setText(email);

        phoneLayout=(LinearLayout)findViewById(R.id.ll_phone);
        phoneLayout.setOnClickListener(this);
        phoneText=findViewById(R.id.tv_phone);
        phoneText.setText(phone);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    // 获取图片路径并上传为头像
    @Override
    public void OnResultPath(String result) {
        // result is read as a file path, and the file is sent as multipart part "file" under its
        // own file name.
        File file = new File(result);
        // Type tells the upload service whose portrait this is: "T" gives TeacherPortrait and "S"
        // gives StudentPortrait; for any other user type, type keeps its previous value, which is
        // null on first use.
        if(GetUserInfo.getUserInfo().getUserType().equals("T"))
        {
            type="TeacherPortrait";
        }else if (GetUserInfo.getUserInfo().getUserType().equals("S"))
        {
            type="StudentPortrait";
        }

        // First request: upload the image together with a JSON body of Type and the current
        // UploadId; its success callback starts the second request only after the upload result is
        // parsed.
        OkHttpUtils.post()
                .tag(this)
                .addFile("file", file.getName(),file)
                .requestBodyJson(OkHttpModel.getPostMap("Type", type,"UploadId",UploadId))
                .url("https://service.example:8096/FileService.Api/ImgUpload")
                .build()
                .execute(new okHttp.callback.Callback() {
                    @Override
                    public void onSuccess(Object model) {
                        handleUploadResult((UploadImageModel)model);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        // onSuccess casts the model it receives to UploadImageModel, which is the
                        // type this Gson-based parse produces.
                        return parseUploadResponse(response);
                    }

                    public UploadImageModel parseUploadResponse(Response response) throws Exception {
                        return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<UploadImageModel>() {
                        }.getType(), false);
                    }

                    @Override
                    public void onFailure(int errorLevel, Call call, Exception e) {

                        showToast(R.string.net_error);
                    }

                    public void handleUploadResult(UploadImageModel uploadImageModel) {
                        // A null model ends the flow quietly, with no profile update sent and the
                        // old portrait still shown.
                        if (uploadImageModel != null) {

                            userId= GetUserInfo.getUserInfo().getUserId();
                            // The new portrait path is taken from the first entry of the returned
                            // list, and the returned UploadId replaces the one from the intent.
                            headImage= uploadImageModel.getT().get(0).getPath();

                            UploadId = uploadImageModel.getUploadId();

                            // The update endpoint follows the same T/S split as the upload type;
                            // any other user type leaves url empty.
                            String url="";
                            if(GetUserInfo.getUserInfo().getUserType().equals("T"))
                            {
                                url= "https://service.example:8096/TeacherInfo.Api/api/Teachers/UpdateUserInfo";
                            }else if (GetUserInfo.getUserInfo().getUserType().equals("S"))
                            {
                                url= "https://service.example:8096/StudentInfo.Api/api/Students/UpdateUserInfo";
                            }
                            // Second request: store the uploaded path as PortraitUri on the user's
                            // profile, keyed by UserId and sent with the new UploadId.
                            OkHttpUtils
                                    .postBody()
                                    .tag(this)
                                    .requestBodyJson(OkHttpModel.getPostMap("UserId",userId,"PortraitUri", headImage,"UploadId",UploadId))
                                    .url(url)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Object model) {
                                            handleHeadImageUpdateResult((String)model);
                                        }

                                        public void handleHeadImageUpdateResult(String result) {
                                            if (result != null) {

                                                showToast("更新头像成功");

                                                /****
                                                 * 把新头像Url保存
                                                 */
                                                TeacherUserInfo teacherUserInfo=GetTeacherInfo.getUserInfo();
                                                // The new URI is saved on the current teacher record
                                                // first, then updateAll, which has no condition
                                                // here, writes it into every TeacherUserInfo row;
                                                // only after both writes is the image view reloaded,
                                                // so the screen and the local data show the same
                                                // portrait.
                                                teacherUserInfo.setPortraitUri(headImage);
                                                teacherUserInfo.save();

                                                //再通知更新本地数据库
                                                ContentValues values=new ContentValues();
                                                values.put("PortraitUri",headImage);
                                                DataSupport.updateAll(TeacherUserInfo.class,values);
                                                ImageUtils.loadHeadImage(headImageView,headImage);
                                            }
                                        }

                                        // A failed profile update shows a message, and the image
                                        // view and the local record keep the old image.
                                        @Override
                                        public void onFailure(int errorLevel, Call call, Exception e) {
                                            showToast("网络连接失败");

                                        }
                                    });


                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Tapping the portrait row opens the picture chooser of the base class; the upload
            // flow in OnResultPath starts from a picked file path.
            case R.id.ll_headimage:
                /** 打开图片选择 **/
                showPicSlectDialog(true,500,500);

                break;

            case R.id.ll_email:
                // The title extra is also the mode flag in the edit screen, which enters email
                // mode only on this exact text.
                startActivityForResult(new Intent(PersonalInfoActivity.this,PersonnalInfoEditActivity.class).putExtra("title","邮箱编辑"),EMAIL_REQUEST);
                break;

            case R.id.ll_phone:
                startActivityForResult(new Intent(PersonalInfoActivity.this,PersonnalInfoEditActivity.class).putExtra("title","手机号编辑"),PHONE_REQUEST);
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries the editInfo extra; a cancelled edit leaves both the screen and
        // the database unchanged.
        if (resultCode == RESULT_OK) {
            if(requestCode==EMAIL_REQUEST)
            {
                emailText.setText(data.getExtras().getString("editInfo"));
            }
            if(requestCode==PHONE_REQUEST)
            {
                phoneText.setText(data.getExtras().getString("editInfo"));
            }

            //再通知更新本地数据库
            ContentValues values=new ContentValues();
            // Both values are read back from the text views, so after an email edit the phone
            // shown on screen is written too, and every TeacherUserInfo row receives the same
            // Email and Phone.
            values.put("Email",emailText.getText().toString());
            values.put("Phone",phoneText.getText().toString());
            DataSupport.updateAll(TeacherUserInfo.class,values);
        }
    }


}
