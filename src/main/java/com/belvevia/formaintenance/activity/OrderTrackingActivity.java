/*
 * Shows the tracking history of one order. initData takes the order number and bid time from the
 * intent, displays them, and asks ForRecordPresenter for the order's track using the stored guid
 * and user name. onSuccess then fills the ListView with an OrderTrackingAdapter over the response
 * data.
 */
package com.belvevia.formaintenance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.OrderTrackingAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.OrderInfoResp;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;

/**
 * 订单追踪界面
 */
public class OrderTrackingActivity extends BaseActivity implements IMvpView{

   private ListView list;
   private TextView num_value,num_date;

   private OrderTrackingAdapter adapter;

   private ForRecordPresenter presenter;


   @Override
   public void initView(Bundle savedInstanceState) {
      setContentView(R.layout.activity_order_tracking);

      num_value=(TextView) findViewById(R.id.order_num_value);
      num_date=(TextView) findViewById(R.id.order_num_date);
      list=(ListView) findViewById(R.id.listview_order);

      setTitleListener();
      setTitle(getString(R.string.title_order_track));
      setLeftButtonVisibility();
      setBackButtonground(R.drawable.return_new);

      // Stored in basePresenter as well and attached so that responses return to onSuccess.
      presenter = new ForRecordPresenter();
      basePresenter = presenter;

      presenter.attachView(this);
   }

   @Override
   public void setListener() {

   }

   @Override
   public void initData() {
      String num = getIntent().getStringExtra("order_num");
      String date = getIntent().getStringExtra("bid_time");
      num_value.setText(num);
      num_date.setText(date);

      // The order number shown above is the same value used as the query key.
      presenter.OrderTrack_presenter(AppProperty.Companion.getGuid(),AppProperty.Companion.getUserName(),num);
   }

   @Override
   public void onSuccess(Object data) {
      // Responses of other types are ignored. instanceof is false for null, so a null result does
      // nothing.
      if (data instanceof OrderInfoResp) {

         OrderInfoResp resp = (OrderInfoResp) data;

         resp.getResult_code();
         if (resp.isSuccess()) {

            // A new adapter is built for each successful response and replaces any list shown
            // before.
            adapter = new OrderTrackingAdapter(this,resp.getData());
            list.setAdapter(adapter);

         } else {
            // On a failed response only isGuidInvalid() is invoked; the list stays as it was.
            resp.isGuidInvalid();
         }
      }
   }

   @Override
   public void onError(String error, int code) {

   }

   @Override
   public void showLoading() {
      
   }

   @Override
   public void hideLoading() {

   }

   @Override
   public void onClick(View v) {
      super.onClick(v);
      // Only the title bar's back control is handled here, after the base class has processed the
      // click.
      if (v.getId() == R.id.linearBack) {
         finish();
      }
   }
}
