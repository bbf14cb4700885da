/*
 * Builds and extracts zip archives with the Apache Ant zip classes, using an entry-name encoding
 * held per instance. Each makeZip overload ends in the File[]-plus-encoding version, which walks
 * every input recursively through doZipFile and names each entry by its path relative to that
 * input's parent directory. Each unZip overload ends in the File-based version, which reads
 * entries one by one from a ZipFile, rejects any entry whose resolved path leaves the destination,
 * writes it and reports it to an optional listener. Errors are printed, not thrown, and the method
 * returns false.
 */
package com.jallalor.mds.sdk.vin;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * ANT 压缩解压 <br>
 * AntZip：一边读取zip条目，一边解压
 *
 */
@SuppressWarnings("unchecked")
public class AntZipUtils {
	public static final String ENCODING_DEFAULT = "UTF-8";
	public static final int BUFFER_SIZE_DEFAULT = 512;
	/**
	 * Used by the makeZip overloads without an encoding argument and by every unZip call when
	 * opening the archive, so setEncoding only affects calls made after it.
	 */
	private String encoding = ENCODING_DEFAULT;

	/**
	 * new instance.
	 *
	 * @return
	 */
	public static AntZipUtils newInstance() {
		return new AntZipUtils();
	}

	/**
	 * get zip encoding
	 *
	 * @return
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * set zip encoding.
	 *
	 * @param charsetName
	 */
	public void setEncoding(String charsetName) {
		this.encoding = charsetName;
	}

	/**
	 * make zip file.
	 *
	 * @param zipFile
	 * @param outFileName
	 */
	public void makeZip(String[] zipFile, String outFileName) throws Exception {
		this.makeZip(zipFile, outFileName, encoding);
	}

	/**
	 * make zip file.
	 *
	 * @param zipFile
	 * @param outFileName
	 * @param encoding
	 */
	public void makeZip(String[] zipFile, String outFileName, String encoding)
			throws Exception {
		File[] files = new File[zipFile.length];
		for (int i = 0; i < zipFile.length; i++) {
			files[i] = new File(zipFile[i]);
		}
		this.makeZip(files, outFileName, encoding);
	}

	/**
	 * make zip file.
	 *
	 * @param files
	 * @param outFileName
	 */
	public void makeZip(File[] files, String outFileName) throws Exception {
		this.makeZip(files, outFileName, encoding);
	}

