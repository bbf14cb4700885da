/*
 * Wraps one Apache Commons Net FTPClient to upload, download and delete files on a single server.
 * It reports each stage to optional listener callbacks as short status strings. Each public
 * transfer method starts a session through openConnect, which sets the timeouts, UTF-8 control
 * encoding, passive mode and binary type, and ends the session through closeConnect. Uploads go
 * through uploadBeforeOperate, which connects and then creates and enters the remote directory,
 * and store each file by its bare name relative to that directory. Downloads resume a shorter
 * local file by setting the restart offset to its length.
 */
package com.jallalor.mds.sdk.feedback.utils;

import com.jallalor.mds.sdk.feedback.ConfigProblemFeedback;
import com.jallalor.mds.sdk.feedback.ProgressInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTP {
    /**FTP服务器名**/
    private String hostName;
    /**服务器端口号**/
    private int serverPort;
    /**用户名**/
    private String userName;
    /**密码**/
    private String password;
    /**FTPClient对象**/
    private FTPClient ftpClient;

    /**
     * Only stores the credentials and creates the client; no connection is made until openConnect
     * runs. The port is fixed at 21.
     */
    public FTP(String userName, String pass, String FTP_HOST) {
        this.hostName = FTP_HOST;
        this.serverPort = 21;
        this.userName =userName;
        this.password = pass;
        ftpClient = new FTPClient();

    }

    /*上传单个文件到FTP指定路径*/
    public void uploadSingleFile(File singleFile, String remoteFilePath, UploadProgressListener uploadProgressListener) throws IOException {
        // 上传之前初始化
        this.uploadBeforeOperate(remoteFilePath, uploadProgressListener);
        // 上传单个文件
        boolean flag = uploadingSingle(singleFile, uploadProgressListener);
        // The boolean from storeFile chooses between the success and failure messages. The size
        // argument passed is 0, so listeners get only the stage text and the file.
        if (flag) {
            if(null!=uploadProgressListener){
                uploadProgressListener.onUploadProgress("ftp文件上传成功", 0, singleFile);//系统提示文件上传成功
            }
        } else {
            if(null!=uploadProgressListener){
                uploadProgressListener.onUploadProgress("ftp文件上传失败", 0, singleFile);//系统提示上传文件失败
            }
        }
        // 上传完成之后关闭连接
        this.uploadAfterOperate(uploadProgressListener);
    }

    /**
     * Uses one connection for the whole list: files are stored one after another into the same
     * remote directory, and a failed file is reported while the loop goes on to the next. An empty
     * list still connects and disconnects.
     */
    public void uploadMultiFile(LinkedList<File> fileList, String remoteFilePath, UploadProgressListener uploadProgressListener) throws IOException {
        // 上传之前初始化
        this.uploadBeforeOperate(remoteFilePath, uploadProgressListener);

        boolean flag;
        for (File singleFile : fileList) {
            flag = uploadingSingle(singleFile, uploadProgressListener);
            if (flag) {
                if(null!=uploadProgressListener){
                    uploadProgressListener.onUploadProgress("ftp文件上传成功", 0, singleFile);//系统提示文件上传成功
                }
            } else {
                if(null!=uploadProgressListener){
                    uploadProgressListener.onUploadProgress("ftp文件上传失败", 0, singleFile);//系统提示上传文件失败
                }
            }
        }
        // 上传完成之后关闭连接
        this.uploadAfterOperate(uploadProgressListener);
    }

    /**
     * 上传文件之前初始化相关参数
     * @param remotePath
     * @param uploadProgressListener
     * @throws IOException
     */
    private void uploadBeforeOperate(String remotePath, UploadProgressListener uploadProgressListener) throws IOException {
        // openConnect throws when the connect or login reply is not positive. The listener is told
        // the outcome either way before this method continues or rethrows.
        try {
            // 打开FTP服务
            this.openConnect();
                if(null!=uploadProgressListener){
                    uploadProgressListener.onUploadProgress("ftp连接成功", 0, null);//系统提示连接ftp成功
                }
        } catch (IOException e1) {
            e1.printStackTrace();
                if(null!=uploadProgressListener){
                    uploadProgressListener.onUploadProgress("ftp连接失败", 0, null);//系统提示连接ftp失败
                }
            // After a failed connect the error is passed on, so the caller does not go on to
            // upload on a client that is not connected.
            throw e1;
        }

        // 设置模式
        ftpClient.setFileTransferMode(org.apache.commons.net.ftp.FTP.STREAM_TRANSFER_MODE);

        //多级操作
        mkdirRomote(remotePath);
        // mkdirRomote may leave the working directory at a path it built itself. This call then
        // moves to remotePath, and its result is not checked, so storeFile writes relative to
        // whichever directory is current.
        ftpClient.changeWorkingDirectory(remotePath);
    }

    //创建目录并改变工作路径到当前路径

        private void mkdirRomote(String remoteRootPath){
            // New directories are built under ConfigProblemFeedback.remoteRootpath, not under the
            // server's current directory.
            String newdir = ConfigProblemFeedback.remoteRootpath;
            try{
                // If remoteRootPath can already be entered, nothing is created and the client
                // stays in that directory.
                if(!ftpClient.changeWorkingDirectory(remoteRootPath)){
                    // The path is split on the local platform's File.separator, so the remote path
                    // is split into levels only where it uses that separator.
                    StringTokenizer s = new StringTokenizer(remoteRootPath, File.separator);//sign  :   /

                    s.countTokens();
                    while(s.hasMoreElements()){
                        // Each level extends newdir with separators on both sides and is created
                        // with makeDirectory. Its false result for a directory that already exists
                        // is ignored, so existing levels are passed over.
                        newdir = newdir + File.separator + (String) s.nextElement()+File.separator;
                        ftpClient.makeDirectory(newdir);
                    }
                    ftpClient.changeWorkingDirectory(newdir);
                }
            }
            catch(IOException ioex){
                // Failures are only printed; the caller still goes on to changeWorkingDirectory
                // with remotePath.
                ioex.printStackTrace();
                System.out.println("mkdirRomote 创建文件目录【"+newdir+"】 失败！");
            }
        }

    /**
     * 上传单个文件
     * @param singleFile
     * @param uploadProgressListener
     * @return true-上传成功，false-上传失败
     * @throws IOException
     */
    private boolean uploadingSingle(File singleFile, UploadProgressListener uploadProgressListener) throws IOException {
        boolean flag;
        // 创建输入流
        InputStream inputStream = new FileInputStream(singleFile);
        // The chain is FileInputStream, then a buffer, then ProgressInputStream, which receives
        // the listener and the file so it can report while storeFile reads.
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        // 加上监听者,返回一个包装后的对象
        ProgressInputStream progressInput = new ProgressInputStream(bufferedInputStream, uploadProgressListener, singleFile);
        // 上传文件
        flag = ftpClient.storeFile(singleFile.getName(), progressInput);
        if (null != bufferedInputStream) {
            // Closing the buffered stream also closes the FileInputStream beneath it.
            bufferedInputStream.close();
        }
        return flag;
    }

    /**
     * 上传完文件之后的操作
     * @param uploadProgressListener
     * @throws IOException
     */
    private void uploadAfterOperate(UploadProgressListener uploadProgressListener) throws IOException {
        // closeConnect logs out before it disconnects. If either step throws, the IOException
        // propagates and the disconnect message is not sent.
        this.closeConnect();
        if(null!=uploadProgressListener){
            uploadProgressListener.onUploadProgress("ftp断开连接", 0, null);//系统提示断开连接
        }
    }

    /**
     *    从 FTP 下载文件
     * @param remotePath 从 Ftp 下指定文件

     * @param filename  文件名(D:\\TestJd.txt)
     */
    public void downloadSingleFile(String remotePath,   String localPath,  String filename,
                                   DownLoadProgressListener downLoadProgressListener) throws Exception {
        // A failed connect is reported and the method returns quietly instead of throwing.
        try{
            this.openConnect();
            if(null!=downLoadProgressListener){
                downLoadProgressListener.onDownLoadProgress("ftp连接成功",0,null);//FTP连接成功
            }
        }catch(IOException e){
            e.printStackTrace();
            if(null!=downLoadProgressListener){
                downLoadProgressListener.onDownLoadProgress("ftp连接失败",0,null);//FTP连接失败
            }
            return;
        }
        
        boolean flag = false;
        /**判断本地目录是否存在,以及上传的文件是否存在**/
        FTPFile[] remoteFile = ftpClient.listFiles(remotePath);
        // An empty listing is taken to mean the remote file does not exist. Otherwise the first
        // entry's size is used as the full remote size.
        if(remoteFile.length==0){
            if(null!=downLoadProgressListener){
                downLoadProgressListener.onDownLoadProgress("ftp上文件不存在",0,null);//提示文件不存在
            }
            return;
        }
        long remoteSize = remoteFile[0].getSize();
        File folder = new File(localPath);
        //local does not exit, create the dir
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // localPath is joined to filename with no separator added, so localPath has to end with
        // one.
        String localfilePath = localPath + filename;
        long localSize = 0;
        File localFile = new File(localfilePath);
        OutputStream out = null;
        // A local file at least as long as the remote one is deleted and the download starts from
        // zero. A shorter file is kept and resumed from its length.
        if (localFile.exists()) {
            localSize = localFile.length();
            //如果本地文件大于远程文件，则删除本地文件
            if (localSize >= remoteSize) {
                File file = new File(localPath + filename);
                file.delete();
                localSize = 0;
            }
        }

        // perNumber is the byte count for one percent of the remote size. For example, remoteSize
        // 10000 gives 100, so step reaches 5 after 500 bytes are read in this call. Files under
        // 100 bytes give perNumber 0, step stays 0, and no progress messages are sent.
        long perNumber = remoteSize / 100;
        long tmp = 0;
        long step = 0L;
        // 本次已下载的字节数
        long readSize = 0;
        // 进行断点续传，并记录状态

        out = new FileOutputStream(localFile, true);//new FileOutputStream(file,true) 断点续传
        // The offset makes the server send only the bytes past what the local file already holds.
        // The append-mode stream adds them to the end of that file.
        ftpClient.setRestartOffset(localSize);
        InputStream input = ftpClient.retrieveFileStream(remotePath);
        // A null stream means the server did not start the transfer; the output file is closed and
        // the session is ended.
        if (input == null) {
            out.close();
            if(null!=downLoadProgressListener){
                downLoadProgressListener.onDownLoadProgress("ftp文件下载失败",0,null);//文件下载失败
            }
            this.closeConnect();
            return;
        }
        byte[] b = new byte[1024];
        int length = 0;
        // readSize counts only the bytes read in this call. For a resumed download the percentage
        // is therefore taken of the remote size but leaves out the bytes already on disk.
        while ((length = input.read(b)) != -1) {
            out.write(b, 0, length);
            readSize = readSize +length;
            step = perNumber > 0 ? readSize / perNumber : 0;
            // A message is sent only when the percentage moves to a new multiple of 5 (5, 10, 15
            // and so on), not once per 1024-byte buffer.
            if (step!=tmp) {
                if(step%5==0){
                    if(null!=downLoadProgressListener){
                        downLoadProgressListener.onDownLoadProgress("ftp文件正在下载",step,null);//文件下载中。。。
                    }
                }
                tmp = step;
            }
        }
        // The data stream has to be closed before completePendingCommand reads the server's final
        // transfer reply.
        out.flush();
        out.close();
        input.close();
        // 此方法是来确保流处理完毕，如果没有此方法，可能会造成现程序死掉
        flag = ftpClient.completePendingCommand();
        // On success the listener gets the finished local file; the failure message carries no
        // file.
        if (flag) {
            if(null!=downLoadProgressListener){
                downLoadProgressListener.onDownLoadProgress("ftp文件下载成功",0,new File(localfilePath));//文件下载成功
            }
        } else {
            if(null!=downLoadProgressListener){
                downLoadProgressListener.onDownLoadProgress("ftp文件下载失败",0,null);//文件下载失败
            }
        }
        this.closeConnect();
        if(null!=downLoadProgressListener){
            downLoadProgressListener.onDownLoadProgress("ftp断开连接",0,null);//断开FTP连接
        }
    }
    /*删除FTP服务器的指定日志文件*/
    /**
     * 删除文件
     * @param remotePath 指定删除文件路径-String
     */
    public void deleteSingleFile(String remotePath,
                                 DeleteFileProgressListener fileProgressListener) throws Exception {
        boolean flag = false;
        try{
            this.openConnect();
            if(null!=fileProgressListener){
                fileProgressListener.onDeleteProgress("ftp连接成功");//FTP连接成功
            }
        }catch(IOException e){
            e.printStackTrace();
            if(null!=fileProgressListener){
                fileProgressListener.onDeleteProgress("ftp连接失败");//FTP连接失败
            }
            return;
        }
        // Existence is checked with listFiles before deleteFile is called. An empty listing is
        // reported as a missing file and the method returns.
        FTPFile[] remoteFile = ftpClient.listFiles(remotePath);
        if(remoteFile.length == 0) {
            if(null!=fileProgressListener){
                fileProgressListener.onDeleteProgress("ftp上文件不存在");//提示文件不存在
            }
            return;
        } else{
            // The boolean from deleteFile chooses between the success and failure messages.
            flag = ftpClient.deleteFile(remotePath);
            if (flag) {
                if(null!=fileProgressListener){
                    fileProgressListener.onDeleteProgress("ftp文件删除成功");//文件删除成功
                }
            } else {
                if(null!=fileProgressListener){
                    fileProgressListener.onDeleteProgress("ftp文件删除失败");//文件删除失败
                }
            }
        }
        // 删除完成之后关闭连接
        this.closeConnect();
        if(null!=fileProgressListener){
            fileProgressListener.onDeleteProgress("ftp断开连接");//断开FTP连接
        }
    }

    /*与FTP建立连接*/
    public void openConnect() throws IOException {
        // The three 30-second timeouts cover connecting, reads on the data connection and reads on
        // the control socket. The encoding is set before connect so that it applies to the control
        // channel.
        ftpClient.setConnectTimeout(30 * 1000);
        ftpClient.setDataTimeout(30 * 1000);
        ftpClient.setDefaultTimeout(30 * 1000);
        ftpClient.setControlEncoding("UTF-8");
        // 连接FTP服务器
        ftpClient.connect(hostName, serverPort);


        //连接应答代码 。获取响应代码
        int replyCode = ftpClient.getReplyCode();
        // A non-positive greeting disconnects and throws, with the reply code in the message.
        if (!FTPReply.isPositiveCompletion(replyCode)) {
            ftpClient.disconnect();
            throw new IOException("connect fail: " + replyCode);
        }

        //登入（账号密码核对）
        ftpClient.login(userName, password);

        // The return value of login is not used; the reply code read afterwards decides success.
        replyCode = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(replyCode)) {
            ftpClient.disconnect();
            throw new IOException("connect fail: " + replyCode);
        } else {
            // 获取操作系统类型,匹配相应命令
            FTPClientConfig conf = new FTPClientConfig(ftpClient.getSystemType().split(" ")[0]);
            // The config above is keyed by the first word of the SYST reply, for example UNIX from
            // "UNIX Type: L8", which selects the listing parser. The zh code sets the month names
            // used to parse dates in listings.
            conf.setServerLanguageCode("zh");
            ftpClient.configure(conf);
            // 设置被动模式
            ftpClient.enterLocalPassiveMode();

            // 设置以二进制方式传输
            ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
        }
    }

    /**
     * Logout is sent before disconnect so the server ends the session before the socket closes.
     */
    public void closeConnect() throws IOException {
        if (ftpClient != null) {
            ftpClient.logout();
            ftpClient.disconnect();
        }
    }

    //上传进度监听
    public interface UploadProgressListener {
        /**
         * Calls made in this class pass 0 as uploadSize and null as file for connection messages.
         * ProgressInputStream also receives the listener.
         */
        void onUploadProgress(String currentStep, long uploadSize, File file);
    }

    // 下载进度监听
    public interface DownLoadProgressListener {
        /**
         * sumSize carries the download percentage, a multiple of 5, during transfer and 0
         * otherwise; file is set only on success.
         */
        void onDownLoadProgress(String currentStep, long sumSize, File file);
    }

    // 删除进度监听
    public interface DeleteFileProgressListener {
        /**
         * Delete listeners receive only the status text.
         */
        void onDeleteProgress(String currentStep);
    }
}
