/*
 * Finds one data stream by ID in a nested tree of stream groups, searching depth first and
 * returning the first hit or null.
 */
package com.jallalor.mds.sdk.diagnosis.datastream;

import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class DataStreamUtils
{
    /**
     * Each group's own streams are checked before its subgroups, so a direct stream wins over a
     * nested one with the same ID; the top map must be non-null, while null stream or subgroup
     * maps inside a group are skipped.
     */
    public static DataStream getDataStreamByID(Map<String, DataStreamGroup> mapDataStreamGroup, String strID)
    {
        Iterator<Entry<String, DataStreamGroup>> iterator = mapDataStreamGroup.entrySet().iterator();
        while (iterator.hasNext())
        {
            DataStreamGroup dataStreamGroup = iterator.next().getValue();
            Map<String, DataStream> mapDataStream = dataStreamGroup.getMapDataStream();
            if (mapDataStream != null)
            {
                DataStream dataStream = mapDataStream.get(strID);
                if (dataStream != null)
                {
                    return dataStream;
                }
            }
            Map<String, DataStreamGroup> mapDataStreamGroupChild = dataStreamGroup.getMapSubDataStreamGroup();
            if (mapDataStreamGroupChild != null)
            {
                DataStream dataStream = getDataStreamByID(mapDataStreamGroupChild, strID);
                if (dataStream != null)
                {
                    return dataStream;
                }
            }
        }

        return null;
    }
}
