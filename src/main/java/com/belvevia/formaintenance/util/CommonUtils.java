package com.belvevia.formaintenance.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse;
import com.jallalor.mds.sdk.otguart.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Assorted helpers of the screens.
 */
public class CommonUtils {

    /** Rounds to two decimals (half up), e.g. 12.345f gives 12.35f. */
    public static float bumberFloat(float number) {
        // String.valueOf rounds the float's decimal text rather than its exact binary value. This
        // keeps 12.345f on the "12.345" the user typed.
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** 0 without a connection, 1 on Wi-Fi, 2 on any other network. */
    public static int isNetworkAvailable(Context context) {
        // A missing service or no active network both count as offline (0).
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi, mobile included, gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Sizes a dialog to the given shares of the screen's short and long sides (the SDK's rule). */
    public static void setDialogHeightAndWidth(Dialog dialog, Context context, double rateW, double rateH) {
        Utils.setDialogHeightAndWidth(dialog, context, rateW, rateH);
    }

    /** Sizes an activity shown as a dialog to the given shares of the screen width and height. */
    public static void setActivityDialogHeightAndWidth(android.app.Activity activity, Context context, double rateW, double rateH) {
        Utils.setActivityDialogHeightAndWidth(activity, context, rateW, rateH);
    }

    /** Hands the downloaded APK (folder path + file name) to the package installer. */
    public static void installDownload(Context context, String apkName, String path) {
        // path is the folder and apkName the file inside it.
        java.io.File apk = new java.io.File(path, apkName);
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        android.net.Uri uri = android.net.Uri.fromFile(apk);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = android.support.v4.content.FileProvider.getUriForFile(context, "com.belvevia.formaintenance.fileProvider", apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** The device's API level. */
    public static int versionApi() {
        return Utils.versionApi();
    }

    /** Screen width in pixels. */
    public static int px(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int py(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A date written in the given pattern as its time in milliseconds (text), "" if it does not parse. */
    public static String getStringToDate(String date, String pattern) {
        try {
            // Parsed in the device's default time zone. A parse error gives "" rather than
            // throwing.
            return String.valueOf(new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).parse(date).getTime());
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** A positive number in Chinese numerals, as module.common.util.ExchangeUtils writes them. */
    public static String ToCH(int number) {
        return com.belvevia.formaintenance.module.common.util.ExchangeUtils.numberToChinese(number);
    }

    /** Sets up the web view for the shop and report pages (JavaScript, storage, pages stay inside) and loads url. */
    public static void setWebStyle(android.webkit.WebView webView, String url, Context context) {
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // With a WebViewClient set, links open inside this view rather than in a browser.
        webView.setWebViewClient(new android.webkit.WebViewClient());
        webView.loadUrl(url);
    }

    /** Gives a list view inside a scroll view the full height of its rows, so all of them show. */
    public static void setListViewHeightBasedOnChildren(android.widget.ListView listView) {
        android.widget.ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built and measured without limits (measure(0, 0)). The total adds one
            // divider between each pair of rows: 3 rows of 50px with 1px dividers give 152px.
            android.view.View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /** True if the text is letters and digits only (the rule for user names and passwords). */
    public static boolean isCharacter(String text) {
        // The + rejects an empty string.
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    /** True for a mobile number that FileUtil.isPhoneNumber accepts (13x, 15x, 18x, 145, 147). */
    public static boolean isMobilePhone(String phone) {
        return phone != null && FileUtil.isPhoneNumber(phone);
    }

    /** Widens the touch area of a small view by the given pixels on each side (through its parent). */
    public static void expandViewTouchDelegate(final android.view.View view, final int top, final int bottom, final int left, final int right) {
        final android.view.View parent = (android.view.View) view.getParent();
        // post waits until the parent is laid out so getHitRect returns real bounds. A parent
        // holds one touch delegate, so a later call for another child replaces this one.
        parent.post(new Runnable() {
            @Override
            public void run() {
                android.graphics.Rect bounds = new android.graphics.Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new android.view.TouchDelegate(bounds, view));
            }
        });
    }

    /** True if the number has at most two decimal places. */
    public static boolean LitterisNumber(String number) {
        // Digits are required before any dot. "12.", ".5", "-1" and "12.345" are rejected; "12"
        // and "12.34" pass.
        return number != null && number.matches("\\d+(\\.\\d{1,2})?");
    }

    /** Rounds an amount to two decimals (half up). */
    public static float turnDecimal(float number) {
        return bumberFloat(number);
    }

    /** The file's bytes in Base64 (no line breaks). */
    public static String encodeBase64File(String path) throws java.io.IOException {
        java.io.File file = new java.io.File(path);
        // The buffer is sized from file.length(). read may return fewer bytes than asked, hence
        // the loop.
        byte[] buffer = new byte[(int) file.length()];
        java.io.FileInputStream in = new java.io.FileInputStream(file);
        try {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
        } finally {
            in.close();
        }
        // NO_WRAP keeps the text on one line so it can follow the data: prefix directly.
        return android.util.Base64.encodeToString(buffer, android.util.Base64.NO_WRAP);
    }

    /** Age in whole years of someone born in the given year ("1990"), as text; "" if the year is not a number. */
    public static String GetAge(String year) {
        try {
            // Counts calendar years only; whether the birthday has passed this year is ignored.
            int born = Integer.parseInt(year.trim());
            return String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - born);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** True for an address of the form name@domain.tld. */
    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Opens the dialer with the number filled in (the user places the call). */
    public static void phoneRelate(Context context, String tel) {
        // A null context or an empty number does nothing.
        if (context == null || tel == null || tel.isEmpty()) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + tel));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Compares dotted version names part by part as numbers: above 0 when first is newer, 0 when equal,
     * below 0 when older ("1.10.0" is newer than "1.9.2"; a missing part counts as 0).
     */
    public static int compareVersion(String first, String second) {
        String[] a = first.trim().split("\\.");
        String[] b = second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A part that isn't a number throws NumberFormatException. Missing parts count as 0,
            // so "1.0" equals "1".
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /** True when the WeChat client is installed. */
    public static boolean isWeixinAvilible(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The names of the banner media (putMediaDescribe), in the template's order, for the picker. */
    public static java.util.List<String> dataBeanToArray(java.util.List<AdvertisementGetTemplateResponse.DataBean> media) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (AdvertisementGetTemplateResponse.DataBean bean : media) {
            names.add(bean.getPutMediaDescribe());
        }
        return names;
    }

    /** The names of a medium's banner places (placeDescribe), in order, for the picker. */
    public static java.util.List<String> dataBeanPlaceToArray(java.util.List<AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean> places) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean place : places) {
            names.add(place.getPlaceDescribe());
        }
        return names;
    }
}
