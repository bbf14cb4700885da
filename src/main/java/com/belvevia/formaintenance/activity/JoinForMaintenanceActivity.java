/*
 * Collects a repair quote as a list of project items, one per tab, and passes it on to a follow-up
 * screen. Two horizontal RecyclerViews are kept in step: a tab strip backed by mData and a
 * snapping pager backed by listResult. The two lists grow and shrink together, so a position means
 * the same item in both. Fault-code descriptions, taken from the intent's order or fetched from a
 * diagnostic report, fill itemNames, and each item's name is prefilled from the name at its own
 * index. Price edits in the pager call back here to refresh the totals, and a confirm click checks
 * every item before posting the list as a sticky event and starting the next activity with the
 * same intent action.
 */
package com.belvevia.formaintenance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.JoinForViewPgerAdapter;
import com.belvevia.formaintenance.adapter.TabItemAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.app.EventBusKt;
import com.belvevia.formaintenance.app.Params;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.dialog.QuestionDlg;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.interfaceclass.IOnclickDelete;
import com.belvevia.formaintenance.interfaceclass.IPirceTotalCallBack;
import com.belvevia.formaintenance.interfaceclass.ListImageChange;
import com.belvevia.formaintenance.module.common.base.BaseObserver;
import com.belvevia.formaintenance.module.common.kt.StringKt;
import com.belvevia.formaintenance.module.common.repository.bean.GetDetailResponse;
import com.belvevia.formaintenance.module.common.transferdata.BiddingSuccessEvent;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.errortransformer.BaseErrorTransformer;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultCode;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItemKt;
import com.belvevia.formaintenance.view.CustomProgress;
import com.belvevia.formaintenance.view.JoinForMainPopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalor.utils.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the callback target for the pager adapter's price, delete
 * and image events.
 */
public class JoinForMaintenanceActivity extends BaseActivity implements IMvpView, ListImageChange, IPirceTotalCallBack, IOnclickDelete {
    private TextView tvPriceValueJF;
    private TextView tvMatPriceJF;
    private TextView tvWorkTimePriceKeyJF;
    private ImageView ivShowDetailJF;
    private Button button;
    private RelativeLayout rlCommitJF;
    private RecyclerView recyclerViewJF;
    private RecyclerView recyclerViewPagerJF;
    private ForRecordPresenter presenter;
    private WaitDlg infoAlert = null;
    /**
     * Backs the tab strip; its entries are placeholders whose count must match listResult, because
     * positions are shared between the two lists.
     */
    private List<RepairProjectItem> mData = new ArrayList<>();
    private TabItemAdapter mAdapter;
    private JoinForViewPgerAdapter mJoinForviewPagerAdapter;
    private JoinForMainPopupWindow mPopupWindow;
    private QuestionDlg mQuestionDlg;
    private RepairOrder order;
    /**
     * Holds the items the user edits; validation, totals, the detail popup and the sticky event
     * all read this list.
     */
    List<RepairProjectItem> listResult = new ArrayList<>();
    /**
     * mToPosition and mShouldScroll carry a pending tab-strip scroll target across one smooth
     * scroll. smoothMoveToPosition sets them when the target lies past the last visible tab, and
     * the strip's scroll-state listener consumes them.
     */
    private int mToPosition;
    private boolean mShouldScroll;
    private String mId;
    /**
     * The incoming intent action chooses the screen title and is forwarded unchanged to the next
     * screen.
     */
    public static final String ACTION_BIDDING = "com.jallalor.maintain.bidding";
    public static final String ACTION_REBIDDING = "com.jallalor.maintain.rebidding";

    /**
     * Overwritten in initView by getIntent().getAction(), which is null when the intent carries no
     * action.
     */
    private String action = ACTION_BIDDING;

    /**
     * Cached totals written by setTotalPrice and shown in the price bar.
     */
    private float materialsPrice = 0;
    private float timePrice;
    private float totalPrice;

