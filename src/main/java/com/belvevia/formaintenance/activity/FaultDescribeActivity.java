/*
 * Displays one repair record: a free-text description, a three-column photo grid, a list of faulty
 * systems and a list of normal systems. gotoFaultDescribe packs these four values into a
 * serializable Param inside the Intent. initData unpacks it, fills urls, faults and normalSystem,
 * sets the counters and hides the empty sections. setListener then builds the photo adapter from
 * urls, attaches both list adapters and wires the clicks, so it needs initData to have run first.
 * A photo tap opens PhotoActivity at that index, and a fault tap opens ReportDetailsActivity with
 * the chosen FaultData.
 */
package com.belvevia.formaintenance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.adapter.FaultsRecordAdapter;
import com.belvevia.formaintenance.adapter.NormalSystemAdapter;
import com.belvevia.formaintenance.adapter.decoration.CardViewtemDecortion;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.previewlibrarys.PhotoActivity;
import com.previewlibrarys.ThumbViewInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a repair record's text, photos, faulty systems and normal systems. Data arrives as a
 * Param that gotoFaultDescribe puts in the Intent extras, so a re-created screen reads it again.
 */
public class FaultDescribeActivity extends BaseActivity {

    private TextView text;
    private RecyclerView des_image;
    private LinearLayout linearImage;
    private LinearLayout linearFaultReport;
    /**
     * Set only when the Param carries a non-empty fault list and stays null otherwise; the final
     * check in initData treats null as empty.
     */
    private List<FaultData> faults;
    /**
     * Copied from the Param's normalSystem array only when that array is non-empty, otherwise
     * null; it is still passed to NormalSystemAdapter in setListener either way.
     */
    private List<String> normalSystem;
    /**
     * text1 and text2 show the fault and normal-system counts, while text1_1 and text2_1 are made
     * visible beside them only when the matching list is non-empty.
     */
    private TextView text1, text2, text1_1, text2_1;
    private FaultsRecordAdapter fault_adapter;
    private ListView listView1, listView2;
    private ScrollView faultScrollview;
    private LinearLayout linearFault;
    private LinearLayout linearNormal;
    private NormalSystemAdapter normal_adapter;
    /**
     * Holds one entry per url and is built in setListener; it is both the grid's data and the list
     * handed to PhotoActivity, so grid positions and preview positions match.
     */
    private ArrayList<ThumbViewInfo> mThumbViewInfoList = new ArrayList<>();

