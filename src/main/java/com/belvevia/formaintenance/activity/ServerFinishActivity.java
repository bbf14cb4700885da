/*
 * Lets the user confirm that an order's service is finished by entering a transaction code. The
 * order number arrives in the "order_num" extra. A button tap passes through the BaseActivity
 * click-delay and network checks and requires a non-blank code. It then sends the guid, user name,
 * order number and code to ForRecordPresenter. The presenter answers through the IMvpView
 * callbacks: a successful ServerFinishResp sets result code 1 and closes the screen, while
 * showLoading and hideLoading drive a progress dialog.
 */
package com.belvevia.formaintenance.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.common.repository.bean.ServerFinishResp;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.view.ClearEditText;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.utils.toast.ToastUtils;

/**
 * 确认服务完成
 */

public class ServerFinishActivity extends BaseActivity implements IMvpView
{
    private ClearEditText editText;
    private Button button;
    private ForRecordPresenter presenter;
    private String order_num;
    private WaitDlg infoAlert;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_server_finish);
        editText = findViewById(R.id.serfinish_edit);
        button = findViewById(R.id.serfinish_btn);

        setTitleListener();
        setTitle(getString(R.string.title_server_finish));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);

        // Stored in basePresenter as well, so the base class holds the same instance; attachView
        // routes the presenter's callbacks back to this activity.
        basePresenter = presenter = new ForRecordPresenter();
        presenter.attachView(this);

    }


    @Override
    public void initData()
    {
        order_num = getIntent().getStringExtra("order_num");

    }

    @Override
    public void setListener()
    {
        // The button shares this activity's onClick with the title back area, which is told apart
        // by view id.
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // The check comes before the id switch, so it gates the back area as well as the confirm
        // button.
        if (!DelayClick())
        {
            return;
        }
        int id = v.getId();
        if (id == R.id.serfinish_btn)
        {
            //确认交易码（jiaoyima）
            if (!WifiNet())
            {
                return;
            }
            // Trimmed, so whitespace-only input such as "  " becomes "" and triggers the prompt
            // toast.
            String jiaoyima = editText.getText().toString().trim();
            if (jiaoyima.length() <= 0)
            {
                ToastUtils.showToast("请输入交易码");
                return;
            }
            presenter.serverFinish_presenter(AppProperty.Companion.getGuid(), AppProperty.Companion.getUserName(),
                    order_num, jiaoyima);
        } else if (id == R.id.linearBack)
        {
            finish();
        }
    }

    @Override
    public void onSuccess(Object object)
    {
        // Responses of any other type are ignored.
        if (object != null && object instanceof ServerFinishResp)
        {
            ServerFinishResp resp = (ServerFinishResp) object;
            if (resp.isSuccess())
            {
                // Result code 1 tells the launching activity that the service was confirmed.
                setResult(1);
                finish();
            } else
            {
                resp.isGuidInvalid();

            }
        }
    }

    @Override
    public void onError(String errorMsg, int errorCode)
    {

    }

    @Override
    public void showLoading()
    {
        CustomProgress.show(this, "", true, false, null);
    }

    @Override
    public void hideLoading()
    {
        CustomProgress.dismissDialog();
    }

    /**
     * 显示输入错误信息 -- 确认
     *
     * @param id_resourse
     */
    private void confirmAlert(String id_resourse)
    {
        WaitDlg.Builder builder = new WaitDlg.Builder(this);
        builder.setGravity(Gravity.CENTER);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(id_resourse);
        builder.setNegativeButton(getResources().getString(
                R.string.str_alert_info_confirm),
                (dialog, which) ->
                {
                    infoAlert.dismiss();
                    finish();
                });

        infoAlert = builder.create();
        infoAlert.setOwnerActivity(this);
        infoAlert.setCancelable(false);
        infoAlert.show();
    }
}
