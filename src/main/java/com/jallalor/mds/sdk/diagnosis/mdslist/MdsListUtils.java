/*
 * Turns a parsed page description into Android views and keeps them in step with later updates.
 * getRowInfoList and getFunctionId pick a page's rows and trailing function ID out of a map keyed
 * by the page's function ID. createRowLayout stacks one LinearLayout per row, getRowEachSubSpace
 * works out a per-unit width, and the add…Ctrl methods build one view per control and register it
 * in a shared map keyed by control ID. Later calls such as updateCtrlState, updateCtrlValue and
 * getUnitCtrlText resolve controls through both that map and the row/column/control model, so each
 * view must be registered under the same ID its model carries. The data stream methods zero-pad
 * IDs to four characters before looking them up.
 */
package com.jallalor.mds.sdk.diagnosis.mdslist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.diagnosis.datastream.DataStreamUtils;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.protocol.UIReturnData;
import com.jallalor.mds.sdk.utils.CtrlAlign;
import com.jallalor.mds.sdk.xml.control.ButtonCtrl;
import com.jallalor.mds.sdk.xml.control.ColumnInfo;
import com.jallalor.mds.sdk.xml.control.ComboBoxCtrl;
import com.jallalor.mds.sdk.xml.control.CustomCtrl;
import com.jallalor.mds.sdk.xml.control.DataStreamCtrl;
import com.jallalor.mds.sdk.xml.control.LabelCtrl;
import com.jallalor.mds.sdk.xml.control.RowInfo;
import com.jallalor.mds.sdk.xml.control.ShowImage;
import com.jallalor.mds.sdk.xml.control.ShowUnitChange;
import com.jallalor.mds.sdk.xml.control.TextCtrl;
import com.jallalor.mds.sdk.xml.model.ComboBoxItem;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * mds页面解析工具类
 */
public class MdsListUtils {

    /**
     * 得到该mds页面在layout文件中的控件信息集合
     *
     * @param uiShowData
     */
    public static List<RowInfo> getRowInfoList(UIShowData uiShowData, Map<String, List<String>> map) {

        // Starts as a new list, but may be replaced by the page's own row list below, so callers
        // can get back the very list held by uiShowData.
        List<RowInfo> list = new ArrayList<RowInfo>();
        List<RowInfo> showDataRowList = uiShowData.getRowInfo();
        List<String> funIdList = null;

        if (map != null) {
            funIdList = map.get(uiShowData.getFunctionID());
        }

        // When the map has an entry, every element except the last is a row ID to keep (the last
        // is the function ID read by getFunctionId). For example, with entries [r1, r3, F], only
        // rows r1 and r3 are kept. Rows come out in page order, and a row ID listed twice adds
        // that row twice.
        for (int i = 0; i < showDataRowList.size(); i++) {
            // A missing or empty entry means no filtering: the whole row list is returned at once.
            // If the page has no rows, the loop never runs and the fresh empty list is returned.
            if (funIdList == null || funIdList.size() == 0) {
                list = showDataRowList;
                break;
            }
            for (int j = 0; j < funIdList.size() - 1; j++) {
                if (showDataRowList.get(i).getRowId().equals(funIdList.get(j))) {
                    list.add(showDataRowList.get(i));
                }
            }
        }
        return list;
    }

    /**
     * 获取当前页面的功能号
     */
    public static String getFunctionId(UIShowData uiShowData, Map<String, List<String>> map) {

        // An empty string is returned when there is no map, no entry for this page, or an empty
        // entry.
        String functionID = "";
        if (map == null) {
            return functionID;
        }
        List<String> funIdList = map.get(uiShowData.getFunctionID());

        if (funIdList != null && funIdList.size() > 0) {

            // The last element of the entry is the function ID; the elements before it are row IDs
            // consumed by getRowInfoList.
            functionID = funIdList.get(funIdList.size() - 1);
        }
        return functionID;
    }

