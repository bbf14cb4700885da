/*
 * Shows a repair report built from a RepairOrder passed in the "RepairOrder" extra: faults go in
 * the first list, normal-system names in the second, and each list's count is shown beside it.
 * initView binds the views, initData unpacks the order and sets the fault adapter, and setListener
 * attaches the normal-system adapter and sizes both lists to their rows. Tapping a fault opens
 * ReportDetailsActivity with that FaultData under "faultsdata". Back, from the title button or the
 * back key, only finishes the screen.
 */
package com.belvevia.formaintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.FaultsRecordAdapter;
import com.belvevia.formaintenance.adapter.NormalSystemAdapter;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity
{
    private TextView text1, text2, text1_1, text2_1;
    private ListView listView1, listView2;

    private FaultsRecordAdapter fault_adapter;
    private NormalSystemAdapter normal_adapter;

    /**
     * Replaced by the order's own fault list, so a click position indexes the same list the fault
     * adapter displays.
     */
    private List<FaultData> list_faults;
    private List<String> array;//正常系统
    private Object object_bean;//传递过来的实体

    @Override
    public void initView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_report);
        text1 = findViewById(R.id.textView1);
        text2 = findViewById(R.id.textView2);
        listView1 = findViewById(R.id.listview1);
        listView2 = findViewById(R.id.listview2);
        text1_1 = findViewById(R.id.textView1_1);
        text2_1 = findViewById(R.id.textView2_1);

        setTitleListener();
        setTitle(getString(R.string.title_report));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);

    }

    @Override
    public void setListener()
    {
        // Measures whatever adapter listView1 holds at this moment; the fault adapter is only set
        // in DealIntentData.
        CommonUtils.setListViewHeightBasedOnChildren(listView1);
        // array is created only in initData, so this adapter gets the filled list only if initData
        // has already run.
        normal_adapter = new NormalSystemAdapter(array, this);
        listView2.setAdapter(normal_adapter);
        CommonUtils.setListViewHeightBasedOnChildren(listView2);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                Bundle bundle = new Bundle();
                // Position i maps straight into list_faults because that list backs fault_adapter,
                // so the opened details match the tapped row.
                bundle.putSerializable("faultsdata", (Serializable) list_faults.get(i));
                Intent intent = new Intent(getContext(), ReportDetailsActivity.class);
                intent.putExtras(bundle);
                // Request code 200; onActivityResult only defers to super, so anything the details
                // screen returns is not used here.
                startActivityForResult(intent, 200);
            }
        });
    }

    @Override
    public void initData()
    {
        list_faults = new ArrayList<>();
        array = new ArrayList<>();
        object_bean = new Object();

        object_bean = getIntent().getSerializableExtra("RepairOrder");
        // Without the extra, both lists stay empty and the count views keep their layout defaults.
        if (object_bean != null)
        {
            DealIntentData(object_bean);
        }
    }

    private void DealIntentData(Object object_bean)
    {

        // Only a RepairOrder is unpacked; any other object leaves the screen empty.
        if (object_bean instanceof RepairOrder)
        {
            RepairOrder bean = (RepairOrder) object_bean;
            list_faults = bean.getFaults();
            fault_adapter = new FaultsRecordAdapter(list_faults, ReportActivity.this);
            listView1.setAdapter(fault_adapter);

            // Copies the normal-system names one at a time into array, which the second adapter
            // shows.
            for (int i = 0; i < bean.getNormal_system().length; i++)
            {
                array.add(bean.getNormal_system()[i]);
            }

            // For example, 3 faults puts "3" in text1 and shows text1_1; 0 faults makes text1
            // INVISIBLE, which keeps its space in the layout.
            if (list_faults.size() > 0)
            {
                text1.setText(String.valueOf(list_faults.size()));
                text1_1.setVisibility(View.VISIBLE);
            } else
            {
                text1.setVisibility(View.INVISIBLE);
            }

            if (array.size() > 0)
            {
                text2.setText(String.valueOf(array.size()));
                text2_1.setVisibility(View.VISIBLE);
            } else
            {
                text2.setVisibility(View.INVISIBLE);
            }


        } else if (object_bean instanceof RepairOrder)
        {


            RepairOrder bean = (RepairOrder) object_bean;
            list_faults = bean.getFaults();
            fault_adapter = new FaultsRecordAdapter(list_faults, ReportActivity.this);
            listView1.setAdapter(fault_adapter);

            for (int i = 0; i < bean.getNormal_system().length; i++)
            {
                array.add(bean.getNormal_system()[i]);
            }

            if (list_faults.size() > 0)
            {
                text1.setText(String.valueOf(list_faults.size()));
                text1_1.setVisibility(View.VISIBLE);
            } else
            {
                text1.setVisibility(View.INVISIBLE);
            }

            if (array.size() > 0)
            {
                text2.setText(String.valueOf(array.size()));
                text2_1.setVisibility(View.VISIBLE);
            } else
            {
                text2.setVisibility(View.INVISIBLE);
            }
        }

    }


    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.linearBack)
        {
            ReturnBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes only the key-down of back and returns true, so the default back handling is
        // skipped.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {


            ReturnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ReturnBack()
    {
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
