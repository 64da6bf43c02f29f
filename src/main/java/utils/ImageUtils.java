/*
 * Prepares local photos for upload and display. decodeSampledBitmap reads a file twice: first for
 * its bounds, then sampled down to a pixel budget that getMaxImageWidth picks from screen width
 * and memory. compressBitmap re-encodes the result as JPEG, lowering quality toward IMG_SIZE
 * kilobytes. compressImg and compressImgBytes decode those bytes and turn them upright by the EXIF
 * angle through readPictureDegree and rotateBitmap. They then return Base64 text or raw bytes.
 * Other helpers make temp image files, ask the media scanner to index a file, read a path from a
 * content Uri, estimate a decoded size and load round avatars through Glide.
 */
package utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import login.MyApplication;

public class ImageUtils {
    /**
     * Target JPEG size in kilobytes; compressBitmap keeps lowering quality while the encoded
     * output is larger than this.
     */
    public static final float IMG_SIZE=200f;//单位 k
    public static final int compressImgWidth=640;
    public static final int compressImgHeight=480;
    public static  final String ImgCache="lexi/imgCache";

    public static final int ImgWH_320=320;
    public static final int ImgWH_160=160;

    /**
     * Picks a width tier from screen width and from memory figures divided by 1024. At 1280 or
     * wider it gives 1280, and from 1080 it gives 1080. From 720 it gives 480 if total is under
     * 1500000, else 640 if available is under 1000000, else 720. From 640 it gives 480 if total is
     * under 1000000, else 640. Narrower screens give 480. decodeSampledBitmap maps the tier to a
     * pixel budget.
     */
    private static int getMaxImageWidth(Context context){
        int screenWidth=DisplayUtils.getScreenWidth(context);
        int screenHeigh=DisplayUtils.getScreenHeight(context);
        long totalMemory= GetSystemInfo.getTotalMemorySize(context)/1024;
        long memory= GetSystemInfo.getAvailableMemory(context)/1024;
        AppLog.e("---availableMemory--",screenWidth+"--"+screenHeigh+" ---"+memory+"k--"+totalMemory+"k");
        int with= compressImgWidth;
        if(screenWidth>=1280){
            with=1280;
        }
        else{
            if(screenWidth>=1080){
                with=1080;
            }
            else if(screenWidth>=720){
                if(totalMemory<1500000){//总内存小于1.5g
                    with=compressImgHeight;
                }
                else{
                    if(memory<1000000){//可用内存小于1g
                        with=compressImgWidth;
                    }else
                        with=720;
                }
            }
            else if(screenWidth>=640){
                if(totalMemory<1000000){//总内存小于1g
                    with=compressImgHeight;
                }else
                    with=compressImgWidth;
            }
            else
                with= compressImgHeight;
        }
        return with;
    }
    /**
     * Doubles the factor while both halved sides divided by it still exceed the request. Example:
     * 4000x3000 against 640x480 halves to 2000x1500; the loop passes at 1 and 2 (750 > 480, 1000 >
     * 640) and stops at 4, for a 1000x750 decode. Images already within the request get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 图片原始的高宽
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 在保证解析出的bitmap高宽分别大于目标尺寸（宽高）的前提下，取可能的inSampleSize的最大值
            while ((halfHeight / inSampleSize > reqHeight)&&(halfWidth / inSampleSize > reqWidth)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 读取图片旋转角度
     * @param path 图片的绝对路径
     * @return 图片的旋转角度
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {

            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation tags map to an angle; mirrored orientations, a missing
            // tag or an IOException all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();

        }
        return degree;

    }

    /**
     * 旋转图片角度
     * @param angle 图片旋转的角度
     * @param bitmap 待旋转的图片对象
     * @return 处理好的图片
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Makes a filtered, rotated copy sized to the turned bounds. With angle 0 on an immutable
        // source, createBitmap returns the source object itself, and compressImg and
        // compressImgBytes test this identity to see whether anything turned.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }
    /**
     * 创建存储图片的临时文件
     */
    public static File getTempImagePathFile(String tempName) {
        // Builds <external storage root>/<tempName>/<current millis>.jpg, so two calls with the
        // same name in the same millisecond share one file.
        File path = new File(Environment.getExternalStorageDirectory(), String.format("%s/%s.jpg", tempName, System.currentTimeMillis()));
        if (!path.exists()) {
            // mkdirs makes only the folders, so the second check still finds no file and creates
            // it empty; if that throws, the path is returned anyway.
            path.getParentFile().mkdirs();
        }
        if (!path.exists()) {
            try {
                path.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }
    public static void flushPhotoAlbum(Context context, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(filePath)));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 从URI获取图片的路径
     *
     * @param uri
     * @return 获取的图片路径
     */
    public static String getPath(Uri uri, Activity activity) {
        String path = "";
        String[] projection = {MediaStore.Images.Media.DATA};
        // The DATA column of the first row is taken as the path; a null cursor leaves the empty
        // string.
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path=cursor.getString(column_index);
            try {
                // The cursor is closed here only below API level 14, and is otherwise left to the
                // activity that manages it; if this step throws, the path already read is dropped
                // and an empty string is returned.
                if (Integer.parseInt(Build.VERSION.SDK) < 14)  cursor.close();
            }catch (Exception e){
                return  "";
            }
        }
        return path;
    }
    /**
     * Returns an upright JPEG as Base64, or an empty string when the file is missing, cannot be
     * decoded or compresses to nothing. The steps run in order: sample-decode, compress, decode
     * those bytes, rotate by the file's EXIF angle, and compress again only if rotation made a new
     * bitmap.
     */
    public static String  compressImg(Context context,String path){
        File file=new File(path);
        String base64="";
        if(file.exists()) {
            Bitmap bitmap = decodeSampledBitmap(context, path);
            if(bitmap!=null) {
                byte []bytes = compressBitmap(bitmap);
                if(bytes!=null&&bytes.length>0) {
                    AppLog.e("bytes", "---" + (bytes.length / 1024f));
                    // Rotation needs a bitmap, so the compressed bytes are decoded again; if this
                    // fails, the unrotated bytes are encoded.
                    Bitmap compressBitmap=BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                    if(compressBitmap!=null) {
                        Bitmap uprightBitmap = rotateBitmap(readPictureDegree(path), compressBitmap);
                        // A photo marked as turned is compressed again upright; others keep their bytes.
                        if (uprightBitmap != compressBitmap) bytes = compressBitmap(uprightBitmap);
                        uprightBitmap.recycle();
                    }
                    base64 = Base64.encode(bytes);
                }
                else
                    AppLog.e("bytes","bytes is null");
            }
        }
        else {
            AppLog.e("img","img not found");
        }
            return base64;
    }

