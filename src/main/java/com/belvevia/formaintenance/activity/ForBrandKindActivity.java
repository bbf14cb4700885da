/*
 * Lets the user pick a brand from a server-fetched list and returns the choice to the caller.
 * initData asks the presenter for the brand list, and onSuccess hands the data to the inner
 * Resoiurce helper. That helper converts the data to sort models, orders them by pinyin initial,
 * binds the list and the letter side bar, and pre-checks the brand passed in the "for_brand"
 * extra. Item clicks keep MapItems and checkNum in step with the check boxes, and the confirm
 * button reads both to build the result.
 */
package com.belvevia.formaintenance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.BrandKindAdapter;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.core.BKindPinyinComparator;
import com.belvevia.formaintenance.core.CharacterParser;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.BrandInfoResp;
import com.belvevia.formaintenance.model.BrandKindSortModel;
import com.belvevia.formaintenance.persenter.PersonalPresenter;
import com.belvevia.formaintenance.view.CustomProgress;
import com.belvevia.formaintenance.view.SideBarNO;
import com.jallalor.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ForBrandKindActivity extends BaseActivity implements IMvpView {
    public static final String KEY_BRAND_KIND = "brand_name";
    private PersonalPresenter presenter;
    /**
     * Position-to-checked flags used only to seed the adapter's selection state when a brand is
     * preselected. It is created in initData, so it exists before the list arrives.
     */
    private HashMap<Integer, Boolean> MapItemsCheck;
    /**
     * Position-to-name map of toggled items; an unchecked item keeps its key with an empty string
     * rather than being removed. Empty until the brand list has loaded.
     */
    private HashMap<Integer, String> MapItems = new HashMap<>();
    /**
     * Count of currently checked items. Each check and the preselection raise it, and each uncheck
     * lowers it. Confirm refuses to return while it exceeds one.
     */
    private int checkNum;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.qd_fragment_brand_kind);
        setTitle(getString(R.string.for_brand_title));
        setTitleListener();
        setRightButtonVisibility();
        setRightButton(getString(R.string.confirm));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
        // The presenter is stored both in the base class field and locally, then attached to this
        // view so its results come back through onSuccess and the loading callbacks.
        basePresenter = presenter = new PersonalPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        MapItemsCheck = new HashMap<>();
        // The request is keyed by the current user's guid from AppProperty. The list UI is only
        // built when the response arrives in onSuccess.
        presenter.GetBrandList_presenter(AppProperty.Companion.getGuid());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onError(String message, int flag) {

    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!DelayClick()) return;
        switch (v.getId()) {
            case R.id.linearRight:
                // Only zero or one selection may be confirmed; with two or more the screen stays
                // open and shows a warning.
                if (checkNum > 1) {
                    ToastUtils.showToast(R.string.tech_brand_kind_than2);
                    return;
                }
                String Tech_BrandName = "";

                // Joins every non-empty name behind a comma; unchecked items hold "" and are
                // skipped. For example, {2:"X", 4:""} gives ",X", which the trim below turns into
                // "X".
                for (Integer key : MapItems.keySet()) {
                    if (!MapItems.get(key).equals("")) {
                        Tech_BrandName = Tech_BrandName + "," + MapItems.get(key);
                    }
                }
                if (Tech_BrandName.length() > 0) {
                    Tech_BrandName = Tech_BrandName.substring(1);
                }
                Intent intent = new Intent();
                intent.putExtra(KEY_BRAND_KIND, Tech_BrandName);
                // Result code 1 with the names under KEY_BRAND_KIND; an empty string is returned
                // when nothing is checked.
                setResult(1, intent);
                finish();
                break;
            case R.id.linearBack:
                finish();
                break;
        }


    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof BrandInfoResp) {
            BrandInfoResp brandInfoResp = (BrandInfoResp) object;
            boolean newsucc = brandInfoResp.isSuccess();
            if (newsucc) {
                ArrayList<BrandInfoResp.DataBean> list = (ArrayList<BrandInfoResp.DataBean>) brandInfoResp.getData();
                // The list views are built only after the brand list arrives; until then MapItems
                // stays empty and confirm hands back no brand.
                new Resoiurce(ForBrandKindActivity.this.context, list).initViews();

            }
        }
    }

    @Override
    public void showLoading() {
        CustomProgress.show(context, getString(R.string.str_alert_load_data),
                true, false, null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }


    /**
     * Builds the brand list UI from one response. It writes to the activity's MapItems,
     * MapItemsCheck and checkNum, so this state is shared with the click handler and confirm.
     */
    public class Resoiurce {
        private ListView listView;

        private BrandKindAdapter adapter;
        private ArrayList<BrandKindSortModel> SourceDateList;
        private SideBarNO sideBar;
        private TextView diatext;
        private CharacterParser characterParser;
        private BKindPinyinComparator pinyinComparator;
        private ArrayList<BrandInfoResp.DataBean> list;
        private Context context;

        public Resoiurce(Context context, ArrayList<BrandInfoResp.DataBean> list) {
            this.context = context;
            this.list = list;
        }

        public void initViews() {

            characterParser = CharacterParser.getInstance();
            pinyinComparator = new BKindPinyinComparator();
            listView = (ListView) findViewById(R.id.bKind_listView);
            sideBar = (SideBarNO) findViewById(R.id.bkind_sidrbar);
            diatext = (TextView) findViewById(R.id.bKind_dialog);
            sideBar.setTextView(diatext);

            MapItems = new HashMap<Integer, String>();

            sideBar.setOnTouchingLetterChangedListener(new SideBarNO.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s, boolean click) {
                    // Re-sorts before the lookup so the position from getPositionForSection
                    // matches the order shown.
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter.notifyDataSetChanged();

                    // Looks up the touched letter's first character; -1 means no brand is filed
                    // under it, and the list is left where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
            });


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                    BrandKindAdapter.ViewHolder viewHolder = (BrandKindAdapter.ViewHolder) view.getTag();
                    viewHolder.cb.toggle();
                    // Stores the new state under the clicked position in the adapter's static
                    // selection map, so the row redraws with the same check state.
                    BrandKindAdapter.getIsSelected().put(i, viewHolder.cb.isChecked());
                    if (viewHolder.cb.isChecked()) {
                        MapItems.put(i, viewHolder.tv.getText().toString());
                        checkNum++;
                    } else {
                        // Unchecking keeps the key with "" rather than removing it; confirm skips
                        // empty values.
                        MapItems.put(i, "");
                        checkNum--;
                    }
                }
            });


            // Models are sorted once here before the adapter is built, so list positions, MapItems
            // keys and MapItemsCheck keys all refer to this sorted order.
            SourceDateList = filledData(list);
            Collections.sort(SourceDateList, pinyinComparator);
            sideBar.requestLayout();
            adapter = new BrandKindAdapter(SourceDateList, context);
            listView.setAdapter(adapter);

            InitSelectData();
        }

        private void InitSelectData() {
            for (int i = 0; i < SourceDateList.size(); i++) {
                MapItemsCheck.put(i, false);
            }

            String for_brand = getIntent().getStringExtra("for_brand");
            // Expects the caller to pass a "for_brand" extra. A non-empty value checks the first
            // brand whose name equals it exactly, records it in MapItems, counts it, and stops the
            // search.
            if (!for_brand.equals("")) {
                for (int i = 0; i < SourceDateList.size(); i++) {
                    if (for_brand.equals(SourceDateList.get(i).getName())) {
                        MapItems.put(i, SourceDateList.get(i).getName());
                        MapItemsCheck.put(i, true);
                        checkNum++;
                        break;
                    }
                }
                // The adapter's selection map is replaced only when a preselected name was given.
                BrandKindAdapter.setIsSelected(MapItemsCheck);
            }
        }

        /**
         * Wraps each brand name in a sort model whose sort letter comes from the first character
         * of its pinyin spelling.
         */
        private ArrayList<BrandKindSortModel> filledData(ArrayList<BrandInfoResp.DataBean> date) {
            ArrayList<BrandKindSortModel> mSortList = new ArrayList<BrandKindSortModel>();

            for (int i = 0; i < date.size(); i++) {
                BrandKindSortModel sortModel = new BrandKindSortModel();
                sortModel.setName(date.get(i).getName());
                String pinyin = characterParser.getSelling(date.get(i).getName());
                if (!"".equals(pinyin)) {
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // An initial in A-Z is used as is and anything else goes under "#". For
                    // example, pinyin "abc" gives "A" and "1ab" gives "#". When the pinyin is
                    // empty, no sort letter is set.
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                }

                mSortList.add(sortModel);
            }
            return mSortList;
        }
    }
}
