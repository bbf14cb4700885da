/*
 * Loads tab-separated string tables, which may be encrypted, into maps from string ID to a
 * StrTable holding Chinese and English text, and looks entries up by ID. All parse variants end in
 * getStrTableContent, which reads the file line by line. The encrypted path first writes the
 * decrypted text to a temporary file beside the source and deletes it after reading. Lookups use
 * the static strLanguage to choose which text getString returns.
 */
package com.jallalor.mds.sdk.xml.parser;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.utils.FunctionCrypto;
import com.jallalor.mds.sdk.xml.model.StrTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * strTable解析
 * */
public class StrTableParse {
	
	/**
	 * Public and static, so one setting applies to every lookup in the process; only zh_CN and
	 * en_US select a language's text.
	 */
	public static String strLanguage = "zh_CN";

	/**
	 * 根据传入的路径解析strtable文件
	 * @param strTablePath  StrTable所在的路径
	 * @return 解析bean
	 */
	public static Map<String, StrTable> parse(String strTablePath, String strTableName, boolean isDecrypt) {

		Map<String, StrTable> mapStrTable = new HashMap<>();
		File fileStrTable;
		String strDirPath = "";
		// Without a table name, strTablePath is the file itself and its folder is everything
		// before the last separator; with a name, strTablePath is the folder.
		if(null == strTableName || strTableName.equals("")){
			strDirPath = strTablePath.substring(0,strTablePath.lastIndexOf(File.separator));
			fileStrTable = new File(strTablePath);
		}else{
			strDirPath = strTablePath;
			fileStrTable = new File(strTablePath,strTableName);
		}

        if(fileStrTable.isFile() && fileStrTable.exists()) { //判断文件是否存在
        	//解密strTable文件
			if(isDecrypt && FunctionCrypto.isEncryptedFile(fileStrTable.getName())){
				try {
					byte[] content = ImportDataFile.readFromFileByte(strTablePath, strTableName);
					String strContent = FunctionCrypto.Decrypt(content, Config.SECRETKEY);
					if (null == strContent) {
						return mapStrTable;
					}
					// The decrypted text is parsed from StrTable.tmp in the same folder, so the
					// result stays empty if that write fails.
					if(ImportDataFile.writeToFile(strContent, "StrTable.tmp", strDirPath)) {
						File fStrTable = new File(strDirPath, "StrTable.tmp");
						mapStrTable = getStrTableContent(fStrTable); //将内容转换为结构基数组
						fStrTable.delete();
					}
					
				} catch (Exception e) {
					System.out.println("StrTable.txt 文件加密失败");
					e.printStackTrace();
				}
					}else{
				mapStrTable = getStrTableContent(fileStrTable); //将内容转换为结构基数组
        }
        }else{
        	System.out.println("找不到指定的文件"); 
        }

        return mapStrTable;
    }
	
	/**
	 * 根据传入的路径解析strtable文件
	 * @param strTablePath  StrTable.txt的路径
	 * @return 解析bean
	 */
	@Deprecated
	public static Map<String, StrTable> parse(String strTablePath) {

		Map<String, StrTable> mapStrTable = new HashMap<>();
        File fileStrTable = new File(strTablePath);
        if(fileStrTable.isFile() && fileStrTable.exists()) { //判断文件是否存在
			mapStrTable = getStrTableContent(fileStrTable); //将内容转换为结构基数组
        }else{
        	System.out.println("找不到指定的文件"); 
        }        

        return mapStrTable;
    }
	
	/**
	 * 根据传入的路径解析strtable文件
	 * @param strTablePath StrTable所在的路径
	 * @return 解析bean
	 */
	public static Map<String, StrTable> parse_unencrypted(String strTablePath) {

		Map<String, StrTable> mapStrTable = new HashMap<>();
        File fStrTable = new File(strTablePath);
        if(fStrTable.isFile() && fStrTable.exists()) { //判断文件是否存在
				mapStrTable = getStrTableContent(fStrTable); //将内容转换为结构基数组
        }else{
        	System.out.println("找不到指定的文件"); 
        }        

        return mapStrTable;
    }
	
