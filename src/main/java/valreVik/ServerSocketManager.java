/*
 * Runs the sending side of a screen-sharing session. The constructor binds the first free port
 * from 9991 to 9999, reports it through the Handler and starts a thread that accepts clients. Each
 * accepted socket gets a ClientInfo and its own thread. That thread announces the file (type 1)
 * and answers a type 21 reply by streaming the missing bytes, then sends the current page. It also
 * turns type 22 messages into status updates in PptViewActivity. The static clients list and
 * server socket are shared with the SendMessage broadcasts and with destorySocket.
 */
package valreVik;

import valreVik.activity.PptViewActivity;
import valreVik.model.ChangeStatus;
import valreVik.model.ClientConectInfo;
import valreVik.model.ClientInfo;
import valreVik.model.MessageInfo;
import valreVik.model.ServerConectInfo;

import android.os.Handler;
import android.os.Message;

import base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerSocketManager {
    /**
     * Static and overwritten by each constructor call, so broadcasts and the accept loop always
     * use the newest session's socket.
     */
    public static ServerSocket server;
    // Copied on write: broadcast threads iterate it while the accept thread adds to it.
    public static List<ClientInfo> clients = new CopyOnWriteArrayList<>();
    /**
     * Ports are tried from portstart+1, so the session binds the first free port between 9991 and
     * 9999.
     */
    public static int portstart = 9990;
    String path,fileName;
    boolean running = true;
    private Handler handler = null;
    int pendingCount = 0;
    String ip = "";
    int windowWith,windowHeight;

    public ServerSocketManager(String fileName, String path,Handler handler) {
        this.handler = handler;
        this.fileName = fileName;
        this.path = path;
        windowWith = BaseActivity.frontActivity.getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = BaseActivity.frontActivity.getWindowManager().getDefaultDisplay().getHeight();
        //创建连接，尝试9个端口
        for (int i = 1; i < 10; i++) {
            try {
                server = new ServerSocket(portstart + i);
                Message m = handler.obtainMessage();
                // The chosen port is boxed into m.obj as an Integer for the handler's receiver.
                m.obj = portstart + i;
                handler.sendMessage(m);
                // Cleared only after a successful bind, so a session that starts begins with an
                // empty client list.
                clients.clear();
                break;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //创建大线程，等待连接
        new Thread(new Runnable() {
            @Override
            public void run() {
                //监听客户端
                while (server!=null&&!server.isClosed()) {
                    acceptClient();
                }
            }
        }).start();
    }

    //接受连接方法
    void acceptClient(){
        try {
            Socket socket = server.accept();
            // With a 10 s read timeout, a client silent for 10 s makes readLine throw
            // SocketTimeoutException, which the read loop treats as offline but keeps the thread
            // alive.
            socket.setSoTimeout(10000); //10秒
            ClientInfo clientInfo = new ClientInfo();
            clientInfo.setSocket(socket);
            socket.setKeepAlive(true); //保持长链接
            // With OOB inline, urgent bytes the peer sends with sendUrgentData arrive in the
            // normal input stream instead of being discarded.
            socket.setOOBInline(true);
            String ip = ((InetSocketAddress) socket.getRemoteSocketAddress()).getAddress().toString(); //获取ip
            clientInfo.setIp(ip);
            clientInfo.setState(1);
            clientInfo.setDownloadstate(0);
            //判断这个客户端是否曾经连接过，需根据ip
            boolean isNewClient = true;
            // Matching on IP lets a reconnecting device replace its old entry in place, keeping
            // its list position. Walking the list by index works on CopyOnWriteArrayList while
            // other threads iterate it.
            for (int i=clients.size()-1;i>=0;i--){
                ClientInfo known = clients.get(i);
                if (known.getIp().equals(ip)){
                    clients.set(i,clientInfo);
                    isNewClient = false;
                }
            }
            if (isNewClient)
                clients.add(clientInfo);


            //线程2：收发数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new GsonBuilder().create();

                    try {
                        // These assign the instance fields, so each new client overwrites them.
                        // destorySocket closes whichever streams were stored last.
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();

                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                        BufferedWriter bw = new BufferedWriter(outputStreamWriter);

                        File file = new File(path);
                        // The size is read when the client connects, so the announced size and the
                        // streamed bytes describe the same file. File.length returns 0 for a
                        // missing file.
                        Long size = file.length();

                        //首先先发送项目文件信息，以供客户端比较缓存
                        ServerConectInfo serverConectInfo = new ServerConectInfo();
                        serverConectInfo.setFileName(fileName);
                        serverConectInfo.setSize(size);
                        serverConectInfo.setWindowWith(windowWith);
                        serverConectInfo.setWindowHeight(windowHeight);
                        MessageInfo fileInfoMessage = new MessageInfo();
                        fileInfoMessage.setType(1);
                        fileInfoMessage.setMessage(gson.toJson(serverConectInfo));
                        // Sent on this thread before any reading, so the type 1 line is always the
                        // first thing the client receives.
                        SendMessage(clientInfo,fileInfoMessage);

                        //带缓存的输入流 BufferedReader
                        BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputStream));
                        String json = "";
                        //循环读取
                        MessageInfo messageInfo;
                        while (!socket.isClosed()&&socket.isConnected()) {
                            try {
                                json = buffreader.readLine();
                                messageInfo = gson.fromJson(json,MessageInfo.class);
                                // Gson returns null for an empty line and for a null string. Only
                                // end of stream (json null) sends the urgent byte, whose failure
                                // on a dead connection moves control to the catch.
                                if (messageInfo == null){
                                    if (json==null)
                                        socket.sendUrgentData(0xFF);
                                    continue;
                                }
                            } catch (IOException e) {
                                //读取失败，标记为离线
                                if (BaseActivity.frontActivity instanceof PptViewActivity && clientInfo.getState() != 0) {
                                    ((PptViewActivity) BaseActivity.frontActivity).addMessage(clientInfo.getName() + "#离线");
                                    ((PptViewActivity) BaseActivity.frontActivity).notifiClients();
                                }
                                clientInfo.setState(0);
                                e.printStackTrace();
                                // A read timeout only marks the client offline until its next
                                // heartbeat; a broken connection ends this client's thread.
                                if (!(e instanceof SocketTimeoutException))
                                    break;
                                continue;
                            }
                            // Unlisted types are ignored; type 5 is accepted but does nothing.
                            switch (messageInfo.getType()){
                                case 5://投屏退出文件请求
                                break;
                                case 21://投屏下载文件请求
                                    String typeMessage = messageInfo.getMessage();
                                    ClientConectInfo clientConectInfo = gson.fromJson(typeMessage, new TypeToken<ClientConectInfo>(){}.getType());
                                    clientInfo.setName(clientConectInfo.getUserName());
                                    clientInfo.setHeadImage(clientConectInfo.getHeadImg());
                                    clientInfo.setState(1);
                                    // Downloadstate 1 keeps this client out of broadcasts while
                                    // raw file bytes are flowing, so no JSON line can be
                                    // interleaved into the file data.
                                    clientInfo.setDownloadstate(1);

                                    if (BaseActivity.frontActivity instanceof PptViewActivity){
                                        ((PptViewActivity)BaseActivity.frontActivity).addMessage(clientInfo.getName()+"#在线");
                                    }
                                    if (BaseActivity.frontActivity instanceof PptViewActivity){
                                        ((PptViewActivity)BaseActivity.frontActivity).notifiClients();
                                    }

                                    //开始发送数据
                                    OutputStream os = clientInfo.getSocket().getOutputStream();
                                    FileInputStream fileInputStream = new FileInputStream(path);
                                    byte[] buffer = new byte[1024];
                                    int length = 0;
                                    //续传
                                    fileInputStream.skip(clientConectInfo.getSize());
                                    while ((length = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
                                        os.write(buffer, 0, length);
                                    }
                                    os.flush();
                                    fileInputStream.close();

                                    // Only downloadstate 2 makes this client a target of the
                                    // broadcast SendMessage.
                                    clientInfo.setDownloadstate(2);
                                    if (BaseActivity.frontActivity instanceof PptViewActivity){
                                        MessageInfo pageMessage = new MessageInfo();
                                        pageMessage.setType(2);
                                        //同步当前页码
                                        int num = ((PptViewActivity)BaseActivity.frontActivity).getNowPage();
                                        // Built by hand as {"pageNum":n}, which matches the
                                        // pageNum field the client reads from PageNum.
                                        pageMessage.setMessage("{\"pageNum\":"+num+"}");
                                        SendMessage(clientInfo,pageMessage);
                                    }
                                    //下载完成
                                    break;
                                case 22://投屏状态
                                    ChangeStatus changeStatus = gson.fromJson(messageInfo.getMessage(),ChangeStatus.class);
                                    if (BaseActivity.frontActivity instanceof PptViewActivity){
                                        switch (changeStatus.changeStatus){
                                            case 1:
                                                // This continue applies to the enclosing while loop,
                                                // so an unchanged status skips the message and reads
                                                // the next line. Case 2 below does the same.
                                                if (clientInfo.getState() == changeStatus.changeStatus)
                                                    continue;
                                                clientInfo.setState(changeStatus.changeStatus);
                                                ((PptViewActivity)BaseActivity.frontActivity).addMessage(clientInfo.getName()+"#在线");
                                                ((PptViewActivity)BaseActivity.frontActivity).notifiClients();
                                                break;
                                            case 2:
                                                if (clientInfo.getState() == changeStatus.changeStatus)
                                                    continue;
                                                clientInfo.setState(changeStatus.changeStatus);
                                                ((PptViewActivity)BaseActivity.frontActivity).addMessage(clientInfo.getName()+"#切出");
                                                ((PptViewActivity)BaseActivity.frontActivity).notifiClients();
                                                break;
                                        }

                                    }
                                    break;
                                }
                        }
                        // Reached only through the break for a non-timeout read failure, so the
                        // socket is closed before the thread ends.
                        socket.close();

                    } catch (IOException e) {
                        // Catches failures in stream setup, the type 1 send or the file transfer,
                        // marking the client offline and notifying the activity.
                        clientInfo.setState(0);
                        if (BaseActivity.frontActivity instanceof PptViewActivity)
                        {
                            ((PptViewActivity) BaseActivity.frontActivity).notifiClients();
                            ((PptViewActivity)BaseActivity.frontActivity).addMessage(clientInfo.getName()+"#离线");
                        }
                        //输入/输出流有误
                        e.printStackTrace();
                    }

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //为固定客户端发送消息
    public static void SendMessage(ClientInfo clientInfo, MessageInfo messageInfo){
        try {
            Gson gson = new GsonBuilder().create();
            OutputStream os = clientInfo.getSocket().getOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(os);
            BufferedWriter bw = new BufferedWriter(writer);
            bw.write(gson.toJson(messageInfo));
            bw.newLine();
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //群发消息
    public static void SendMessage(final MessageInfo messageInfo){
        new Thread(new Runnable() {
            @Override
            public void run() {
            if (ServerSocketManager.server!=null)
            for (ClientInfo clientInfo : ServerSocketManager.clients) {
                // Skips clients still receiving the file (downloadstate 0 or 1), so broadcast
                // lines never mix into their file bytes.
                if (clientInfo.getDownloadstate()==2)
                try {
                    Gson gson = new GsonBuilder().create();
                    OutputStream os = clientInfo.getSocket().getOutputStream();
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

    /**
     * These hold the streams of the most recently accepted client, set by its thread, and are only
     * read by destorySocket.
     */
    private OutputStream outputStream;
    private InputStream inputStream;

    public void destorySocket(){
        // new Handler() binds to the calling thread's Looper, so destorySocket must be called from
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        if (server != null) {
            try {
                // Closing the server first stops new clients, and it also ends the accept loop.
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This session's clients are closed once the closing message (type 5) has had time to go
        // out; a session started meanwhile keeps its own.
        final List<ClientInfo> sessionClients = new ArrayList<>(clients);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (ClientInfo clientInfo : sessionClients) {
                    try {
                        clientInfo.getSocket().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Both fields are set together when a client thread starts, so a null inputStream
                // means no client ever connected and neither stream needs closing.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        },3000);
    }
}
