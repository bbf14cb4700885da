/*
 * Drives a multi-select brand picker. It sorts the brand list by pinyin, binds it to a ListView
 * through MultiBrandKindAdapter, and hooks up a letter side bar that scrolls to the first brand of
 * the touched letter. A row tap passes the brand id, position, series list and adapter to
 * IMultiSelect.GetBrandData. CheckOnItemClick copies a brand's checkbox state down to all its
 * series and their vehicles, then refreshes the vehicle and year adapters given to the
 * constructor. initViews must run before getAdapter returns anything but null.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.core.CharacterParser;
import com.belvevia.formaintenance.core.MKindPinyinComparator;
import com.belvevia.formaintenance.interfaceclass.IMultiSelect;
import com.belvevia.formaintenance.interfaceclass.IbrandResoiurce;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle;
import com.belvevia.formaintenance.view.SideBarNO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BrandResoiurce implements IbrandResoiurce {
    private Context context;
    private List<CascadeGetYearBrand> SourceDateList;
    private ListView listView;
    private MultiBrandKindAdapter adapter;
    private CharacterParser characterParser;
    private MKindPinyinComparator pinyinComparator;
    private SideBarNO sideBar;
    private TextView diatext;
    private View mView;
    private MultiVehicleKindAdapter mVehicleKindAdapter;
    private MultiYearKindAdapter mMultiYearKindAdapter;
    private IMultiSelect iMultiSelect;
    private HashMap<Integer, Boolean> MapItemsCheck;
    private int checkNum;


    /**
     * Only stores references; no views are looked up until initViews runs.
     */
    public BrandResoiurce(Context context, View view, List<CascadeGetYearBrand> SourceDateList, IMultiSelect iMultiSelect,
                          MultiVehicleKindAdapter adapter, MultiYearKindAdapter MultiYearKindAdapter) {
        this.context = context;
        this.SourceDateList = SourceDateList;
        this.mView = view;
        this.mVehicleKindAdapter = adapter;
        this.mMultiYearKindAdapter = MultiYearKindAdapter;
        this.iMultiSelect = iMultiSelect;
    }

    public void initViews() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new MKindPinyinComparator();
        listView = (ListView) mView.findViewById(R.id.listBrandView);
        // 实例化右侧边栏
        sideBar = (SideBarNO) mView.findViewById(R.id.sideBar);
        diatext = (TextView) mView.findViewById(R.id.sideText);
        sideBar.setTextView(diatext);
        MapItemsCheck = new HashMap<Integer, Boolean>();
        // 右侧边栏点击事件
        sideBar.setOnTouchingLetterChangedListener(new SideBarNO.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, boolean lear) {
                // 该字母首次出现的位置
                Collections.sort(SourceDateList, pinyinComparator);
                // The adapter field is read when a letter is touched, by which time initViews has
                // set it. The list is first re-sorted in place so that row positions follow pinyin
                // order.
                adapter.notifyDataSetChanged();
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no brand starts with that letter, and the list stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
                // position indexes SourceDateList directly, which relies on the adapter showing
                // rows in the list's sorted order.
                iMultiSelect.GetBrandData(SourceDateList.get(position).getId(), position, SourceDateList.get(position).getData(), adapter);
            }
        });
        // Sorting before the adapter is built means the first render is already in pinyin order.
        Collections.sort(SourceDateList, pinyinComparator);
        sideBar.requestLayout();
        // Passes this object, which implements IbrandResoiurce and so provides CheckOnItemClick.
        adapter = new MultiBrandKindAdapter(SourceDateList, context, this);
        listView.setAdapter(adapter);

    }

    @Override
    public void CheckOnItemClick(View convertView, Integer position) {
        MultiBrandKindAdapter.ViewHolder  holder =null;
        // The tag must be a MultiBrandKindAdapter.ViewHolder whose checkbox already shows the new
        // state.
        holder = (MultiBrandKindAdapter.ViewHolder) convertView.getTag();
        ArrayList<View> views = new ArrayList<View>();
        ArrayList<Integer> GroupsId = new ArrayList<Integer>();
        List<CascadeGetYearSeries> series;
        // Both branches walk the same brand, series and vehicle tree and set every level to the
        // checkbox value. Empty series or vehicle lists are simply skipped by their loops.
        if (holder.cb.isChecked()) {
            SourceDateList.get(position).setChecked(true);
            series = SourceDateList.get(position).getData();
            for(int j=0;j<series.size();j++ ){
                series.get(j).setChecked(true);
                List<CascadeGetYearVehicle> vehicles=series.get(j).getData();
                for (int i=0;i<vehicles.size();i++){
                    vehicles.get(i).setChecked(true);
                }
            }
        }else{
            SourceDateList.get(position).setChecked(false);
            series = SourceDateList.get(position).getData();
            for(int j=0;j<series.size();j++ ){
                series.get(j).setChecked(false);
                List<CascadeGetYearVehicle> vehicles=series.get(j).getData();
                for (int i=0;i<vehicles.size();i++){
                    vehicles.get(i).setChecked(false);
                }
            }
        }
        // Only the vehicle and year adapters are refreshed here; this method does not redraw the
        // brand list's own rows.
        mVehicleKindAdapter.notifyDataSetChanged();
        mMultiYearKindAdapter.notifyDataSetChanged();
    }

    public MultiBrandKindAdapter getAdapter() {
        return adapter;
    }
}
