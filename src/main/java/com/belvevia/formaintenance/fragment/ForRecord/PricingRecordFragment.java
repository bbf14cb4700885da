/*
 * Shows a paged list of repair-order price records with pull-to-refresh and load-more, and lets
 * the user change how that list is sorted and filtered. For each reload, Refersh_list picks a sort
 * string from the selected tab (last_text, plus price_flag for the price tab). It passes that
 * string with Page, the brand text, the filter map MapItems and the shop GPS to
 * ForRecordPresenter. The presenter answers through onSuccess or onError with a refresh type, 0
 * for refresh and 1 for load-more, which decides whether rows are replaced or appended and whether
 * Page is stepped back. Tab clicks, the filter popup and results from the brand picker all change
 * this shared state first and then start a new refresh.
 */
package com.belvevia.formaintenance.fragment.ForRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.ForBrandKindActivity;
import com.belvevia.formaintenance.adapter.ForPricingAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseFragment;
import com.belvevia.formaintenance.constant.StaticArgement;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.NoForRecordDataResp;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.LogMds;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.pullrefreshandloads.PullToRefreshLayout;
import com.jallalor.pullrefreshandloads.view.PullableListView;
import com.jallalor.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报价fragment
 */
public class PricingRecordFragment extends BaseFragment implements IMvpView {
    private static String TAG = PricingRecordFragment.class.getName();
    /**
     * One-based page number sent with every request: reset to 1 before a refresh, incremented
     * before a load-more, and decremented again when a load-more fails.
     */
    private int Page = 1;
    private PullableListView for_listview;
    private LinearLayout linearone;     //无for单
    private PullToRefreshLayout autoListView;
    private TextView no_for_text;
    /**
     * Rows are changed only by clear and addAll on this list followed by notifyDataSetChanged,
     * never by assigning a new list.
     */
    private List<RepairOrder> listData;
    private ForPricingAdapter adapter;
    private LinearLayout for_menu1, for_menu2, for_menu3, for_menu4, linear_tab5;
    private LinearLayout linearwifi;
    private Button wifi_btn;
    private TextView menu_tab1, menu_tab2, menu_tab3, menu_tab4, menu_tab5;
    /**
     * Currently selected tab; Refersh_list compares it by reference against menu_tab1 to menu_tab5
     * and sends no request when it matches none of them.
     */
    private TextView last_text = null;
    /**
     * Sort direction for the price tab: false sends "price desc" and true sends "price asc";
     * setViewOnClick and the filter tab reset it to false.
     */
    private boolean price_flag = false;
    private TextView brand_name;
    private LinearLayout linear_brand;
    private String searchCity;
    PopupWindow popupWindow;
    /**
     * Filter values under keys 1 to 4, each "" when off; key 2 holds "0" when on and the others
     * hold "1". The whole map is sent with every request, so checkbox changes reach the next
     * reload even if the popup closes without confirm.
     */
    private HashMap<Integer, String> MapItems;
    /**
     * Counts checked boxes: each checkbox click adds or subtracts one, and reset sets it back to
     * 0.
     */
    private int checkNum;
    /**
     * Stays null when no shop info is available, and is then sent as null.
     */
    private String shopGps;
    private ForRecordPresenter forRecordPresenter;
    /**
     * Holds the filter popup's four checkboxes and two buttons; a new instance is made each time
     * the popup is built.
     */
    public class HolderView {
        private CheckBox server1, server2, allow, cly;
        private Button restatr, confirm;
    }

