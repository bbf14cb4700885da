/*
 * Lets a shop put together an advertisement banner request: it loads ad templates, lets the user
 * pick a media and then one of that media's places, picks one image sized to the place's ratio,
 * and submits it. Control runs from initData to ShopBannerPresenter, which answers through the
 * ShopBannerView callbacks below. Submitting takes two steps: the image is uploaded first, and
 * only a successful upload calls addAdvertisement with the returned URL. The media must be chosen
 * before the place, because the place list comes from the chosen media and picking a new media
 * clears the place.
 */
package com.belvevia.formaintenance.v4.personal.stroe;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.banner.ShopBannerView;
import com.belvevia.formaintenance.activity.wash.BaseWashFragment;
import com.belvevia.formaintenance.dialog.ShopBannerDialog;
import com.belvevia.formaintenance.interfaceclass.IGetBannerDataCallBack;
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse;
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse;
import com.belvevia.formaintenance.module.common.repository.bean.banner.GrabUploadFileResponse;
import com.belvevia.formaintenance.persenter.banner.ShopBannerPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils;
import com.belvevia.formaintenance.util.permission.listener.PermissionListener;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallalor.utils.toast.ToastUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.manager.CallBack;
import com.lzy.imagepicker.manager.IPicker;
import com.lzy.imagepicker.manager.ImagePickerManager;

import java.util.ArrayList;

public class ShopsBannerFragment extends BaseWashFragment<ShopBannerPresenter> implements ShopBannerView, IPicker {
    private final int BANNER_REVIEW_COMMIT = 1;
    public static final int BANNER_FIRST_COMMIT = 0;
    private TextView tvMediaChooseKeyBannerShop;
    private TextView tvPlaceCChooseKeyBannerShop;
    private EditText etNameBannerShop;
    private ImageView ivIconResultBS, tvNoticeDelete;
    private FrameLayout layoutNotice;
    private Button bnCommitBS;
    ShopBannerDialog mShopBannerDialog;
    /**
     * Holds the template from the last successful load; it stays null until shopBannerResult
     * reports success, and until then the media dialog opens with no items.
     */
    private AdvertisementGetTemplateResponse advertisementGetTemplateResponse;

    /**
     * The one picked image whose path is uploaded on commit; null when nothing is picked or the
     * preview came back empty.
     */
    private ImageItem imageItem;
    /**
     * Holds imageItem as a list for the preview screen; an empty list means no image, so a click
     * on the image slot opens the picker rather than the preview.
     */
    private ArrayList<ImageItem> listImage;
    /**
     * Media chosen in the media dialog; its place list fills the place dialog.
     */
    private AdvertisementGetTemplateResponse.DataBean mDataBean;
    /**
     * Place chosen in the place dialog; it supplies the image layout, the ratio and the place id,
     * and goes back to null whenever a different media is chosen.
     */
    private AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean mAdvertisementPlateDtoListBean;

    @Override
    protected ShopBannerPresenter onCreatePresenter() {
        return new ShopBannerPresenter();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.qd_fragment_banner_shop_qd, null, false);

        etNameBannerShop = (EditText) view.findViewById(R.id.etNameBannerShop);
        tvMediaChooseKeyBannerShop = (TextView) view.findViewById(R.id.tvMediaChooseKeyBannerShop);
        tvPlaceCChooseKeyBannerShop = (TextView) view.findViewById(R.id.tvPlaceCChooseKeyBannerShop);
        //广告图
        ivIconResultBS = (ImageView) view.findViewById(R.id.ivIconResultBS);
        //提示关闭按钮
        tvNoticeDelete = (ImageView) view.findViewById(R.id.tvNoticeDelete);
        layoutNotice = (FrameLayout) view.findViewById(R.id.layoutNotice);
        bnCommitBS = (Button) view.findViewById(R.id.bnCommitBS);


