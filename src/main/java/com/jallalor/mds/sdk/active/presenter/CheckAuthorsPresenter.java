/*
 * Decides whether a vehicle type is authorised for a VCI device. It looks up that device's
 * authorised type names in the local database and matches the name exactly. checkAuthors first
 * finds the device's serial from its Bluetooth address, using the JSON list of bound devices kept
 * in shared storage; checkAuthorsForVciSn starts from a known serial. Both show the view's
 * unauthorised dialog only after a database lookup finds no match.
 */
package com.jallalor.mds.sdk.active.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.active.views.ICheckAuthorsView;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager;

import java.util.ArrayList;
import java.util.List;

public class CheckAuthorsPresenter {

    private ICheckAuthorsView mView;

    public CheckAuthorsPresenter(ICheckAuthorsView view) {
        this.mView = view;
    }

    /**
     * [校验车型是否授权]
     */
    public boolean checkAuthors(String typeName, String mBluetoothAdd) {
        boolean hasAuthors = false;

        List<VciDevice> vciSnList = new ArrayList<>();
        String vciList = mView.getSharedFileUtils().getUserBandVciList();
        if (!TextUtils.isEmpty(vciList)) {
            vciSnList = GsonUtils.fromJson(vciList, new TypeToken<List<VciDevice>>() {
            }.getType());
        }

        // No bound devices, or no device with this address, returns false before the lookup and
        // shows no dialog.
        if (vciSnList.size() == 0) {
            return false;
        }

        String vciSn = null;
        for (int i = 0; i < vciSnList.size(); i++) {
            // The first device whose address equals mBluetoothAdd is used; later devices with the
            // same address are ignored.
            if (vciSnList.get(i).getBluetoothadd().equals(mBluetoothAdd)) {
                vciSn = vciSnList.get(i).getVcisn();
                break;
            }
        }

        if (TextUtils.isEmpty(vciSn)) {
            return false;
        }

        List<String> vciVehicleAuthor = DBVciVehicleAuthorManager.getInstance().getVciVehicleAuthorBySn(vciSn);
        if (vciVehicleAuthor != null && vciVehicleAuthor.size() != 0) {
            for (int i = 0; i < vciVehicleAuthor.size(); i++) {
                // Uses case-sensitive equals, so the type "Abc" does not match a stored "ABC".
                if (vciVehicleAuthor.get(i).equals(typeName)) {
                    hasAuthors = true;
                    break;
                }
            }
        }

        if (!hasAuthors) {
            mView.showUnAuthorsDialog();
        }

        return hasAuthors;
    }

    /**
     * [校验车型是否授权]
     */
    public boolean checkAuthorsForVciSn(String typeName, String vciSn) {
        boolean hasAuthors = false;
        // An empty or null serial returns false and shows no dialog.
        if (TextUtils.isEmpty(vciSn)) {
            return false;
        }

        List<String> vciVehicleAuthor = DBVciVehicleAuthorManager.getInstance().getVciVehicleAuthorBySn(vciSn);

        if (vciVehicleAuthor.size() != 0) {
            for (int i = 0; i < vciVehicleAuthor.size(); i++) {
                if (vciVehicleAuthor.get(i).equals(typeName)) {
                    hasAuthors = true;
                    break;
                }
            }
        }

        if (!hasAuthors) {
            mView.showUnAuthorsDialog();
        }

        return hasAuthors;
    }
}
