/*
 * Runs the receiving side of a screen-sharing session over one TCP socket. The constructor records
 * the screen size with the long side as width, then opens the connection on a background thread.
 * That thread reads newline-delimited JSON MessageInfo lines. Type 1 syncs a file: the client
 * replies with the byte count it already holds and then reads the remaining raw bytes from the
 * same stream. Types 2 to 5 are forwarded to PptClientActivity on its UI thread. The static client
 * socket is shared with SendMessage, which writes one JSON line per call.
 */
package valreVik;

import valreVik.activity.PptClientActivity;
import valreVik.model.ClientConectInfo;
import valreVik.model.MessageInfo;
import valreVik.model.PageNum;
import valreVik.model.PaintBrush;
import valreVik.model.ServerConectInfo;
import valreVik.utils.TimedPoint;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.List;

public class ClientSocketManager {
    /**
     * Static, so SendMessage can write to whatever connection the receiving thread last opened. A
     * new connection replaces it after closing the previous one.
     */
    public static Socket client;
    int windowWith,windowHeight;
    private Handler handler=null;
    float widthScale, heightScale;
    String ip="",userName, headImg;

    public ClientSocketManager(final Context context, String ip, final int port, String userName, String headImg) {
        this.ip = ip;
        this.userName = userName;
        this.headImg = headImg;
        int width = BaseActivity.frontActivity.getWindowManager().getDefaultDisplay().getWidth();
        int height = BaseActivity.frontActivity.getWindowManager().getDefaultDisplay().getHeight();

        // Normalises to landscape, so a 1080x1920 portrait screen gives windowWith 1920 and
        // windowHeight 1080, matching however the sender measures.
        windowWith = width>height?width:height;
        windowHeight = width>height?height:width;
        // Connecting and reading block, so they run on their own thread. When connectAndReceive
        // returns, the session is over and the activity has been told to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndReceive(context,ip, port);
                Log.e("进度","下载跳出");
            }
        }).start();
    }

    /**
     * Canonical paths resolve "." and ".." segments and links before comparing. The trailing
     * separator stops a sibling such as "/sdcardX/f" from matching dir "/sdcard".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    //通知界面文件已接收完成，界面开始载入推送。
    void reportLoadComplete(String path){
       // Progress 100 is the signal the activity treats as "file ready", sent both after a
       // download and when the cached copy is already complete.
       PptClientActivity.getPptClientActivity().setLoadProgress(path,100);
    }

    void connectAndReceive(Context context, String ip, final int port){
        try {
            // Closing the old socket first means at most one session reads from the shared client
            // field.
            if (client!=null&&!client.isClosed())
                client.close();
            client = new Socket(ip,port);

            Socket socket = client;
            InputStream inputStream = client.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            // serializeNulls makes the type 21 reply write null fields as explicit JSON nulls
            // instead of dropping them.
            Gson gson = new GsonBuilder().serializeNulls().create();
            MessageInfo messageInfo;
            // Socket.isConnected stays true after the peer closes, so the loop normally ends
            // through an exception. At end of stream readLine returns null, Gson returns null for
            // a null string, and the urgent-data write below throws once the connection is broken.
            while (client.isConnected()){
                String json = reader.readLine();
                messageInfo = null;
                try{
                    //无法解析时messageInfo保持为null
                    messageInfo = gson.fromJson(json,MessageInfo.class);
                }catch (Exception e){

                }
                if (messageInfo == null) {
                    //发送紧急数据以检测连接是否断开
                    socket.sendUrgentData(0xFF);
                    continue;
                }
                switch (messageInfo.getType()){
                    case 1://读取推送

                        //文件接收核心//////////////////////////////////////////////////////////////////////////////
                        String typeMessage = messageInfo.getMessage();
                        ServerConectInfo serverConectInfo = gson.fromJson(typeMessage, new TypeToken<ServerConectInfo>(){}.getType());
                        // Scale factors map host coordinates to this screen. For example, a host
                        // width of 1280 and a local width of 1920 give 1.5. They are kept in
                        // fields because type 3 messages arriving later use them.
                        widthScale = (float)windowWith/serverConectInfo.getWindowWith();
                        heightScale = (float)windowHeight/serverConectInfo.getWindowHeight();
                        String filename = serverConectInfo.getFileName();
                        Long fileSize = serverConectInfo.getSize();

                        File storageDir = Environment.getExternalStorageDirectory();
                        String filePath = storageDir.getPath()+"/"+filename;
                        File file = new File(filePath);
                        // A name that resolves outside external storage throws. The outer catch
                        // then ends the whole session rather than skipping this message.
                        if (!isInsideDir(storageDir, file)) {
                            throw new IOException("invalid file name: " + filename);
                        }

                        // The type 21 reply carries the local byte count. The host skips that many
                        // bytes and streams the rest, which is what makes resuming work.
                        MessageInfo reply = new MessageInfo();
                        reply.setType(21);
                        ClientConectInfo clientConectInfo;
                        if (file.exists()){
                            clientConectInfo = new ClientConectInfo(userName,headImg,file.length());
                            reply.setMessage(gson.toJson(clientConectInfo));
                        } else   {
                            file.createNewFile();
                            clientConectInfo = new ClientConectInfo(userName,headImg,0l);
                            reply.setMessage(gson.toJson(clientConectInfo));
                        }
                        //首先发送本地已缓存的进度
                        SendMessage(reply);
                        //长度一样则不下载
                        if (file.length()>=serverConectInfo.getSize()) {
                            reportLoadComplete(filePath);
                            continue;
                        }

                        //文件续传
                        FileOutputStream outputStream = new FileOutputStream(file,true);
                        byte[] buffer = new byte[1024];
                        int length = 0;
                        Long loadSize = clientConectInfo.getSize();
                        int loadPercent = -1;
                        // Reads no further than the file's end: the host's next message follows right after it.
                        while ((length = inputStream.read(buffer, 0, (int) Math.min(buffer.length, fileSize - loadSize)) )!= -1){
                            outputStream.write(buffer,0,length);
                            loadSize = loadSize+length;
                            if (loadSize.longValue()==fileSize.longValue()) {
                                Log.e("进度","下载成功");
                                break;
                            }
                            // Uses long arithmetic before dividing, so large files do not
                            // overflow. For example, 1536*100/3072 gives 50. The UI is only called
                            // when the whole-number percent changes, so there are at most about
                            // 100 updates per file.
                            int percent = (int) (loadSize * 100 / fileSize);
                            if (percent!=loadPercent) {
                                Log.e("进度",loadSize.toString()+"---"+fileSize+"====="+percent);
                                loadPercent = percent;
                                PptClientActivity.getPptClientActivity().setLoadProgress(filePath,loadPercent);
                            }
                        }
                        //下载中断时会跳入最上面catch
                        outputStream.close();

                        // Reached after the loop ends, either through the break at full size or
                        // because read returned -1 at end of stream.
                        reportLoadComplete(filePath);
                        /////////////////////////////////////////////////////////////////////////////
                        break;

                    case 2://读取翻页
                        PageNum pageNum = gson.fromJson(messageInfo.getMessage(),PageNum.class);
                         // Copied into a final local so the UI-thread Runnable can capture it.
                         final int position = pageNum.pageNum;
                        PptClientActivity.getPptClientActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PptClientActivity.getPptClientActivity().jumpPosition(position);
                            }
                        });
                        break;
                    case 3://绘图
                        PaintBrush paintBrush = gson.fromJson(messageInfo.getMessage(),PaintBrush.class);
                        final List<TimedPoint> points = paintBrush.path;
                        // Points are scaled in place on the network thread before being handed to
                        // the UI thread, so draw receives coordinates already in local pixels.
                        for (TimedPoint timedPoint: points){
                            timedPoint.set(timedPoint.x*widthScale,timedPoint.y*heightScale);
                        }
                        PptClientActivity.getPptClientActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PptClientActivity.getPptClientActivity().draw(points);
                            }
                        });
                        break;
                    case 4://清除图形
                        PptClientActivity.getPptClientActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PptClientActivity.getPptClientActivity().clearView();
                            }
                        });
                        break;
                    case 5://退出
                        // Type 5 only closes the activity. The read loop keeps running until the
                        // connection breaks.
                        PptClientActivity.getPptClientActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PptClientActivity.getPptClientActivity().finish();
                            }
                        });
                        break;
                }
            }

            //关闭连接
            inputStream.close();
            socket.close();
        }
        catch (Exception e){
            Log.e("进度","下载失败"+e.toString());
        }
        // Reached after any exit from the session, whether normal or through an exception, so the
        // user always sees the toast and the viewer closes.
        BaseActivity.showToast("连接断开！");
        PptClientActivity.getPptClientActivity().finish();
    }

    /**
     * Each call starts its own thread, so it can be called from the UI thread. Messages sent by
     * separate calls may go out in either order. Nothing is sent when no connected socket exists.
     */
    public static void SendMessage(final MessageInfo messageInfo){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (client!=null&&client.isConnected()){

                    try {
                        Gson gson = new GsonBuilder().create();
                        OutputStream os = client.getOutputStream();
                        OutputStreamWriter writer = new OutputStreamWriter(os);
                        BufferedWriter bw = new BufferedWriter(writer);
                        bw.write(gson.toJson(messageInfo));
                        bw.newLine();
                        bw.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

}
