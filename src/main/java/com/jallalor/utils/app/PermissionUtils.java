/*
 * Checks and requests runtime permissions for an `Activity` or a support `Fragment`, and reports
 * the outcome through a callback. By default the set to check is the app's manifest-declared
 * permissions, filtered by the fixed list built in the static block. On API 23 and later,
 * `checkPermission` collects the ungranted permissions, stores the caller's listener in a static
 * field and asks the system under `SDK_PERMISSION_REQUEST`. The host must then forward its own
 * `onRequestPermissionsResult` to the static method here, which builds the denied list and calls
 * the stored listener. When nothing is missing, or below API 23, the listener is called at once
 * with true and a null list; only one listener is held at a time, so a newer request replaces an
 * older one's listener.
 */
package com.jallalor.utils.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.jallalor.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * `unGrantedPermission` is null whenever success is reported without asking the system.
     */
    public interface OnPermissionCheckListener{
        /**
         *
         * @param isAllSuccess 是否全部成功
         * @param unGrantedPermission 没有成功的权限列表
         */
        void onPermissionCheckResult(boolean isAllSuccess, List<String> unGrantedPermission);
    }
    /**
     * Set only when a system request is actually issued, and not cleared after the result arrives,
     * so a later result with the same request code reaches this listener again.
     */
    private static OnPermissionCheckListener onPermissionCheckListener = null;
    /**
     * Request code used for every request; results carrying any other code are ignored by
     * `onRequestPermissionsResult`.
     */
    public static final int SDK_PERMISSION_REQUEST = 10000;
    /**
     * Filter for `getUsePermissions`: a manifest permission is checked only if it also appears in
     * this list.
     */
    private static ArrayList<String> requestPermissions = new ArrayList<>();
    static {
        requestPermissions.add(Manifest.permission.RECORD_AUDIO);
        requestPermissions.add(Manifest.permission.GET_ACCOUNTS);
        requestPermissions.add(Manifest.permission.READ_PHONE_STATE);
        requestPermissions.add(Manifest.permission.CALL_PHONE);
        requestPermissions.add(Manifest.permission.CAMERA);
        requestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requestPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 回调处理
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.d("####onRequestPermissionsResult:"+requestCode);
        if (requestCode == SDK_PERMISSION_REQUEST && permissions != null) {
            List<String> unGrantedPermission = new ArrayList<>();
            // `permissions` and `grantResults` are read at the same index, so both arrays must
            // have equal length, as the platform supplies them.
            for(int i=0;i<permissions.length;i++)
            {
                Logger.d("####onRequestPermissionsResult:"+permissions[i]+"->"+grantResults[i]);
                if( grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    unGrantedPermission.add(permissions[i]);
                }
            }
            if(onPermissionCheckListener!=null)
            {
                // The result is true only when the ungranted list is empty; an empty permissions
                // array reports false.
                onPermissionCheckListener.onPermissionCheckResult(unGrantedPermission.size() == 0 && permissions.length > 0,unGrantedPermission);
            }
        }
    }

    /**
     * 检测Fragment、Activity权限
     * @param fragment
     */
    public static void checkPermission (Fragment fragment, OnPermissionCheckListener checkListener) {
        // `fragment.getContext()` must be non-null here and below, so the fragment must be
        // attached.
        checkPermission(fragment,getUsePermissions(fragment.getContext()),checkListener);
    }








    /**
     * 检测Fragment、Activity权限
     * @param fragment
     * @param listeners
     */
    public static void checkPermission (Fragment fragment,List<String> listeners, OnPermissionCheckListener checkListener) {
        // Below API 23 permissions are granted at install time, so the listener is told everything
        // succeeded without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            List<String> unGrantedPermissions = new ArrayList<String>();
            for (String listener : listeners)
            {
                if (fragment.getContext().checkSelfPermission(listener)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    unGrantedPermissions.add(listener);
                }
            }
            // When every permission is already granted, the listener gets (true, null)
            // synchronously and is not stored.
            if ( unGrantedPermissions.size() > 0 ) {
                onPermissionCheckListener = checkListener;
                Logger.d( "####requestPermissions fragment");
                // `Fragment.requestPermissions` delivers the result to the fragment's own
                // `onRequestPermissionsResult`, which must call the static
                // `PermissionUtils.onRequestPermissionsResult` for the listener to fire.
                fragment.requestPermissions(  unGrantedPermissions.toArray( new String[unGrantedPermissions.size() ] ), SDK_PERMISSION_REQUEST );
            }else{
                if(checkListener!=null)
                {
                    checkListener.onPermissionCheckResult(true,null);
                }
            }
        }else{
            if(checkListener!=null)
            {
                checkListener.onPermissionCheckResult(true,null);
            }
        }
    }

    /**
     * 检测Fragment、Activity权限
     * @param activity
     */
    public static void checkPermission ( Activity activity, OnPermissionCheckListener checkListener) {
        checkPermission(activity,getUsePermissions(activity),checkListener);
    }



    /**
     * 检测Fragment、Activity权限
     * @param activity
     * @param listeners
     */
    public static void checkPermission (Activity activity, List<String> listeners, OnPermissionCheckListener checkListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            // `ActivityCompat` routes results to the activity's callback, so an activity without
            // that interface is rejected with a `RuntimeException` before any permission is
            // checked.
            if(!(activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) )
            {
                throw new RuntimeException("activity must be implements  ActivityCompat.OnRequestPermissionsResultCallback");
            }
            List<String> unGrantedPermissions = new ArrayList<String>();
            for (String listener : listeners)
            {
                // -1 equals `PERMISSION_DENIED`, so a permission whose check throws is treated as
                // not granted and is requested.
                int result = -1;
                try {
                    result = ActivityCompat.checkSelfPermission(activity, listener);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                Logger.d("####checkSelfPermission "+listener +" "+result);
                if ( result != PackageManager.PERMISSION_GRANTED)
                {
                    Logger.d("####unGrantedPermissions "+listener);
                    // The rationale check only logs; it never changes which permissions are
                    // requested.
                    if ( !ActivityCompat.shouldShowRequestPermissionRationale (activity, listener) ) {
                        Logger.d("####shouldShowRequestPermissionRationale "+listener);
                    }
                    unGrantedPermissions.add(listener);
                }
            }
            if ( unGrantedPermissions.size() > 0 ) {
                onPermissionCheckListener = checkListener;
                Logger.d( "####requestPermissions activity"+unGrantedPermissions.size());
                ActivityCompat.requestPermissions(activity, unGrantedPermissions.toArray( new String[unGrantedPermissions.size() ] ), SDK_PERMISSION_REQUEST );
            }else{
                if(checkListener!=null)
                {
                    checkListener.onPermissionCheckResult(true,null);
                }
            }
        }else{
            if(checkListener!=null)
            {
                checkListener.onPermissionCheckResult(true,null);
            }
        }
    }

    /**
     * 获取权限集合
     * @param context
     * @return
     */
    public static List<String> getUsePermissions(Context context) {
        // The result is empty when the package lookup fails or the manifest declares no
        // permissions.
        List<String> usesPermissionNames = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] usesPermissions = packageInfo.requestedPermissions;
            if (usesPermissions != null) {
                for (int i = 0; i < usesPermissions.length; i++) {
                    String usesPermissionName = usesPermissions[i];
                    // Manifest order is kept: a manifest with CAMERA, INTERNET and RECORD_AUDIO
                    // yields [CAMERA, RECORD_AUDIO], because INTERNET is not in
                    // `requestPermissions`.
                    if(requestPermissions.contains(usesPermissionName)) {
                        Logger.d("####usesPermissionName="+usesPermissionName);
                        usesPermissionNames.add(usesPermissionName);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return usesPermissionNames;
    }
}