    /**
     * 获取每一个行区域
     */
    public static LinearLayout createRowLayout(RowInfo rowInfo, Context context, RelativeLayout relativeLayout_content, int i) {

        LinearLayout ll = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutP_relative = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // i is the row's index among the children of relativeLayout_content. The first row is
        // pinned to the top left and always centred, whatever alignment its RowInfo carries.
        if (i == 0) {
            layoutP_relative.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutP_relative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ll.setGravity(Gravity.CENTER);
        } else {

            // Anchors this row under the previous child by that child's ID. Rows must therefore be
            // added to relativeLayout_content in index order, with no other children before them.
            layoutP_relative.addRule(RelativeLayout.BELOW, relativeLayout_content.getChildAt(i - 1).getId());

            switch (rowInfo.getAlign()) {

                case CtrlAlign.CA_LEFT:
                    ll.setGravity(Gravity.LEFT);

                    break;

                case CtrlAlign.CA_CENTER:
                    ll.setGravity(Gravity.CENTER);
                    break;

                case CtrlAlign.CA_RIGHT:
                    ll.setGravity(Gravity.RIGHT);

                    break;

                default:
                    ll.setGravity(Gravity.CENTER);
                    break;
            }

        }

        ll.setLayoutParams(layoutP_relative);
        ll.setPadding(0, 20, 0, 20);
        // IDs start at 1 because an anchor value of 0 in a RelativeLayout rule means "no anchor",
        // so the next row would lose its BELOW placement.
        ll.setId(i + 1);

        return ll;

    }

    /**
     * Returns the width unit that callers multiply by a control's width and divide by their ratio.
     * Columns with width 0 share whatever row space the fixed widths leave over. When no column is
     * zero-width, the unit is a flat 200.
     */
    public static int getRowEachSubSpace(RowInfo rowInfo, int spaceRow, int margin) {

        int spaceEachSub = 200;
        //行的宽度
        int widthRow = spaceRow;

        //总宽度 区分有无0宽度
        int widthTotal = 0;
        //宽度为0的列数量
        int i_count = 0;

        List<ColumnInfo> columnInfoList = rowInfo.getColumnInfoList();

        for (int i = 0; i < columnInfoList.size(); i++) {

            //每列宽度是否0
            ColumnInfo columnInfo = columnInfoList.get(i);
            if (columnInfo.getWidth() == 0) {
                i_count++;
            }

            widthTotal += columnInfo.getWidth();

        }

        //是否有0宽度
        switch (i_count) {

            case 0:
                spaceEachSub = 200;
                break;

            // With exactly one zero-width column, the type of the first control in the first
            // column picks the formula, not the zero-width column's own controls. Example: row
            // 1000, widths 300 and 0, margin 10. A TextCtrl or ButtonCtrl gives (1000-300)/2 =
            // 350; any other type gives (1000-300-20)/1 = 680. The first column must hold at least
            // one control, or get(0) throws.
            case 1:

                //只有一列宽度为0时，按第一列的控件类型使用不同算法
                ColumnInfo columnInfo = columnInfoList.get(0);
                List<CustomCtrl> customCtrlList = columnInfo.getVectorCtrl();
                CustomCtrl customCtrl = customCtrlList.get(0);

                if (customCtrl instanceof TextCtrl) {
                    spaceEachSub = (widthRow - widthTotal) / (i_count + 1);

                } else if (customCtrl instanceof ButtonCtrl) {
                    spaceEachSub = (widthRow - widthTotal) / (i_count + 1);

                } else {
                    spaceEachSub = (widthRow - widthTotal - 2 * margin * i_count) / i_count;

                }
                break;

            default:
                // Two or more zero-width columns split the remainder after both margins of each.
                // Example: row 1000, widths 200, 0 and 0, margin 10 gives (1000-200-40)/2 = 380.
                // Integer division drops any leftover pixels.
                spaceEachSub = (widthRow - widthTotal - 2 * margin * i_count) / i_count;
                break;
        }

        return spaceEachSub;
    }

