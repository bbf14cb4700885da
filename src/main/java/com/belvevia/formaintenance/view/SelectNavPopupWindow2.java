/*
 * Reuses the two-choice bottom popup for map navigation. The super constructor inflates the layout
 * and wires cancel. The two choice buttons are then relabelled with the map app names and given
 * their own listeners, since no item listener is passed up. Each click builds a map-app URI from
 * the coordinates and hands it to open, which starts the app or shows a not-installed toast, then
 * closes the popup.
 */
package com.belvevia.formaintenance.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Bottom popup that navigates to a place (longitude, latitude) with Baidu Maps or Amap: the
 * chosen map app is opened on the route; when it is not installed the user is told so.
 */
public class SelectNavPopupWindow2 extends SelectPicPopupWindow {

    public SelectNavPopupWindow2(final Activity activity, final Context context, final String longitude, final String latitude) {
        // No item listener is passed, and the texts that super sets are overwritten below, so only
        // the popup frame and cancel wiring come from super.
        super(context, null, android.R.string.ok, android.R.string.ok);
        View content = getContentView();
        View baidu = content.findViewById(com.belvevia.formaintenance.R.id.pickPhotoBtn);
        View amap = content.findViewById(com.belvevia.formaintenance.R.id.takePhotoBtn);
        ((android.widget.Button) baidu).setText("百度地图");
        ((android.widget.Button) amap).setText("高德地图");
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Baidu's destination puts latitude first: longitude 120.1 and latitude 30.2 give
                // destination=30.2,120.1.
                open(activity, "baidumap://map/direction?destination=" + latitude + "," + longitude + "&mode=driving", "百度地图");
            }
        });
        amap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(activity, "androidamap://navi?sourceApplication=formaintenance&lat=" + latitude + "&lon=" + longitude + "&dev=0&style=2", "高德地图");
            }
        });
    }

    private void open(Activity activity, String uri, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // resolveActivity returns null when no installed app handles the URI, and startActivity
        // would then throw, so the toast takes its place.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "未安装" + appName, Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches, so the popup closes whether or not the map app opened.
        dismiss();
    }
}
