/*
 * Shows a paged, pull-to-refresh list of repair orders, with sort tabs, a brand picker and a
 * check-box filter popup, all fetched through ForRecordPresenter. Pull-to-refresh and load-more
 * call Refersh_list with type 0 or 1. The presenter echoes that type back to onSuccess or onError,
 * which either replace or extend listData and then end the matching pull gesture. The shared state
 * is Page, last_text, brand_name's text and MapItems, and every request reads all four. Orders
 * that another screen reports as won through a BiddingSuccessEvent are removed from the list in
 * place.
 */
package com.belvevia.formaintenance.fragment.ForRecord;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.belvevia.formaintenance.adapter.ForRecodrAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseFragment;
import com.belvevia.formaintenance.constant.StaticArgement;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.NoForRecordDataResp;
import com.belvevia.formaintenance.module.common.transferdata.BiddingSuccessEvent;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.RepositoryKt;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.pullrefreshandloads.PullToRefreshLayout;
import com.jallalor.pullrefreshandloads.view.PullableListView;
import com.jallalor.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForRecordFragment extends BaseFragment implements IMvpView {
    private LinearLayout linearwifi;
    private Button wifi_btn;
    private LinearLayout linearone;
    private ForRecodrAdapter adapter;
    private List<RepairOrder> listData;
    private LinearLayout for_menu1;
    private LinearLayout for_menu2;
    private LinearLayout for_menu3;
    private LinearLayout for_menu4;
    /**
     * Page is 1-based. A refresh resets it to 1, a load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int Page = 1;

    private TextView menu_tab1;
    private TextView menu_tab2;
    private TextView menu_tab3;
    private TextView menu_tab4;// 筛选
    private LinearLayout linear_brand;
    private TextView no_for_text;

    private String searchCity;
    private String shopGps;

    private TextView brand_name;
    private PullableListView for_listview;

    /**
     * Keys 1 to 4 are the four filter check boxes. An empty string means the box is unchecked, and
     * the whole map is sent with every request.
     */
    private HashMap<Integer, String> MapItems;// CheckBox选中内容
    private ForRecordPresenter forRecordPresenter;
    private PullToRefreshLayout autoListView;
    private WaitDlg infoAlert = null;

    /**
     * The tab whose sort order Refersh_list uses. It is compared by reference against menu_tab1 to
     * menu_tab4.
     */
    private TextView last_text = null;

    /**
     * A running count of checked filter boxes. The click handlers add or subtract one, and the
     * reset button sets it to 0.
     */
    private int checkNum;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup mViewGroup) {
        View view = inflater.inflate(R.layout.activity_for_record, mViewGroup, false);
        autoListView = (PullToRefreshLayout) view.findViewById(R.id.autoListView);
        linearone = (LinearLayout) view.findViewById(R.id.no_for_linear);
        linearwifi = (LinearLayout) view.findViewById(R.id.no_wifi_linear);
        wifi_btn = (Button) view.findViewById(R.id.nowifi_button);
        for_menu1 = (LinearLayout) view.findViewById(R.id.for_menu1);
        for_menu2 = (LinearLayout) view.findViewById(R.id.for_menu2);
        for_menu3 = (LinearLayout) view.findViewById(R.id.for_menu3);
        for_menu4 = (LinearLayout) view.findViewById(R.id.for_menu4);
        menu_tab1 = (TextView) view.findViewById(R.id.for_menu_tab1);
        menu_tab2 = (TextView) view.findViewById(R.id.for_menu_tab2);
        menu_tab3 = (TextView) view.findViewById(R.id.for_menu_tab3);
        menu_tab4 = (TextView) view.findViewById(R.id.for_menu_tab4);
        linear_brand = (LinearLayout) view.findViewById(R.id.for_linear_brand);
        brand_name = (TextView) view.findViewById(R.id.brand_name);
        no_for_text = (TextView) view.findViewById(R.id.no_fore_text);
        for_listview = (PullableListView) view.findViewById(R.id.for_listView);
        // The presenter is stored both in basePresenter and in the typed field, so later code can
        // call forRecord without a cast.
        basePresenter = forRecordPresenter = new ForRecordPresenter();
        forRecordPresenter.attachView(this);
        // Starts on tab 1. setViewOnClick makes it last_text, so the first load uses the "time
        // desc" sort.
        menu_unselected();
        menu_tab1.setSelected(true);
        setViewOnClick(menu_tab1);
        no_for_text.setText(getResources().getString(R.string.for_null_record));
        return view;
    }

    @Override
    public void setListener() {
        wifi_btn.setOnClickListener(this);
        // The adapter keeps the listData reference, so later code changes listData in place and
        // then calls notifyDataSetChanged rather than replacing the list.
        adapter = new ForRecodrAdapter(listData, context, this, getActivity());
        for_listview.setAdapter(adapter);
        for_menu1.setOnClickListener(this);
        for_menu2.setOnClickListener(this);
        for_menu3.setOnClickListener(this);
        for_menu4.setOnClickListener(this);
        linear_brand.setOnClickListener(this);

        autoListView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout mPullToRefreshLayout) {
                // When offline, the pull ends with code 1 and no request is sent, so Page keeps
                // its old value.
                if (!WifiNet()) {
                    autoListView.refreshFinish(1);
                    return;
                }
                Page = 1;
                Refersh_list(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout mPullToRefreshLayout) {
                if (!WifiNet()) {
                    autoListView.loadmoreFinish(1);
                    return;
                }
                // Page is raised before the request. If the request fails, onError or the failure
                // branch of onSuccess lowers it again, so a failed attempt at page 4 leaves Page
                // at 3.
                Page++;
                Refersh_list(1);
            }
        });
    }

    private void menu_unselected() {
        menu_tab1.setSelected(false);
        menu_tab2.setSelected(false);
        menu_tab3.setSelected(false);
        menu_tab4.setSelected(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each of the four filter keys is seeded with "". The popup and Refersh_list then always
        // find a value, and the map starts as "no filter".
        listData = new ArrayList<RepairOrder>();
        MapItems = new HashMap<Integer, String>();
        MapItems.put(1, "");
        MapItems.put(2, "");
        MapItems.put(3, "");
        MapItems.put(4, "");
        BusinessInfo bs = AppProperty.Companion.getShopInfo().getValue();
        searchCity = RepositoryKt.getRepository().getSearchCity();
        if (bs != null) {
            // When there is no shop info, shopGps stays null and is still passed to every request.
            shopGps = bs.getGps();
        }
        // Starts the first load through the refresh listener set in setListener, which resets Page
        // to 1 and sends type 0.
        autoListView.refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // If DelayClick yields false, the click is dropped before any branch below runs.
        if (!(boolean) DelayClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.nowifi_button) {
            autoListView.refresh();
        } else if (id == R.id.for_menu1) {
            menu_unselected();
            menu_tab1.setSelected(true);
            setViewOnClick(menu_tab1);
            // The old rows are cleared before the refresh, so rows sorted the old way are not
            // shown while the new page loads.
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_menu2) {
            menu_unselected();
            menu_tab2.setSelected(true);
            setViewOnClick(menu_tab2);
            clear_list();
            autoListView.refresh();
        } else if (id == R.id.for_menu3) {
            Toast.makeText(getActivity(), "努力建设中!", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.for_menu4) {
            menu_unselected();
            menu_tab4.setSelected(true);
            showFilterPopupWindow();
            // Tab 4 becomes last_text but stays enabled, unlike tabs 1 and 2, so it can be tapped
            // again to reopen the filter popup.
            setOtherClick(menu_tab4);
        } else if (id == R.id.for_linear_brand) {
            if (!WifiNet()) {
                return;
            }
            Intent brand_intent = new Intent(getActivity(), ForBrandKindActivity.class);
            // The current brand text goes to the brand picker, which returns its choice through
            // onActivityResult.
            brand_intent.putExtra("for_brand", brand_name.getText().toString());
            // The request code must match the check in onActivityResult.
            startActivityForResult(brand_intent, StaticArgement.REQUEST_CODE_BRAND_KIND);
        }
    }

    /**
     * refersh_type is 0 for a refresh and 1 for a load-more. The presenter returns it so onSuccess
     * and onError know which gesture to finish. Only the sort argument depends on the tab: "time
     * desc" for tabs 1 and 2, "distance asc" for tab 3 and "" for tab 4.
     */
    private void Refersh_list(int refersh_type) {
        if (!WifiNet()) {
            // When offline, only the no-network panel is shown. The pull gesture is not finished
            // here.
            linearwifi.setVisibility(View.VISIBLE);
            linearone.setVisibility(View.GONE);
        } else {
            if (last_text == menu_tab1) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "0", "time desc", brand_name.getText().toString(), MapItems, shopGps, refersh_type);
            } else if (last_text == menu_tab2) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "0", "time desc", brand_name.getText().toString(), MapItems, shopGps, refersh_type);
            } else if (last_text == menu_tab3) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "0", "distance asc", brand_name.getText().toString(), MapItems, shopGps, refersh_type);
            } else if (last_text == menu_tab4) {
                forRecordPresenter.forRecord(AppProperty.Companion.getGuid(), String.valueOf(Page), AppProperty.Companion.getUserName(), searchCity, "0", "", brand_name.getText().toString(), MapItems, shopGps, refersh_type);
            }
        }
    }

    /**
     * Empties the rows without touching the pull gesture. It is used before a new refresh is
     * started.
     */
    private void clear_list() {
        if (listData != null) {
            listData.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Like clear_list, but it also ends a refresh with code 0. It is used when the server reports
     * an empty result or code "0005".
     */
    private void refreshFinish_list() {
        if (listData != null) {
            listData.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        autoListView.invalidate();
        autoListView.refreshFinish(0);
    }

    @Override
    public void onError(String errorMsg, int what) {
        // Both the empty panel and the no-network panel are hidden, so the rows already loaded
        // stay visible after a failure.
        linearone.setVisibility(View.GONE);
        linearwifi.setVisibility(View.GONE);
        if (what == 0) {
            autoListView.refreshFinish(1);
        } else if (what == 1) {
            if (Page > 1) {
                Page--;
            }
            autoListView.loadmoreFinish(1);
        }
        autoListView.invalidate();
    }

    @Override
    public void onSuccess(Object obj) {
        // Both status panels are hidden first, and only the empty-result branches show linearone
        // again.
        linearwifi.setVisibility(View.GONE);
        linearone.setVisibility(View.GONE);
        if (obj instanceof NoForRecordDataResp) {
            NoForRecordDataResp ndp = (NoForRecordDataResp) obj;
            String resplutMessage = ndp.getResultCode();
            // On a refresh isEmpty clears the whole list and shows the empty view. A count of 0
            // keeps the rows already shown and only ends the pull. For a load-more, code 2 marks
            // that there is nothing more to load.
            if (ndp.isSuccess()) {
                if (ndp.isEmpty()) {
                    if (ndp.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(2);
                        return;
                    }
                    refreshFinish_list();
                    linearone.setVisibility(View.VISIBLE);
                    return;
                }
                // Example: a refresh with a count of 0 ends with code 0 and a toast, and listData
                // keeps the rows it already had.
                if (ndp.getCount() == 0) {
                    if (ndp.getRefresh_type() == 0) {
                        autoListView.refreshFinish(0);
                        ToastUtils.showToast(R.string.null_message);
                    } else if (ndp.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(2);
                    }
                    return;
                }
                // A refresh replaces all rows with the new page. A load-more appends its page to
                // the end.
                if (ndp.getRefresh_type() == 0) {
                    autoListView.refreshFinish(0);
                    listData.clear();
                    listData.addAll(ndp.getData());
                    adapter.notifyDataSetChanged();
                } else if (ndp.getRefresh_type() == 1) {
                    autoListView.loadmoreFinish(0);
                    listData.addAll(ndp.getData());
                    adapter.notifyDataSetChanged();
                }

            } else {
                // Result code "0005" empties the list, shows a blocking alert and shows the empty
                // panel, whichever gesture sent the request.
                if (resplutMessage.equals("0005")) {
                    refreshFinish_list();
                    infoAlert(getString(R.string.for_techer_null));
                    linearone.setVisibility(View.VISIBLE);
                } else {
                    ndp.isGuidInvalid();
                    // Any other failure keeps the current rows. A refresh still ends with code 0,
                    // while a load-more gives back its page and ends with code 1.
                    if (ndp.getRefresh_type() == 0) {
                        autoListView.refreshFinish(0);
                    } else if (ndp.getRefresh_type() == 1) {
                        if (Page > 1) {
                            Page--;
                        }
                        autoListView.loadmoreFinish(1);
                    }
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

    /**
     * The dialog is kept in infoAlert so the button listener can dismiss it. It cannot be
     * cancelled, so it closes only through its confirm button.
     */
    private void infoAlert(String msg) {
        WaitDlg.Builder builder = new WaitDlg.Builder(context);
        builder.setGravity(Gravity.CENTER);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(msg);
        builder.setNegativeButton(getResources().getString(R.string.str_alert_info_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                infoAlert.dismiss();
            }
        });
        infoAlert = builder.create();
        infoAlert.setOwnerActivity(getActivity());
        infoAlert.setCancelable(false);
        infoAlert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from the brand picker causes a reload. If data is null, the old brand
        // text stays but the list is still cleared and loaded again.
        if (requestCode == StaticArgement.REQUEST_CODE_BRAND_KIND && resultCode == 1) {
            if (data != null) {
                String bname = data.getStringExtra("brand_name");
                brand_name.setText(bname);
            }
            clear_list();
            autoListView.refresh();
        }
    }

    /**
     * A new PopupWindow is created and stored here each time the filter tab is tapped.
     */
    PopupWindow popupWindow;

    private void showFilterPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.filtrate_populayout, null);
        // Width is the value of CommonUtils.px, and height is half the value of CommonUtils.py.
        popupWindow = new PopupWindow(view, CommonUtils.px(getActivity()), CommonUtils.py(getActivity()) / 2);// 获取屏幕的尺寸
        popupWindow.setContentView(view);

        // 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_normal));
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        // 设置窗口显示位置, xOff, yOff调整的弹出框的x,y坐标
        popupWindow.showAsDropDown(menu_tab4, 0, 20);// 以下拉方式显示popupwindow

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity window to 0.7 while the popup is open. Both the dismiss listener and
        // the confirm button set it back to 1.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                // Deselects tab 4 on any dismiss, including a touch outside. Filter changes
                // already written to MapItems are kept and apply to the next request.
                menu_tab4.setSelected(false);
            }
        });
        HolderView holder = new HolderView();
        holder.server1 = (CheckBox) view.findViewById(R.id.fil_server1);
        holder.server2 = (CheckBox) view.findViewById(R.id.fil_server2);
        holder.allow = (CheckBox) view.findViewById(R.id.fil_allow);
        holder.cly = (CheckBox) view.findViewById(R.id.fil_cly);
        holder.restatr = (Button) view.findViewById(R.id.fil_restatr);
        holder.confirm = (Button) view.findViewById(R.id.fil_config);

        // Restores the check boxes from MapItems, so reopening the popup shows the choices already
        // made. Key 2 counts as checked when its value is "0", while the other keys use "1".
        if ("1".equals(MapItems.get(1))) {
            holder.server1.setChecked(true);
        }
        if ("0".equals(MapItems.get(2))) {
            holder.server2.setChecked(true);
        }
        if ("1".equals(MapItems.get(3))) {
            holder.allow.setChecked(true);
        }
        if ("1".equals(MapItems.get(4))) {
            holder.cly.setChecked(true);
        }

        // Each box writes to MapItems as soon as it is clicked. The list is reloaded only by the
        // confirm button.
        holder.server1.setOnClickListener(v -> {
            if (holder.server1.isChecked()) {
                MapItems.put(1, "1");
                checkNum = checkNum + 1;
            } else {
                MapItems.put(1, "");
                checkNum = checkNum - 1;
            }
        });
        holder.server2.setOnClickListener(v -> {
            if (holder.server2.isChecked()) {
                // Unlike the other boxes, this box stores "0" when checked, and the restore check
                // above matches that value.
                MapItems.put(2, "0");
                checkNum = checkNum + 1;
            } else {
                MapItems.put(2, "");
                checkNum = checkNum - 1;
            }
        });
        holder.allow.setOnClickListener(v -> {
            if (holder.allow.isChecked()) {
                MapItems.put(3, "1");
                checkNum = checkNum + 1;
            } else {
                MapItems.put(3, "");
                checkNum = checkNum - 1;
            }
        });
        holder.cly.setOnClickListener(v -> {
            if (holder.cly.isChecked()) {
                MapItems.put(4, "1");
                checkNum = checkNum + 1;
            } else {
                MapItems.put(4, "");
                checkNum = checkNum - 1;
            }
        });
        // Confirm restores the window alpha, clears the rows and starts a refresh that sends the
        // current MapItems, then closes the popup.
        holder.confirm.setOnClickListener(v -> {
            String new_str = "";
            for (Integer key : MapItems.keySet()) {
                new_str = new_str + "," + MapItems.get(key);
            }
            if (new_str.length() > 0) {
                new_str.substring(1);
            }
            WindowManager.LayoutParams lp1 = getActivity().getWindow().getAttributes();
            lp1.alpha = 1f;
            getActivity().getWindow().setAttributes(lp1);
            menu_tab4.setSelected(false);
            clear_list();
            autoListView.refresh();
            popupWindow.dismiss();
        });
        // Reset unchecks every box, sets every key in MapItems back to "" and sets checkNum to 0.
        // It does not reload; the list changes only after confirm or the next refresh.
        holder.restatr.setOnClickListener(v -> {
            holder.server1.setChecked(false);
            holder.server2.setChecked(false);
            holder.allow.setChecked(false);
            holder.cly.setChecked(false);
            for (Integer key : MapItems.keySet()) {
                MapItems.put(key, "");
            }
            checkNum = 0;
        });
    }

    /**
     * Holds the popup's views so the click lambdas can reach them. A new holder is created each
     * time the popup opens.
     */
    public class HolderView {
        private CheckBox server1;
        private CheckBox server2;
        private CheckBox allow;
        private CheckBox cly;
        private Button restatr;
        private Button confirm;
    }

    /**
     * Re-enables the previous tab and disables the new one, so tapping the active tab does
     * nothing. Calling it again with the same tab leaves that tab enabled.
     */
    private void setViewOnClick(TextView tv) {
        if (last_text != null)
            last_text.setEnabled(true);
        if (last_text != tv) {
            this.last_text = tv;
            last_text.setEnabled(false);
        }
    }

    /**
     * Same as setViewOnClick, except the new tab stays enabled.
     */
    private void setOtherClick(TextView tv) {
        if (last_text != null)
            last_text.setEnabled(true);
        if (last_text != tv) {
            this.last_text = tv;
        }
    }

    /**
     * 竞价成功移除界面上的项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBiddingSuccess(BiddingSuccessEvent event) {
        // A null id is ignored. Otherwise the id is compared as a string with each order's id, and
        // only the first match is removed before the loop stops. For example, an event id "12"
        // removes the order whose getId() is 12.
        if (event.getId() != null) {
            Iterator<RepairOrder> iterator = this.listData.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                RepairOrder order = iterator.next();
                if (event.getId().equals("" + order.getId())) {
                    // The loop breaks right after the removal, so the iterator is not used again
                    // after listData has changed.
                    listData.remove(order);
                    adapter.notifyDataSetChanged();
                    break;
                }
            } while (true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false in every case, so this fragment never takes the back press itself.
        return false;
    }

}
