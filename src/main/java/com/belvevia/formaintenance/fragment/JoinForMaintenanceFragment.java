/*
 * Holds one editable quote entry (project name, material name, material count, material unit price
 * and labour time price) and forwards edits to an IPirceTotalCallBack, tagged with the entry's
 * position. The owner calls setTitleProject and setIPriceTotalCallBack to give the fragment its
 * index, an optional preset name and a receiver. initView finds the fields. initData then builds
 * the title, preloads the name, and attaches the TextWatchers and the two-decimal filter. The two
 * price fields are parsed to float and report 0 when empty, while the text fields report only
 * non-empty text. onDetach clears every field.
 */
package com.belvevia.formaintenance.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseFragment;
import com.belvevia.formaintenance.interfaceclass.IPirceTotalCallBack;
import com.belvevia.formaintenance.util.CommonUtils;

/**
 * 维修登记填写报价页
 *
 */
public class JoinForMaintenanceFragment extends BaseFragment {
    private TextView textTitle;
    /**
     * 维修项目名称
     */
    private EditText editProjectName;

    /**
     * 维修材料名称
     */
    private EditText editMaterialsName;

    /**
     * 维修材料数量
     */
    private EditText editMaterialsCount;

    /**
     * 材料单价
     */
    private EditText editMaterialsPirce;

    /**
     * 维修时长单价
     */
    private EditText editTimePrice;

    /**
     * 项目名称后的del叉叉
     */
    private ImageView ivDeleteProject;


