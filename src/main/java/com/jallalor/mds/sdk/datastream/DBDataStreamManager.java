/*
 * Records the lowest and highest numeric reading seen for each data stream in a local database,
 * and copies those bounds back onto live stream values. insertData finds the leaf tree nodes whose
 * caption matches a reading, then either creates the stored record for the reading's integer ID or
 * widens its min and max. updateValue loads every record and writes the bounds as text onto
 * matching items of each group. Both methods use the DbManager that init opens through
 * DBDataStreamUtils, so init must run first.
 */
package com.jallalor.mds.sdk.datastream;

import com.jallalor.mds.sdk.dbutils.DbManager;
import com.jallalor.mds.sdk.dbutils.ex.DbException;
import com.jallalor.mds.sdk.model.DataStreamDBInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DBDataStreamManager {

    /**
     * Created lazily by getInstance and returned to all later callers.
     */
    private static DBDataStreamManager instance;

    /**
     * Null until init is called, and both updateValue and insertData dereference it.
     */
    private DbManager dataStreamDB;

    public static DBDataStreamManager getInstance() {
        if(instance == null) {
            synchronized(DBDataStreamManager.class) {
                instance = new DBDataStreamManager();
            }
        }
        return instance;
    }
    public void init(String databaseName) {
        dataStreamDB = DBDataStreamUtils.getManager(databaseName, getPwd());
    }

    /**
     * A failed query is only printed and leaves infos null, so, as with an empty table, the method
     * returns with every value unchanged. For example, an item with strID "12" that matches a
     * record whose id is 12 gets that record's min and max as strings.
     */
    public void updateValue(List<GroupInfo> values) {
        List<DataStreamDBInfo> infos = null;
        try {
            infos = dataStreamDB.findAll(DataStreamDBInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(null == infos || infos.size() == 0){
            return;
        }
        for(int i = 0; i < values.size(); i++) {

            GroupInfo gp = values.get(i);
            if(gp.getListDataStream() != null){
                List<DataStreamInfo> listValue = gp.getListDataStream();
                for(int j = 0; j < listValue.size(); j++) {
                   DataStreamInfo value = listValue.get(j);
                    // Every record is compared, not just those up to the first hit, so a later
                    // record with the same id would overwrite the bounds.
                    for(int k = 0; k < infos.size(); k++) {
                        // isNumeric accepts decimals like "1.5", which Integer.valueOf rejects,
                        // so such IDs are skipped by isInteger.
                        if(isNumeric(value.getStrID()) && isInteger(value.getStrID()) && Integer.valueOf(value.getStrID()).equals(infos.get(k).getId())) {
                            value.setStrMinValue(infos.get(k).getMinValue() + "");
                            value.setStrMaxValue(infos.get(k).getMaxValue() + "");
                        }
                    }
                }
            }
        }
    }

    public void insertData(DataStreamInfo value, ArrayList<TreeNode> nodes) {
        for(int i = 0; i < nodes.size(); i++) {
            TreeNode node = nodes.get(i);
            // Only leaf nodes qualify, and each matching node repeats the same update with the
            // same reading.
            if(!node.getHasChild() && node.getChildInfo().getStrCaption().equals(value.getStrCaption())) {
                // The average and the minimum both come from the one trimmed reading, so a new
                // record starts with equal bounds.
                String mAVGValue = value.getStrValue().trim();
                String mMINValue = value.getStrValue().trim();

                if(isNumeric(mAVGValue) && isInteger(value.getStrID())) {

                    DataStreamDBInfo info = null;
                    try {
                        // The ID is parsed as an integer; non-integer IDs are skipped above.
                        info = dataStreamDB.findById(DataStreamDBInfo.class, Integer.valueOf(value.getStrID()));
                        if(info == null) {
                            info = new DataStreamDBInfo();
                            info.setId(Integer.valueOf(value.getStrID()));
                            info.setCaption(value.getStrCaption());
                            info.setMaxValue(Double.valueOf(mAVGValue));
                            info.setMinValue(Double.valueOf(mMINValue));
                            dataStreamDB.save(info);
                        }else {
                            // 修改最大值和最小值
                            double  min = info.getMinValue();
                            // For example, with a stored min of 2 and max of 8, the reading "10"
                            // raises the max to 10 and updates only the MAXVALUE column, while "5"
                            // changes nothing.
                            if(info.getMaxValue() < Double.valueOf(value.getStrValue())){
                                info.setMaxValue(Double.valueOf(value.getStrValue()));
                                dataStreamDB.update(info,"MAXVALUE");
                            }
                            if(min > Double.valueOf(value.getStrValue())){
                                info.setMinValue(Double.valueOf(value.getStrValue()));
                                dataStreamDB.update(info,"MINVALUE");
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The BigDecimal constructor throws on malformed text and on null, so both give false, while
     * "1.5", "-3" and "1E3" give true.
     */
    public static boolean isNumeric(String valueString) {
        try {
            BigDecimal bigDecimal=new BigDecimal(valueString);
            bigDecimal.toString();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null, for decimals and for values beyond
     * int range such as "3000000000", so all of these give false.
     */
    private static boolean isInteger(String valueString) {
        try {
            Integer.valueOf(valueString);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public static String getPwd() {
        return "DB_PASSWORD_PLACEHOLDER";
    }
}