        initUi();
        return view;
    }

    private void initUi() {
        listImage = new ArrayList<>();
        getActivity().getActionBar().setTitle(getString(R.string.store_item_banner));

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The progress dialog opened here is closed by whichever template callback arrives,
        // success or failure.
        showProgressDialog(null, "");
        mPrensenter.getAdvertisementTemplate(context);
    }

    @Override
    public void setListener() {
        tvMediaChooseKeyBannerShop.setOnClickListener(this);
        CommonUtils.expandViewTouchDelegate(tvMediaChooseKeyBannerShop, 20, 20, 20, 20);
        tvPlaceCChooseKeyBannerShop.setOnClickListener(this);
        CommonUtils.expandViewTouchDelegate(tvPlaceCChooseKeyBannerShop, 20, 20, 20, 20);
        ivIconResultBS.setOnClickListener(this);
        tvNoticeDelete.setOnClickListener(this);
        bnCommitBS.setOnClickListener(this);

    }



    /**
     * 点击使用介质选择的事件
     */
    void showMediaDialogView() {
        // The loaded template media are set as the items of this builder.
        ShopBannerDialog.Builder mBuilder = new ShopBannerDialog.Builder(context);
        // Without a loaded, non-empty template list the dialog is still shown, but with no items.
        if (advertisementGetTemplateResponse != null && advertisementGetTemplateResponse.getDataX() != null
                && advertisementGetTemplateResponse.getDataX().size() != 0) {
            AdvertisementGetCheckListResponse.DataBean dataBean = new AdvertisementGetCheckListResponse.DataBean();
            mBuilder.setItems(CommonUtils.dataBeanToArray(advertisementGetTemplateResponse.getDataX()));
        }
        mBuilder.setClickItemCallBack(new IGetBannerDataCallBack() {

            @Override
            public void getBannerOnItemclick(int position) {
                mShopBannerDialog.dismiss();
                //选择了这个数据 相互关联的key
                mDataBean = advertisementGetTemplateResponse.getDataX().get(position);
                // A place belongs to a media, so a new media drops the old place and its label
                // goes back to the prompt text.
                mAdvertisementPlateDtoListBean = null;
                tvPlaceCChooseKeyBannerShop.setText("请选择");
                tvMediaChooseKeyBannerShop.setText(mDataBean.getPutMediaDescribe());
            }
        });
        mShopBannerDialog = mBuilder.create();
        mShopBannerDialog.setCancelable(false);
        mShopBannerDialog.setCanceledOnTouchOutside(true);
        mShopBannerDialog.show();
    }

    /**
     * 点击使用位置选择的事件
     */
    void showPlaceDialogView() {
        ShopBannerDialog.Builder mBuilder = new ShopBannerDialog.Builder(context);
        //已选媒体有位置数据时填充选项
        if (mDataBean != null && mDataBean.getAdvertisementPlaceDtoList() != null
                && mDataBean.getAdvertisementPlaceDtoList().size() != 0) {
            mBuilder.setItems(CommonUtils.dataBeanPlaceToArray(mDataBean.getAdvertisementPlaceDtoList()));
        }
        mBuilder.setClickItemCallBack(new IGetBannerDataCallBack() {
            @Override
            public void getBannerOnItemclick(int position) {
                mShopBannerDialog.dismiss();
                mAdvertisementPlateDtoListBean = mDataBean.getAdvertisementPlaceDtoList().get(position);
                // Choosing a place shows that layout's placeholder art in the image slot until a
                // real image is picked.
                showIconAuto(mAdvertisementPlateDtoListBean.getImageLayout());
                tvPlaceCChooseKeyBannerShop.setText(mAdvertisementPlateDtoListBean.getPlaceDescribe());
            }
        });
        mShopBannerDialog = mBuilder.create();
        mShopBannerDialog.setCancelable(false);
        mShopBannerDialog.setCanceledOnTouchOutside(true);
        mShopBannerDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Base click handling runs first, then the view id selects the action.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tvNoticeDelete) {
            layoutNotice.setVisibility(View.GONE);
            //使用范围介质选择
        } else if (id == R.id.tvMediaChooseKeyBannerShop) {
            showMediaDialogView();
        } else if (id == R.id.tvPlaceCChooseKeyBannerShop) {
            showPlaceDialogView();
        } else if (id == R.id.ivIconResultBS) {
                // No picked image means a click opens the picker sized for the chosen place;
                // otherwise it previews the one picked image, starting at index 0.
                if (listImage == null || listImage.size() == 0) {
                    // The picker needs the place's layout and ratio, so the name, media and place
                    // must all be filled first.
                    if (checkParms()) {
                        getHeadImg(mAdvertisementPlateDtoListBean.getImageLayout(),
                                mAdvertisementPlateDtoListBean.getRatioWidth(),
                                mAdvertisementPlateDtoListBean.getRatioLong());
                    }
                } else {
                    ImagePickerManager.showPreview(this,
                            listImage,
                            0,
                            false);
                }
        } else if (id == R.id.bnCommitBS) {
            try {
                // An image is required before the field checks run; the upload started below is
                // answered by shopIconupLoadCommitResult or shopIconupLoadResultFail.
                if (imageItem == null || TextUtils.isEmpty(imageItem.path)) {
                    ToastUtils.showToast("请上传图片");
                } else {
                    if (checkParms()) {
                        showProgressDialog(null, "正在提交申请...");
                        mPrensenter.upLoadImage(imageItem.path, context);
                    }
                }
            } catch (Exception ex) {

            }

        }
    }

    /**
     * 检查参数必填信息
     */
    private boolean checkParms() {
        // All three checks run without stopping at the first, so each missing field shows its own
        // toast, and the result is false if any one is missing.
        boolean isOk = true;
        if (TextUtils.isEmpty(etNameBannerShop.getText().toString())) {
            ToastUtils.showToast("请输入广告名称");
            isOk = false;
        }
        if (mDataBean == null) {
            isOk = false;
            ToastUtils.showToast("请选择投放媒体");
        }

        if (mAdvertisementPlateDtoListBean == null) {
            ToastUtils.showToast("请选择广告位置");
            isOk = false;
        }
        return isOk;
    }



    @Override
    public void shopBannerResult(boolean isSuccess, AdvertisementGetTemplateResponse advertisementGetTemplateResponse) {
        // When isSuccess is false this only closes the dialog and keeps any template loaded
        // earlier.
        dismissDialog();
        if (isSuccess) {
            this.advertisementGetTemplateResponse = advertisementGetTemplateResponse;
        }
    }

    @Override
    public void shopBannerResultFail(String message) {
        dismissDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void shopBannerCommitResult(boolean isSuccess, BaseV1Resp baseV1Resp) {
        dismissDialog();
        // The server message is shown whether or not isSuccess is set.
        ToastUtils.showToast(baseV1Resp.getMessage());
    }

    @Override
    public void shopBannerCommitResultFail(String message) {
        dismissDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void shopIconupLoadResultFail(String message) {
        dismissDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void shopIconupLoadCommitResult(boolean isSuccess, GrabUploadFileResponse uploadFileResponse) {
        // Second step of the commit: the uploaded image URL, the media and place ids as strings
        // and the typed name go to addAdvertisement, whose answer comes back through
        // shopBannerCommitResult; the progress dialog from the commit click stays open during this
        // step.
        if (isSuccess) {
            mPrensenter.addAdvertisement(uploadFileResponse.getUrl(),
                    mDataBean.getPutMedia() + "",
                    mAdvertisementPlateDtoListBean.getPlace() + "",
                    etNameBannerShop.getText().toString(),
                    null,
                    true,
                    context);
        }
    }

    /**
     * 获取头像图
     */
    void getHeadImg(int imageLayout, int ratioWidth, int ratioLong) {
        //全局的
        ImagePickerManager.setCallBack(new CallBack() {
            /*
            * 参数可能有多个 但是咱们只拿一个
            * */
            @Override
            public void onSelected(ArrayList<ImageItem> list) {
                // Only the first returned image is kept; it replaces any earlier pick in both
                // imageItem and listImage, and Glide shows it in the slot, with the store icon if
                // loading fails.
                if (list != null && list.size() > 0) {
                    imageItem = list.get(0);
                    //清空图片列表
                    listImage.clear();
                    listImage.add(imageItem);
                    Glide.with(context).load(imageItem.path).
                            apply(new RequestOptions().error(R.drawable.store_icon)).into(ivIconResultBS);
                }
            }

            /*
            * 预览相关回调
            * */
            @Override
            public void onPreviewed(ArrayList<ImageItem> list) {
                // An empty preview result means the image was removed, so the selection is cleared
                // and the place placeholder comes back, which makes the next slot click open the
                // picker and commit ask for an image again.
                if (list == null || list.size() == 0) {
                    listImage.clear();
                    imageItem = null;
                    if (mAdvertisementPlateDtoListBean != null)
                        showIconAuto(mAdvertisementPlateDtoListBean.getImageLayout());
                }
            }
        });
        // Camera and storage access are checked before the picker opens; if they are denied, a
        // toast is shown and nothing opens.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The cast to double keeps the division fractional: ratioWidth 4 and ratioLong 2 give 2.0,
        // and 3 and 2 give 1.5 rather than 1. A ratioLong of 0 gives an infinite ratio and no
        // exception.
        double ratio = (double) ratioWidth / ratioLong;
        JBTPermissionUtils.checkPermission(getActivity(), permissions, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {
                // For layout 0 with ratioWidth 4 and ratioLong 2 (ratio 2.0), the last two picker
                // sizes are 2 and 4; the first two are the CommonUtils.px value and that value
                // times the ratio.
                if (imageLayout == 0) {
                    ImagePickerManager.showSinglePicker(ShopsBannerFragment.this,
                            CommonUtils.px(getActivity()),
                            (int)(CommonUtils.px(getActivity()) * ratio),
                            ratioLong,
                            (int) (ratioLong * ratio));
                } else if (imageLayout == 1) {
                    // Layout 1 works at three quarters scale: with ratioWidth 4 and ratio 2.0 the
                    // first two sizes are (int)3.0 = 3 and (int)6.0 = 6, and the last two are 0.75
                    // of the CommonUtils.py value and that amount times the ratio.
                    ImagePickerManager.showSinglePicker(ShopsBannerFragment.this,
                            (int) (ratioWidth * 0.75),
                            (int) (ratioWidth * ratio * 0.75),
                            (int) (CommonUtils.py(getActivity()) * 0.75),
                            (int) (CommonUtils.py(getActivity()) * 0.75 * ratio));
                } else {
                    // Any layout other than 0 and 1 gets the same sizes as layout 0.
                    ImagePickerManager.showSinglePicker(ShopsBannerFragment.this,
                            CommonUtils.px(getActivity()),
                            (int)(CommonUtils.px(getActivity()) * ratio),
                            ratioLong,
                            (int) (ratioLong * ratio));
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {
                ToastUtils.showToast("没有授权无法使用该功能");
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so ImagePickerManager can finish the picker and preview screens it
        // started from this fragment.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data);
    }

    private void showIconAuto(int imageLayout) {
        //广告图显示
        if (imageLayout == 1    ) {
            // Layout 1 has its own placeholder; every other layout uses banner_auto_1.
            ivIconResultBS.setImageResource(R.drawable.banner_start_auto_1);
        } else {
            ivIconResultBS.setImageResource(R.drawable.banner_auto_1);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


}