    /**
     * Finds the views, creates the presenter, attaches this fragment as its view and also stores
     * it as basePresenter. It then starts on the first tab: tab 5 and its divider become visible,
     * tab 1 becomes last_text, and the empty-list text is set.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_for_record, container, false);
        autoListView =  (PullToRefreshLayout) view.findViewById(R.id.autoListView);
        linearone = (LinearLayout) view.findViewById(R.id.no_for_linear);
        linearwifi = (LinearLayout) view.findViewById(R.id.no_wifi_linear);
        wifi_btn = (Button) view.findViewById(R.id.nowifi_button);
        for_menu1 = (LinearLayout) view.findViewById(R.id.for_menu1);
        for_menu2 = (LinearLayout) view.findViewById(R.id.for_menu2);
        for_menu3 = (LinearLayout) view.findViewById(R.id.for_menu3);
        for_menu4 = (LinearLayout) view.findViewById(R.id.for_menu4);
        linear_tab5 = (LinearLayout) view.findViewById(R.id.for_menu5);
        menu_tab1 = (TextView) view.findViewById(R.id.for_menu_tab1);
        menu_tab2 = (TextView) view.findViewById(R.id.for_menu_tab2);
        menu_tab3 = (TextView) view.findViewById(R.id.for_menu_tab3);
        menu_tab4 = (TextView) view.findViewById(R.id.for_menu_tab4);
        menu_tab5 = (TextView) view.findViewById(R.id.for_menu_tab5);
        linear_brand = (LinearLayout) view.findViewById(R.id.for_linear_brand);
        brand_name = (TextView) view.findViewById(R.id.brand_name);
        no_for_text = (TextView) view.findViewById(R.id.no_fore_text);
        for_listview = (PullableListView) view.findViewById(R.id.for_listView);
        forRecordPresenter = new ForRecordPresenter();
        basePresenter = forRecordPresenter;
        forRecordPresenter.attachView(this);
        menu_unselected();
        menu_tab1.setSelected(true);
        linear_tab5.setVisibility(View.VISIBLE);
        view.findViewById(R.id.divider5).setVisibility(View.VISIBLE);
        setViewOnClick(menu_tab1);
        no_for_text.setText(getResources().getString(R.string.pric_null_record));
        return view;
    }

    /**
     * The refresh listener resets Page to 1 and the load-more listener increments it, each before
     * calling Refersh_list with type 0 or 1. Without network both just finish with state 1 and
     * leave Page unchanged.
     */
    @Override
    public void setListener() {
        wifi_btn.setOnClickListener(this);
        adapter = new ForPricingAdapter(listData, context, this, getActivity());
        for_listview.setAdapter(adapter);
        for_menu1.setOnClickListener(this);
        for_menu2.setOnClickListener(this);
        for_menu3.setOnClickListener(this);
        for_menu4.setOnClickListener(this);
        linear_tab5.setOnClickListener(this);
        linear_brand.setOnClickListener(this);
        autoListView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout view) {
                if (!WifiNet()) {
                    autoListView.refreshFinish(1);
                } else {
                    Page = 1;
                    LogMds.d(TAG, "==pagere=" + Page);
                    Refersh_list(0);
                }
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout view) {
                if (!WifiNet()) {
                    autoListView.loadmoreFinish(1);
                } else {
                    // For example, loading more from page 2 asks for page 3; if that request
                    // fails, onError or onSuccess steps Page back to 2.
                    Page++;
                    LogMds.d(TAG, "==pageload=" + Page);
                    Refersh_list(1);
                }
            }
        });
    }

    /**
     * Clears the selected state of all five tab labels so the caller can mark exactly one.
     */
    private void menu_unselected() {
        menu_tab1.setSelected(false);
        menu_tab2.setSelected(false);
        menu_tab3.setSelected(false);
        menu_tab4.setSelected(false);
        menu_tab5.setSelected(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listData = new ArrayList<>();
        MapItems = new HashMap<>();
        MapItems.put(1, "");
        MapItems.put(2, "");
        MapItems.put(3, "");
        MapItems.put(4, "");
        BusinessInfo businessInfo = (BusinessInfo) (AppProperty.Companion.getShopInfo().getValue());
        searchCity = RepositoryKt.getRepository().getSearchCity();
        if (businessInfo!=null){
            shopGps = businessInfo.getGps();
        }
        autoListView.refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!DelayClick())return;
        int id = v.getId();
        if (id == R.id.nowifi_button) {
            autoListView.refresh();
        } else if (id == R.id.for_menu1) {
            menu_unselected();
            menu_tab1.setSelected(true);
            setViewOnClick(menu_tab1);
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_menu2) {
            menu_unselected();
            menu_tab2.setSelected(true);
            setViewOnClick(menu_tab2);
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_menu3) {
            Toast.makeText(getActivity(),"努力建设中!",Toast.LENGTH_SHORT).show();
        } else if (id == R.id.for_menu4) {
            menu_unselected();
            menu_tab4.setSelected(true);
            price_flag = false;
            setOtherClick(menu_tab4);
            showFilterPopupWindow();
        } else if (id == R.id.for_menu5) {
            // The first click on tab 5 sets price_flag true, so "price asc" is sent. The next
            // click sets it false, so "price desc" is sent, and also leaves the tab unselected.
            if (!price_flag) {
                menu_unselected();
                menu_tab5.setSelected(true);
                price_flag = true;
            } else {
                menu_unselected();
                menu_tab5.setSelected(false);
                price_flag = false;
            }
            setOtherClick(menu_tab5);
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_linear_brand) {  //品牌车型列表
            if (!WifiNet())return;
            Intent intent = new Intent(getActivity(), ForBrandKindActivity.class);
            intent.putExtra("for_brand",brand_name.getText().toString());
            startActivityForResult(intent, StaticArgement.REQUEST_CODE_BRAND_KIND);
        }
    }

    @Override
    public void onError(String error, int RefreshType) {
        linearone.setVisibility(View.GONE);
        linearwifi.setVisibility(View.GONE);
        if (RefreshType == 0) {
            autoListView.refreshFinish(1);
        } else if(RefreshType == 1) {
            Page--;
            autoListView.loadmoreFinish(1);
        }
    }

    @Override
    public void onSuccess(Object data) {
        linearwifi.setVisibility(View.GONE);
        linearone.setVisibility(View.GONE);
        if(data instanceof NoForRecordDataResp) {
            NoForRecordDataResp response = (NoForRecordDataResp)data;
            if (response.isSuccess()) {
                // An empty response to a refresh clears the list and shows the empty-record
                // layout; an empty load-more keeps the rows and finishes the load-more.
                if (response.isEmpty()) {
                    if (response.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(2);
                    } else {
                        refreshFinish_list();
                        linearone.setVisibility(View.VISIBLE);
                    }
                } else if (response.getCount() != 0) {
                    if (response.getRefresh_type() == 0) {
                        autoListView.refreshFinish(0);
                        listData.clear();
                        listData.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    } else if (response.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(0);
                        listData.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    if (response.getRefresh_type()==0){
                        autoListView.refreshFinish(0);
                        ToastUtils.showToast(R.string.null_message);
                    }else if (response.getRefresh_type()==1){
                        autoListView.loadmoreFinish(2);
                    }
                }
            }else {
                response.isGuidInvalid();
                if (response.getRefresh_type()==0) {
                    autoListView.refreshFinish(0);
                }else if (response.getRefresh_type()==1){
                    Page--;
                    autoListView.loadmoreFinish(1);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        CustomProgress.show(context, "正在加载...", true, false, null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == StaticArgement.REQUEST_CODE_BRAND_KIND) {
            if (resultCode == 1) {
                if (data != null) {
                    String brand = data.getStringExtra("brand_name");
                    brand_name.setText(brand);
                }
                clear_list();
                autoListView.refresh();
            }
        } else if (requestCode==StaticArgement.REQUEST_CODE_FOR_JOIN_PRIC_RETURN){
            if (resultCode==1){
                clear_list();
                autoListView.refresh();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    //筛选弹窗
    private void showFilterPopupWindow() {
        // Builds a new popup each time the filter tab is clicked; the checkboxes are restored from
        // MapItems, so choices persist between openings.
        LayoutInflater listContainer = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.filtrate_populayout, null);
        int w = CommonUtils.px(getActivity());
        int h = CommonUtils.py(getActivity());
        // w keeps the value from CommonUtils.px and h is halved; for example, 1080 and 1920 give a
        // 1080×960 popup.
        w = w / 1;
        h = h / 2;
        popupWindow = new PopupWindow(view, w, h);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_normal));
        popupWindow.setOutsideTouchable(true); //允许点击窗口之外关闭它
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        // Shown below menu_tab4 with a 20 px vertical offset. Window alpha 0.7 dims the activity
        // until the dismiss listener sets it back to 1 and unselects tab 4.
        popupWindow.showAsDropDown(menu_tab4,0,20);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                menu_tab4.setSelected(false);
            }
        });
        final HolderView holder = new HolderView();
        holder.server1 = (CheckBox) view.findViewById(R.id.fil_server1);
        holder.server2 = (CheckBox) view.findViewById(R.id.fil_server2);
        holder.allow = (CheckBox) view.findViewById(R.id.fil_allow);
        holder.cly = (CheckBox) view.findViewById(R.id.fil_cly);
        holder.restatr = (Button) view.findViewById(R.id.fil_restatr);
        holder.confirm = (Button) view.findViewById(R.id.fil_config);
        // Keys 1, 3 and 4 count as checked when they hold "1" and key 2 when it holds "0",
        // matching what the click listeners below store.
        if ("1".equals(MapItems.get(1))){
            holder.server1.setChecked(true);
        }
        if ("0".equals(MapItems.get(2))){
            holder.server2.setChecked(true);
        }
        if ("1".equals(MapItems.get(3))){
            holder.allow.setChecked(true);
        }
        if ("1".equals(MapItems.get(4))){
            holder.cly.setChecked(true);
        }
        //筛选
        holder.server1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each box writes its on value or "" into MapItems at once and moves checkNum by
                // one; the value reaches the server only with the next request.
                if (holder.server1.isChecked()){
                    MapItems.put(1, "1");
                    checkNum++;
                }else {
                    MapItems.put(1, "");
                    checkNum--;
                }
            }
        });

        holder.server2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.server2.isChecked()){
                    MapItems.put(2, "0");
                    checkNum++;
                }else {
                    MapItems.put(2, "");
                    checkNum--;
                }
            }
        });

        holder.allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.allow.isChecked()){
                    MapItems.put(3, "1");
                    checkNum++;
                }else {
                    MapItems.put(3, "");
                    checkNum--;
                }
            }
        });

        holder.cly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.cly.isChecked()){
                    MapItems.put(4, "1");
                    checkNum++;
                }else {
                    MapItems.put(4, "");
                    checkNum--;
                }
            }
        });

        holder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins all four values with commas in the map's iteration order and drops the
                // leading comma. For example, with the first and last boxes checked and keys
                // visited 1 to 4, tv becomes "1,,,1"; it is only logged.
                String tv = "";
                for (Integer key : MapItems.keySet()) {
                    tv += "," + MapItems.get(key);
                }
                if (tv.length() > 0) {
                    tv = tv.substring(1);
                }
                LogMds.d(TAG, "===tv==" + tv);
                // Restores window alpha and unselects tab 4 here as well as in the dismiss
                // listener, then clears the rows and reloads before dismissing.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                menu_tab4.setSelected(false);
                clear_list();
                autoListView.refresh();
                popupWindow.dismiss();
            }
        });

        holder.restatr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks every box and blanks all four keys in place. Putting values for keys
                // that already exist while iterating keySet leaves the map's structure unchanged,
                // so the loop does not throw. No reload happens until confirm is pressed.
                holder.server1.setChecked(false);
                holder.server2.setChecked(false);
                holder.allow.setChecked(false);
                holder.cly.setChecked(false);
                for (Integer key : MapItems.keySet()) {
                    MapItems.put(key, "");
                }
                checkNum = 0;
            }
        });
    }
    private void Refersh_list(int re_type) {
        // Without network, shows the no-network layout and sends nothing. Otherwise sends the same
        // request for every tab except the sort string: tabs 1 and 2 send "time desc", tab 3
        // "distance asc", tab 4 "", and tab 5 uses price_flag. The literal "1", Page, brand text,
        // MapItems, shopGps and re_type are passed unchanged, and onSuccess and onError branch on
        // the refresh type they get, 0 or 1.
        if (!WifiNet()) {
            linearwifi.setVisibility(View.VISIBLE);
            linearone.setVisibility(View.GONE);
        } else {
            if (last_text == menu_tab1) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(),String.valueOf(Page),
                        AppProperty.Companion.getUserName(), searchCity, "1",
                        "time desc", brand_name.getText().toString(),MapItems,shopGps, re_type);
            } else if (last_text == menu_tab2) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(),String.valueOf(Page),
                        AppProperty.Companion.getUserName(), searchCity, "1",
                        "time desc", brand_name.getText().toString(),MapItems,shopGps, re_type);
            } else if(last_text == menu_tab3){
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(),String.valueOf(Page),
                        AppProperty.Companion.getUserName(), searchCity, "1",
                        "distance asc", brand_name.getText().toString(),MapItems,shopGps, re_type);
            }else if(last_text == menu_tab4){
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(),String.valueOf(Page),
                        AppProperty.Companion.getUserName(), searchCity, "1",
                        "", brand_name.getText().toString(),MapItems,shopGps, re_type);
            } else if(last_text == menu_tab5){
                if (!price_flag){
                    forRecordPresenter.forRecord(AppProperty.Companion.getGuid(),String.valueOf(Page),
                            AppProperty.Companion.getUserName(), searchCity, "1",
                            "price desc", brand_name.getText().toString(),MapItems,shopGps, re_type);
                }else if (price_flag){
                    forRecordPresenter.forRecord(AppProperty.Companion.getGuid(),String.valueOf(Page),
                            AppProperty.Companion.getUserName(), searchCity, "1",
                            "price asc", brand_name.getText().toString(),MapItems,shopGps, re_type);
                }
            }
        }
    }

    private void clear_list() {
        // The null checks let this run before listData or the adapter has been created.
        if (listData != null) {
            listData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for an empty response to a refresh: it clears the rows and finishes the refresh with
     * state 0.
     */
    private void refreshFinish_list() {
        if (listData != null) {
            listData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        autoListView.invalidate();
        autoListView.refreshFinish(0);
    }

    private void setViewOnClick(TextView tv) {
        // Re-enables the previous tab, makes tv the current tab and disables it. It always resets
        // price_flag to false, so after leaving tab 5 the first click back on it sends "price asc"
        // again.
        if (last_text != null) {
            last_text.setEnabled(true);
        }
        if (last_text != tv) {
            last_text = tv;
            last_text.setEnabled(false);
        }
        price_flag = false;
    }

    private void setOtherClick(TextView tv) {
        // Does what setViewOnClick does but keeps tv enabled and leaves price_flag alone, since
        // tab 5 has just set it.
        if (last_text != null) {
            last_text.setEnabled(true);
        }
        if (last_text != tv) {
            last_text = tv;
        }
    }
}
