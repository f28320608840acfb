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

/**
 * These file helpers mostly report failures through setMsg and a false return; the zip, unzip and
 * byte-reading methods throw instead. Several methods are synchronized on the instance.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class FileUtil extends Base {

	Pub pub = new Pub();

	/**
	 * 目录最后+/
	 * 
	 * @param strDir
	 * @return
	 */
	public String checkDir(String strDir) {
		// Adds "/" unless the path already ends in "/" or "\": "C:\tmp" becomes "C:\tmp/". A blank
		// result from trimNull returns "".
		String dir = pub.trimNull(strDir);
		if (dir.equals(""))
			return "";

		String end = dir.substring(dir.length() - 1, dir.length());
		if (!end.equals("/") && !end.equals("\\")) {
			dir = dir + "/";
		}
		return dir;
	}

	/**
	 * 转移文件到目的文件夹中
	 * 
	 * @param strFile
	 * @param strDestDir
	 * @return
	 */
	public boolean moveFile(String strFile, String strDestDir) {
		// Moves by File.renameTo, keeping only the name after the last "/", or else after the last
		// "\". Blank arguments or any failed step return false with a message.
		String strFilePathName = pub.trimNull(strFile);
		if (strFilePathName.equals("")) {
			setMsg("全路径文件名称参数为空！");
			return false;
		}

		String strDestPath = pub.trimNull(strDestDir);
		if (strDestPath.equals("")) {
			setMsg("目的文件夹参数为空！");
			return false;
		}

		String strFileName = "";
		if (strFilePathName.lastIndexOf("/") != -1) {
			strFileName = strFilePathName.substring(strFilePathName
					.lastIndexOf("/") + 1, strFilePathName.length());
		} else if (strFilePathName.lastIndexOf("\\") != -1) {
			strFileName = strFilePathName.substring(strFilePathName
					.lastIndexOf("\\") + 1, strFilePathName.length());
		} else {
			strFileName = strFilePathName;
		}

		strDestDir = checkDir(strDestDir);
		try {
			File destfile = null;

			File fSource = new File(strFilePathName);
			// A missing source counts as success; only the message records it.
			if (!fSource.exists()) {
				setMsg("未发现文件[" + strFilePathName + "]");
				return true;
			}

			File fdest = new File(strDestDir);
			if (!(fdest.exists()) && !fdest.mkdirs()) {
				setMsg("创建目的文件夹[" + fdest + "]失败！");
				return false;
			}

			// An existing target is deleted first, because renameTo does not overwrite on every
			// platform.
			destfile = new File(strDestDir + strFileName);
			if (destfile.exists()) {
				if (!destfile.delete()) {
					setMsg("删除文件[" + strDestDir + strFileName + "]失败！");
					return false;
				}
			}

			if (!fSource.renameTo(destfile)) {
				setMsg("转移文件[" + strFilePathName + "]至文件夹[" + strDestDir
						+ "]失败！");
				return false;
			}
			return true;
		} catch (Exception e) {
			this.setMsg(e.toString());
			return false;
		}
	}

	/**
	 * 创建文件夹
	 * 
	 * @param file
	 */
	public void mkdirs(String file) {
		// A last segment containing a dot is taken as a file name and only its folders are made:
		// "a/b/c.txt" creates a/b, while "a/b/c" creates a/b/c. Without any "/" the whole string
		// becomes a folder.
		file = file.replace('\\', '/');

		if (file.indexOf("/") == -1) {
			File f = new File(file);
			if (!f.exists())
				f.mkdirs();
		} else {
			String fPath = file.substring(0, file.lastIndexOf("/") + 1);
			File f = new File(fPath);
			if (!f.exists())
				f.mkdirs();

			if (file.substring(file.lastIndexOf("/") + 1).indexOf(".") == -1) {
				f = new File(file);
				if (!f.exists())
					f.mkdirs();
			}
		}
	}

	/**
	 * 修改文件名
	 * 
	 * @param srcName
	 * @param newName
	 *            包括路径
	 */
	public void renameTo(String srcName, String newName) {
		File oldFile = new File(srcName);
		this.renameTo(oldFile, newName);
	}

	/**
	 * 修改文件名
	 * 
	 * @param oldFile
	 * @param newName
	 *            包括路径
	 */
	public void renameTo(File oldFile, String newName) {
		// Check the file there is or not is exists;
		if (oldFile.isDirectory())
			return;
		if (!oldFile.exists())
			return;

		// Creates the target's folders first, since renameTo does not create them.
		new File(newName).getAbsoluteFile().getParentFile().mkdirs();
		File newFile = new File(newName);
		// Rename the file;
		if (oldFile.renameTo(newFile)) {
			System.out.println("File '" + oldFile.getPath()
					+ "' to new File: '" + newFile.getPath() + "'.");
		} else {
			System.out.println("File '" + oldFile.getPath()
					+ "' is not exists !");
		}
	}

	/**
	 * 转移文件
	 * 
	 * @param oldFiles
	 * @param newPath
	 * @throws Exception
	 */
	public void movefile(String[] oldFiles, String newPath) throws Exception {
		// Per-file results are ignored, so one failure does not stop the rest.
		for (int i = 0; i < oldFiles.length; i++) {
			this.moveFile(oldFiles[i], newPath);
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param strPath
	 * @return
	 */
	public boolean delFile(String strPath) {
		File file = new File(strPath);
		return this.delFile(file);
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 * @return
	 */
	public boolean delFile(File file) {
		// Directories and missing files are refused with a message; otherwise the result of
		// File.delete is returned.
		if (file.isDirectory()) {
			setMsg("错误，" + file + "为文件夹，不能删除！");
			return false;
		}

		if (!file.exists()) {
			setMsg("错误，" + file + "文件不存在，不能删除！");
			return false;
		}

		return file.delete();
	}

	/**
	 * 批量删除文件
	 * 
	 * @param strFiles
	 */
	public void delFile(String[] strFiles) {
		// Per-file results are ignored; every path is attempted.
		for (int i = 0; i < strFiles.length; i++) {
			this.delFile(strFiles[i]);
		}
	}

	/**
	 * 批量删除文件
	 * 
	 * @param strFiles
	 */
	public void delFile(Vector strFiles) {
		String[] files = (String[]) strFiles.toArray(new String[0]);
		this.delFile(files);
	}

	/**
	 * 根据扩展名删除一组文件
	 * 
	 * @param files
	 * @param filterExts
	 * @param isMatch
	 *            true=相等时删除 false=不等时删除
	 */
	public void delFile(String[] files, String filterExts, boolean isMatch) {
		// Extensions compare case-insensitively: the part after the file's last dot against the
		// part after the filter's first dot, so ".TXT" and "txt" both match "a.txt". A name
		// without a dot is compared whole. With isMatch false, every file that does not match is
		// deleted.
		for (int i = 0; i < files.length; i++) {
			if (isMatch
					&& files[i].substring(files[i].lastIndexOf(".") + 1)
							.equalsIgnoreCase(
									filterExts.substring(filterExts.indexOf(".") + 1))) {
				this.delFile(files[i]);
			} else if (!isMatch
					&& !files[i].substring(files[i].lastIndexOf(".") + 1)
							.equalsIgnoreCase(
									filterExts.substring(filterExts.indexOf(".") + 1))) {
				this.delFile(files[i]);
			}
		}
	}

	/**
	 * 根据扩展名删除一组文件
	 * 
	 * @param files
	 * @param filterExts
	 */
	public void delFile(String[] files, String filterExts) {
		this.delFile(files, filterExts, true);
	}

	/**
	 * 输出客户端文件流
	 * 
	 * @param response
	 * @param fileName
	 * @param ClientByte
	 * @throws Exception
	 */
	public void writeFile(HttpServletResponse response, String fileName,
			byte[] ClientByte) throws Exception {
		ServletOutputStream stream = response.getOutputStream();
		fileName = fileName.replace('\\', '/');
		// Only the name after the last separator goes into the download header.
		fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		this.writeFile(stream, response, fileName, ClientByte);
	}

	/**
	 * 输出客户端文件流
	 * 
	 * @param stream
	 * @param response
	 * @param FileName
	 * @param ClientByte
	 * @throws Exception
	 */
	private synchronized void writeFile(OutputStream stream,
			HttpServletResponse response, String FileName, byte[] ClientByte)
			throws Exception {
		try {
			response.setHeader("Content-Disposition",
					"attachment; filename=" + FileName);
			response.setContentType("application/octet-stream");
			stream.write(ClientByte, 0, ClientByte.length);
		} catch (Exception e) {
			throw e;
		} finally {
			// Closing and the 200 status run even after a write failure. Errors here are swallowed
			// so the original exception still propagates.
			try {
				if (stream != null)
					stream.close();
				response.setStatus(HttpServletResponse.SC_OK);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 文件是否存在
	 * 
	 * @param filePath
	 * @return
	 */
	public boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * 新建文件
	 * 
	 * @param filePath
	 * @param content
	 * @return
	 */
	public boolean createFile(String filePath, String content) {
		File fNew = new File(filePath);
		try {
			if (fNew.isDirectory()) {
				if (!fNew.exists())
					fNew.mkdirs();
			} else {
				String parent = fNew.getAbsoluteFile().getParent();
				File fParent = new File(parent);
				fParent.mkdirs();
				fNew.createNewFile();
			}

			// Opens in append mode, so existing content is kept and the new content is added at
			// its end. Any IOException returns false.
			FileWriter fw = new FileWriter(fNew, true);
			BufferedWriter buff = new BufferedWriter(fw);
			buff.write(content);
			buff.flush();
			buff.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * 返回一个文件路径下的所有文件的列表(文件名,路径)
	 * 
	 * @param strPath
	 * @return List
	 * @throws IOException
	 */
	public List getDirFiles(String strPath) throws IOException {
		// Lists only the direct children of a folder, each as {name, absolute path}. A single file
		// gives one pair; a missing path gives an empty list.
		List fileList = new ArrayList();

		File file = new File(strPath);
		File[] files = null;
		if (file.isDirectory()) {
			files = file.listFiles();
			System.out.println("has file count: " + files.length);
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				System.out.println(fileName);
				String fileDir = files[i].getAbsolutePath();
				System.out.println(fileDir);
				String[] str = { fileName, fileDir };
				fileList.add(str);
			}
		} else if (file.isFile()) {
			String fileName = file.getName();
			String fileDir = file.getAbsolutePath();
			String[] str = { fileName, fileDir };
			fileList.add(str);
		}
		return fileList;
	}

	/**
	 * 源文件路径自动生成压缩包路径
	 * 
	 * @param srcPath
	 * @throws Exception
	 */
	public void zip(String srcPath) throws Exception {
		String targetPath = "";
		srcPath = srcPath.replace('\\', '/');
		File file = new File(srcPath);
		if (file.isDirectory()) {
			targetPath = file.getAbsolutePath() + ".zip";
		} else if (file.isFile()) {
			if (file.getName().indexOf(".") > 0) {
				targetPath = file.getAbsolutePath().substring(0,
						file.getAbsolutePath().lastIndexOf("."))
						+ ".zip";
			} else {
				targetPath = file.getAbsolutePath() + ".zip";
			}
		}
		// The archive is placed next to the source: folder /d/docs gives /d/docs.zip, file
		// /d/report.txt gives /d/report.zip. If srcPath does not exist the target stays empty and
		// opening it throws.
		this.zip(targetPath, new File(srcPath));
	}

	/**
	 * 压缩文件
	 * 
	 * @param srcPath
	 * @param targetPath
	 * @throws Exception
	 */
	public void zip(String srcPath, String targetPath) throws Exception {
		srcPath = srcPath.replace('\\', '/');
		// The private overload takes the destination first.
		this.zip(targetPath, new File(srcPath));
	}

	/**
	 * 压缩zip
	 * 
	 * @param dstPath
	 * @param src
	 * @throws Exception
	 */
	private void zip(String dstPath, File src) throws Exception {
		ZipOutputStream zipfile = new ZipOutputStream(new FileOutputStream(dstPath));
		// Entry names start at src's own name, not at its parent folder.
		this.zip(zipfile, src, src.getName());
		zipfile.close();
	}

	/**
	 * 写入compress
	 * 
	 * @param zipfile
	 * @param src
	 * @param fName
	 * @throws Exception
	 */
	private synchronized void zip(ZipOutputStream zipfile, File src,
			String fName) throws Exception {
		if (src.isDirectory()) {
			File[] f = src.listFiles();
			// 目录结尾必须加/,否则目录显示为文件不会递归
			zipfile.putNextEntry(new ZipEntry(fName + "/"));
			// Children are named under this folder's path, so zipping /a/b gives the entries b/,
			// b/c.txt and b/d/e.txt.
			fName = (fName.length() == 0) ? "" : fName + "/";
			for (int i = 0; i < f.length; i++) {
				this.zip(zipfile, f[i], fName + f[i].getName());
			}
		} else {
			if (fName.equals("")) {
				fName = src.getName();
			}
			zipfile.putNextEntry(new ZipEntry(fName));
			FileInputStream fin = new FileInputStream(src);
			int data;
			while ((data = fin.read()) != -1) {
				zipfile.write(data);
			}
			fin.close();
		}
	}

	/**
	 * 解压缩zip
	 * 
	 * @param srcPath
	 * @param targetPath
	 * @throws IOException
	 */
	public synchronized void unzip(String srcPath, String targetPath)
			throws IOException {
		srcPath = srcPath.replace('\\', '/');
		targetPath = targetPath.replace('\\', '/');
		if (!targetPath.endsWith("/"))
			targetPath = targetPath + "/";

		ZipFile zipFile = new ZipFile(srcPath);
		Enumeration files = zipFile.getEntries();
		InputStream inputStream = null;
		FileOutputStream fileOut = null;
		ZipEntry fileEntry = null;
		String strFileName = "";

		File file = new File(targetPath);
		if (!file.exists())
			file.mkdirs();

		while (files.hasMoreElements()) {
			fileEntry = (ZipEntry) files.nextElement();
			strFileName = fileEntry.getName();
			strFileName = pub.replace(strFileName, "\\", "/");

			String[] names = strFileName.split("/");
			String pathName = targetPath;
			// Entries ending in "/" are folders. For a file entry, each leading segment is created
			// one level at a time, so every mkdir already has its parent. Every path goes through
			// entryFile before anything is created or written.
			if (strFileName.endsWith("/")) {
				// 是文件夹时
				File folder = entryFile(targetPath, targetPath + strFileName);
				folder.mkdirs();
			} else {
				for (int i = 0; i < names.length; i++) {
					if (i < names.length - 1) {
						// 是目录
						pathName = pathName + "/" + names[i];
						File folder = entryFile(targetPath, pathName);
						folder.mkdir();
					} else {
						// 是文件,按名称生成文件
						inputStream = zipFile.getInputStream(fileEntry);
						fileOut = new FileOutputStream(entryFile(targetPath,
								targetPath + strFileName));

						byte[] bs = new byte[1024];
						int len = -1;
						while ((len = inputStream.read(bs)) > 0) {
							fileOut.write(bs, 0, len);
						}
						inputStream.close();
						fileOut.close();
					}
				}
			}
		}
		zipFile.close();
	}

	/**
	 * 获得解压目录内的文件
	 * 
	 * @param baseDir
	 * @param path
	 * @return
	 * @throws IOException
	 */
	private File entryFile(String baseDir, String path) throws IOException {
		// Rejects any path whose canonical form leaves baseDir, so an entry such as "../x" stops
		// the whole extraction with an IOException. A trailing separator is added to the base so
		// "/out" does not accept "/outside". The separator added to the path lets baseDir itself
		// pass.
		String base = new File(baseDir).getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		File f = new File(path);
		String p = f.getCanonicalPath();
		if (!(p + File.separator).startsWith(base))
			throw new IOException("Zip entry outside target directory: " + path);
		return f;
	}

	/**
	 * 获得文件字节流
	 * 
	 * @param strFilePathName
	 * @return
	 * @throws IOException
	 */
	public byte[] getFileBytes(String strFilePathName) throws IOException {
		return this.getFileBytes(strFilePathName, 0);
	}

	/**
	 * 获得文件字节流
	 * 
	 * @param strFilePathName
	 * @param startindex
	 * @param length
	 *            长度
	 * @return
	 * @throws IOException
	 */
	public byte[] getFileBytes(String strFilePathName, int startindex, int length) throws IOException {
		// Reads the whole file and then slices it.
		byte[] bytes = this.getFileBytes(strFilePathName);
		return this.midBytes(bytes, startindex, length);
	}

	/**
	 * 获得文件字节流
	 * 
	 * @param strFilePathName
	 * @param maxSize
	 * @return
	 */
	public byte[] getFileBytes(String strFilePathName, int maxSize) throws IOException {
		// The folders above the path are made and a missing file is created empty, which then
		// reads as null.
		strFilePathName = strFilePathName.replace('\\', '/');
		new File(strFilePathName).getAbsoluteFile().getParentFile().mkdirs();

		File file = new File(strFilePathName);
		if (!file.exists()) {
			file.createNewFile();
		}

		FileInputStream fis = new FileInputStream(file);
		// Lengths above Integer.MAX_VALUE make parseInt throw NumberFormatException. A maxSize
		// of zero, negative or past the end means the whole file.
		int dl = Integer.parseInt(String.valueOf(file.length()));
		if (maxSize <= 0 || maxSize > dl) {
			maxSize = dl;
		}

		return getStreamByte(fis, maxSize);
	}

	/**
	 * 获得字符串字节从startindex开始长度为endindex的部分
	 * 
	 * @param str
	 * @param startindex
	 * @param length
	 * @return
	 */
	public String nMid(String str, int startindex, int length) {
		if (str == null) {
			str = "";
		}
		str = str.trim();
		if (str.equals("")) {
			return "";
		}

		byte[] bytes = str.getBytes();
		bytes = this.midBytes(bytes, startindex, length);
		str = bytes == null ? null : new String(bytes);
		return str;
	}

	/**
	 * 获得字符串从startindex开始长度为endindex的字符
	 * 
	 * @param str
	 * @param startindex
	 * @param length
	 * @return
	 */
	public String mid(String str, int startindex, int length) {
		if (str == null)
			str = "";
		str = str.trim();
		if (str.equals(""))
			return "";

		// Works on the trimmed string: mid("abcdef", 2, 3) is "cde" and
		// mid("abcdef", 4, 10) is "ef". A start beyond the end or a length of zero or less gives
		// null; blank input gives "".
		if (startindex < 0)
			startindex = 0;

		if (startindex > str.length())
			return null;
		if (length <= 0)
			return null;
		int end = startindex + length;
		if (end > str.length())
			end = str.length();
		str = str.substring(startindex, end);
		return str;
	}

	/**
	 * 获得字节数组从startindex开始长度为endindex的部分
	 * 
	 * @param strBytes
	 * @param startindex
	 * @param length
	 * @return
	 */
	public byte[] midBytes(byte[] strBytes, int startindex, int length) {
		// A negative start counts as 0. A null array, zero length, or a start at or past the end,
		// gives null. The length is clipped to what remains: 10 bytes, start 7,
		// length 5 gives 3 bytes.
		if (startindex < 0)
			startindex = 0;
		if (length <= 0)
			return null;
		if (strBytes == null || startindex >= strBytes.length)
			return null;
		if (startindex + length > strBytes.length) {
			length = strBytes.length - startindex;
		}

		byte[] newBytes = new byte[length];
		System.arraycopy(strBytes, startindex, newBytes, 0, length);
		return newBytes;
	}

	/**
	 * 将InputStream转换成字节数组
	 * 
	 * @param fileinputstream
	 * @param len
	 * @return
	 * @throws IOException
	 */
	public synchronized byte[] getStreamByte(InputStream fileinputstream, int len) throws IOException {
		// A positive len reads at most len bytes. Zero or negative reads the whole stream into a 2
		// MiB (2,097,152 byte) buffer that grows by 2 MiB whenever it fills. Either way the result
		// is cut to the bytes actually read. An empty stream yields null, because midBytes returns
		// null for length zero.
		if (fileinputstream == null)
			return null;
		if (len < 0)
			len = 0;

		byte[] bs = new byte[len];
		byte[] buffer = null;

		DataInputStream in = new DataInputStream(fileinputstream);
		int bytesRead = 0;
		int mByteLen = 0;
		int mExtLen = 2 * 1048576; // 2M空间
		if (len > 0) {
			while (bytesRead != -1) {
				buffer = new byte[8192];
				bytesRead = in.read(buffer);
				if (bytesRead != -1) {
					mByteLen += bytesRead;
					// The last read may overshoot len, so only the part that fits is copied. With
					// len 10000 and two reads of 8192, the second read copies 1808 bytes at offset
					// 8192.
					if (mByteLen > len) {
						System.arraycopy(buffer, 0, bs, mByteLen - bytesRead,
								bytesRead - (mByteLen - len));
						break;
					} else {
						System.arraycopy(buffer, 0, bs, mByteLen - bytesRead, bytesRead);
					}
				}
			}
			in.close();
			if (mByteLen < len) {
				bs = this.midBytes(bs, 0, mByteLen);
			}
		} else {
			bs = new byte[mExtLen];
			while (bytesRead != -1) {
				buffer = new byte[8192];
				bytesRead = in.read(buffer);
				if (bytesRead != -1) {
					mByteLen += bytesRead;
					if (mByteLen > mExtLen) {
						// 空间不足时扩容2M
						mExtLen = mExtLen + 2 * 1048576;
						byte[] bs_old = bs;
						bs = new byte[mExtLen];
						System.arraycopy(bs_old, 0, bs, 0, bs_old.length);
						System.arraycopy(buffer, 0, bs, mByteLen - bytesRead, bytesRead);
					} else {
						System.arraycopy(buffer, 0, bs, mByteLen - bytesRead, bytesRead);
					}
				}
			}
			in.close();
			bs = this.midBytes(bs, 0, mByteLen);
		}
		return bs;
	}

	/**
	 * 获得扩展名
	 * 
	 * @param strFileName
	 * @return
	 */
	public String getExtendName(String strFileName) {
		String strExtendName = "";
		// indexOf > 0 skips names that only start with a dot: ".bashrc" has no extension, and
		// "a.tar.gz" gives "gz".
		if (strFileName.indexOf(".") > 0) {
			strExtendName = strFileName.substring(strFileName.lastIndexOf(".")
					+ ".".length());
		}
		return strExtendName;
	}

	/**
	 * 获得主文件名
	 * 
	 * @param strFileName
	 * @return
	 */
	public String getViewName(String strFileName) {
		String strViewName = strFileName;
		// "a.tar.gz" gives "a.tar"; ".bashrc" is returned unchanged.
		if (strFileName.indexOf(".") > 0) {
			strViewName = strFileName.substring(0, strFileName.lastIndexOf("."));
		}
		return strViewName;
	}

	/**
	 * 创建文件
	 * 
	 * @param filePathName
	 * @param b
	 * @param offset
	 * @param len
	 * @throws IOException
	 */
	public synchronized void writeFile(String filePathName, byte[] b,
			int offset, int len) throws IOException {
		new File(filePathName).getAbsoluteFile().getParentFile().mkdirs();
		File f = new File(filePathName);
		// A read-only existing file is deleted first, because FileOutputStream cannot open it for
		// writing. Otherwise the file is overwritten, not appended.
		if (f.exists() && !f.canWrite()) {
			// 删除文件
			f.delete();
		}

		FileOutputStream bs = new FileOutputStream(filePathName);
		try {
			bs.write(b, offset, len);
		} finally {
			bs.close();
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param srcPathName
	 * @param destPathName
	 * @return
	 */
	public boolean copyFile(String srcPathName, String destPathName) {
		// The destination is truncated, not appended.
		byte[] buff = new byte[2 * 1024 * 1024]; // 2M buff
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(srcPathName);
			fos = new FileOutputStream(destPathName);
			int len = -1;
			while ((len = fis.read(buff)) != -1) {
				fos.write(buff, 0, len);
			}
			fos.flush();
			fos.close();
		} catch (Exception e) {
			setMsg("拷贝文件时发生异常：" + e);
			return false;
		} finally {
			// Each close runs in its own try, so a failure or a null stream on one does not skip
			// the other.
			try {
				fis.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return true;
	}

	public static void main(String[] args) {
		FileUtil fu = new FileUtil();

		try {
			fu.copyFile("E:/company/文档/我的文档/项目组/文档/王小明/专利局XML说明相关文档.rar","E:/ssss/测试簌簌撒.doc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(fu.getMsg());
	}
}
