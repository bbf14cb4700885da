/*
 * Locates, restores and registers a protocol native library through one shared instance. loadSo
 * picks a directory and file name from the VCICfg and decrypts the library from a companion .txt
 * file when the .so is absent. load then copies it and registers a native callback bound to the
 * BluetoothService. setContext and setBluetoothService must be called first, since load uses both.
 */
package com.jallalor.mds.sdk.protocol;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jallalor.mds.sdk.bluetooth.BluetoothService;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.FileUtil;
import com.jallalor.mds.sdk.utils.Rsaencrype;
import com.jallalor.mds.sdk.xml.model.VCICfg;

import java.io.File;
import java.io.IOException;

public class ProtocolSo {

	private final String TAG = ProtocolSo.class.getSimpleName();
	private String mSoName = "libprotocol.so";
	private String mSoDir;
	private Context mContext;
	private static ProtocolSo mInstance;
	private BluetoothService mBluetoothService;
	
	private ProtocolSo() {}; 
	
	/**
	 * Double-checked locking creates the instance once; later calls return the same object.
	 */
	public static ProtocolSo getInstance() {
		if(mInstance == null) {
			synchronized (ProtocolSo.class) {
				if(mInstance == null) {
					mInstance = new ProtocolSo();
				}				
			}
		}
		return mInstance;
	}
	
	public ProtocolSo setContext(Context context) {
		mContext = context;
		return this;
	}
	
	public ProtocolSo setBluetoothService(BluetoothService bluetoothService) {
		mBluetoothService = bluetoothService;
		return this;
	}
	
	/**
	 * Works like the three-argument overload, but the directory is Config.BrandPath followed
	 * directly by the protocol path.
	 */
	@Deprecated
	public boolean loadSo(VCICfg vciCfg, String path) {
		if(TextUtils.isEmpty(vciCfg.getProtocolSoPath())) {
			mSoDir = path;
			mSoName = "libprotocol.so";
		} else {
			mSoDir = Config.BrandPath + vciCfg.getProtocolSoPath();
			mSoName = vciCfg.getProtocolSoName() + ".so";
		}
		
		File soFile = new File(mSoDir, mSoName);
		if(!soFile.exists()) {
			byte[] byteCode;
			if(TextUtils.isEmpty(vciCfg.getProtocolSoPath())) {
				byteCode = ImportDataFile.readFromFileByte(mSoDir, "so.txt");
			} else {
				byteCode = ImportDataFile.readFromFileByte(mSoDir, vciCfg.getProtocolSoName() + ".txt");
			}							
			Rsaencrype.DecryptFile(Config.SECRETKEY, mSoDir + File.separator + mSoName, byteCode);
		}
		
		boolean bSucc = load();
		if(DebugState.getInstance().isEncrypted()) {
			soFile.delete();
		}
		return bSucc;
	}
	
	/**
	 * An empty protocol path falls back to the default name in path. Otherwise the library sits
	 * under brandPath joined with the configured subdirectory, named with the configured name plus
	 * ".so".
	 */
	public boolean loadSo(VCICfg vciCfg, String brandPath, String path) {
		if(TextUtils.isEmpty(vciCfg.getProtocolSoPath())) {
			mSoDir = path;
			mSoName = "libprotocol.so";
		} else {
			mSoDir = brandPath + File.separator + vciCfg.getProtocolSoPath();
			mSoName = vciCfg.getProtocolSoName() + ".so";
		}
		
		File soFile = new File(mSoDir, mSoName);
		// The encrypted source is "so.txt" in the default case, or the configured name with
		// ".txt", in the same directory; it is decrypted straight into the expected .so path.
		if(!soFile.exists()) {
			byte[] byteCode;
			if(TextUtils.isEmpty(vciCfg.getProtocolSoPath())) {
				byteCode = ImportDataFile.readFromFileByte(mSoDir, "so.txt");
			} else {
				byteCode = ImportDataFile.readFromFileByte(mSoDir, vciCfg.getProtocolSoName() + ".txt");
			}							
			Rsaencrype.DecryptFile(Config.SECRETKEY, mSoDir + File.separator + mSoName, byteCode);
		}
		
		boolean bSucc = load();
		// Runs whether or not load succeeded, so in encrypted mode the decrypted library does not
		// stay on disk.
		if(DebugState.getInstance().isEncrypted()) {
			soFile.delete();
		}
		return bSucc;
	}
	
	private boolean load() {

		File soFile = new File(mSoDir, mSoName);		
		// A missing file returns false before any native registration.
		if(soFile == null || !soFile.exists()) return false;
		
		try {
			FileUtil.assetToFile(mContext, mSoName, soFile);
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		// Drops any earlier registration before registering the library at its files-directory
		// path; the copy there is deleted right after.
		ProtocolJNI.unRegister();
		ProtocolJNI.registerCallBack(mBluetoothService, mContext.getFilesDir() + File.separator + mSoName);
		deleteSoFile();
		
		return true;
	}
	
	public void deleteSoFile() {
		if(mContext != null) {
			FileUtil.deleteFile(mContext.getFilesDir() + File.separator + mSoName);
		}		
	}
	
}
