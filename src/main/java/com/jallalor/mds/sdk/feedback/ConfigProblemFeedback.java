/*
 * Shared constants for the feedback feature: string result codes, an FTP root path, service
 * numbers for the upload-related calls, and the feedback page URL. All of them are public static
 * and not final, so any caller can reassign them at runtime and every reader then sees the new
 * value.
 */
package com.jallalor.mds.sdk.feedback;

public class ConfigProblemFeedback {

    public static String problem_feedback_success = "0000";
    public static String problem_feedback_pwd_user_error = "0501";
    public static String problem_feedback_param_null = "0502";
    public static String problem_feedback_param_error = "0503";
    public static String problem_feedback_system_error = "0505";
    public static String problem_feedback_upload_file_not_found = "0504";

    public static String remoteRootpath = "/var/ftp";  // ftp root path

    public static String SERVICENO_FTP_INFO = "501";
    public static String SERVICENO_LOG_UPLOAD = "502";
    public static String SERVICENO_PROBLEM_UPLOAD = "503";
    public static String SERVICENO_DATASAVE_UPLOAD = "504";
    public static String SERVICENO_DATASAVE_DOWNLOAD_INFO = "505";
    public static String SERVICENO_DATASAVE_DEL_SERVER_FILE = "506";

    public static String url_problem = "http://feedback.example:1337/index.html";
}