    /**
     * 按钮控件
     *
     * @param marginValue  margin
     */
    public static void addButtonCtrl(Context context, LinearLayout ll, Map<String, View> map, CustomCtrl customCtrl, float textSize, int colorBlack, int ratio, int spaceEachSub, int heightOfButton,
                                     int marginValue, int backgroundDrawable, OnClickListener listener) {

        Button btn = new Button(context);

        btn.setText(((ButtonCtrl) customCtrl).getCaption());
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (!customCtrl.getEnable()) {
            btn.setEnabled(false);
        }
        btn.setTextColor(colorBlack);

        // Width is computed in integer arithmetic as width*spaceEachSub/ratio. For example, width
        // 2 with unit 350 and ratio 100 gives 700/100 = 7 pixels. A ratio of 0 would throw
        // ArithmeticException.
        LinearLayout.LayoutParams layoutParams_button = new LinearLayout.LayoutParams(
                customCtrl.getWidth() * spaceEachSub / ratio, heightOfButton);

        btn.setPadding(20, 10, 20, 10);
        btn.setBackgroundResource(backgroundDrawable);
        layoutParams_button.setMargins(marginValue, 0, marginValue, 0);
        layoutParams_button.gravity = Gravity.CENTER;
        btn.setLayoutParams(layoutParams_button);

        // The tag carries the model control, so the shared listener can tell which ButtonCtrl was
        // pressed.
        btn.setTag(customCtrl);
        btn.setOnClickListener(listener);
        ll.addView(btn);
        // Registering under the control ID is what lets updateCtrlState and updateCtrlValue find
        // this button later. A second control with the same ID replaces the earlier view in the
        // map.
        map.put(customCtrl.getID(), btn);
    }

