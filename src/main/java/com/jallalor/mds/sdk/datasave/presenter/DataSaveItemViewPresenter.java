/*
 * Builds and keeps the file name and target path for each kind of saved item. Item types fall into
 * three groups: screenshot, text and report; record; frozen and reset. Each group shares one
 * SaveNameModel, which setNameForType creates on demand and refreshes and getNameForType returns.
 * The header comes from the diagnosis header bean's brand, the middle from the current time and
 * the tail from a per-type suffix.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.DataSaveType;
import com.jallalor.mds.sdk.datasave.model.DiagnosisHeaderBean;
import com.jallalor.mds.sdk.datasave.model.SaveNameModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataSaveItemViewPresenter implements IDataSaveItemViewPresenter, DataSaveType {


    private DiagnosisHeaderBean mDiagnosisHeaderBean;


    /**
     * Shared by screenshot, text and report saves, so setting one of these types overwrites the
     * name returned for the other two.
     */
    private SaveNameModel nameNormal;

    private SaveNameModel nameRecord;

    private SaveNameModel nameForzen;

    /**
     * Created only on demand by getNameFrozenOriginal; setNameForType never touches it.
     */
    private SaveNameModel nameForzenOriginal;

    private SimpleDateFormat dat = new SimpleDateFormat("yyyyMMdd");

    /**
     * File-name timestamp that uses an underscore and dashes in place of a space and colons;
     * timeInner keeps the readable form with slashes and colons.
     */
    private SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    private SimpleDateFormat timeInner = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Returns null for an unknown type, or for a group whose setNameForType has not run yet.
     */
    @Override
    public SaveNameModel getNameForType(int type) {
        SaveNameModel model = null;
        switch (type) {
            case DATA_SAVE_FUNCTION_ITEM_SAVE_SCREEN_SHOT:

            case DATA_SAVE_FUNCTION_ITEM_SAVE_TXT:
            case DATA_SAVE_FUNCTION_ITEM_SAVE_REPORT:
                model = nameNormal;
                break;
            case DATA_SAVE_FUNCTION_ITEM_SAVE_RECORD:
                model = nameRecord;
                break;

            case DATA_SAVE_FUNCTION_ITEM_SAVE_FROZEN:
            case DATA_SAVE_FUNCTION_ITEM_SAVE_RESET:
                model = nameForzen;
                break;
        }
        return model;
    }

    /**
     * Unknown types are ignored. Repeated calls refresh the same object, so a model obtained
     * earlier changes too.
     */
    @Override
    public void setNameForType(int type, String path) {
        switch (type) {
            case DATA_SAVE_FUNCTION_ITEM_SAVE_SCREEN_SHOT:

            case DATA_SAVE_FUNCTION_ITEM_SAVE_TXT:
            case DATA_SAVE_FUNCTION_ITEM_SAVE_REPORT:
                if (nameNormal == null) {
                    nameNormal = new SaveNameModel();
                }
                setNameAndpath(nameNormal, type, path);
                break;
            case DATA_SAVE_FUNCTION_ITEM_SAVE_RECORD:
                if (nameRecord == null) {
                    nameRecord = new SaveNameModel();
                }
                setNameAndpath(nameRecord, type, path);
                break;

            case DATA_SAVE_FUNCTION_ITEM_SAVE_FROZEN:
            case DATA_SAVE_FUNCTION_ITEM_SAVE_RESET:
                if (nameForzen == null) {
                    nameForzen = new SaveNameModel();
                }
                setNameAndpath(nameForzen, type, path);
                break;
        }

    }

    /**
     * Each call stamps the current time. "//" pairs in the path are replaced left to right in one
     * pass, so "/a//b" becomes "/a/b" but "///" becomes "//".
     */
    private void setNameAndpath(SaveNameModel mSaveNameModel, int type, String path) {
        mSaveNameModel.setNameMiddle(getTime());
        mSaveNameModel.setNameTail(getNameTailSuffix(type));
        // Slashes in the brand become underscores so it stays a single path segment, e.g. "A/B"
        // gives "A_B". Without a bean or a brand, the header keeps its earlier value, which is
        // empty at first.
        if (null != mDiagnosisHeaderBean && null != mDiagnosisHeaderBean.getBrand()) {
            mSaveNameModel.setNameHeader(mDiagnosisHeaderBean.getBrand().replace("/", "_"));// 注意初始化
        }
        // 斜杠处理
        mSaveNameModel.setSavepath(path.replace("//", "/"));
    }

    @Override
    public SaveNameModel getNameFrozenOriginal() {
        if (nameForzenOriginal == null) {
            nameForzenOriginal = new SaveNameModel();
        }
        return nameForzenOriginal;
    }

    /**
     * Created lazily, so brand headers only appear in names after this getter has been called and
     * the bean has been filled.
     */
    @Override
    public DiagnosisHeaderBean getDiagHeaderBean() {
        if (mDiagnosisHeaderBean == null) {
            mDiagnosisHeaderBean = new DiagnosisHeaderBean();
        }
        return mDiagnosisHeaderBean;
    }

    @Override
    public String getDate() {
        return dat.format(new Date());
    }

    @Override
    public String getTime() {
        return time.format(new Date());
    }

    @Override
    public String getTimeInner() {
        return timeInner.format(new Date());
    }

    /**
     * Screenshot maps to the screenshot suffix and report to the PDF one; text, record, frozen and
     * reset map to the text one; other types get an empty tail.
     */
    private String getNameTailSuffix(int type) {
        String tail = "";
        switch (type) {
            case DATA_SAVE_FUNCTION_ITEM_SAVE_SCREEN_SHOT:
                tail = DATA_SAVE_FILE_SUFFIX_SCREEN_SHOT;
                break;

            case DATA_SAVE_FUNCTION_ITEM_SAVE_TXT:
            case DATA_SAVE_FUNCTION_ITEM_SAVE_RECORD:
            case DATA_SAVE_FUNCTION_ITEM_SAVE_FROZEN:
            case DATA_SAVE_FUNCTION_ITEM_SAVE_RESET:
                tail = DATA_SAVE_FILE_SUFFIX_TXT;
                break;

            case DATA_SAVE_FUNCTION_ITEM_SAVE_REPORT:
                tail = DATA_SAVE_FILE_SUFFIX_PDF;
                break;

        }
        return tail;
    }

}
