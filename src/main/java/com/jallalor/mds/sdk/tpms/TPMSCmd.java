/*
 * Lists the TPMS commands, each tied to a fixed byte array that getCmdDatas returns; every
 * constant shown is built with an empty array.
 */
package com.jallalor.mds.sdk.tpms;

/**
 * TPMS命令枚举
 * 
 */

public enum TPMSCmd {
	CMD_NULL(new byte[]{}),
	READ_TMP_INFO(new byte[]{}),
	ACTIVE_LEFT_FRONT_WHEEL(new byte[]{}),
	UPDATE_CMD(new byte[]{}),
	AA_CMD(new byte[]{}),
	RESTART_CMD(new byte[]{}),
	BLUETOOTH_COMMUNICATION_FORCE_CMD(new byte[]{}),
	DOWNLOAD_SDK_CMD(new byte[]{}),
	DOWNLOAD_APP_CMD(new byte[]{}),
	START_PROGRAM_CMD(new byte[]{}),
	START_PROGRAM_CHECK(new byte[]{}),
	DOWNLOAD_SDK(new byte[]{}),
	DOWNLOAD_APP(new byte[]{});
	
	private byte[] cmdDatas;
	
	private TPMSCmd(byte[] cmdDatas) {
		this.cmdDatas = cmdDatas;
	}
	
	/**
	 * Returns the stored array itself, not a copy, so changes made through it are seen by every
	 * later caller.
	 */
	public byte[] getCmdDatas(){
		return cmdDatas;
	}
}
