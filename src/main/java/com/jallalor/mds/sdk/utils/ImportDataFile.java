package com.jallalor.mds.sdk.utils;

/**
 * The file reader/writer of common.utils under the name the utils package uses.
 */
public class ImportDataFile extends com.jallalor.mds.sdk.common.utils.ImportDataFile {
}
