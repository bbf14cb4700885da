/*
 * Shows the details of one fault. initData reads a FaultData from the "faultsdata" extra sent by
 * ReportActivity, and setListener passes it to DetailsReportAdapter for the single list. Back,
 * from the title button or the back key, closes the screen.
 */
package com.belvevia.formaintenance.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.DetailsReportAdapter;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;

/**
 * 故障查询
 */

public class ReportDetailsActivity extends BaseActivity
{
    private ListView listView;
    private DetailsReportAdapter adapter;
    private Object data;


    @Override
    public void initView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_report_details);
        listView = (ListView) findViewById(R.id.details_listview);

        setTitleListener();
        setTitle(getString(R.string.title_details_report));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
    }

    @Override
    public void initData()
    {
        data = new FaultData();
        // Overwrites the placeholder FaultData; if the extra is absent, data becomes null and the
        // adapter receives null.
        data = getIntent().getSerializableExtra("faultsdata");

    }

    @Override
    public void setListener()
    {
        // The cast throws ClassCastException if the extra holds some other Serializable type.
        adapter = new DetailsReportAdapter((FaultData) data, ReportDetailsActivity.this);
        listView.setAdapter(adapter);

    }


    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.linearBack)
        {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Handles only the key-down of back and returns true, so the system's own back action does
        // not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {


            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