    /**
     * 下拉框控件
     */
    public static void addComboBoxCtrl(Context context, LinearLayout ll, Map<String, View> map, CustomCtrl customCtrl, int ratio, int spaceEachSub) {

        Spinner spinner = new Spinner(context);

        List<ComboBoxItem> items = ((ComboBoxCtrl) customCtrl).getItemList();

        // Only captions are shown in the spinner. updateCtrlValue later matches against each
        // item's value instead, relying on the spinner positions lining up with getItemList order.
        String[] strItems = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
            strItems[i] = items.get(i).getCaption();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, strItems);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice);
        spinner.setAdapter(adapter);
        spinner.setGravity(Gravity.CENTER);

        ll.addView(spinner, new LinearLayout.LayoutParams(customCtrl.getWidth() * spaceEachSub / ratio,
                LayoutParams.WRAP_CONTENT));

        map.put(customCtrl.getID(), spinner);
    }

    /**
     * label控件
     */
    public static void addLabelCtrl(Context context, LinearLayout ll, Map<String, View> map, CustomCtrl customCtrl, int ratio, int spaceEachSub, float textSize) {

        TextView tv = new TextView(context);
        LabelCtrl labelCtrl = ((LabelCtrl) customCtrl);
        // Turns the two-character sequence backslash-n in the caption into a real line break, so a
        // label can span several lines.
        tv.setText(labelCtrl.getCaption().replace("\\n", "\n"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Only centre and right alignments change the gravity; other alignments keep the
        // TextView's default gravity.
        if (labelCtrl.getAlign() == CtrlAlign.CA_CENTER || labelCtrl.getAlign() == CtrlAlign.CA_RIGHT || labelCtrl.getAlign() == CtrlAlign.CA_CENTER) {

            if (labelCtrl.getAlign() == CtrlAlign.CA_CENTER) {
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (labelCtrl.getAlign() == CtrlAlign.CA_RIGHT) {
                tv.setGravity(Gravity.RIGHT);
            } else {
                tv.setGravity(Gravity.LEFT);
            }
        }
        ll.addView(tv, new LinearLayout.LayoutParams(customCtrl.getWidth() * spaceEachSub / ratio,
                LayoutParams.WRAP_CONTENT));

        // Labels without an ID are still shown but are not registered, so they cannot be updated
        // through the map.
        if (customCtrl.getID() != null) {
            map.put(customCtrl.getID(), tv);
        }

    }

    /**
     * 可编辑文本控件
     */
    public static void addEditTextCtrl(Context context, LinearLayout ll, Map<String, View> map, CustomCtrl customCtrl, int ratio, int spaceEachSub, float textSize, int heightOfButton, Drawable underline, Drawable backgound, int compoundDrawablePadding) {

        EditText et = new EditText(context);
        // A disabled control stays visible but cannot take focus from touch. The length filter is
        // applied only to enabled controls whose maxLength is 0 or more, so a negative maxLength
        // leaves input unlimited.
        if (customCtrl.getEnable() == false) {

            et.setFocusableInTouchMode(false);
        } else {
            if (((TextCtrl) customCtrl).getMaxLength() >= 0) {
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(((TextCtrl) customCtrl).getMaxLength())});
            }
        }
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Style 0 drops the default background and draws the given underline drawable beneath the
        // text, sized to the same computed width as the field. Style 1 uses the given background.
        // Any other style keeps the platform default.
        if (((TextCtrl) customCtrl).getnStyles() == 0) {

            et.setBackground(null);

            et.setSingleLine(false);

            // setBounds changes the drawable object passed in, so the caller's underline drawable
            // carries this field's width afterwards.
            underline.setBounds(0, 0, customCtrl.getWidth() * spaceEachSub / ratio,
                    underline.getMinimumHeight());
            et.setCompoundDrawables(null, null, null, underline);

        } else if (((TextCtrl) customCtrl).getnStyles() == 1) {

            et.setBackground(backgound);
        }

        et.setCompoundDrawablePadding(compoundDrawablePadding);
        et.setText(((TextCtrl) customCtrl).getDefaultValue());

        ll.addView(et, new LinearLayout.LayoutParams(customCtrl.getWidth() * spaceEachSub / ratio,
                heightOfButton));

        if (customCtrl.getID() != null) {
            map.put(customCtrl.getID(), et);
        }

    }

    /**
     * 查看图片
     */
    public static void addShowImage(Context context, LinearLayout ll, Map<String, View> map, CustomCtrl customCtrl, OnClickListener listener) {

        Button btn = new Button(context);
        ShowImage showImg = ((ShowImage) customCtrl);
        btn.setText(showImg.getCaption());

        String imgPath = ((ShowImage) customCtrl).getPath();
        //只看path路径
        if (imgPath == "" || imgPath == null) {

            btn.setEnabled(false);
        }

        // A non-null path must also name an existing regular file; a directory or a missing file
        // disables the button too.
        if (imgPath != null) {

            File files = new File(imgPath);
            if (!(files.isFile() && files.exists())) {

                btn.setEnabled(false);
            }
        }

        // Unlike the other buttons, this one wraps its text and has a fixed height of 80 pixels,
        // ignoring the computed column width.
        LinearLayout.LayoutParams layoutP_leftBtn_start = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                80);

        btn.setPadding(20, 10, 20, 10);
        layoutP_leftBtn_start.gravity = Gravity.CENTER;
        ll.addView(btn, layoutP_leftBtn_start);
        btn.setGravity(Gravity.CENTER_HORIZONTAL);
        map.put(customCtrl.getID(), btn);
        btn.setTag(customCtrl);
        btn.setOnClickListener(listener);
    }

    /**
     * 显示日期
     *
     * @param background  输入框背景
     * @param marginValue 控件高度
     */

    public static void addShowDate(Context context, LinearLayout ll, Map<String, View> map, CustomCtrl customCtrl, Drawable background, int textSize, int marginValue, OnClickListener listener) {

        TextView tv = new TextView(context);
        tv.setMinimumWidth(100);
        tv.setBackground(background);
        long systemTime = System.currentTimeMillis();
        SimpleDateFormat formatter = null;
        // The text is today's date in the year/month/day pattern with the 年, 月 and 日 separators.
        // This is the same layout getCalendarByInintData parses back into a Calendar.
        formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(systemTime);
        String strdate = formatter.format(curDate);

        tv.setText(strdate);
        tv.setEnabled(customCtrl.getEnable());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // marginValue is used as the view's height here, not as a margin.
        LinearLayout.LayoutParams datepicker_layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                marginValue);

        tv.setPadding(20, 5, 20, 5);
        datepicker_layoutParam.gravity = Gravity.CENTER;
        ll.addView(tv, datepicker_layoutParam);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        map.put(customCtrl.getID(), tv);
        tv.setTag(customCtrl);
        tv.setOnClickListener(listener);

    }

    /**
     * 使用单位转换
     */
    public static void addShowUnitChange(Context context, LinearLayout ll, Map<String, View> map, CustomCtrl customCtrl, Drawable showUnitChange_default_background, int show_unit_default_color, Drawable showUnitChange_changed_background, int show_unit_changed_color,
                                         OnClickListener listener) {

        //RelativeLayout为了两个按钮重叠在一起
        RelativeLayout textLayout = new RelativeLayout(context);
        textLayout.setPadding(5, 5, 5, 5);
        textLayout.setFocusable(true);

        // Both inner buttons are set non-focusable and non-clickable, so touches fall through to
        // textLayout, which carries the tag and the listener.
        Button textDefaultTextView = new Button(context);
        textDefaultTextView.setFocusable(false);
        ShowUnitChange showUnitChange = ((ShowUnitChange) customCtrl);
        textDefaultTextView.setText(showUnitChange.getUc().getCaption_default());
        textDefaultTextView.setClickable(false);
        textDefaultTextView.setBackground(showUnitChange_default_background);
        textDefaultTextView.setTextColor(show_unit_default_color);

        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeLayoutParam.setMargins(30, 10, 0, 0);

        Button textChangeTextView = new Button(context);
        textChangeTextView.setFocusable(false);
        textChangeTextView.setText(showUnitChange.getUc().getCaption_changed());
        textChangeTextView.setClickable(false);
        textChangeTextView.setLayoutParams(relativeLayoutParam);
        textChangeTextView.setBackground(showUnitChange_changed_background);
        textChangeTextView.setTextColor(show_unit_changed_color);
        // The "changed" button is added first and the "default" button second, so the default
        // caption is drawn on top. It hides the changed one where they overlap, and the 30/10
        // margins leave the changed button offset down and to the right.
        textLayout.addView(textChangeTextView, 0);
        textLayout.addView(textDefaultTextView, 1);
        // The same params instance, with its 30/10 margins, is used both for the inner changed
        // button and for placing the whole container in the row.
        ll.addView(textLayout, relativeLayoutParam);

        // Disabling only the container is enough, because the inner buttons already ignore clicks.
        if (customCtrl.getEnable() == false) {

            textLayout.setFocusable(false);
            textLayout.setEnabled(false);
        }

        textLayout.setTag(customCtrl);
        textLayout.setOnClickListener(listener);

        map.put(customCtrl.getID(), textLayout);
    }

    /**
     * Walks every control in every column of every row. The break leaves only the innermost loop,
     * so the search carries on. If two controls share an ID, the last one found is returned.
     * Returns null when nothing matches.
     */
    public static CustomCtrl getCustomCtrlInfo(List<RowInfo> rowInfoList, String id) {
        CustomCtrl customCtrlInfo = null;
        for (int i = 0; i < rowInfoList.size(); i++) {
            List<ColumnInfo> columnInfoList = rowInfoList.get(i).getColumnInfoList();
            for (int j = 0; j < columnInfoList.size(); j++) {
                List<CustomCtrl> customCtrlList = columnInfoList.get(j).getVectorCtrl();
                for (int k = 0; k < customCtrlList.size(); k++) {
                    CustomCtrl c = customCtrlList.get(k);
                    if (c.getID().equals(id)) {
                        customCtrlInfo = customCtrlList.get(k);
                        break;
                    }
                }
            }
        }
        return customCtrlInfo;
    }

    public static String getUnitCtrlText(List<RowInfo> rowInfoList, Map<String, View> map, String id) {
        String text = "";
        CustomCtrl customCtrlInfo = getCustomCtrlInfo(rowInfoList, id);

        // Control type 1 is read as an EditText here, matching the cast in updateCtrlValue. Any
        // other type, or an unknown ID, yields an empty string.
        if (customCtrlInfo != null && customCtrlInfo.getCtrlType() == 1) {
            EditText editText = (EditText) getCustomCtrlByID(map, id);
            text = editText.getText().toString().trim();
        }
        return text;
    }

    public static View getCustomCtrlByID(Map<String, View> map, String ctrlID) {
        View ctrl = map.get(ctrlID);
        return ctrl;
    }

    /**
     * With divi_count "index" (any case), the first occurrence of division is used; any other
     * value uses the last. With direction "front", the text before it is returned; any other value
     * returns what follows. Example: "a,b,c" with "," gives "a" for index/front and "c" for
     * last/back. If the divider is not found, the result is an empty string.
     */
    public static String spliteString(String strSource, String division, String divi_count, String str_direction) {

        String strResult = "";
        int index = 0;
        if (divi_count.equalsIgnoreCase("index")) {

            index = strSource.indexOf(division);
        } else {

            index = strSource.lastIndexOf(division);
        }

        if (str_direction.equalsIgnoreCase("front")) {

            if (index != -1) {

                strResult = strSource.substring(0, index);
            }

        } else {
            if (index != -1) {

                // Skips exactly one character past the match, so the "back" result is only right
                // for single-character dividers.
                strResult = strSource.substring(index + 1,
                        strSource.length());
            }
        }

        return strResult;
    }

    /**
     * Expects text in the year年month月day日 layout written by addShowDate. It cuts at 日, splits the
     * rest at 年 and then at 月. If a separator is missing, that part comes back as an empty string
     * and Integer.valueOf throws NumberFormatException.
     */
    public static Calendar getCalendarByInintData(String data) {
        Calendar calendar = Calendar.getInstance();

        String str_time = spliteString(data, "日", "index", "front");
        String str_year = spliteString(str_time, "年", "index", "front");

        String str_other_time = spliteString(str_time, "年", "index", "back");
        String str_month = spliteString(str_other_time, "月", "index", "front");
        String str_day = spliteString(str_other_time, "月", "index", "back");

        int int_year = Integer.valueOf(str_year.trim());
        int int_month = Integer.valueOf(str_month.trim());
        int int_Day = Integer.valueOf(str_day.trim());

        // Calendar months are zero-based, so the parsed month is reduced by one. Hour and minute
        // are set to zero, but seconds and milliseconds keep the values from getInstance.
        calendar.set(int_year, int_month - 1, int_Day, 0, 0);
        return calendar;
    }

    public static void updateCtrlState(Map<String, View> uiCtrlMap, String strCtlID, boolean bState) {
        // An empty ID string means nothing to update. A comma-separated list enables or disables
        // each listed view, and IDs with no registered view are skipped silently.
        if (strCtlID.isEmpty())
            return;
        String[] strID = strCtlID.split(",");
        for (int i = 0; i < strID.length; i++) {
            View ctrl = uiCtrlMap.get(strID[i]);
            if (ctrl != null)
                ctrl.setEnabled(bState);
        }
    }

    public static void updateCtrlValue(List<RowInfo> rowInfoList, Map<String, View> uiCtrlMap, String strCtlID, String strCtlValue) {
        if (strCtlID.isEmpty())
            return;
        // IDs and values are paired by position. split drops trailing empty strings, so a value
        // list ending in commas can be shorter than the ID list. The out-of-range access is then
        // caught below, and the remaining IDs stay unchanged.
        String[] strID = strCtlID.split(",");
        String[] strValue = strCtlValue.split(",");

        try {
            for (int i = 0; i < strID.length; i++) {
                CustomCtrl customCtrlInfo = getCustomCtrlInfo(rowInfoList, strID[i]);
                if (customCtrlInfo == null)
                    continue;

                // Type 8 controls are never given a value through this path; they are skipped.
                if (customCtrlInfo.getCtrlType() == 8)
                    continue;


                if (customCtrlInfo.getCtrlType() == 1) {
                    EditText edt = (EditText) getCustomCtrlByID(uiCtrlMap, strID[i]);
                    edt.setText(strValue[i]);
                } else if (customCtrlInfo.getCtrlType() == 2) {
                    Button btn = (Button) getCustomCtrlByID(uiCtrlMap, strID[i]);
                    btn.setText(strValue[i]);

                } else if (customCtrlInfo.getCtrlType() == 3) {
                    Spinner spinner = (Spinner) getCustomCtrlByID(uiCtrlMap, strID[i]);

                    List<ComboBoxItem> itemList = ((ComboBoxCtrl) customCtrlInfo).getItemList();
                    boolean isFound = false;
                    if (itemList != null) {
                        int iCount = itemList.size();
                        // Compares the wanted value with each item's value, ignoring case, and
                        // selects the first match. If none matches, the first entry is selected.
                        // If the item list is null, the selection is left as it is.
                        for (int z = 0; z < iCount; z++) {
                            String strDisplayText = itemList.get(z).getValue();
                            if (strDisplayText.equalsIgnoreCase(strValue[i])) {
                                isFound = true;
                                spinner.setSelection(z);
                                break;
                            }
                        }
                        if (!isFound)
                            spinner.setSelection(0);
                    }
                } else if (customCtrlInfo.getCtrlType() == 0) {
                    TextView textView = (TextView) getCustomCtrlByID(uiCtrlMap, strID[i]);
                    textView.setText(strValue[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<Object> getDataStreamList(Context context, DataStreamCtrl dataStreamCtrl, Map<String, DataStreamGroup> dataStreamGroupMap) {
        List<Object> dataStreamList = new ArrayList<Object>();

        //data stream header
        DataStreamInfo headerInfo = new DataStreamInfo();
        headerInfo.setStrID(context.getString(R.string.str_header_serial_number));
        headerInfo.setStrGroup(context.getString(R.string.str_header_group_id));
        headerInfo.setStrCaption(context.getString(R.string.str_header_datastream_name));
        headerInfo.setStrValue(context.getString(R.string.str_header_value_status));
        headerInfo.setValueRange(context.getString(R.string.str_header_value_range));
        headerInfo.setStrUnit(context.getResources().getString(R.string.str_header_value_unit));
        headerInfo.setStrMaxValue(context.getString(R.string.str_header_max));
        dataStreamList.add(headerInfo);


        String[] IDs = dataStreamCtrl.getDataStreamID().split(",");
        for (int i = 0; i < IDs.length; i++) {
            // Left-pads IDs of one to three characters with zeros to four, e.g. "7" becomes "0007"
            // and "42" becomes "0042". Longer IDs and empty entries are left as they are.
            if (IDs[i].length() == 1) {
                IDs[i] = "000" + IDs[i];
            } else if (IDs[i].length() == 2) {
                IDs[i] = "00" + IDs[i];
            } else if (IDs[i].length() == 3) {
                IDs[i] = "0" + IDs[i];
            }

            DataStream dataStream = DataStreamUtils.getDataStreamByID(dataStreamGroupMap, IDs[i]);
            // IDs not found in any group are left out silently, so the list can be shorter than
            // the ID string suggests.
            if (dataStream != null) {
                DataStreamInfo dataStreamInfo = new DataStreamInfo();
                dataStreamInfo.setStrID(IDs[i]);
                dataStreamInfo.setStrCaption(dataStream.getCaption());
                dataStreamInfo.setStrUnit(dataStream.getUnit());
                dataStreamInfo.setStrMaxValue(dataStream.getMaxValue());
                dataStreamInfo.setStrMinValue(dataStream.getMinValue());

                dataStreamList.add(dataStreamInfo);
            }
        }
        return dataStreamList;
    }

    /**
     * Builds the return record for a data stream control. It holds type 2, the control's buffer
     * label, and the padded IDs that resolve to a data stream, in their original order.
     */
    public static UIReturnData getDataStreamUIReturnData(DataStreamCtrl dataStreamCtrl, Map<String, DataStreamGroup> dataStreamGroupMap) {
        UIReturnData uiData = new UIReturnData();
        String[] Ids = dataStreamCtrl.getDataStreamID().split(",");
        uiData.setType(2);
        uiData.setLabel(dataStreamCtrl.getUIDataBufferLabel());
        Vector<String> vDataStream = new Vector<String>();
        for (int i = 0; i < Ids.length; i++) {
            // Uses the same zero-padding as getDataStreamList, so both methods accept and drop the
            // same IDs.
            if (Ids[i].length() == 1) {
                Ids[i] = "000" + Ids[i];
            } else if (Ids[i].length() == 2) {
                Ids[i] = "00" + Ids[i];
            } else if (Ids[i].length() == 3) {
                Ids[i] = "0" + Ids[i];
            }

            DataStream dataStream = DataStreamUtils.getDataStreamByID(dataStreamGroupMap, Ids[i]);
            if (dataStream != null) {
                vDataStream.add(Ids[i]);
            }
        }
        uiData.setVectorValue(vDataStream);
        return uiData;
    }
}