    /**
     * Candidate item names in fault order; index i prefills item i, so removing item i also
     * removes name i to keep later names aligned with their items.
     */
    private List<String> itemNames = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_for_maintenances);
        tvPriceValueJF = (TextView) findViewById(R.id.tvPriceValueJF);
        tvMatPriceJF = (TextView) findViewById(R.id.tvMatPriceJF);
        tvWorkTimePriceKeyJF = (TextView) findViewById(R.id.tvWorkTimePriceKeyJF);
        button = (Button) findViewById(R.id.joinbutton);
        ivShowDetailJF = (ImageView) findViewById(R.id.ivShowDetailJF);
        rlCommitJF = (RelativeLayout) findViewById(R.id.rlCommitJF);
        recyclerViewJF = (RecyclerView) findViewById(R.id.recyclerViewJF);
        recyclerViewPagerJF = (RecyclerView) findViewById(R.id.recyclerViewPagerJF);

        action = getIntent().getAction();
        // Picks the repeat-bid title only for ACTION_REBIDDING; any other action, including null,
        // gets the first-bid title.
        setTitle(ACTION_REBIDDING.equals(action) ? "重新报价" : "立即报价");

        // initUi creates both lists and adapters before the presenter attaches, and the presenter
        // is also stored as basePresenter for the base class.
        initUi();
        presenter = new ForRecordPresenter();
        basePresenter = presenter;
        presenter.attachView(this);

    }

    @Override
    public void setListener() {
        button.setOnClickListener(this);
        ivShowDetailJF.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Passed on to the next screen under the key "mId".
        mId = getIntent().getStringExtra("id");
        try {
            // Names are prefilled only when this shared setting is on; otherwise every item starts
            // unnamed.
            if (mSharedFileUtils.isFaultContent()) {
                order = (RepairOrder) getIntent().getExtras().getSerializable("faluts");
                if (order != null) {
                    List<FaultData> fault = order.getFaults();
                    // When the order has no faults, names come from the diagnostic report
                    // asynchronously, and the method returns before naming item 0; reportGetDetail
                    // does that once the response arrives.
                    if (fault == null || fault.size() == 0) {
                        if (!TextUtils.isEmpty(order.getDiagnostic_id())) {
                            reportGetDetail(order.getDiagnostic_id());
                        }
                        return;
                    }
                    for (int i = 0; i < fault.size(); i++) {
                        List<FaultCode> item = fault.get(i).getData();
                        if (item == null || item.size() == 0) {
                            continue;
                        }
                        for (FaultCode fauts : item) {
                            // Skips empty descriptions and the fixed placeholder text, so neither
                            // becomes a candidate name.
                            if (!TextUtils.isEmpty(fauts.getFalutcodedescribe())
                                    && !"未定义".equals(fauts.getFalutcodedescribe()))

                                itemNames.add(fauts.getFalutcodedescribe());
                        }
                    }
                    // Only item 0 is named here; later items are named as their tabs are added.
                    // With names [A, B], item 0 gets A now, the second tab added gets B, and a
                    // third gets null.
                    listResult.get(0).setName(getOrNull(itemNames, 0));
                }
            }
        }
        catch (Exception e) {
            // Any failure while reading the extras is only logged, which leaves the screen with a
            // single unnamed item.
            e.printStackTrace();
        }
    }


    /**
     * Builds the tab strip with an add-tab footer and the snapping pager, and wires scroll and
     * click listeners so that selecting a tab and paging stay in step.
     */
    private void initUi() {
        setTitleListener();
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);

        // Enlarges the touch area of the detail icon by 20 on each side.
        CommonUtils.expandViewTouchDelegate(ivShowDetailJF, 20, 20, 20, 20);
        // 添加一个数据
        mData.add(new RepairProjectItem());
        // Starts both lists with one item, so tab 0 and page 0 exist from the start.
        listResult.add(new RepairProjectItem());


        mAdapter = new TabItemAdapter(context, mData, JoinForMaintenanceActivity.this);
        View footerView = LayoutInflater.from(context).inflate(R.layout.tab_custom_join, null);
        LinearLayout linerBackTab = (LinearLayout) footerView.findViewById(R.id.linerBackTab);
        linerBackTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View halfView) {

                // A new tab is only added once every existing item passes validation.
                if (!confimData())
                    return;

                mData.add(new RepairProjectItem());
                listResult.add(new RepairProjectItem());
                mAdapter.setSelection(mData.size() - 1);
                mAdapter.notifyDataSetChanged();
                // The new item takes the name at its own index; adding the third tab, size 3,
                // reads itemNames[2], or null if there are fewer names.
                listResult.get(mData.size() - 1).setName(getOrNull(itemNames, mData.size() - 1));
                // The pager is told of a single insertion, while the tab strip is refreshed in
                // full so that the selection highlight moves.
                mJoinForviewPagerAdapter.notifyItemInserted(mData.size() - 1);
                int lastPositionBmob = mData.size() - 1;
                if (lastPositionBmob != -1) {
                    // Jumps the pager to the new page with zero offset, then scrolls the tab strip
                    // so the new tab comes into view.
                    recyclerViewPagerJF.scrollToPosition(lastPositionBmob);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewPagerJF.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(lastPositionBmob, 0);
                    smoothMoveToPosition(recyclerViewJF, mData.size() - 1);
                }

            }

        });
        mAdapter.addFooterView(footerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a tab selects it and jumps the pager there; the pager's scroll listener
                // then reselects using the first visible page.
                switch (view.getId()) {
                    case R.id.linerBackTab:
                        mAdapter.setSelection(position);
                        mAdapter.notifyDataSetChanged();

                        recyclerViewPagerJF.scrollToPosition(position);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewPagerJF.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(position, 0);
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewJF.setLayoutManager(layoutManager);
        recyclerViewJF.setAdapter(mAdapter);
        recyclerViewJF.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs the second step of a deferred scroll once the first smooth scroll changes
                // state; clearing the flag first stops it from repeating.
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerViewJF, mToPosition);
                }
            }
        });

        // The pager adapter edits the listResult items directly and reports changes back through
        // this activity's callbacks.
        mJoinForviewPagerAdapter = new JoinForViewPgerAdapter(context, listResult, R.layout.join_bidding_item, this, JoinForMaintenanceActivity.this);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // The snap helper settles the pager on one page after each fling.
        pagerSnapHelper.attachToRecyclerView(recyclerViewPagerJF);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPagerJF.setLayoutManager(layoutManager1);
        recyclerViewPagerJF.setAdapter(mJoinForviewPagerAdapter);
        //滑动ViewPager改变Tab位置
        recyclerViewPagerJF.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // On every scroll step the selected tab follows the first visible page.
                int position = layoutManager.findFirstVisibleItemPosition();
                mAdapter.setSelection(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onError(String msg, int code) {
        ToastUtils.showToast(code);
    }

    @Override
    public void onSuccess(Object results) {
    }

    @Override
    public void showImage(int position) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks are dropped when DelayClick returns false, and confirming also needs WifiNet to
        // return true.
        if (!DelayClick())
            return;
        switch (view.getId()) {
            case R.id.joinbutton:
                if (!WifiNet())
                    return;
                confirmClick();

                break;
            case R.id.linearBack:
                finish();
                break;
            case R.id.ivShowDetailJF:
                showJoinWindow();
                break;
            default:
                break;
        }
    }

    /**
     * A new popup listing the current items is built on every call and shown below the commit bar.
     */
    public PopupWindow showJoinWindow() {
        mPopupWindow = new JoinForMainPopupWindow(this, listResult, this);
        mPopupWindow.showAsDropDown(rlCommitJF, 0, 0, Gravity.BOTTOM);
        return mPopupWindow;
    }

    /**
     * 确定
     */
    private void confirmClick() {
        if (!confimData())
            return;
        // The item list and id travel as a sticky event, so the next activity can receive them
        // after it starts.
        Params params = new Params();
        params.putParam("mId", mId);
        params.putParam("maintanenceProject", listResult);
        EventBusKt.postSticky(params);

        Intent intent = new Intent();
        intent.setAction(action);
        intent.setClass(this, JoinForUpMaintenanceActivity.class);
        startActivity(intent);
    }

    /**
     * Checks items in order and stops at the first problem, with a toast naming the item by its
     * 1-based number. An empty list passes. A price of zero counts as not filled in.
     */
    private boolean confimData() {
        for (int i = 0; i < listResult.size(); i++) {
            RepairProjectItem item = listResult.get(i);

            String projectName = item.getName();
            String materialName = item.getMaterial();
            String materialNum = item.getMaterialNum();
            Float matPrice = StringKt.safeFloat(item.getMaterialPrices());
            Float workPrice = StringKt.safeFloat(item.getWorkPrice());
            String ii = "项目" + CommonUtils.ToCH(i + 1) + "中";
            if (TextUtils.isEmpty(projectName)) {
                ToastUtils.showToast("请完善" + ii + "项目名称信息！");
                return false;
            }
            if (TextUtils.isEmpty(materialName)) {
                ToastUtils.showToast("请完善" + ii + "材料名称信息！");
                return false;
            }
            if (TextUtils.isEmpty(materialNum)) {
                ToastUtils.showToast("请完善" + ii + "材料数量信息！");
                return false;
            }
            if (matPrice == 0) {
                ToastUtils.showToast("请完善" + ii + "材料价格信息！");
                return false;
            }
            if (workPrice == 0) {
                ToastUtils.showToast("请完善" + ii + "工时价格信息！");
                return false;
            }
            // The prices are checked again as text made from the float; 12.5f becomes "12.5".
            if (!CommonUtils.LitterisNumber(matPrice + "") || !CommonUtils.LitterisNumber(workPrice + "")) {
                ToastUtils.showToast(ii + "中价格输入只支持小数点后两位！");
                return false;
            }
        }
        return true;
    }

    /**
     * Asks before removing. On yes, the item at position is removed from the names, tabs and
     * items, the previous tab is selected, totals are recomputed and both lists scroll back. The
     * dialog can only be closed with its buttons.
     */
    private void confirmRemove(final int position) {
        QuestionDlg.Builder builder = new QuestionDlg.Builder(JoinForMaintenanceActivity.this);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(getString(R.string.bidding_remove_hint));
        builder.setYesButton(R.string.str_alert_info_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Ignores a position that is no longer in range, such as one reported before an
                // earlier removal.
                if (position < mData.size()) {
                    safeRemove(itemNames, position);

                    mData.remove(position);// 删除当前
                    // Removing position 2 selects tab 1 and scrolls both lists to 1; removing
                    // position 0 selects tab 0 and skips scrolling, because selectId is then -1.
                    if (position == 0) {
                        mAdapter.setSelection(0);
                    } else {
                        mAdapter.setSelection(position - 1);
                    }
                    listResult.remove(position);
                    setTotalPrice();

                    mAdapter.notifyDataSetChanged();
                    mJoinForviewPagerAdapter.notifyDataSetChanged();
                    int selectId = position - 1;

                    if (selectId != -1) {

                        recyclerViewPagerJF.scrollToPosition(position - 1);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewPagerJF.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(position - 1, 0);
                        smoothMoveToPosition(recyclerViewJF, position - 1);
                    }
                }

                mQuestionDlg.dismiss();
            }
        });
        builder.setNoButton(R.string.str_alert_info_cacel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mQuestionDlg.dismiss();
            }
        });
        mQuestionDlg = builder.create();
        mQuestionDlg.setOwnerActivity(this);
        mQuestionDlg.setCancelable(false);
        mQuestionDlg.show();
    }

    @Override
    public void showLoading() {
        CustomProgress.show(this, "", true, false, null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen at once, on key down, without passing the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void countMatCallBack(String result, int position) {

    }

    @Override
    public void nameMatCallBack(String result, int position) {

    }

    @Override
    public void nameProjectCallBack(String result, int i) {

    }

    /**
     * Both price callbacks ignore sum and recompute every total from listResult, but only when
     * position is in range.
     */
    @Override
    public void priceMatCallBack(final float sum, int position) {
        if (position < listResult.size()) {
            setTotalPrice();
        }
    }

    @Override
    public void priceWorkCallBack(float sum, int position) {
        if (position < listResult.size()) {
            setTotalPrice();
        }
    }

    @Override
    public void remove(int position) {
        confirmRemove(position);
    }


    /**
     * Closes this screen on the main thread when a bidding-success event is delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBiddingSuccess(BiddingSuccessEvent event){
        finish();
    }

    /**
     * Totals come from the RepairProjectItemKt helpers over listResult and are shown with a yuan
     * sign through String.valueOf, so 12.5f shows as "¥12.5".
     */
    private void setTotalPrice() {
        materialsPrice = RepairProjectItemKt.getMaterialPriceTotal(listResult);
        timePrice = RepairProjectItemKt.getWorkPriceTotal(listResult);
        totalPrice = RepairProjectItemKt.getPriceTotal(listResult);
        tvPriceValueJF.setText("¥" + String.valueOf(totalPrice));
        tvMatPriceJF.setText("¥" + String.valueOf(materialsPrice));
        tvWorkTimePriceKeyJF.setText("¥" + String.valueOf(timePrice));
    }

    @Override
    public void deleteOnclick(int id) {
        // Deletion from the adapter goes through the same confirmation as remove.
        confirmRemove(id);
    }


    /**
     * 滑动到指定位置
     */

    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Compares the target with the layout positions of the first and last visible children.
        // With tabs 3 to 6 visible: target 1 scrolls straight there; target 5 scrolls by the top
        // of child 2; target 9 scrolls toward it and is stored so the scroll-state listener calls
        // this method again.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见项之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见项之后，且已经显示在当前屏幕
            int movePosition = position - firstItem;
            // Scrolls only when the offset refers to a child that is actually attached.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置再
            // 通过onScrollStateChanged控制再次调用当前方法，执行第二种情况的代码段
            mRecyclerView.smoothScrollToPosition(position);
            // These fields hand the target to the tab strip's onScrollStateChanged for the second
            // pass.
            mToPosition = position;
            mShouldScroll = true;
        }
    }



    /**
     * Fetches the report on an io thread and handles the result on the main thread. It collects
     * every non-empty explanation, walking systems, then fault-code groups, then codes, into
     * itemNames in order, then names item 0 and refreshes page 0.
     */
    private void reportGetDetail(String accidentFormId){
        AppProperty.Companion.getRepository()
                .reportGetDetail("ims.document.report.list.getDetail",accidentFormId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new BaseErrorTransformer<>())
                .subscribe(new BaseObserver<GetDetailResponse>(this,""
                        ,null,true,true) {
                    @Override
                    public void onNext(GetDetailResponse response) {
                        super.onNext(response);
                        if(response.isSuccess()){
                            // If the detail, its systems or a nested list is missing, that level
                            // adds nothing, and item 0 gets whatever name is first at that point,
                            // or null.
                            if(response!=null&& response.getReportDetail() != null&& response.getReportDetail().getSystems() != null){
                                for (GetDetailResponse.ReportDetailBean.SystemsBean system : response.getReportDetail().getSystems()) {
                                    if(system.getFaultcodes() != null) {
                                        for (GetDetailResponse.ReportDetailBean.SystemsBean.FaultcodesBeanX fcX : system.getFaultcodes()) {
                                            if (fcX.getFaultcodes() != null) {
                                                for (GetDetailResponse.ReportDetailBean.SystemsBean.FaultcodesBeanX.FaultcodesBean fc : fcX.getFaultcodes()) {
                                                    if (!TextUtils.isEmpty(fc.getExplainCn())) {
                                                        itemNames.add(fc.getExplainCn());
                                                        // Prints each name added to standard output.
                                                        System.out.println("###addItem:" + fc.getExplainCn());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs only for a successful response; new names are appended after
                            // any names already collected.
                            listResult.get(0).setName(getOrNull(itemNames, 0));
                            mJoinForviewPagerAdapter.notifyItemChanged(0);
                        }
                    }
                });
    }

    /**
     * Returns null when the list is null or too short for the index, so a missing name leaves an
     * item unnamed instead of throwing.
     */
    private <T> T getOrNull(List<T> list, int index) {
        if (list != null && list.size() > index) {
            return list.get(index);
        }
        return null;
    }

    /**
     * Removes only when the index is in range, so items without a matching name can be deleted
     * without error.
     */
    private <T> void safeRemove(List<T> list, int index){
        if (list != null && list.size() > index) {
            list.remove(index);
        }
    }
}