    /***
     * 压缩图片并转换成bytes
     * @param context
     * @param path
     * @return
     */
    public static byte[]  compressImgBytes(Context context,String path){
        // Same steps as compressImg, but returns the JPEG bytes, or null where compressImg would
        // return an empty string.
        File file=new File(path);
        if(file.exists()) {
            Bitmap bitmap = decodeSampledBitmap(context, path);
            if(bitmap!=null) {
                byte []bytes = compressBitmap(bitmap);
                if(bytes!=null&&bytes.length>0) {
                    AppLog.e("bytes", "---" + (bytes.length / 1024f));
                    Bitmap compressBitmap=BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                    if(compressBitmap!=null) {
                        Bitmap uprightBitmap = rotateBitmap(readPictureDegree(path), compressBitmap);
                        // A photo marked as turned is compressed again upright; others keep their bytes.
                        if (uprightBitmap != compressBitmap) bytes = compressBitmap(uprightBitmap);
                        uprightBitmap.recycle();
                    }
                    return bytes;
                }
                else
                    AppLog.e("bytes","bytes is null");
            }
        }
        else {
            AppLog.e("img","img not found");
        }
        return null;
    }

    /**
     * Encodes once at quality 100 and returns that when getBitmapSize is at most IMG_SIZE.
     * Otherwise it re-encodes in steps of 2 while the output exceeds IMG_SIZE kilobytes, stopping
     * at quality 4, so at most 48 more passes run. Example: 300 KB at 100 and 195 KB at 90 takes
     * five passes and returns the quality-90 bytes. Any exception gives null.
     */
    public static byte[] compressBitmap(Bitmap bitmap){

            if(bitmap==null) return null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int quality=100;
            //首次强制压缩一遍
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            float kb=baos.toByteArray().length/1024f;
            if(getBitmapSize(bitmap)<=IMG_SIZE){
                return baos.toByteArray();
            }
            else{
                while ((kb>IMG_SIZE)&&((quality-2)>=4)){
                    quality-=2;
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    kb=baos.toByteArray().length/1024f;
                    AppLog.e("quality",quality+"---"+kb);
                }
            }

            return baos.toByteArray();
        } catch (Exception e) {
            return null;
        }
        finally {
            if(baos!=null){
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Pixel memory in bytes: getByteCount from API 12, row bytes times height before that, 0 for
     * null.
     */
    public static long getBitmapSize(Bitmap bitmap) {
        if(bitmap!=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                return bitmap.getByteCount();
            }
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        return 0;
    }
    /**
     * 根据路径获得图片并压缩返回bitmap用于显示
     *
     * @return
     */
    private static Bitmap decodeSampledBitmap(Context context,String path){
        // Returns a sampled bitmap, or null when the file is missing or unreadable. The stream is
        // opened a second time because the bounds pass has consumed the first.
        ContentResolver resolver=context.getContentResolver();
        Uri picUri=Uri.fromFile(new File(path));
        InputStream is=null;
        try {
            is=resolver.openInputStream(picUri);
            BitmapFactory.Options opts=new BitmapFactory.Options();
            opts.inJustDecodeBounds=true;
            BitmapFactory.decodeStream(is,null,opts);
            AppLog.e("---bitmap实际大小--",opts.outWidth*opts.outHeight*4/1024+"---"+opts.outWidth+"--"+opts.outHeight);
            //关闭流
            is.close();
            // Pixel budgets are 2073600 for tier 1280, 921600 for 720 to 1279, 614400 for 640 to
            // 719 and 409920 below. Example: 4000x3000 under 921600 gives ceil(sqrt(13.02)) = 4,
            // which decodes to 1000x750.
            int maxImageWidth=getMaxImageWidth(context);
            //高宽一致的篇图inSampleSize值推荐
            int sampleSize=1;
            if(maxImageWidth>=1280) {
                sampleSize = computeSampleSize(opts, -1, 2073600);
            }
            else{
                if(maxImageWidth>=1080) {
                    sampleSize = computeSampleSize(opts, -1, 921600);
                }
                else{
                    if(maxImageWidth>=720) {
                        sampleSize = computeSampleSize(opts, -1, 921600);
                    }
                    else{
                        if(maxImageWidth>=640){
                            sampleSize=computeSampleSize(opts,-1,614400);

                        }
                         else
                             sampleSize=computeSampleSize(opts,-1,409920);
                    }
                }
            }
            // Below 720, RGB_565 halves the bytes per pixel and 2 is added to the sample size. A
            // 4000x3000 photo under budget 409920 gets 6, which rounds to 8 and then becomes 10.
            // The decoder rounds non-powers of two down, so 10 acts as 8.
            if(maxImageWidth<720) {
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = sampleSize+2;
            }
            else {
                opts.inSampleSize = sampleSize;
            }
            AppLog.e("---inSampleSize--",maxImageWidth+"---"+sampleSize);
            // Must be cleared before the second decode, or decodeStream would again fill in only
            // the bounds and return no bitmap.
            opts.inJustDecodeBounds=false;
            is=resolver.openInputStream(picUri);
            Bitmap bitmap= BitmapFactory.decodeStream(is,null,opts);
            if (bitmap != null) AppLog.e("---bitmap压缩大小--",getBitmapSize(bitmap)/1024+"--"+bitmap.getWidth()+"---"+bitmap.getHeight());

            is.close();
            return bitmap;
        }catch (FileNotFoundException e){
            AppLog.e("---","file "+path+" not found");
        }catch (IOException e){
            AppLog.e("---","file "+path+" not found");
        }
        finally {
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * @param options
     * @param minSideLength 图片的最小一边所要压缩的尺寸， 现在默认是-1
     * @param maxNumOfPixels 图片最多可以占用的位图的尺寸。图片尺寸大于这个数，就要对图片做压缩。这个方法实现了动态计算inSampleSize的大小
     * @return
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateInitialSampleSize(options, minSideLength,
                maxNumOfPixels);
        AppLog.e("---initialSize--","---"+initialSize);

        int roundedSize;
        // Initial sizes up to 8 rise to the next power of two, so 3 becomes 4 and 6 becomes 8;
        // larger ones round up to a multiple of 8, so 13 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = ((initialSize + 7) / 8) * 8;
        }

        return roundedSize;

    }

    /**
     * 计算初始的inSampleSize值
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @return
     */
    private static int calculateInitialSampleSize(BitmapFactory.Options options,
                                                  int minSideLength, int maxNumOfPixels) {
        int initialSize;
        double w = options.outWidth;
        double h = options.outHeight;
        // 如果图片某一个边大于预设值，则根据目标像素值和图片实际分辨率算出缩放值
        int lowerBound = (maxNumOfPixels == -1) ? 1: (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128: (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));
        // If the bounds conflict, the pixel budget wins. With both limits at -1 the result is 4;
        // with only minSideLength at -1 it is lowerBound; otherwise it is upperBound.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 4;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        return initialSize;
    }


    /**
     * Reads only the bounds and returns a size string at four bytes per pixel: 1000x1000 gives
     * 4000000 / 1024 = 3906, so "3906k". Returns null for a missing file or one that cannot be
     * decoded.
     */
    public static String isValidBitmap(Context context,String path){
        String sizek=null;
        ContentResolver resolver=context.getContentResolver();
        Uri mUri=Uri.fromFile(new java.io.File(path));
        InputStream mInput=null;
        try {
            mInput=resolver.openInputStream(mUri);
            BitmapFactory.Options opts=new BitmapFactory.Options();
            opts.inJustDecodeBounds=true;
            BitmapFactory.decodeStream(mInput,null,opts);
            if(opts.outHeight>0&&opts.outWidth>0){
                sizek=opts.outWidth*opts.outHeight*4/1024+"k";
            }
        }
        catch (Exception e){
            AppLog.e("---","file "+path+" not found");
        }
        finally {
            if(mInput!=null){
                try {
                    mInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sizek;
    }
    /***
     * 加载头像
     * @param iv
     * @param url
     */
    public static void loadHeadImage(final ImageView iv,String url){
        // Uses the application context, so the request follows the application's lifecycle rather
        // than an activity's; the center-cropped bitmap is shown through a circular
        // RoundedBitmapDrawable.
        Glide.with(MyApplication.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(MyApplication.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}