    /**
     * Holds the image urls copied in order from the Param; it stays empty when the Param or its
     * images array is null.
     */
    private List<String> urls = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceStatue) {
        setContentView(R.layout.activity_fault_describe);
        setTitleListener();
        setTitle(getString(R.string.title_falut_describe));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);

        text = (TextView) findViewById(R.id.describe_text);
        des_image = (RecyclerView) findViewById(R.id.describe_image);
        linearImage = (LinearLayout) findViewById(R.id.linear_image);
        linearFaultReport = (LinearLayout) findViewById(R.id.linear_faultreport);
        faultScrollview = (ScrollView) findViewById(R.id.fault_scrollView);
        linearFault = (LinearLayout) findViewById(R.id.linear_fault);
        linearNormal = (LinearLayout) findViewById(R.id.linearNormal);
        text1 = (TextView) findViewById(R.id.textView1);
        text2 = (TextView) findViewById(R.id.textView2);
        listView1 = (ListView) findViewById(R.id.listview1);
        listView2 = (ListView) findViewById(R.id.listview2);
        text1_1 = (TextView) findViewById(R.id.textView1_1);
        text2_1 = (TextView) findViewById(R.id.textView2_1);
    }

    @Override
    public void initData() {

        // Reads the Param that gotoFaultDescribe put in the intent that started this activity.
        // If it is absent, every section keeps its layout default and urls stays empty.
        Param param = (Param) getIntent().getSerializableExtra("param");

        // Without a Param every section keeps its layout default, and urls stays empty for
        // setListener.
        if (null == param) {
            return;
        }

        String describe = param.getDescribe();
        String[] images = param.getImages();
        // A null images array leaves urls empty, which hides the grid here and the whole image
        // block later in setListener.
        if (null != images) {
            for (int i = 0; i < images.length; i++) {
                String url = images[i];
                urls.add(url);
            }
        }

        des_image.setVisibility(urls.size() > 0 ? View.VISIBLE : View.GONE);
        // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
        // description view.
        text.setVisibility(TextUtils.isEmpty(describe) ? View.GONE : View.VISIBLE);
        text.setText(describe);

        // With a non-empty list the adapter is attached and text1 shows its size, so 3 faults
        // gives "3". Otherwise the whole fault block is removed with GONE, while text1 is only
        // made INVISIBLE and keeps its space.
        if (null != param.getFaults() && param.getFaults().size() > 0) {
            faults = param.getFaults();
            fault_adapter = new FaultsRecordAdapter(faults, this);
            listView1.setAdapter(fault_adapter);
            text1.setText(String.valueOf(faults.size()));
            text1_1.setVisibility(View.VISIBLE);
        } else {
            linearFault.setVisibility(View.GONE);
            text1.setVisibility(View.INVISIBLE);
        }
        // The array is copied element by element into a list, and its adapter is attached later in
        // setListener; for example, {"brake","light"} makes text2 show "2".
        if (null != param.getNormalSystem() && param.getNormalSystem().length > 0) {
            normalSystem = new ArrayList<>();
            for (int i = 0; i < param.getNormalSystem().length; i++) {
                normalSystem.add(param.getNormalSystem()[i]);
            }
            text2.setText(String.valueOf(normalSystem.size()));
            text2_1.setVisibility(View.VISIBLE);
        } else {
            linearNormal.setVisibility(View.GONE);
            text2.setVisibility(View.INVISIBLE);
        }
        // The report section goes away only when both lists are empty; a null faults also covers
        // an empty Param list, because the field is assigned only in the non-empty branch above.
        if ((null == faults || faults.size() <= 0) && (null == normalSystem || normalSystem.size() <= 0)) {
            linearFaultReport.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        // Reads urls filled by initData; if that has not run yet, the grid stays empty and the
        // image block is hidden.
        for (int i = 0; i < urls.size(); i++) {
            mThumbViewInfoList.add(new ThumbViewInfo(urls.get(i)));
        }
        if (mThumbViewInfoList.size() <= 0)
            linearImage.setVisibility(View.GONE);//没有图片则隐藏

        // The span count of 3 here must match the i % 3 row test in onMeasure.
        des_image.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler,
                                  RecyclerView.State state, int widthSpec,
                                  int heightSpec) {
                /****
                 *  由于RecyclerView的滚动状态的不确定，铺照片时碰到内容不能完整填充，重写 处理这个问题
                 根据recycler和state获取在不同宽高的测量策略下的高度
                 取测量高度与累计高度中的较小值作为主view的高度
                 ****/
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                // These are the sizes from the default measuring pass; the width is kept, and the
                // height becomes an upper limit.
                int measureWidth = des_image.getMeasuredWidth(); //获取RecyclerView宽度
                int measureHeight = des_image.getMeasuredHeight();
                int w = widthSpec;
                int h = heightSpec;
                int itemCount = state.getItemCount();
                int height = 0;
                // Walks every item but measures only the first one in each row of three, adding
                // its height and vertical margins while the total is below the default height. For
                // example, 5 photos each 100px tall with no margins and a 500px default measure
                // positions 0 and 3, giving 200.
                for (int i = 0; i < itemCount; i++) {
                    View view = recycler.getViewForPosition(i); // 遍历所有item获取高度累计
                    if (view != null) {
                        if (height < measureHeight) {
                            if (i % 3 == 0) { //当前每行3列
                                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                                        h, getPaddingTop() + getPaddingBottom(), p.height);
                                int childWidthSpec = ViewGroup.getChildMeasureSpec(
                                        w, getPaddingLeft() + getPaddingRight(), p.width);
                                view.measure(childWidthSpec, childHeightSpec);
                                height += view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                            }
                        }
                        // Each fetched view goes back to the recycler whether or not it was
                        // measured, so the loop keeps none of the views it took.
                        recycler.recycleView(view);
                    }
                }
                // Uses the smaller of the default height and the summed row heights, so the grid
                // never grows past its default measurement.
                setMeasuredDimension(measureWidth, Math.min(measureHeight, height));
            }
        });
        des_image.addItemDecoration(new CardViewtemDecortion(2));
        des_image.setHasFixedSize(true);
        // Each cell loads its url with Glide, showing a tenth-size thumbnail first, and image_bg
        // both while loading and on failure.
        BaseQuickAdapter<ThumbViewInfo, BaseViewHolder> mAdapter = new BaseQuickAdapter<ThumbViewInfo, BaseViewHolder>(R.layout.item_image, mThumbViewInfoList) {
            @Override
            protected void convert(BaseViewHolder helper, ThumbViewInfo item) {
                ImageView imageView = helper.getView(R.id.iv);
                System.out.println("###ThumbViewInfo:url" + item);
                Glide.with(FaultDescribeActivity.this)
                        .load(item.getUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.image_bg)
                                .error(R.drawable.image_bg))
                        .thumbnail(0.1f)
                        .into(imageView);
            }
        };
        des_image.setAdapter(mAdapter);
        // The tap position indexes mThumbViewInfoList, the same list the adapter shows, so the
        // preview opens on the tapped photo.
        des_image.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoActivity.startActivity(FaultDescribeActivity.this, mThumbViewInfoList, position, true);
            }
        });
        // listView1 got its adapter in initData, and only when faults were present; listView2 gets
        // its adapter on the next lines.
        CommonUtils.setListViewHeightBasedOnChildren(listView1);
        // normalSystem may be null here when the Param had no normal systems.
        normal_adapter = new NormalSystemAdapter(normalSystem, this);
        listView2.setAdapter(normal_adapter);
        CommonUtils.setListViewHeightBasedOnChildren(listView2);
        //不正常系统列表选择 ListView点击事件
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //进入故障检测报告页面
                Bundle bundle = new Bundle();   //打包bundle数据用以显示选中故障列表的数据
                // position indexes faults, the list the adapter was built from, and the FaultData
                // is cast to Serializable to go into the Bundle under the key faultsdata.
                bundle.putSerializable("faultsdata", (Serializable) faults.get(position));
                Intent intent = new Intent(FaultDescribeActivity.this, ReportDetailsActivity.class);
                intent.putExtras(bundle);
                // Uses request code 200; onActivityResult only passes results on to the base
                // class.
                startActivityForResult(intent, 200);

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The back control in the title bar closes the screen.
        if (view.getId() == R.id.linearBack) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entry point for this screen. All arguments may be null. They go in the Intent as one Param,
     * so initData can read them.
     */
    public static void gotoFaultDescribe(Context context,
                                         @Nullable String describe,
                                         @Nullable String[] images,
                                         @Nullable List<FaultData> faults,
                                         @Nullable String[] normalSystem) {

        // The constructor stores the arrays and list as given, and putExtra needs every FaultData
        // in faults to be serializable for the Param to travel in the Intent.
        Param param = new Param(describe, images, faults, normalSystem);

        Intent intent = new Intent();
        intent.setClass(context, FaultDescribeActivity.class);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /**
     * Carries the four screen inputs; every field may be null, and initData checks each one before
     * use.
     */
    public static class Param implements Serializable {

        private String describe;    //描述
        private String[] images;    //图片数组
        private String[] normalSystem;  //正常运行的系统列表
        private List<FaultData> faults; // 故障列表

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String[] getImages() {
            return images;
        }

        public void setImages(String[] images) {
            this.images = images;
        }

        public List<FaultData> getFaults() {
            return faults;
        }

        public void setFaults(List<FaultData> faults) {
            this.faults = faults;
        }

        public String[] getNormalSystem() {
            return normalSystem;
        }

        public void setNormalSystem(String[] normalSystem) {
            this.normalSystem = normalSystem;
        }

        public Param(String describe, String[] images, List<FaultData> faults, String[] normalSystem) {
            this.describe = describe;
            this.images = images;
            this.faults = faults;
            this.normalSystem = normalSystem;
        }

        public Param() {
        }
    }
}
