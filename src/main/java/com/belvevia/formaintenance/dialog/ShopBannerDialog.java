/*
 * Builds a dialog that shows a vertical list of strings in a RecyclerView and forwards the tapped
 * position to an IGetBannerDataCallBack. The nested Builder collects the list, a title and the
 * callback. create() inflates the layout, sets the dialog width from a 0.66 display fraction,
 * binds a ShopBannerAdapter to the list and routes item clicks to the callback. The setters must
 * be called before create(), since create() reads the fields once when it builds the adapter.
 */
package com.belvevia.formaintenance.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.ShopBannerAdapter;
import com.belvevia.formaintenance.base.BaseRecyclerViewAdapter;
import com.belvevia.formaintenance.interfaceclass.IGetBannerDataCallBack;
import com.belvevia.formaintenance.module.common.kt.DialogKt;
import com.belvevia.formaintenance.module.common.kt.DisplayKt;

import java.util.List;

/**
 * @desc：banner轮播图
 */
public class ShopBannerDialog extends Dialog {

    public ShopBannerDialog(Context context) {
        super(context);
    }

    public ShopBannerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Each setter returns this, so calls can be chained before create().
     */
    public static class Builder {
        private Context context;
        private IGetBannerDataCallBack iGetBannerDataCallBack;
        private RecyclerView recyclerViewBannerShop;
        private String title;
        public List<String> listContent;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the string resource immediately through the builder's Context.
         */
        public  Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setItems(List<String> list){
            this.listContent = list;
            return this;
        }

        public Builder setClickItemCallBack(IGetBannerDataCallBack iGetBannerDataCallBack){
            this.iGetBannerDataCallBack = iGetBannerDataCallBack;
            return this;
        }
        /**
         * Returns the dialog without showing it; each call inflates a new layout and builds a new
         * adapter around listContent.
         */
        public ShopBannerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ShopBannerDialog dialog = new ShopBannerDialog(context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.dlg_banner_shop, null);

            dialog.addContentView(layout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

            // Passes a 0.66 fraction to DisplayKt.width and applies the result as the dialog width
            // through DialogKt.setWidth.
            DialogKt.setWidth(dialog, DisplayKt.width(.66f));
            // initView must run before the RecyclerView is configured, because it assigns
            // recyclerViewBannerShop from the layout inflated just above.
            initView(layout);
            ShopBannerAdapter shopBannerAdapter= new ShopBannerAdapter(context,listContent,R.layout.item_rv_banner_shop);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerViewBannerShop.setLayoutManager(linearLayoutManager);
            recyclerViewBannerShop.setAdapter(shopBannerAdapter);
            shopBannerAdapter.setItemEventListener(new BaseRecyclerViewAdapter.OnItemEventListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Only the adapter position is forwarded. The callback must be set before any
                    // item is clicked, because it is called without a null check.
                    iGetBannerDataCallBack.getBannerOnItemclick(position);
                }

                @Override
                public boolean onItemLongClick(View view, int position) {
                    // Returning false leaves long presses unconsumed, so they get no special
                    // handling here.
                    return false;
                }
            });
            return dialog;

        }

        private void initView(View layout) {
            recyclerViewBannerShop = layout.findViewById(R.id.recyclerViewBannerShop);
        }
    }
}