	/**
	 * make zip file.
	 *
	 * @param files
	 * @param outFileName
	 * @param encoding
	 */
	public void makeZip(File[] files, String outFileName, String encoding)
			throws Exception {
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(outFileName)));
		out.setEncoding(encoding);
		for (int i = 0; i < files.length; i++) {
			// The base is the parent of each top-level input, so entries keep that input's own
			// name as their top folder: for "/data/logs" holding "/data/logs/a.txt", base is
			// "/data" and the entry becomes "logs/a.txt". A parentless relative input uses an
			// empty base.
			this.doZipFile(out, files[i],
					files[i].getParent() == null ? "" : files[i].getParent());
		}
		out.flush();
		out.close();
	}

	/**
	 * zip file.
	 *
	 * @param out
	 * @param f
	 * @param base
	 */
	private void doZipFile(ZipOutputStream out, File f, String base)
			throws FileNotFoundException, IOException {
		// Anything that is not a regular file is listed as a directory; only files produce
		// entries, so empty directories are not stored.
		if (f.isFile()) {
			BufferedInputStream bin = new BufferedInputStream(
					new FileInputStream(f));
			String fileName = f.getPath().substring(base.length());
			// Strips leading slashes or backslashes left after cutting off the base, so entry
			// names are relative.
			while (fileName.charAt(0) == '\\' || fileName.charAt(0) == '/') {
				fileName = fileName.substring(1);
			}
			out.putNextEntry(new ZipEntry(fileName));
			byte[] data = new byte[BUFFER_SIZE_DEFAULT];
			int len = 0;
			while ((len = bin.read(data, 0, data.length)) != -1) {
				out.write(data, 0, len);
			}
			out.closeEntry();
			bin.close();
		} else {
			File[] files = f.listFiles();
			for (File file : files) {
				// The same base is passed down so nested files keep their full relative path.
				this.doZipFile(out, file, base);
			}
		}
	}

	/**
	 * reading zip file and unZipping.
	 *
	 * @param zipFileName
	 * @param destPath
	 * @param listener
	 */
	public boolean unZip(String zipFileName, String destPath,
						 OnUnZipListener listener) {
		return unZip(new File(zipFileName), destPath, listener);
	}

	/**
	 * reading zip file and unZipping.
	 *
	 * @param zipFileName
	 * @param destPath
	 */
	public boolean unZip(String zipFileName, String destPath) {
		return unZip(zipFileName, destPath, null);
	}

	/**
	 * reading zip file and unZipping.
	 *
	 * @param zipFile
	 * @param destPath
	 */
	public boolean unZip(File zipFile, String destPath) {
		return this.unZip(zipFile, destPath, null);
	}

	/**
	 * reading zip file and unZipping.
	 *
	 * @param zipFile
	 * @param destPath
	 * @param listener
	 */

	public boolean unZip(File zipFile, String destPath, OnUnZipListener listener) {
		// Stays false unless the loop over all entries finishes without an exception.
		boolean result = false;
		InputStream in = null;
		FileOutputStream out = null;
		ZipFile zf = null;
		long startTime = System.currentTimeMillis();
		try {
			File dest = new File(destPath);
			if (dest.exists()) {
				// File.delete removes only a file or an empty directory; a directory with contents
				// is kept and extraction writes into it.
				new File(destPath).delete();
			}
			new File(destPath).mkdirs();
			// Computed once as the reference for the containment check on every entry.
			String destCanonicalPath = new File(destPath).getCanonicalPath();
			zf = new ZipFile(zipFile, encoding);
			for (Enumeration<ZipEntry> e = zf.getEntries(); e
					.hasMoreElements();
				 ) {
				ZipEntry ze = e.nextElement();
				// Backslash separators are normalised to "/" and one leading slash is dropped, so
				// entries resolve under destPath.
				String itemName = ze.getName().replace("\\", "/");
				if (itemName.startsWith("/")) {
					itemName = itemName.replaceFirst("/", "");
				}
				// Ensures the plain concatenation below puts a separator between destination and
				// entry name.
				if (!destPath.endsWith("/")) {
					destPath = destPath + "/";
				}
				String itemDestName = destPath + itemName;
				String itemCanonicalPath = new File(itemDestName).getCanonicalPath();
				// With destination "/sd/out", entry "../x" resolves to "/sd/x" and is rejected.
				// Appending the separator also stops "/sd/outside" from passing as a prefix match.
				// The exception ends extraction with false; entries already written remain.
				if (!itemCanonicalPath.equals(destCanonicalPath)
						&& !itemCanonicalPath.startsWith(destCanonicalPath + File.separator)) {
					throw new IOException("Entry is outside of the target dir: " + ze.getName());
				}
				boolean isDir = ze.isDirectory();
				if (listener != null) {
					listener.onUnZipStart(itemName, itemDestName, isDir);
				}
				if (!isDir) {
					// Parent folders are created here because a file entry may come before its
					// directory entry, or have none at all.
					File destFileDir = new File(itemDestName).getParentFile();
					if (destFileDir != null && !destFileDir.exists()) {
						destFileDir.mkdirs();
					}
					in = zf.getInputStream(ze);
					out = new FileOutputStream(new File(itemDestName));
					int c;
					byte[] buffer = new byte[BUFFER_SIZE_DEFAULT];
					while ((c = in.read(buffer)) > 0) {
						out.write(buffer, 0, c);
					}
					in.close();
					out.close();
					out.flush();
					in = null;
					out = null;
				} else {
					// mkdir creates only the last level; missing parents were normally created by
					// earlier file entries.
					new File(itemDestName).mkdir();
				}
				if (listener != null) {
					listener.onUnZipDone(itemName, itemDestName, isDir);
				}
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes streams left open when an exception interrupts a copy.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		long endTime = System.currentTimeMillis();
		String tag = AntZipUtils.this.getClass().getSimpleName();
		// Logs the source, destination, elapsed milliseconds and result on every call, whether it
		// succeeded or failed.
		Log.d(tag, "AntZip解压完成：" + zipFile + " ->" + destPath + " time:"
				+ (endTime - startTime) + " result:" + result);
		return result;
	}

	/**
	 * Per-entry callbacks: onUnZipStart runs after the path check and before any writing, and
	 * onUnZipDone runs after the file or directory exists. Both receive the normalised entry name
	 * and the full destination path.
	 */
	public interface OnUnZipListener {
		void onUnZipStart(String zipEntryName, String destEntryName,
						  boolean isDirectory);

		void onUnZipDone(String zipEntryName, String destEntryName,
						 boolean isDirectory);
	}

}
