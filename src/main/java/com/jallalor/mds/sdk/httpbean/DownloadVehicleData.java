package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.model.Progress;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A vehicle program in the download list: the program's data and the progress of its download.
 */
public class DownloadVehicleData extends VehicleData {
    /**
     * Null until setProgress is called.
     */
    private Progress progress;

    /** Takes over all of data's fields. */
    public DownloadVehicleData(VehicleData data) {
        // Copies only VehicleData's own non-static fields. Fields VehicleData inherits are not
        // copied, and lists and other objects are shared, not cloned.
        for (Field field : VehicleData.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(this, field.get(data));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }
}
