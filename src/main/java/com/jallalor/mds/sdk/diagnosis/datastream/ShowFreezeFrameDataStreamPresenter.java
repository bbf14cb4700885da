/*
 * Builds the table of freeze-frame values from one answer and hands it to the view in a single
 * call. A header row of resource strings comes first; each type 0 parameter is resolved to stored
 * protocol bytes, split into ID/value pairs, and every pair becomes a numbered row. Group,
 * caption, range and unit come from a search of the freeze-frame group map by stream ID, and
 * values are mapped through the string table. The only state kept is the context and the view.
 */
package com.jallalor.mds.sdk.diagnosis.datastream;

import android.content.Context;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ShowFreezeFrameDataStreamPresenter {

    private Context mContext;
    private IShowFreezeFrameDataStreamView mView;

    public ShowFreezeFrameDataStreamPresenter(Context mContext, IShowFreezeFrameDataStreamView mView){
        this.mContext=mContext;
        this.mView=mView;
    }

    /**
     * A null answer still shows the header row on its own.
     */
    public void buildDataStreamList(UIShowData uiReturnData) {
        // 需要传入界面显示list
        List<DataStreamInfo> list = new ArrayList<>();
        DataStreamInfo titleInfo = new DataStreamInfo();
        titleInfo.setStrID(mContext.getString(R.string.str_header_serial_number));
        titleInfo.setStrGroup(mContext.getString(R.string.str_header_group_id));
        titleInfo.setStrCaption(mContext.getString(R.string.str_header_datastream_name));
        titleInfo.setStrValue(mContext.getString(R.string.str_header_value));
        titleInfo.setStrUnit(mContext.getString(R.string.str_header_value_unit));
        titleInfo.setValueRange(mContext.getString(R.string.str_header_value_range));
        titleInfo.setStrMinValue(mContext.getString(R.string.str_header_min));
        titleInfo.setStrMaxValue(mContext.getString(R.string.str_header_max));
        list.add(titleInfo);
        if (uiReturnData != null) {
            for (int i = 0; i < uiReturnData.getVectorValue().size(); i++) {

                ParamInfo paramInfo = Function.analyseParam(uiReturnData.getVectorValue().get(i));
                if (paramInfo.getType() != 0) {
                    continue;
                }
                Vector<Byte> protocolData = ProtocolDataMap.getProtocolDataByLabel(paramInfo.getValue());
                // A label with no stored data ends the scan of all later parameters, but rows
                // already built are still shown.
                if (protocolData == null) {
                    break;
                }
                int length = protocolData.size();
                ProtocolHeader header = new ProtocolHeader();
                Vector<ProtocolTwoBody> vector = new Vector<>();
                boolean flag = Function.getTwoDataByProtocolData(protocolData, header, vector);
                if (flag) {
                    int size = vector.size();
                    for (int j = 0; j < size; j++) {
                        DataStreamInfo info = new DataStreamInfo();

                        // Row numbers restart at 1 for each parameter, since j counts the pairs of
                        // one parameter only.
                        info.setStrID(String.valueOf(j + 1));

                        String strId = Function.byteArrayToString(vector.get(j).getIDData().getVectorValue());
                        DataStream ds = null;
                        Map<String, DataStreamGroup> mapDataStreamGroup = FunctionList.getMapFreezeFrameDataStreamGroup();
                        if (mapDataStreamGroup != null) {
                            // Groups are searched in the map's iteration order and the first group
                            // defining the ID wins; an ID found in no group leaves group, caption,
                            // range and unit unset.
                            for (String s : mapDataStreamGroup.keySet()) {
                                DataStreamGroup dsg = mapDataStreamGroup.get(s);
                                ds = dsg.getMapDataStream().get(strId);
                                if (ds != null) {
                                    info.setStrGroup(dsg.getStrCaption());
                                    info.setStrCaption(ds.getCaption());
                                    info.setStrMinValue(ds.getMinValue());
                                    info.setStrMaxValue(ds.getMaxValue());
                                    break;
                                }
                            }
                        }
                        // The value is shown even when no stream definition was found.
                        String strValue = Function.byteArrayToString(vector.get(j).getStateData().getVectorValue());
                        strValue = Function.changeToStringID(strValue, FunctionList.getMapStrTable());

                        if (ds != null) {
                            info.setStrUnit(ds.getUnit());
                        }
                        info.setStrValue(strValue);

                        list.add(info);
                    }
                }
            }
        }
        // The view receives the list once, after every parameter has been processed.
        mView.showFreezeFrameDataStream(list);
    }

}
