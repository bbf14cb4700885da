/*
 * Fills the shared request map for the two upload calls, using the form models and the presenter's
 * stored log record. Each builder clears the map first, so no keys carry over from an earlier
 * request, and both builders add the client number and login username. Feedback uses the method
 * ims.diagnostic.problem.feedback with problem, contact and vehicle fields. Log upload uses
 * ims.diagnostic.log.upload with the stored vehicle record.
 */
package com.jallalor.mds.sdk.feedback;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.feedback.model.DiagCommuniteInfo;
import com.jallalor.mds.sdk.feedback.model.DiagLogProblemInfo;
import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;

import java.util.Map;

public class DiagnoseLogParams {

    private SharedFileUtils mSharedFileUtils;
    private DiagnoseLogUpPresenter mDiagnoseLogUpPresenter;
    private String mAppClientId;

    public DiagnoseLogParams(String appClientId, SharedFileUtils sharedFileUtils, DiagnoseLogUpPresenter diagnoseLogUpPresenter) {
        mAppClientId = appClientId;
        mSharedFileUtils = sharedFileUtils;
        mDiagnoseLogUpPresenter = diagnoseLogUpPresenter;
    }


    /**
     * 问题反馈
     */
    public void paramProblemFeedbackToServer(Map<String, Object> param,
                                             DiagLogProblemInfo diagLogProblemInfo, DiagCommuniteInfo diagCommuniteInfo, DiagnoseLogVehicleInfo mDiagnoseLogVehicleInfo) {
        param.clear();
        setParamsToServer(param);
        param.put("method", "ims.diagnostic.problem.feedback");
        String VehiceType = diagLogProblemInfo.getProblemVehilce();
        String vehicle = mDiagnoseLogVehicleInfo.getVehicle();
        // An empty problem vehicle falls back to the diagnosed vehicle. A null one is sent as
        // null, because only "" is tested.
        param.put("vehicleType", "".equals(VehiceType) ? vehicle : VehiceType);
        param.put("sn", mDiagnoseLogVehicleInfo.getVciSN());
        param.put("recordTime", mDiagnoseLogUpPresenter.getRecordTime());
        param.put("country", mDiagnoseLogVehicleInfo.getCountry());
        param.put("brand", mDiagnoseLogVehicleInfo.getBrand() == null ? "" : mDiagnoseLogVehicleInfo.getBrand());
        param.put("series", "");
        // The VIN is sent in upper case, and a null VIN would throw here.
        param.put("vin", diagLogProblemInfo.getProblemVin().toUpperCase());
        // The type code is sent as text: index 1 becomes "1", and an unmatched label's -1 becomes
        // "-1".
        param.put("type", diagLogProblemInfo.getProblemType() + "");
        param.put("description", diagLogProblemInfo.getProblemDescribe());
        param.put("tohome", diagCommuniteInfo.getIsGoHome() + "");
        param.put("province", diagCommuniteInfo.getProvince());
        param.put("city", diagCommuniteInfo.getCity());
        param.put("area", diagCommuniteInfo.getDistrict());
        param.put("street", diagCommuniteInfo.getStreet());
        param.put("detailAddress", diagCommuniteInfo.getDetailAddr());
        param.put("tel", diagCommuniteInfo.getTel());
        // Feedback passes 1 and log upload passes 0 to the presenter's remote path lookup.
        param.put("files", mDiagnoseLogUpPresenter.getRemoteProblemSavePath(1));
    }


    /**
     * def: log file upload server
     */
    public void paramProblemLogToServer(Map<String, Object> param) {
        DiagnoseLogVehicleInfo logVehicleInfo = mDiagnoseLogUpPresenter.getDiagnoseLogVehicleInfo();
        // Without a stored record, the method returns before clearing, so the map keeps its
        // previous contents.
        if (logVehicleInfo == null)
            return;
        param.clear();
        param.put("method", "ims.diagnostic.log.upload");
        param.put("vehicleType", logVehicleInfo.getVehicle());
        param.put("sn", logVehicleInfo.getVciSN());
        param.put("recordTime", logVehicleInfo.getRecordTime());
        param.put("country", logVehicleInfo.getCountry());
        param.put("brand", logVehicleInfo.getBrand() == null ? "" : logVehicleInfo.getBrand());
        param.put("series", "");
        param.put("vin", logVehicleInfo.getVIN());
        param.put("files", mDiagnoseLogUpPresenter.getRemoteProblemSavePath(0));
        // The shared keys are added last here and first in the feedback builder. Because the
        // target is a map, the order does not change the result.
        setParamsToServer(param);
    }

    /**
     * 上传参数赋值
     */
    private void setParamsToServer(Map<String, Object> parmas) {
        parmas.put("clientNum", mAppClientId);
        parmas.put("username", mSharedFileUtils.getLoginUserName());
    }
}
