/*
 * Fetches the vehicle authorizations for a VCI with a GET request that carries the customer
 * number, service number, stored guid and VCI serial. When the response result code is "0000", the
 * data is flattened into VciVehicleAuthorData rows and saved through DBVciVehicleAuthorManager,
 * and then true is passed to the view. Any other code passes false and saves nothing.
 */
package com.jallalor.mds.sdk.user.presenter;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.GetVciAuthorBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.user.view.IGetVciVehicleAuthorView;
import com.jallalor.mds.sdk.vcivehicleauthordb.DBVciVehicleAuthorManager;
import com.jallalor.mds.sdk.vcivehicleauthordb.model.VciVehicleAuthorData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class GetVciVehicleAuthorPresenter extends BasePresenter {
    private IGetVciVehicleAuthorView mView;
    private SharedFileUtils mSharedFileUtils;
    /**
     * The view supplies both the shared-file helper and the activity used as context, so it must
     * be able to return them when the presenter is built.
     */
    public GetVciVehicleAuthorPresenter(IGetVciVehicleAuthorView mView){
        this.mView=mView;
        mSharedFileUtils=mView.getSharedFileUtils();
        mContext=mView.getActivity();
    }
    public void getVciAuthorVehicle(String url,String customerNo, int serviceNo,String vciSN){
            Map<String,Object> params=new HashMap<>(2);
            params.put("customerno",customerNo);
            params.put("serviceno",serviceNo);
            //获取用户guid
            String guid=mSharedFileUtils.getGuid();
            params.put("guid",guid);
            params.put("vcisn",vciSN);
        mOkHttpRequest.get(url,params, new DialogOkhttpCallback<GetVciAuthorBean>(mView.getActivity(),"") {
            @Override
            public void onSuccess(Response response, GetVciAuthorBean bean) {
                if(bean.getResultcode().equals("0000")){
                    setVciAuthorVehicle(bean);
                    mView.getVciVehicleAuthorResulte(true);
                }else {
                    mView.getVciVehicleAuthorResulte(false);
                }
            }
        });
    }


    /**
     * Flattens nested data into one row per content entry, each tagged with its parent item's VCI
     * serial; two items holding three and one entries give four rows, inserted in a single call.
     */
    public void setVciAuthorVehicle(GetVciAuthorBean bean){
        List<VciVehicleAuthorData> mList=new ArrayList<>();
        for (int i=0;i<bean.getData().size();i++){
            for(int j=0;j<bean.getData().get(i).getContent().size();j++){
                VciVehicleAuthorData data=new VciVehicleAuthorData();
                data.setVehicleAuthorNumber(bean.getData().get(i).getContent().get(j).getVehiclenum());
                data.setVciSn(bean.getData().get(i).getVcisn());
                mList.add(data);
            }
        }
            DBVciVehicleAuthorManager.getInstance().insertVciVehicleAuthorListData(mList);
    }

}
