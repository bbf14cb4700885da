package com.jallalor.mds.sdk.common;

/**
 * Settings of the diagnostics SDK: server addresses (placeholder hosts), service numbers and the
 * state the diagnosis steps share (decryption key, active system path, brand path, fast-receive
 * flag, current function label).
 */
public class Config {
    // Servers (placeholder hosts)
    public static final String PLATFORM_URL = "http://ds-platform.example/v1";
    /**
     * Compile-time constants: javac copies these strings into every class that uses them, so a
     * changed value takes effect only after those classes are rebuilt too.
     */
    public static final String APPLY_TOKEN_PARSE_URL = "http://access-platform.example/api/v1/service";
    public static final String CLIENT_SERVER_URL = "http://api.example/ims_new/ClientServlet";
    public static final String CLIENT_SERVER_URL_New = "http://api.example/ims_new/ClientServletNew";
    public static final String CLIENT_SERVER_URL2 = "http://api.example/bid/Service";
    public static final String CLIENT_CALL_SERVER_URL = "http://api.example/v1";
    public static final String NEW_CLIENT_SERVER_BASE = "http://api.example/v1";

    // serviceno values
    public static final int FOR_TECH_DATA_GET = 12;
    /**
     * These numbers are also copied into callers at compile time.
     */
    public static final int FOR_TECH_DATA_PUT = 13;
    public static final int FOR_STORE_DATA_GET = 14;
    public static final int FOR_STORE_DATA_PUT = 15;
    public static final int FOR_VEHICLE_LIST_GET = 20;
    public static final int MDS_SM_MENU = 301;
    public static final int MDS_SM_VCI_LIST_NOLOGIN = 302;
    public static final int MDS_SM_VEHICLE_LIST_NOLOGIN = 303;
    public static final int MDS_SM_VEHICLE_PROGRAM_NOLOGIN = 304;
    public static final int MDS_SM_VEHICLE_NEW_PROGRAM_NOLOGIN = 305;
    public static final int MDS_SM_QUERY_CLIENT_VERSION_NEW = 306;

    // platform method of the diagnosis report upload
    public static final String METHOD_DIAGNOSE_UPLOAD = "ds.diagnose.upload";

    // Key of the authentication data (Authentication.txt) that FunctionCrypto encrypts
    public static final String DemoKey = "YOUR_16_CHAR_KEY";

    /** Decryption key of the active vehicle; set by the activation steps, empty when not encrypted. */
    public static String SECRETKEY = "";
    /** Whether encrypted vehicle software is checked for a key at all. */
    public static final boolean JUDEGMENT_SECRET_STATUS_ON = true;

    /** Folder of the active system (set when a vehicle system is activated). */
    public static String System_PATH = "";
    /** Folder of the active brand (set by DebugState.getDebugState). */
    public static String BrandPath = "";
    /** Fast receiving of VCI data, switched by the protocol step parameters. */
    public static boolean RECFAST = false;
    /** Label of the function that runs now. */
    public static String functionLabel = "";
    /** Function path whose vehicle data is looked up (VersionUtils). */
    public static String FunctionPathName = "";
    /** Key of the vehicle DB entry in the authentication map. */
    public static final String sQLiteName = "auto";
    /** Folder where downloaded APKs are installed from. */
    public static String RES_LOAD_FOLDER = "";
}
