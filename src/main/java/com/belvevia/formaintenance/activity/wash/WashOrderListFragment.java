package com.belvevia.formaintenance.activity.wash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.wash.WashOrderListAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.model.OrderFinishRefresh;
import com.belvevia.formaintenance.persenter.wash.WashOrderListPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.UiHelper;
import com.belvevia.formaintenance.util.evenbus.EvenTag;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderBean;
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout;
import com.belvevia.formaintenance.v4.common.OrderDoneActivity;
import com.jallalor.easyrecyclerview.EasyRecyclerView;
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration;
import com.jallalor.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WashOrderListFragment extends BaseWashFragment<WashOrderListPresenter> implements WashOrderListView {
    String status;
    EasyRecyclerView mRecyclerView;
    private ClassicsRefreshLayout mRefreshLayout;
    private static final int REQ_KNOT_CODE = 1000;
    private static final int REQ_CANCEL_CODE = 1001;
    private static final String KEY_OID = "oid";

    @Override
    protected WashOrderListPresenter onCreatePresenter() {
        return new WashOrderListPresenter();
    }

    @Override
    public void onGetBundle(Bundle bundle) {
        super.onGetBundle(bundle);
        if(bundle!=null){
            status = bundle.getString("tab");
        }
    }

    private WashOrderListAdapter adapter;

    @SuppressLint("InflateParams")
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.frag_wash_orderlist, null);
        mRecyclerView = view.findViewById(R.id.rvOrders);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        initUi();
        return view;
    }

    private void initUi(){
        mRefreshLayout.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        DividerGridDecoration dividerGridDecoration = new DividerGridDecoration(getContext().getResources().getColor(R.color.qd_page_bg),
                getContext().getResources().getDimensionPixelSize(R.dimen.x20),
                getContext().getResources().getDimensionPixelSize(R.dimen.x20));
        mRecyclerView.addItemDecoration(dividerGridDecoration);
        adapter = new WashOrderListAdapter(getContext(), mRecyclerView.getRecyclerView());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle bundle) {
        mRecyclerView.showProgress();
        businessOrder();
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());
        adapter.setOnWashOrderListener(mOnWashOrderListener);
    }

    private WashOrderListAdapter.OnWashOrderListener mOnWashOrderListener = new WashOrderListAdapter.OnWashOrderListener() {
        @Override
        public void onLoading() {
            refresh = false;
            businessOrder();
        }

        @Override
        public void onPhoneClick(WashOrderBean orderListBean) {
            CommonUtils.phoneRelate(getMyActivity(), orderListBean.getTel());
        }

        @Override
        public void onRefuseClick(WashOrderBean orderListBean) {
            WashOrderRefuseActivity.Companion.launch(WashOrderListFragment.this, getMyActivity(), orderListBean.getOrdernum()
                    , REQ_CANCEL_CODE, REQ_CANCEL_CODE);
        }

        @Override
        public void onReceiveClick(WashOrderBean orderListBean) {
            acceptOrder(orderListBean.getOrdernum());
        }

        @Override
        public void onDoneClick(WashOrderBean orderListBean) {
            OrderDoneActivity.Companion.launch(getMyActivity());
        }

        @Override
        public void onDeleteClick(WashOrderBean orderListBean) {
            delOrderBusiness(orderListBean.getOrdernum());
        }

        @Override
        public void onCancelClick(WashOrderBean orderListBean) {
            WashOrderRefuseActivity.Companion.launch(WashOrderListFragment.this, getMyActivity(), orderListBean.getOrdernum()
                    , WashOrderRefuseActivity.ACTION_CODE_CANCEL, REQ_CANCEL_CODE);
        }

        @Override
        public void onRefuseReason(WashOrderBean orderListBean) {
            WashorderRefuseReasonActivity.launch(getMyActivity(), orderListBean);
        }

        @Override
        public void onOrderInfoClick(WashOrderBean orderListBean) {
            WashOrderInfoActivity.launch(getMyActivity(), orderListBean, REQ_CANCEL_CODE);
        }
    };

    private int page = 1;
    @Override
    public void businessOrder() {
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.businessOrder");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("state", status);
        params.put("page", page);
        mPrensenter.getWashOrderList(params);
    }

    private boolean refresh;

    @Override
    public void businessOrderResult(boolean success, String msg, List<WashOrderBean> orderInfos) {
        mRefreshLayout.finishRefresh(success);
        if(refresh){
            adapter.clearAdapter();
        }
        if (success) {
            adapter.addDatas(orderInfos);
            page ++ ;
        }
        if (adapter.getItemCount() == 0) {
            mRecyclerView.showEmpty();
        } else {
            mRecyclerView.showRecycler();
        }
    }

    @Override
    public void getOrder(String oid) {
        mPrensenter.getOrder(oid);
    }

    @Override
    public void getOrderResult(boolean success, String msg, WashOrderBean washOrderInfo) {
        hideLoading();
        if (success) {
            for (int i = 0; i < adapter.getAdapterData().size(); i++) {
                WashOrderBean bean = adapter.getAdapterData().get(i);
                if (washOrderInfo.getOrdernum().equals(bean.getOrdernum())) {
                    adapter.updateItem(i, washOrderInfo);
                    break;
                }
            }
        }
        EventBus.getDefault().post(EvenTag.build("washOrderUpdate", status));
    }

    @Override
    public void acceptOrder(String oid) {
        showProgressDialog(null, "正在接单...");
        mPrensenter.acceptOrder(oid);
    }

    @Override
    public void acceptOrderResult(boolean success, String msg, String oid) {
        hideLoading();
        if (success) {
            UiHelper.showNoticeDialog(getMyActivity());
            getOrder(oid);
        } else {
            Toast.makeText(getMyActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void finishOrder(String oid, String note) {
        showProgressDialog(null, "正在结单...");
        mPrensenter.finishOrder(oid, note);
    }

    @Override
    public void finishOrderResult(boolean success, String msg, String oid) {
        if (success) {
            getOrder(oid);
            ToastUtils.showToast("结单成功");
        }else{
            hideLoading();
        }
    }

    @Override
    public void delOrderBusiness(String oid) {
        showProgressDialog(null, "正在删除订单...");
        mPrensenter.delOrderBusiness(oid);
    }

    @Override
    public void delOrderBusinessResult(boolean success, String msg, String oid) {
        hideLoading();
        if (success) {
            EventBus.getDefault().post(EvenTag.build("washOrderUpdate"
                    ,status));
        } else {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public Context getMyContext() {
        return getMyActivity();
    }

    public void onRefresh(){
        page = 1;
        refresh = true;
        businessOrder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(REQ_KNOT_CODE==requestCode && Activity.RESULT_OK == resultCode){
            if(null != data){
                String note = data.getStringExtra("result");
                String oid = data.getStringExtra(KEY_OID);
                finishOrder(oid, note);
            }

        }else if(REQ_CANCEL_CODE==requestCode && Activity.RESULT_OK == resultCode){
            if(null != data){
                String oid = data.getStringExtra(KEY_OID);
                getOrder(oid);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvenTag evenTag){
        if(evenTag != null){
            if("washOrderUpdate".equals(evenTag.getTag())){
                String status = evenTag.getVal() + "";
                if(this.status.equals(status)){
                    onRefresh();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRefreshItem(OrderFinishRefresh evt) {
        switch (evt.getEvent()) {
            case ORDER_FINISH_WASH_DETAIL_ONE:
                getOrder(evt.getOrderNum());
                break;
            default:
                break;
        }
    }
}