	/**
	 * 获取StrTable配置
	 * @param fStrTable	StrTable文件内容
	 * @return	StrTable结构内容
	 */
	private static Map<String, StrTable> getStrTableContent(File fStrTable) {
		Map<String, StrTable> mapStrTable = new HashMap<>();
		
		try {
			//读取文件内容：UTF8
			InputStreamReader read = new InputStreamReader(
				    new FileInputStream(fStrTable),"UTF-8");     
			BufferedReader reader = new BufferedReader(read);
			String line; 
			boolean isFirst = true;
			while ((line = reader.readLine()) != null) {  
				// Only the first line can start with a byte order mark; when its encoded bytes
				// begin with the three mark bytes and number more than three, the first character
				// is dropped so it does not become part of the first ID.
				if(isFirst) {
				    //去掉首行的UTF-8 BOM
				    byte[] b = line.getBytes();
					if (b.length > 3 && b[0] == (byte) 239 && b[1] == (byte) 187 && b[2] == (byte) 191) {
						line = line.substring(1);
				    }
				    isFirst = false;
				}
				//按照Tab分割：StringId	StrChinese	StrEnglish
				StrTable strStrTable = new StrTable();
				String columns[] = line.split("\t");
				// A line K1, tab, Start, tab, Begin maps K1 to Chinese Start and English Begin;
				// lines with fewer than three columns are skipped, extra columns are ignored, and
				// a repeated ID keeps its last line.
				if(columns.length >= 3) {
					strStrTable.setStrChinese(columns[1]);
					strStrTable.setStrEnglish(columns[2]);
					
					//向结果数组中添加一条记录:StringId的值作为Key值
					mapStrTable.put(columns[0], strStrTable);
				} 
			} 
			read.close();
			reader.close();
		} catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace(); 
		}  		
		return mapStrTable;
	}
	
	/**
	 * 从文件中，按照Key读取内容
	 * @param mapStrTable strTable配置内容
	 * @param strId       StrTable的key值
	 * @return key对应的各国语言版本
	 */
	public static String getString(Map<String, StrTable> mapStrTable, String strId) { 
		String strTrans = "";
		if(null == strId) {
			return strTrans; //K值为空时，直接返回
		} else if(null == mapStrTable) {
			strTrans = strId;
			return strTrans; //数组未设置时，原样返回
		} 
		
		StrTable strStrTable = mapStrTable.get(strId);
		if(null == strStrTable) {
			strTrans = strId;
			return strTrans; 
		} 

		// The ID itself is the fallback text when strLanguage is neither zh_CN nor en_US.
		strTrans = strId;
		if("zh_CN".equals(strLanguage)) {//国际化 中文
			strTrans = strStrTable.getStrChinese();
		} else if("en_US".equals(strLanguage)) { //国际化 英文
			strTrans = strStrTable.getStrEnglish();
		}
	
		if (strTrans != null) {
			// A backslash followed by n, stored as two characters in the table, becomes a real
			// line break, so a\nb shows on two lines.
			strTrans = strTrans.replace("\\n", "\n"); //换行处理
		}
		return strTrans;
		
    } 
	
	/**
	 * 获取StrTable值
	 * @param mapStrTable strTable配置内容
	 * @param strId       StrTable的key值
	 */
	public static StrTable getStrTableContent(Map<String, StrTable> mapStrTable, String strId) { 
		if(null == strId) {
			return new StrTable(); //K值为空时，直接返回
		} else if(null == mapStrTable) {
			return new StrTable(); //数组未设置时，返回空对象
		} 
		
		StrTable strStrTable = mapStrTable.get(strId);
		// A missing ID yields a new StrTable carrying only that ID, whereas a null ID or null map
		// yields one with no ID set.
		if(null == strStrTable) { //如果未找到，则new StrTable，并将strId存入其中。
			strStrTable = new StrTable();
			strStrTable.setId(strId);
		}	
		return strStrTable;
    } 
}
