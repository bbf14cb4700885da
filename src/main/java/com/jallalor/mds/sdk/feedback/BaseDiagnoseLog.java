/*
 * Holds the problem-feedback form state for upload managers: three models (problem, contact,
 * vehicle) filled through simple setters, plus a list of localized problem-type labels. Subclasses
 * must call initData, which creates and clears the models, before any setter runs.
 * getProblemTypeList must run before setIProblemType, because a chosen type is stored as its index
 * in that list, and getNewDirName later turns the index back into the label. setListAttachment
 * writes into the presenter, which subclasses must assign first.
 */
package com.jallalor.mds.sdk.feedback;

import android.content.Context;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.feedback.model.DiagCommuniteInfo;
import com.jallalor.mds.sdk.feedback.model.DiagLogProblemInfo;
import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDiagnoseLog {
    //网络状态
    public final static int NETWORK_NONE = 0;
    public final static int NETWORK_WIFI = 1;
    public final static int NETWORK_MOBILE = 2;

    //蓝牙连接状态
    public final static int BLUETOOTH_CONNECT_SUCCESS = 0;
    public final static int BLUETOOTH_CONNECT_FAILED = 1;
    public final static int BLUETOOTH_CLOSE = 2;
    public final static int BLUETOOTH_CONNECT_NORMAL = 3;

    //上传类型
    public final static int UPLOAD_NONE = 0;
    public final static int UPLOAD_LOG_AUTO = 1;
    public final static int UPLOAD_PROBLEM_MANUAL = 2;
    public final static int UPLOAD_ALL_Auto = 3;
    /**
     * Current upload mode, one of the UPLOAD_* values. Subclasses set it when an upload starts and
     * reset it when the result arrives.
     */
    protected int uploadType;
    protected DiagCommuniteInfo diagCommuniteInfo;
    protected DiagLogProblemInfo diagLogProblemInfo;
    protected DiagnoseLogVehicleInfo mDiagnoseLogVehicleInfo;
    protected DiagnoseLogUpPresenter mDiagnoseLogUpPresenter;
    protected DiagnoseLogParams mDiagnoseLogParams;
    private Context mContext;
    private String mComeIn = "";
    /**
     * Maps each localized problem-type label to a fixed English key. It is rebuilt every time the
     * label list is built.
     */
    private Map<String, String> mapType;
    /**
     * Localized problem-type labels in a fixed order. A label's position in this list is the type
     * code stored in the problem model.
     */
    private List<String> listType;


    public BaseDiagnoseLog(Context context) {
        this.mContext = context;
    }

    //数据初始化
    protected void initData() {
        clearModel();
    }

    //清除数据
    private void clearModel() {
        // Each object is created only if missing, so this can run from both initData and
        // getProblemTypeList.
        if (null == listType) {
            listType = new ArrayList<>();
        }
        if (diagLogProblemInfo == null) {
            diagLogProblemInfo = new DiagLogProblemInfo();
        }
        if (diagCommuniteInfo == null) {
            diagCommuniteInfo = new DiagCommuniteInfo();
        }
        if (mDiagnoseLogVehicleInfo == null) {
            mDiagnoseLogVehicleInfo = new DiagnoseLogVehicleInfo();
        }
        // The existing objects are emptied rather than replaced, so the same model instances stay
        // in use across resets.
        diagLogProblemInfo.clear();
        diagCommuniteInfo.clear();
        mDiagnoseLogVehicleInfo.clear();
    }

    /* 问题反馈界面ui赋值 */
    public void setListAttachment(List<String> listAttachment) {
        // The presenter's list is refilled in place rather than replaced. A null argument makes
        // addAll throw.
        mDiagnoseLogUpPresenter.getListAttachment().clear();
        mDiagnoseLogUpPresenter.getListAttachment().addAll(listAttachment);
    }

    public void setIVehicleId(String value) {
        mDiagnoseLogVehicleInfo.setVehicleId(value);
    }

    public void setIVCISn(String value) {
        mDiagnoseLogVehicleInfo.setVciSn(value);
    }

    public void setICountry(String value) {
        mDiagnoseLogVehicleInfo.setCountry(value);
    }

    public void setIBrand(String value) {
        mDiagnoseLogVehicleInfo.setBrand(value);
    }

    public void setIDiagLogOperaPath(String value) {
        mDiagnoseLogVehicleInfo.setActivePath(value);
    }

    /*诊断信息给值*/
    public void setVehicle(String value) {
        mDiagnoseLogVehicleInfo.setVehicle(value);
    }


    public void setIProvince(String value) {
        diagCommuniteInfo.setProvince(value);
    }

    public void setICity(String value) {
        diagCommuniteInfo.setCity(value);
    }

    public void setIDistrict(String value) {
        diagCommuniteInfo.setDistrict(value);
    }

    public void setIStreet(String value) {
        diagCommuniteInfo.setStreet(value);
    }

    public void setIDetaAddr(String value) {
        diagCommuniteInfo.setDetailAddr(value);
    }

    public void setITel(String value) {
        diagCommuniteInfo.setTel(value);
    }

    public void setIGoHome(int intValue) {
        diagCommuniteInfo.setIsGoHome(intValue);
    }

    public void setIProblemVehicle(String value) {
        diagLogProblemInfo.setProblemVehilce(value);
    }

    public void setIProblemVin(String value) {
        diagLogProblemInfo.setProblemVin(value);
    }

    public void setIProblemType(String sType) {
        // Stores the label's position, not the label itself. For example, the DTC label sits at
        // position 1, so 1 is stored. A label that is not in the list, or a list not yet filled,
        // stores -1.
        diagLogProblemInfo.setProblemType(listType.indexOf(sType));
    }

    public void setIProblemDescribe(String value) {
        diagLogProblemInfo.setProblemDescribe(value);
    }

    /**
     * 数据初始化
     * 问题反馈时物理界面，选择问题类型
     *
     * @param comeIn 此值指定问题反馈类型与界面类型，为"set"时先清除数据
     */
    public List<String> getProblemTypeList(String comeIn) {
        // comeIn must not be null, since equalsIgnoreCase is called on it.
        mComeIn = comeIn;
        if (null == listType) {
            listType = new ArrayList<>();
        }
        // The list is cleared and refilled in place, so a reference returned by an earlier call
        // sees the new contents.
        listType.clear();

        // Only "set" (in any letter case) also clears the models. Any other value rebuilds the
        // labels and keeps form data already entered.
        if (comeIn.equalsIgnoreCase("set")) {
            clearModel();
            ComeInFromSet();
        } else ComeInFromSet();
        return listType;
    }


    /**
     * 设置界面问题反馈列表
     */
    private void ComeInFromSet() {
        // This order defines the type codes: 0 active system, 1 DTC, 2 data stream, 3 actuator
        // test, 4 special function, 5 no test model, 6 other.
        listType.add(mContext.getString(R.string.problem_feedback_type_active_system));
        listType.add(mContext.getString(R.string.problem_feedback_type_dtc));
        listType.add(mContext.getString(R.string.problem_feedback_type_read_data_stream));
        listType.add(mContext.getString(R.string.problem_feedback_type_actuator_test));
        listType.add(mContext.getString(R.string.problem_feedback_type_special_function));
        listType.add(mContext.getString(R.string.problem_feedback_type_no_test_model));
        listType.add(mContext.getString(R.string.problem_feedback_type_other));
        setMapType();
    }

    /**
     * 问题类型
     */
    private void setMapType() {
        // Filled from the same seven resources as listType, so every label in the list has a key
        // here.
        if (null == mapType) {
            mapType = new HashMap<>();
        }
        mapType.clear();
        mapType.put(mContext.getString(R.string.problem_feedback_type_active_system), "active_system");
        mapType.put(mContext.getString(R.string.problem_feedback_type_dtc), "fault_code");
        mapType.put(mContext.getString(R.string.problem_feedback_type_read_data_stream), "data_stream");
        mapType.put(mContext.getString(R.string.problem_feedback_type_actuator_test), "action_test");
        mapType.put(mContext.getString(R.string.problem_feedback_type_special_function), "special_function");
        mapType.put(mContext.getString(R.string.problem_feedback_type_no_test_model), "vehicle_not_found");
        mapType.put(mContext.getString(R.string.problem_feedback_type_other), "other_problem");
    }

    //获取问题反馈类型 名称编码
    protected String getNewDirName(int index) {
        // The index is a stored type code. A value of -1 or above 6 throws
        // IndexOutOfBoundsException. null is returned only when the list was never created.
        if (null != listType) {
            return listType.get(index);
        } else {
            return null;
        }
    }
}
