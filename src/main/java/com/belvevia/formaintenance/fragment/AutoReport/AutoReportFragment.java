/*
 * Shows a paged, pull-to-refresh list of report records split across two tabs, each backed by its
 * own cached first page. A pull-to-refresh or load-more goes through Refersh_list to
 * ForRecordPresenter, and the result comes back through the IMvpView callbacks onSuccess or
 * onError. The fragment keeps shared state: last_text marks the active tab, Page is the current
 * page, and listData is the list the adapter displays. A tab must be made current with
 * setViewOnClick before refresh() is called, because both the query and the cache key are chosen
 * from last_text.
 */
package com.belvevia.formaintenance.fragment.AutoReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.pickers.DatePicker;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.AutoReportAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseFragment;
import com.belvevia.formaintenance.cache.CacheUtils;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.AutoReportDataResp;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.LogMds;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.pullrefreshandloads.PullToRefreshLayout;
import com.jallalor.pullrefreshandloads.view.PullableListView;
import com.jallalor.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoReportFragment extends BaseFragment implements IMvpView {

    private static String TAG = AutoReportFragment.class.getCanonicalName();
    private PullToRefreshLayout autoListView;
    private LinearLayout linearone, linearwifi, linear_time, menu_tab1, menu_tab2;
    private Button wifi_btn;//wifi按钮
    private TextView auto_time, menu_text1, menu_text2;


    private PullableListView for_listview;
    private AutoReportAdapter adapter;
    /**
     * The adapter is built on this same list instance, so the list is only cleared and refilled in
     * place, never replaced.
     */
    private List<AutoReportDataResp.DataBean> listData;

    private ForRecordPresenter forRecordPresenter;
    /**
     * One-based page number sent to the presenter. A refresh resets it to 1, a load-more raises
     * it, and a failed load-more lowers it again, but never below 1.
     */
    private int Page = 1;
    /**
     * The last date picked, used to seed the picker. The defaults give 2017-01-01, which is also
     * the first day of the picker's range.
     */
    private String Myear = "2017", Mmonth = "01", Mday = "01";
    /**
     * Stays null until a date is picked. While it is null or empty, Refersh_list sends an empty
     * date filter.
     */
    private String age_yyyy_mm_dd;
    /**
     * The active tab's text view. It selects the query in Refersh_list and the cache key in
     * onSuccess; if it matches neither tab, no request is sent.
     */
    private TextView last_text = null;

    @Override
    public View initView(LayoutInflater inflate, ViewGroup container) {
        View view = inflate.inflate(R.layout.fragment_auto_report, container, false);
        autoListView = (PullToRefreshLayout) view.findViewById(R.id.autoListView);
        linearone = (LinearLayout) view.findViewById(R.id.order_linear);
        linearwifi = (LinearLayout) view.findViewById(R.id.no_wifi_linear);
        wifi_btn = (Button) view.findViewById(R.id.nowifi_button);
        linear_time = (LinearLayout) view.findViewById(R.id.auto_linear_time);
        auto_time = (TextView) view.findViewById(R.id.auto_time);
        for_listview = (PullableListView) view.findViewById(R.id.for_listView);
        menu_tab1 = (LinearLayout) view.findViewById(R.id.report_menu_tab1);
        menu_text1 = (TextView) view.findViewById(R.id.report_menu_text1);
        menu_tab2 = (LinearLayout) view.findViewById(R.id.report_menu_tab2);
        menu_text2 = (TextView) view.findViewById(R.id.report_menu_text2);
        setTitleListener(view);
        setTitle(getString(R.string.title_report), view);
        setLeftButtonVisibility(view);
        setBackButtonground(R.drawable.return_new, view);
        // The same presenter is stored in basePresenter, so the base class holds this instance
        // too.
        basePresenter = forRecordPresenter = new ForRecordPresenter();
        forRecordPresenter.attachView(this);

        // Makes the first tab current before any refresh, so the first request and cache write
        // belong to it.
        menu_unselected();
        menu_text1.setSelected(true);
        setViewOnClick(menu_text1);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listData = new ArrayList<>();
        // Shows the cached first page at once, before the network refresh. It is used only if its
        // stored user name matches the current user; for another user the cache is overwritten
        // with an empty string, and a null user name leaves it untouched.
        AutoReportDataResp rep = CacheUtils.getInstance().readGson(getActivity(), "report_unpay", AutoReportDataResp.class);
        if (rep != null) {
            if (rep.getUserName() != null) {
                if (rep.getUserName().equals(AppProperty.Companion.getUserName())) {
                    listData.addAll(rep.getData());
                } else {
                    CacheUtils.getInstance().saveGson(getActivity(), "report_unpay", "");
                }
            }
        }

        // Starts the pull-refresh path, which ends in onRefresh and a request for page 1.
        autoListView.refresh();// 自动刷新数据
    }

    @Override
    public void setListener() {
        wifi_btn.setOnClickListener(this);
        adapter = new AutoReportAdapter(context, listData);
        for_listview.setAdapter(adapter);

        linear_time.setOnClickListener(this);

        menu_tab1.setOnClickListener(this);
        menu_tab2.setOnClickListener(this);

        autoListView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {//下拉刷新
                linearone.setVisibility(View.GONE);
                // When offline, the refresh closes with code 1, the same code onError uses, and no
                // request is made.
                if (WifiNet() == false) {//没有网络
                    autoListView.refreshFinish(1);
                    return;
                }
                Page = 1;
                // The index goes to the presenter as its last argument. 0 marks a refresh and 1 a
                // load-more, the same values checked as from in onError and as getRefresh_type in
                // onSuccess.
                Refersh_list(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {// 加载更多
                if (WifiNet() == false) {//没有网络
                    linearone.setVisibility(View.GONE);
                    autoListView.loadmoreFinish(1);
                    return;
                }
                // The page is advanced before the request and is rolled back if the request
                // fails, so the next load-more asks for the same page again.
                Page = Page + 1;
                Refersh_list(1);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When DelayClick returns false, the click is dropped before any branch runs.
        if (DelayClick() == false) {
            return;
        }
        switch (v.getId()) {

            case R.id.nowifi_button://无网络按钮
                autoListView.refresh();
                break;

            case R.id.auto_linear_time:
                // The picker opens only with network, because picking a date immediately triggers
                // a refresh.
                if (WifiNet() == false) {
                    return;
                }
                onYearMonthDayPicker(Myear, Mmonth, Mday);
                break;

            case R.id.linearBack:
                // Pops this fragment if the back stack has entries; otherwise it closes the
                // hosting activity.
                if (getFragmentManager().getBackStackEntryCount() != 0) {
                    getFragmentManager().popBackStackImmediate();
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.report_menu_tab1://未结算

                // Switching tabs sets last_text first, then clears the list, shows that tab's
                // cached page under the same user-name check as initData, and refreshes. The
                // second tab does the same with the key report_pay.
                menu_unselected();
                menu_text1.setSelected(true);
                setViewOnClick(menu_text1);

                clear_list();
                AutoReportDataResp rep = CacheUtils.getInstance().readGson(getActivity(), "report_unpay", AutoReportDataResp.class);
                if (rep != null) {
                    if (rep.getUserName() != null) {
                        if (rep.getUserName().equals(AppProperty.Companion.getUserName())) {
                            listData.addAll(rep.getData());
                        } else {
                            CacheUtils.getInstance().saveGson(getActivity(), "report_unpay", "");
                        }
                    }
                }

                autoListView.refresh();
                break;

            case R.id.report_menu_tab2://已结算
                menu_unselected();
                menu_text2.setSelected(true);
                setViewOnClick(menu_text2);
                clear_list();
                AutoReportDataResp rep2 = CacheUtils.getInstance().readGson(getActivity(), "report_pay", AutoReportDataResp.class);
                if (rep2 != null) {
                    if (rep2.getUserName() != null) {
                        if (rep2.getUserName().equals(AppProperty.Companion.getUserName())) {
                            listData.addAll(rep2.getData());
                        } else {
                            CacheUtils.getInstance().saveGson(getActivity(), "report_pay", "");
                        }
                    }
                }

                autoListView.refresh();
                break;
        }
    }

    @Override
    public void onError(String error, int from) {
        // Hides both the empty view and the no-network view, whatever the outcome.
        linearone.setVisibility(View.GONE);
        linearwifi.setVisibility(View.GONE);
        if (from == 0) {
            autoListView.refreshFinish(1);
        } else if (from == 1) {
            // Undoes the page advance made in onLoadMore. For example, if page 3 fails Page drops
            // to 2, so the next load-more asks for page 3 again.
            if (Page > 1) {
                Page = Page - 1;
            }
            autoListView.loadmoreFinish(1);
        }

    }

    @Override
    public void onSuccess(Object response) {
        linearwifi.setVisibility(View.GONE);
        linearone.setVisibility(View.GONE);

        if (response instanceof AutoReportDataResp) {
            AutoReportDataResp reportResp = (AutoReportDataResp) response;
            if (reportResp.isSuccess()) {
                // An empty result shows the empty view only on page 1. A refresh then clears the
                // list, and a load-more closes with code 2.
                if (reportResp.isEmpty()) {
                    if (Page == 1) {
                        linearone.setVisibility(View.VISIBLE);
                    }
                    if (reportResp.getRefresh_type() == 0) {
                        refreshFinish_list();
                    } else if (reportResp.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(2);
                    }
                    return;
                }
                if (reportResp.getData().size() != 0) {
                    if (reportResp.getRefresh_type() == 0) {
                        // Only refresh results, which are always page 1, are cached, tagged with
                        // the current user name so another user's cache is rejected later. The
                        // displayed list is then replaced completely.
                        if (last_text == menu_text1) {
                            reportResp.setUserName(AppProperty.Companion.getUserName());
                            CacheUtils.getInstance().saveGson(getActivity(), "report_unpay", reportResp);
                        } else if (last_text == menu_text2) {
                            reportResp.setUserName(AppProperty.Companion.getUserName());
                            CacheUtils.getInstance().saveGson(getActivity(), "report_pay", reportResp);
                        }

                        autoListView.refreshFinish(0);
                        listData.clear();
                        listData.addAll(reportResp.getData());
                        adapter.notifyDataSetChanged();

                    } else if (reportResp.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(0);
                        // A load-more appends its page to the rows already shown.
                        listData.addAll(reportResp.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else {//如果没有数据的话
                    // A non-empty response with zero rows keeps the current list on refresh and
                    // shows a toast. On load-more it closes with code 2, as for an empty result.
                    if (reportResp.getRefresh_type() == 0) {
                        autoListView.refreshFinish(0);
                        ToastUtils.showToast(R.string.null_message);
                    } else if (reportResp.getRefresh_type() == 1) {
                        autoListView.loadmoreFinish(2);
                    }

                }
            } else {//接口返回数据失败
                // A failed response still closes the refresh indicator with code 0. A failed
                // load-more rolls back Page as onError does.
                if (reportResp.getRefresh_type() == 0) {
                    autoListView.refreshFinish(0);
                } else if (reportResp.getRefresh_type() == 1) {
                    if (Page > 1) {
                        Page = Page - 1;
                    }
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

    /**
     * Builds and sends the list request for the active tab. When offline it returns without
     * closing any indicator; both listeners check the network first and close it themselves.
     */
    private void Refersh_list(int index) {
        if (WifiNet() == false) {// wifi没有打开
            linearone.setVisibility(View.GONE);
            return;
        }
        // The picked date string is converted by CommonUtils.getStringToDate with the pattern
        // yyyy-MM-dd.
        String str = (age_yyyy_mm_dd == "" || age_yyyy_mm_dd == null) ? "" : CommonUtils.getStringToDate(age_yyyy_mm_dd, "yyyy-MM-dd");

        // The third presenter argument tells the tabs apart: false for the first tab, true for the
        // second.
        if (last_text == menu_text1) {
            forRecordPresenter.AutoResport_presenter("", str, false, String.valueOf(Page), "", index);
        } else if (last_text == menu_text2) {
            forRecordPresenter.AutoResport_presenter("", str, true, String.valueOf(Page), "", index);
        }
    }

    /**
     * Safe to call before listData or the adapter exist, because each is null-checked.
     */
    private void clear_list() {
        if (listData != null) {
            listData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and closes the refresh with code 0. Used when a refresh returns an empty
     * result.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 triggers a reload. The list is cleared and page 1
        // is requested again as a refresh.
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (data != null) {
                    data.getStringExtra("brand_name");
                }

                clear_list();
                Page = 1;
                Refersh_list(0);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        //返回false,交给父类处理，返回true，自己处理
        return false;
    }

    public void onYearMonthDayPicker(String year_s, String month_s, String day_s) {
        // Picks a full date. The range allows the years 2017 to 2117.
        DatePicker picker = new DatePicker(getActivity(), 0);
        picker.setRange(2017, 2117);
        // The stored strings are parsed as integers, so "01" becomes 1.
        picker.setSelectedItem(Integer.valueOf(year_s), Integer.valueOf(month_s), Integer.valueOf(day_s));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                Myear = year;
                Mmonth = month;
                Mday = day;
                // The parts are joined with hyphens; for example 2018, 03 and 05 give
                // "2018-03-05". This is the string Refersh_list converts.
                age_yyyy_mm_dd = year + "-" + month + "-" + day;
                LogMds.d(TAG, "==age_yyyy=" + age_yyyy_mm_dd);
                auto_time.setText(age_yyyy_mm_dd);
                clear_list();
                // Clears the old rows and refreshes, so page 1 is requested with the new date.
                autoListView.refresh();
            }
        });
        picker.show();
    }

    private void menu_unselected() {
        menu_text1.setSelected(false);
        menu_text2.setSelected(false);
    }

    /**
     * Keeps one tab text disabled: the previous one is enabled again and the new one disabled.
     * Choosing the tab that is already current enables it again and leaves last_text unchanged.
     */
    private void setViewOnClick(TextView v) {
        if (last_text != null) {
            last_text.setEnabled(true);
        }
        if (last_text != v) {
            last_text = v;
            last_text.setEnabled(false);
        }
    }

}
