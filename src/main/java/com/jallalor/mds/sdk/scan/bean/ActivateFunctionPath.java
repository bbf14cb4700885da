/*
 * Holds one row of the "activepath" table and passes it between Android components as a
 * Parcelable. The @Column annotations bind fields to column names that often differ from the field
 * names. The JSON-bearing strings attachment and mSecureId are parsed on demand into lists, and
 * only the attachment list is cached. The has* checks treat null, an empty string and a literal
 * "[]" alike as absent. The Parcel constructor and writeToParcel must list the same fields in the
 * same order.
 */
package com.jallalor.mds.sdk.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vin.bean.AttachmentBean;

import java.lang.reflect.Type;
import java.util.List;

@Table(name = "activepath")
public class ActivateFunctionPath implements Parcelable {
    /**
     * Public constants so other code can use the same column names the annotations use.
     */
    public static final String COLUMN_VDS = "vds";
    public static final String COLUMN_SCOPE = "scope";
    public static final String COLUMN_MODEL_NUM = "model_num";
    public static final String COLUMN_GROUP_NUM = "group_num";
    @Column(name = COLUMN_VDS)
    private String vds;
    @Column(name = "activate_logo")
    private String activateLogo;
    private String country;
    private String brand;
    @Column(name = "scope")
    private String scope;

    /**
     * Column names differ from field names from here on: actionPath is stored as vci_path, caption
     * as system_name and functionPath as activate_path, so queries must use the column names.
     */
    @Column(name = "vci_path")
    private String actionPath;
    @Column(name = "system_name")
    private String caption;
    @Column(name = "activate_path")
    private String functionPath;
    @Column(name = "digest")
    private String digest;

    @Column(name = "attachment")
    private String attachment;
    /**
     * Cache for getAttachments. It is not parcelled, so it is rebuilt lazily from attachment after
     * unparcelling.
     */
    private List<AttachmentBean> mAttachmentBeans;

    @Column(name = COLUMN_GROUP_NUM)
    private String groupNum;
    @Column(name = COLUMN_MODEL_NUM)
    private String modelNum;

    @Column(name = "mask_code")
    private String maskCode;
    /**
     * modelName has no column and is not parcelled, so it is null in an instance rebuilt from a
     * Parcel.
     */
    private String modelName;

    @Column(name = "secure")
    private String mSecureId;

    /**
     * Reads the fourteen strings in exactly the order writeToParcel writes them, so a new field
     * must be added to both places in the same position.
     */
    protected ActivateFunctionPath(Parcel in) {
        vds = in.readString();
        activateLogo = in.readString();
        country = in.readString();
        brand = in.readString();
        actionPath = in.readString();
        caption = in.readString();
        functionPath = in.readString();
        scope = in.readString();
        digest = in.readString();
        attachment = in.readString();
        groupNum = in.readString();
        modelNum = in.readString();
        maskCode = in.readString();
        mSecureId = in.readString();
    }

    public static final Creator<ActivateFunctionPath> CREATOR = new Creator<ActivateFunctionPath>() {
        @Override
        public ActivateFunctionPath createFromParcel(Parcel in) {
            return new ActivateFunctionPath(in);
        }

        @Override
        public ActivateFunctionPath[] newArray(int size) {
            return new ActivateFunctionPath[size];
        }
    };

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getVds() {
        return vds;
    }

    public void setVds(String vds) {
        this.vds = vds;
    }

    public String getActivateLogo() {
        return activateLogo;
    }

    public void setActivateLogo(String activateLogo) {
        this.activateLogo = activateLogo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getActionPath() {
        return actionPath;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getFunctionPath() {
        return functionPath;
    }

    public void setFunctionPath(String functionPath) {
        this.functionPath = functionPath;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getMaskCode() {
        return maskCode;
    }

    public void setMaskCode(String maskCode) {
        this.maskCode = maskCode;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public ActivateFunctionPath() {
    }

    public boolean hasAttachment() {
        // True for any text other than the JSON empty array "[]"; null and "" both count as empty
        // through TextUtils.isEmpty.
        return !TextUtils.isEmpty(attachment) && !"[]".equals(attachment);
    }

    public boolean hasModelNum() {
        return !TextUtils.isEmpty(modelNum) && !"[]".equals(modelNum);
    }

    public boolean hasSecureId() {
        return !TextUtils.isEmpty(mSecureId) && !"[]".equals(mSecureId);
    }

    /**
     * Returns the first attachment's default VIN, or null when there is no attachment, the parsed
     * list is empty or parsing failed.
     */
    public String getDefaultVin() {
        String defaultVin = null;
        if (hasAttachment() && getAttachments() != null && getAttachments().size() > 0) {
            if (getAttachments().get(0).getDefaultVin() != null) {
                defaultVin = getAttachments().get(0).getDefaultVin();
            }
        }
        return defaultVin;
    }

    /**
     * Parses attachment as a JSON array of AttachmentBean on the first call and caches the result.
     * A parse exception is printed and leaves the cache null, so the next call tries again.
     * setAttachment does not clear the cache, so a value set after a successful parse is not seen
     * here.
     */
    public List<AttachmentBean> getAttachments() {
        try {
            if (mAttachmentBeans == null && hasAttachment()) {
                Type listType = new TypeToken<List<AttachmentBean>>() {
                }.getType();
                mAttachmentBeans = GsonUtils.fromJson(attachment, listType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAttachmentBeans;
    }

    public String getScanResultModelNum() {
        String resultModelNum = null;
        // Returns modelNum only when it is one or more ASCII digits: "123" is returned, while
        // "12A", "" and "[]" give null.
        if (modelNum != null && modelNum.matches("[0-9]+")) {
            resultModelNum = modelNum;
        }
        return resultModelNum;
    }


    public String getSecureId() {
        return mSecureId;
    }

    /**
     * Parses mSecureId with a new Gson on every call and does not cache the result. A JSON array
     * such as ["a","b"] gives a two-element list, "[]" gives an empty list and null gives null.
     * Unlike getAttachments, parse errors are not caught here.
     */
    public List<String> getSecureIdList() {
        List<String> mSecureIdList = null;
        if (mSecureId != null) {
            Gson gson = new Gson();
            mSecureIdList = gson.fromJson(mSecureId, new TypeToken<List<String>>() {
            }.getType());
        }
        return mSecureIdList;
    }

    public void setSecureId(String mSecureId) {
        this.mSecureId = mSecureId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; modelName and mAttachmentBeans are
        // left out.
        dest.writeString(vds);
        dest.writeString(activateLogo);
        dest.writeString(country);
        dest.writeString(brand);
        dest.writeString(actionPath);
        dest.writeString(caption);
        dest.writeString(functionPath);
        dest.writeString(scope);
        dest.writeString(digest);
        dest.writeString(attachment);
        dest.writeString(groupNum);
        dest.writeString(modelNum);
        dest.writeString(maskCode);
        dest.writeString(mSecureId);
    }
}
