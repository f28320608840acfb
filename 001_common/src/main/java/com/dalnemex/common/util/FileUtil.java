/*
 * Utility methods for working with the local file system and byte streams: normalizing folder
 * paths, moving, renaming and deleting files, reading and writing bytes, sending a byte array as a
 * servlet download, and zipping and unzipping. Move and copy report failure through a boolean
 * result and the message set with setMsg from Base. Other methods print to standard output, throw,
 * or silently do nothing instead. Every file read ends up in getStreamByte, and midBytes trims or
 * slices the result. The zip entry points work out an output name and hand off to a recursive
 * entry writer, while unzip passes every target path through insideDir before creating it. Several
 * methods are synchronized on the instance, so callers sharing one instance are serialized there.
 */
package com.dalnemex.common.util;

import com.dalnemex.common.base.Base;
import com.dalnemex.common.base.Pub;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class FileUtil extends Base{
    /**
     * Helper shared by every method on this instance. It is used only for trimNull in checkDir and
     * moveFile, and for replace in unzip.
     */
    Pub pub=new Pub();
    public FileUtil() {

    }


    /**
     * Makes sure a non-empty folder path ends in a separator so a file name can be appended
     * directly. For example, "out" becomes "out/" and "out\" is kept. A path that is empty after
     * pub.trimNull returns "".
     */
    public String checkDir(String fileDir) {
        fileDir = pub.trimNull(fileDir);
        if (fileDir.equals("")) {
            return "";
        } else {
            String temp = fileDir.substring(fileDir.length() - 1, fileDir.length());
            if (!temp.equals("/") && !temp.equals("\\")) {
                fileDir = fileDir + "/";
            }
            return fileDir;
        }
    }

    // ------------------------移动一个文件到目的文件夹-------------------------
    public boolean moveFile(String fileFullname, String tarDir) {
        fileFullname = pub.trimNull(fileFullname);
        tarDir = pub.trimNull(tarDir);
        if (fileFullname.equals("")) {
            setMsg("全路径文件名称参数为空！");
            return false;
        }
        if (tarDir.equals("")) {
            setMsg("目的文件夹参数为空！");
            return false;
        }

        // The file name is taken after the last "/" if there is one; only then is "\" tried. A
        // mixed path such as "a\b/c.txt" therefore yields "c.txt".
        String filename = "";
        if (fileFullname.lastIndexOf("/") != -1) {
            filename = fileFullname.substring(fileFullname.lastIndexOf("/") + 1,
                                              fileFullname.length());
        } else if (fileFullname.lastIndexOf("\\") != -1) {
            filename = fileFullname.substring(fileFullname.lastIndexOf("\\") +
                                              1, fileFullname.length());
        } else {
            filename = fileFullname;
        }
        // Without the trailing separator, tarDir+filename below would glue the folder and file
        // names together.
        tarDir = this.checkDir(tarDir);
        try {

            File cpfile = new File(fileFullname);
            if (cpfile.exists()) {
                File file1 = new File(tarDir);
                if (!file1.exists()) {
                    if (!file1.mkdirs()) {
                        this.setMsg("创建目的文件夹["+file1+"]失败！");
                        return false;
                    }
                }

                // An existing target is deleted first, because File.renameTo may fail when the
                // destination already exists on some platforms.
                File file2 = new File(tarDir+filename);
                if (file2.exists()) {
                    if(!file2.delete()){
                        this.setMsg("删除文件["+tarDir+filename+"]失败！");
                        return false;
                    }
                }

                if (cpfile.renameTo(file2)) {
                    return true;
                } else {
                    this.setMsg("转移文件["+fileFullname+"]至文件夹["+tarDir+"]失败！");
                    return false;
                }

            } else {
                // A missing source file is recorded in the message but still returns true.
                this.setMsg("未发现文件["+fileFullname+"]");
                return true;
            }
        } catch (Exception e) {
            this.setMsg(e.toString());
            return false;
        }
    }

    /**
     * A last segment with no dot is treated as a folder and created too. "a/b/c.txt" creates only
     * a/b/, while "a/b/c" creates a/b/c. A name with no slash is always created as a folder, even
     * "x.txt".
     */
    public void mkdirs(String fname) {
        fname = fname.replace('\\', '/');
        if (fname.indexOf("/") == -1) {
            File dir = new File(fname);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            String dfname = fname.substring(0, fname.lastIndexOf("/") + 1);
            File dir = new File(dfname);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 新建文件夹
            String lastName = fname.substring(fname.lastIndexOf("/") + 1);
            if (lastName.indexOf(".") == -1) {
                dir = new File(fname);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
    }
    // **********************************************************************

    // ------------------------重命名（重新移动文件）-------------------------
    public void renameTo(String fullname, String newName) {
        renameTo(new File(fullname), newName);
    }

    /**
     * Directories and missing files are ignored silently. The folders above newName are created.
     */
    public void renameTo(File oldfile, String newName) {
        if (oldfile.isDirectory()) {
            return;
        }
        if (!oldfile.exists()) {
            return;
        }
        // The parent is taken from the absolute form, so a bare name such as "x.txt" still has a
        // parent to create.
        new File(newName).getAbsoluteFile().getParentFile().mkdirs();
        File newfile = new File(newName);
        if (oldfile.renameTo(newfile)) {
            // The outcome is only printed; callers get no result. Failure for any reason prints
            // the second message.
            System.out.println("File '" + oldfile.getPath() + "' to new File: '" +
                               newfile.getPath() + "'.");
        } else {
            System.out.println("File '" + oldfile.getPath() + "' is not exists !");
        }
    }
    // **********************************************************************

    // ------------------------移动多个文件到目的文件夹-------------------------
    public void movefile(String fileFullname[], String tarDir)
            throws Exception {
        // Results of each move are dropped, and moveFile overwrites the message each time, so
        // after the loop the message reflects only the last file that set one.
        for (int i = 0; i < fileFullname.length; i++) {
            this.moveFile(fileFullname[i], tarDir);
        }
    }
    // **********************************************************************

    // ------------------------删除一个文件-------------------------
    public boolean delFile(String fullname) {
        return delFile(new File(fullname));
    }

    /**
     * Returns true only when an existing regular file was deleted. Folders and missing paths give
     * false.
     */
    public boolean delFile(File file) {
        if (file.isDirectory()) {
            return false;
        }
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }
    // **********************************************************************

    // ------------------------删除多个文件-------------------------
    public void delFile(String filename[]) {
        for (int i = 0; i < filename.length; i++) {
            delFile(filename[i]);
        }
    }

    public void delFile(Vector fullname) {
        // Every element must be a String, or the array conversion throws.
        delFile((String[])fullname.toArray(new String[0]));
    }
    // **********************************************************************

    // ------------------------删除不同（相同）后缀名的文件-------------------------
    public void delFile(String filename[], String filetype,
                        boolean isMatch) {
        // Extensions are compared case-insensitively, and any leading "." in filetype is skipped,
        // so "rar" and ".rar" behave alike. A name with no dot is compared whole, because
        // lastIndexOf gives -1 and the substring starts at 0.
        for (int i = 0; i < filename.length; i++) {
            if (isMatch) {
                if (filename[i].substring(filename[i].lastIndexOf(".") + 1).
                    equalsIgnoreCase(filetype.substring(filetype.indexOf(".") +
                                                        1))) {
                    delFile(filename[i]);
                }
            } else {
                if (!filename[i].substring(filename[i].lastIndexOf(".") + 1).
                    equalsIgnoreCase(filetype.substring(filetype.indexOf(".") +
                                                        1))) {
                    delFile(filename[i]);
                }
            }
        }
    }

    /**
     * 删除特定后缀名的文件
     * e.g.
     *          delFile(files,"rar");
     * @param filename String[] 文件名数组，
     * @param filetype String 后缀名（如："rar"）
     */
    public void delFile(String filename[], String filetype) {
        delFile(filename, filetype, true);
    }
    // **********************************************************************

    // ------------------------将字节写入文件-------------------------
    public void writeFile(HttpServletResponse response, String filename,
                          byte[] finfo) throws Exception {
        // Only the last path segment is used as the download name, after "\" is turned into "/".
        // "C:\tmp\a.pdf" is sent as "a.pdf".
        ServletOutputStream output = response.getOutputStream();
        filename = filename.replace('\\', '/');
        // 只取文件名部分
        filename = filename.substring(filename.lastIndexOf("/") + 1);
        this.writeFile(output, response, filename, finfo);
    }

    private synchronized void writeFile(OutputStream output,
                                        HttpServletResponse response,
                                        String filename, byte[] finfo) throws Exception {
        try {
            // The headers are set before the body is written, because once the output is committed
            // they can no longer change.
            response.setHeader("Content-Disposition",
                               "attachment; filename=" + filename);
            response.setContentType("application/octet-stream");
            output.write(finfo, 0, finfo.length);
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The stream is closed and status 200 is set even after a failed write. Errors raised
            // here are swallowed so they cannot hide the original exception rethrown above.
            try {
                if (output != null) {
                    output.close();
                }
                response.setStatus(HttpServletResponse.SC_OK);

            } catch (Exception ex1) {

            }
        }
    }

    // **********************************************************************

    // ------------------------根据文件名生成文件-------------------------
    public boolean fileExists(String fname) {
        return (new File(fname)).exists();
    }

    /**
     * Appends msg to the file, creating missing parent folders and the file first. Only an
     * IOException yields false.
     */
    public boolean createFile(String fname, String msg){
        File log=new File(fname);
        FileWriter fwr=null;
        BufferedWriter bw=null;
        try{
        if(log.isDirectory()){
           if(!log.exists()){
               log.mkdirs();
           }
       }
       else{
           String logDir=log.getAbsoluteFile().getParent();
           File file=new File(logDir);
            file.mkdirs();
        log.createNewFile();
       }
       // The true flag opens in append mode, so repeated calls add to the end instead of replacing
       // the content.
       fwr=new FileWriter(log,true);
       bw = new BufferedWriter(fwr);
       bw.write(msg);
       bw.flush();
       bw.close();
            return true;
        }catch(IOException ioe){
            return false;
        }
    }
    // **********************************************************************
    /**
     * 返回一个文件夹下的所有文件<文件名，文件全路径>， 如果是文件，也是返回文件名
     *
     * @param file String 文件夹或文件全路径
     * @throws IOException
     * @return List
     */
    public List getDirFiles(String file) throws IOException{
        // Each element is a two-slot String array of {name, absolute path}. Only the first level
        // of a folder is listed. A path that is neither file nor folder gives an empty list.
        List list = new ArrayList();
        File f = new File(file);
        if (f.isDirectory()) {
            File[] wordFiles = f.listFiles();
            // 验证文件夹下文件
            System.out.println("has file count: " + wordFiles.length);
            String fname = "";
            for (int t = 0; t < wordFiles.length; t++) {
                fname = wordFiles[t].getName();
                System.out.println(fname);
                String fullFname = wordFiles[t].getAbsolutePath();
                System.out.println(fullFname);
                list.add(new String[] {fname, fullFname});
            }
        } else if (f.isFile()) {
            String fname = f.getName();
            String fullFname = f.getAbsolutePath();
            list.add(new String[] {fname, fullFname});
        }
        return list;
    }

    // **********************************************************************

    // ------------------------压缩文件夹及其子文件夹-------------------------
    public void zip(String sourcePath) throws Exception {
        String zipOutfile = "";
        sourcePath = sourcePath.replace('\\', '/');
        File inFile = new File(sourcePath);
        if (inFile.isDirectory()) {
            zipOutfile = inFile.getAbsolutePath() + ".zip";
        } else if (inFile.isFile()) {
            if (inFile.getName().indexOf(".") > 0) {
                zipOutfile = inFile.getAbsolutePath().substring(0,
                    inFile.getAbsolutePath().lastIndexOf(".")) + ".zip";
            } else {
                zipOutfile = inFile.getAbsolutePath() + ".zip";
            }
        }
        zip(zipOutfile, inFile);
    }

    /**
     * The arguments here are source then archive, but the private overload takes archive then
     * source, hence the swap below.
     */
    public void zip(String sourcePath, String zipOutfile) throws Exception {
        sourcePath = sourcePath.replace('\\', '/');
        zip(zipOutfile, new File(sourcePath));
    }

    private void zip(String zipfileFullPath, File inFile) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
            zipfileFullPath));
        // The source's own name becomes the root entry, so unpacking recreates the folder itself,
        // not just its contents.
        zip(out, inFile, inFile.getName());
        out.close();
    }

    /**
     * A folder writes its own "name/" entry and then recurses, with child names prefixed by the
     * path so far. For example, rep/sub/x.txt is stored as "rep/sub/x.txt". Bytes are copied one
     * at a time. The input is closed only when the copy succeeds.
     */
    private synchronized void zip(ZipOutputStream out, File f, String base) throws
        Exception {
        if (f.isDirectory()) {
            File[] fl = f.listFiles();
            out.putNextEntry(new ZipEntry(base + "/"));
            // An empty base, as for a root folder, gets no "/" prefix, so children keep their
            // plain names.
            base = base.length() == 0 ? "" : base + "/";
            for (int i = 0; i < fl.length; i++) {
                zip(out, fl[i], base + fl[i].getName());
            }
        } else {
            if (base.equals("")) {
                base = f.getName();
            }
            out.putNextEntry(new ZipEntry(base));
            FileInputStream in = new FileInputStream(f);
            int b;
            while ( (b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
        }
    }
    // **********************************************************************

    // ------------------------解压压缩包-------------------------
    public synchronized void unzip(String srcFilefullName, String dstPath) throws IOException {
        // Folder entries, those ending in "/", only create folders. For a file entry, each parent
        // segment is created one level at a time before its bytes are written. Any entry resolving
        // outside dstPath makes insideDir throw; entries already extracted stay on disk and the
        // archive is not closed.
        srcFilefullName = srcFilefullName.replace('\\', '/');
        dstPath=dstPath.replace('\\', '/');
        if(!dstPath.endsWith("/")){
            dstPath+="/";
        }
        ZipFile zipFile = new ZipFile(srcFilefullName);
        Enumeration emu = zipFile.getEntries();
        InputStream bis = null;
        FileOutputStream fos = null;
        String entryName = "";
        ZipEntry entry = null;
        File dstPathA = new File(dstPath);
        if(!dstPathA.exists()){
            dstPathA.mkdirs();
        }
        while (emu.hasMoreElements()) {
            entry = (ZipEntry) emu.nextElement();
            entryName = entry.getName();
            // Entries stored with "\" are normalized so the split on "/" below finds every folder
            // level.
            entryName=pub.replace(entryName, "\\", "/");
            String filePath=dstPath;
            if(entryName.endsWith("/")){
                insideDir(dstPathA, new File(dstPath+entryName)).mkdirs();
                continue;
            }
            String[] ms=entryName.split("/");
            for(int i=0;i<ms.length;i++){
                if(i<ms.length-1){
                    // The extra "/" gives paths like "out//a", which File treats the same as
                    // "out/a".
                    filePath+="/"+ms[i];
                    insideDir(dstPathA, new File(filePath)).mkdir();
                } else{
                    bis = zipFile.getInputStream(entry);
                    fos = new FileOutputStream(insideDir(dstPathA, new File(dstPath + entryName)));
                    byte[] buf = new byte[1024];
                    int a = 0;
                    while ( (a = bis.read(buf)) > 0) {
                        fos.write(buf, 0, a);
                    }
                    bis.close();
                    fos.close();
                }
            }
        }
        zipFile.close();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator is added before startsWith so that a base "/out" does not accept "/out2/x". The
     * base folder itself is also accepted.
     */
    private File insideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath)
                && !targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + target.getPath());
        }
        return target;
    }
    // **********************************************************************

    // ------------------------从文件中获取字节内容-------------------------
    public byte[] getFileBytes(String fname) throws IOException {
        return this.getFileBytes(fname, 0);
    }

    /**
     * The whole file is read first and then sliced, so memory use grows with file size, not with
     * len.
     */
    public byte[] getFileBytes(String fname, int start, int len) throws IOException {
        return this.midBytes(this.getFileBytes(fname), start, len);
    }

    /**
     * A missing file and its folders are created as a side effect, so an absent path reads as
     * empty. A maxSize of 0 or less, or one above the size, reads the whole file. Sizes beyond the
     * int range make parseInt throw. An empty file ends in getStreamByte's unbounded branch with
     * zero bytes read, and the result is null.
     */
    public byte[] getFileBytes(String fname, int maxSize) throws IOException {
        fname = fname.replace('\\', '/');
        new File(fname).getAbsoluteFile().getParentFile().mkdirs();
        File file = new File(fname);
        if (!file.exists()) { //不存在
            file.createNewFile();
        }
        FileInputStream in = new FileInputStream(file);
        int fsize = Integer.parseInt(String.valueOf(file.length()));
        if(maxSize<=0||maxSize>fsize){
            maxSize=fsize;
        }
        return this.getStreamByte(in,maxSize);
    }

    /**
     * Offsets count bytes in the platform default charset, not characters, so a cut can split a
     * multibyte character. As in midBytes, len <= 0 or an offset at or past the end returns
     * null.
     */
    public String nMid(String source, int offset, int len) {
        if(source==null){
            source="";
        }
        source=source.trim();
        if(source.equals("")){
            return "";
        }
        // getBytes and new String both use the platform default charset, so the byte offsets here
        // match only that encoding.
        byte[] bs = this.midBytes(source.getBytes(), offset, len);
        return bs == null ? null : new String(bs);
    }

    /**
     * Counts characters of the trimmed source. A negative offset becomes 0 and len is cut to the
     * end: "abcdef" with offset 4 and len 5 gives "ef". An offset exactly at the end gives "",
     * unlike nMid, which returns null there.
     */
    public String mid(String source, int offset, int len) {
        if(source==null){
            source="";
        }
        source=source.trim();
        if(source.equals("")){
            return "";
        }
        if(offset<0){
            offset=0;
        }
        if(offset > source.length()||len<=0){
            return null;
        }
        if(offset+len>source.length()){
            len=source.length()-offset;
        }
        return source.substring(offset, offset + len);
    }

    /**
     * A negative offset becomes 0. A null source, len <= 0 or an offset at or past the end returns
     * null. len is cut to the end, so 10 bytes with offset 7 and len 5 give 3 bytes.
     */
    public byte[] midBytes(byte[] source, int offset, int len) {
        if (offset < 0) {
            offset = 0;
        }
        if (len <= 0) {
            return null;
        }
        if (source == null || offset >= source.length) {
            return null;
        }
        if (offset + len > source.length) {
            len = source.length - offset;
        }
        // Always a fresh copy, so changing the result does not affect source.
        byte[] dst = new byte[len];
        System.arraycopy(source, offset, dst, 0, len);
        return dst;
    }

    /**
     * 流转换成 字节数组。 Function：此方法可以传递最大长度，maxLength>0的时候，表示允许最大字节。如果maxLength<=0，则是
     * 将流中字节全部转换为byte[].
     * @param is InputStream
     * @param maxLength int 最大字节数
     * @throws IOException byte[]:返回的字节数组
     * @return byte[]
     */
    public synchronized byte[] getStreamByte(InputStream is, int maxLength) throws IOException {
        if(is==null){
            return null;
        }
        // A positive maxLength gives a fixed buffer filled up to that limit. Otherwise the stream
        // is read fully into a buffer that grows in 2 MB steps. Either way the stream is closed
        // only on the normal path.
        if (maxLength < 0) {
            maxLength = 0;
        }
        byte[] result = new byte[maxLength];

        DataInputStream in = new DataInputStream(is);
        byte temp[];
        int num = 0;
        int total = 0;
        int len = 0;
        if(maxLength>0){
            while (num != -1) {
                temp = new byte[8192];
                num = in.read(temp);
                if (num == -1) {
                    continue;
                }

                total += num;
                // This read crossed the limit, so only its first part is kept. With maxLength
                // 10000 and two reads of 8192, total reaches 16384, and len = 8192 - 6384 = 1808
                // is copied at offset 8192, filling exactly 10000 bytes.
                if (total > maxLength) {
                    len = num - (total - maxLength);
                    System.arraycopy(temp, 0, result, total - num, len);
                    break;
                }
                System.arraycopy(temp, 0, result, total - num, num);
            }
            in.close();
            // A stream shorter than the limit is trimmed to the bytes read. If nothing was read,
            // midBytes returns null.
            if(total<maxLength){
                result=this.midBytes(result, 0, total);
            }
            return result;
        }else{
            // 内存缓冲区的初始大小（2M）
            int maxMemorySize = 1024 * 1024 * 2;
            // 缓冲区已增加的长度，每次超出时再增加一个maxMemorySize
            int plusSize = 0;
            byte[] temp3=null;
            result=new byte[maxMemorySize];
            while (num != -1) {
                temp = new byte[8192];
                num = in.read(temp);
                if (num == -1) {
                    continue;
                }

                total += num;
                // One 2 MB growth is always enough, because a single read adds at most 8192 bytes.
                if(total<=maxMemorySize+plusSize){
                    System.arraycopy(temp, 0, result, total - num, num);
                }else{
                    plusSize+=maxMemorySize;
                    temp3=result;
                    result=new byte[maxMemorySize+plusSize];
                    System.arraycopy(temp3,0,result,0,temp3.length);
                    System.arraycopy(temp, 0, result, total - num, num);
                }
            }
            in.close();
            // Cuts the unused tail of the buffer. Zero bytes read gives null.
            result=this.midBytes(result, 0, total);
            return result;
        }
    }

    /**
     * 获取文件扩展名。 Function：自动识别文件后缀是否有"."，如"ab.jpg"返回为"jpg","abc"返回为""
     * @param fname String
     * @return String
     */
    public String getExtendName(String fname){
        // The dot must not be the first character, so ".cfg" returns "". The last dot wins:
        // "a.b.c" gives "c".
        String extendName="";
        if(fname.indexOf(".")>0){
            extendName=fname.substring(fname.lastIndexOf(".")+".".length());
        }
        return extendName;
    }

    /**
     * Strips the part after the last dot: "a.b.c" gives "a.b". As in getExtendName, a leading dot
     * such as ".cfg" keeps the whole name.
     */
    public String getViewName(String fname){
        String viewName=fname;
        if(fname.indexOf(".")>0){
            viewName=fname.substring(0,fname.lastIndexOf("."));
        }
        return viewName;
    }

    /**
     * Replaces any existing content rather than appending. Missing parent folders are created
     * first. A read-only file is deleted first so the new stream can create it again.
     */
    public synchronized void writeFile(String fname, byte[] src, int start, int len) throws IOException {
        new File(fname).getAbsoluteFile().getParentFile().mkdirs();
        File file = new File(fname);
        if(file.exists()&&!file.canWrite()){
            file.delete();
        }
        FileOutputStream out = new FileOutputStream(fname);
        try {
            out.write(src, start, len);
        } finally {
            out.close();
        }
    }

    /**
     * 复制文件。
     * @param srcFile 源文件
     * @param destFile 目标文件
     * @return boolean
     */
    public boolean copyFile(String srcFile, String destFile) {
        // Copies in 2 MB chunks and overwrites destFile. On any failure, the message records the
        // exception and false is returned.
        byte[] temp = new byte[2 * 1024 * 1024];
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            int len = -1;
            while ((len = in.read(temp)) != -1) {
                out.write(temp, 0, len);
            }
            out.flush();
            out.close();
        } catch (Exception ex) {
            this.setMsg("拷贝文件时发生异常："+ex);
            return false;
        }finally{
            // If opening failed, in or out can still be null here. The resulting exception is
            // caught and ignored, and the second close is still attempted.
            try{
                in.close();
            }catch(Exception ex){

            }
            try{
                out.close();
            }catch(Exception ex){

            }
        }
        return true;
    }
    // **********************************************************************

    public static void main(String[] args) {
        // Runs one sample copy with fixed paths and prints whatever message it left.
        FileUtil t=new FileUtil();
        try {
            t.copyFile("E:/dalnemex/文档/我的文档/示例客户/文档/王小明/专利局XML说明相关文档.rar",
                       "E:/ssss/测试簌簌撒.doc");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(t.getMsg());
    }
}