    /**
     * Zero-based index of this entry; every callback sends it, and the title shows it one-based.
     */
    private int position;
    private IPirceTotalCallBack iPirceTotalCallBack;
    /**
     * projectName starts empty, so initData hides the delete icon when setTitleProject was never
     * called.
     */
    private String titleName, projectName = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null root means the root layout params from the XML are not applied to
        // the returned view.
        View view = inflater.inflate(R.layout.join_bidding_item, null);
        editProjectName = (EditText) view.findViewById(R.id.editProjectName);
        editMaterialsName = (EditText) view.findViewById(R.id.editMaterialsName);
        editMaterialsCount = (EditText) view.findViewById(R.id.editMaterialsCount);
        editMaterialsPirce = (EditText) view.findViewById(R.id.editMaterialsPirce);
        editTimePrice = (EditText) view.findViewById(R.id.editTimePrice);
        textTitle = (TextView) view.findViewById(R.id.textTitle);
        ivDeleteProject = (ImageView) view.findViewById(R.id.ivDeleteProject);
        return view;
    }

    /**
     * 接收列表数据
     *
     * @param position 当前项目位置
     */
    public void setTitleProject(int position, String projectName) {
        // Only stores the values; they take effect when initData reads them, so this must be
        // called before that.
        this.position = position;
        this.projectName = projectName;
    }

    /**
     * 接收回调
     *
     * @param iPirceTotalCallBack 回调
     */
    public void setIPriceTotalCallBack(IPirceTotalCallBack iPirceTotalCallBack) {
        // Each watcher checks this for null, so edits made before it is set are not reported.
        this.iPirceTotalCallBack = iPirceTotalCallBack;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String projectTitle = "项目";
        // Index 0 is passed as 1 to CommonUtils.ToCH, so the label counts from one.
        titleName = projectTitle + CommonUtils.ToCH(position + 1);
        textTitle.setText(titleName);
        // The watchers are attached further down, so this preset name is shown without being
        // reported back to the receiver.
        if (!TextUtils.isEmpty(projectName)) {
            editProjectName.setText(projectName);
            ivDeleteProject.setVisibility(View.VISIBLE);
        } else {
            ivDeleteProject.setVisibility(View.GONE);
        }
        // Both price fields share the two-decimal filter; the count field gets no filter.
        editMaterialsPirce.setFilters(new InputFilter[]{lengthFilter});
        editTimePrice.setFilters(new InputFilter[]{lengthFilter});
        editProjectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String content = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is never sent, so clearing the name leaves the receiver holding the
                // last non-empty name.
                if (iPirceTotalCallBack != null && !TextUtils.isEmpty(s)) {
                    iPirceTotalCallBack.nameProjectCallBack(s.toString(), position);
                }
            }
        });
        editMaterialsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the project name: only non-empty text is sent.
                if (iPirceTotalCallBack != null && !TextUtils.isEmpty(s)) {
                    iPirceTotalCallBack.nameMatCallBack(s.toString(), position);
                }
            }
        });

        editMaterialsCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count goes out as raw text; no numeric check happens here.
                if (iPirceTotalCallBack != null && !TextUtils.isEmpty(s)) {
                    iPirceTotalCallBack.countMatCallBack(s.toString(), position);
                }
            }
        });

        editMaterialsPirce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone dot is wiped. The nested setText reenters this watcher with empty text,
                // and the return keeps this call from parsing ".".
                if (editMaterialsPirce.getText().toString().length() == 1
                        && TextUtils.equals(".", editMaterialsPirce.getText().toString())) {
                    editMaterialsPirce.setText("");
                    return;
                }

                if (s.toString().contains(".")) {
                    // Searching from just past the first dot finds a second one. For "1.5." it is
                    // found at 3, so the last character is cut to give "1.5".
                    if (editMaterialsPirce.getText().toString().indexOf(".", editMaterialsPirce.getText().toString().indexOf(".") + 1) > 0) {
                        editMaterialsPirce.setText(editMaterialsPirce.getText().toString()
                                .substring(0, editMaterialsPirce.getText()
                                        .toString().length() - 1));
                        // setText moves the cursor, so it is put back at the end for further
                        // typing.
                        editMaterialsPirce.setSelection(editMaterialsPirce.getText()
                                .toString().length());
                        return;
                    }
                }

                // The outer afterTextChanged returns after the nested setText, which has already
                // reported. The total is therefore sent once per edit.
                if (iPirceTotalCallBack != null) {
                    if (!TextUtils.isEmpty(s)) {
                        // Float.parseFloat accepts a trailing dot, so "3." is reported as 3.0.
                        iPirceTotalCallBack.priceMatCallBack(Float.parseFloat(s.toString()), position);
                    } else {
                        iPirceTotalCallBack.priceMatCallBack(0, position);
                    }
                }
            }
        });

        editTimePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same lone-dot and second-dot handling as the material price, but the result goes
                // through priceWorkCallBack.
                if (editTimePrice.getText().toString().length() == 1
                        && TextUtils.equals(".", editTimePrice.getText().toString())) {
                    editTimePrice.setText("");
                    return;
                }
                if (s.toString().contains(".")) {
                    if (editTimePrice.getText().toString().indexOf(".", editTimePrice.getText().toString().indexOf(".") + 1) > 0) {
                        editTimePrice.setText(editTimePrice.getText().toString()
                                .substring(0, editTimePrice.getText()
                                        .toString().length() - 1));
                        editTimePrice.setSelection(editTimePrice.getText()
                                .toString().length());
                        return;
                    }
                }
                if (iPirceTotalCallBack != null) {
                    if (!TextUtils.isEmpty(s)) {
                        iPirceTotalCallBack.priceWorkCallBack(Float.parseFloat(s.toString()), position);
                    } else {
                        iPirceTotalCallBack.priceWorkCallBack(0, position);
                    }
                }
            }
        });
    }

    /**
     * Caps the digits after the dot at two by trimming inserted text from its end.
     */
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                // Returning null accepts the edit unchanged, so deletions always go through.
                return null;
            }
            String dValue = dest.toString();
            // Trailing empty pieces are dropped by split, so dest "3." gives one piece, and
            // nothing is trimmed until a digit already follows the dot.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                // The result equals the digits already after the dot plus the typed count minus 2,
                // so the cap is 2.
                // With dest "3.45" and one typed char, diff is 1 and that char is dropped. The
                // check is on dest as a whole, so an edit made before the dot is trimmed in the
                // same way.
                int diff = dotValue.length() + (end - start) - 2;// 2 这里表示小数位长度
                if (diff > 0) {
                    // Pasting "123" into "3.4" gives diff 1 + 3 - 2 = 2, so only "1" is kept.
                    // Math.max stops the end index from falling below start.
                    return source.subSequence(start, Math.max(start, end - diff));
                }
            }
            return null;
        }
    };

    @Override
    public void setListener() {
        // Clicks on the delete icon reach onClick below.
        ivDeleteProject.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivDeleteProject) {
            // Clearing the name fires its watcher with empty text, which sends nothing, and then
            // the icon is hidden.
            editProjectName.setText("");
            ivDeleteProject.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDetach() {
        // Each setText("") runs its watcher. The two price fields report 0 to a receiver that is
        // still set, while the three text fields report nothing.
        editProjectName.setText("");
        editMaterialsName.setText("");
        editMaterialsCount.setText("");
        editMaterialsPirce.setText("");
        editTimePrice.setText("");
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
