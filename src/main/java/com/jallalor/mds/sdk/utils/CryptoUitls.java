/*
 * Encrypts the string form of a key map with FunctionCrypto.EncryptAuthentication under
 * Config.DemoKey. It writes the result through ImportDataFile.writeToFile as
 * MapVehicleAnalysis.FILE_MAPKEYSPARAM and returns that call's result; exceptions propagate to the
 * caller.
 */
package com.jallalor.mds.sdk.utils;

import com.jallalor.mds.sdk.common.Config;

import java.util.Map;

/**
 * 加解密工具类
 */
public class CryptoUitls {
    /**
     * 保存认证key
     */
    public static boolean saveAuthenticationKeyData(String fileFullPath, Map<String, String> mapKeyData) throws Exception {
        String encryptdata = FunctionCrypto.EncryptAuthentication(mapKeyData.toString(), Config.DemoKey);
        // Backslashes in the path become forward slashes before it is passed on.
        boolean bRet = ImportDataFile.writeToFile(encryptdata, MapVehicleAnalysis.FILE_MAPKEYSPARAM, fileFullPath.replace("\\", "/"));
        return bRet;
    }
}
