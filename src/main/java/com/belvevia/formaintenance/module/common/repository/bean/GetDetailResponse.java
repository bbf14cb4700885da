/*
 * Response holding one report detail as a tree of plain beans: ReportDetailBean at the top, a list
 * of SystemsBean under it, and under each system separate lists of freeze data streams, data
 * streams, ecuinfos entries and fault-code groups, where each group holds its own FaultcodesBean
 * list. No method computes, validates or copies anything; each getter returns exactly what its
 * setter stored. The count fields sit beside the lists but are independent values, so readers must
 * not assume a count equals a list size.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.List;

public class GetDetailResponse extends BaseV1Resp {
    /**
     * Null until setReportDetail runs, so readers of getReportDetail must handle a missing detail
     * before walking into systems.
     */
    private ReportDetailBean reportDetail;

    public ReportDetailBean getReportDetail() {
        return reportDetail;
    }

    public void setReportDetail(ReportDetailBean reportDetail) {
        this.reportDetail = reportDetail;
    }

    /**
     * Top level of the tree; every field starts at 0, 0L or null until set, and nothing here links
     * the scalar counts to the systems list.
     */
    public static class ReportDetailBean {

        /**
         * int id and long sequence are separate identifiers of different width; a sequence beyond
         * the int range fits only in the long field.
         */
        private int id;
        private long sequence;
        /**
         * sn and sourceDeviceSn are two independent strings; setting one never changes the other.
         */
        private String sn;

        private String sourceDeviceSn;

        /**
         * Integer code kept apart from the text in sourceTypeDesc; neither is derived from the
         * other here, so updating one leaves the other stale.
         */
        private int sourceType;

        /**
         * Stored as given, with no format or length check, and independent of vehicleNum.
         */
        private String vin;
        /**
         * Plain int with no unit recorded in this class; keep whatever unit the value's producer
         * uses.
         */
        private int timeConsumption;
        /**
         * This counter and the ones after it are stored values, not computed from systems;
         * faultcodeCount can read 3 while no system carries any fault code.
         */
        private int faultcodeCount;
        private int datastreamCount;
        private int ecuinfoCount;
        private int systemCount;
        /**
         * normalCount and faultCount are likewise independent of systemCount; nothing enforces
         * normalCount + faultCount == systemCount.
         */
        private int normalCount;
        private int faultCount;
        /**
         * Opaque text; nothing in this class parses it.
         */
        private String attachment;
        /**
         * createTime and createTimeStr are separate fields, so the string is not produced from the
         * long here and may disagree with it if only one is set.
         */
        private long createTime;
        private String createTimeStr;
        private String vehicleNum;
        private String sourceTypeDesc;
        /**
         * Read and written like the other counts, and equally unrelated to the length of any
         * freezeDatastreams list.
         */
        private int freezedatastreamCount;

        /**
         * Null until set; both a null list and an empty list are possible, so readers must test
         * for null before checking emptiness.
         */
        private List<SystemsBean> systems;

        public int getFaultcodeCount() {
            return faultcodeCount;
        }

        public void setFaultcodeCount(int faultcodeCount) {
            this.faultcodeCount = faultcodeCount;
        }

        public int getDatastreamCount() {
            return datastreamCount;
        }

        public void setDatastreamCount(int datastreamCount) {
            this.datastreamCount = datastreamCount;
        }

        public int getEcuinfoCount() {
            return ecuinfoCount;
        }

        public void setEcuinfoCount(int ecuinfoCount) {
            this.ecuinfoCount = ecuinfoCount;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getSequence() {
            return sequence;
        }

        public void setSequence(long sequence) {
            this.sequence = sequence;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getSourceType() {
            return sourceType;
        }

        /**
         * The parameter is named type but is stored in sourceType; sourceTypeDesc is left
         * untouched.
         */
        public void setSourceType(int type) {
            this.sourceType = type;
        }

        public String getSourceDeviceSn() {
            return sourceDeviceSn;
        }

        public void setSourceDeviceSn(String sourceDeviceSn) {
            this.sourceDeviceSn = sourceDeviceSn;
        }


        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public int getTimeConsumption() {
            return timeConsumption;
        }

        public void setTimeConsumption(int timeConsumption) {
            this.timeConsumption = timeConsumption;
        }


        public int getSystemCount() {
            return systemCount;
        }

        public void setSystemCount(int systemCount) {
            this.systemCount = systemCount;
        }

        public int getNormalCount() {
            return normalCount;
        }

        public void setNormalCount(int normalCount) {
            this.normalCount = normalCount;
        }

        public int getFaultCount() {
            return faultCount;
        }

        public void setFaultCount(int faultCount) {
            this.faultCount = faultCount;
        }

        public String getAttachment() {
            return attachment;
        }

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getVehicleNum() {
            return vehicleNum;
        }

        public void setVehicleNum(String vehicleNum) {
            this.vehicleNum = vehicleNum;
        }

        public String getSourceTypeDesc() {
            return sourceTypeDesc;
        }

        public void setSourceTypeDesc(String sourceTypeDesc) {
            this.sourceTypeDesc = sourceTypeDesc;
        }

        public int getFreezedatastreamCount() {
            return freezedatastreamCount;
        }

        public void setFreezedatastreamCount(int freezedatastreamCount) {
            this.freezedatastreamCount = freezedatastreamCount;
        }

        /**
         * Returns the stored list itself, so adding or removing through it changes this bean's
         * systems directly.
         */
        public List<SystemsBean> getSystems() {
            return systems;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later edits to that list show
         * up here.
         */
        public void setSystems(List<SystemsBean> systems) {
            this.systems = systems;
        }

        /**
         * One entry of the systems list, holding four child lists; as at the top level, its counts
         * are not tied to the sizes of those lists.
         */
        public static class SystemsBean {
            /**
             * Carries both sequence and activeSequence as longs; nothing here relates either to
             * the parent report's sequence.
             */
            private int id;
            private long sequence;
            private long activeSequence;
            private int faultcodeCount;
            private int datastreamCount;
            private int ecuinfoCount;
            private int freezedatastreamCount;
            /**
             * activePath and systemName are free text with no format check.
             */
            private String activePath;
            private String systemName;
            /**
             * Each of these four lists may be null; freezeDatastreams and datastreams use two
             * distinct bean types with identical fields, so elements cannot move between them
             * without copying field by field.
             */
            private List<FreezeDatastreamsBean> freezeDatastreams;
            private List<DatastreamsBean> datastreams;
            private List<EcuinfosBean> ecuinfos;
            /**
             * Elements are groups, not single codes: each FaultcodesBeanX holds its own nested
             * list, so the number of codes in a system is the sum over groups, e.g. groups with 2
             * and 3 codes give 5, not the size of this list, which is 2.
             */
            private List<FaultcodesBeanX> faultcodes;

            public int getFaultcodeCount() {
                return faultcodeCount;
            }

            public void setFaultcodeCount(int faultcodeCount) {
                this.faultcodeCount = faultcodeCount;
            }

            public int getDatastreamCount() {
                return datastreamCount;
            }

            public void setDatastreamCount(int datastreamCount) {
                this.datastreamCount = datastreamCount;
            }

            public int getEcuinfoCount() {
                return ecuinfoCount;
            }

            public void setEcuinfoCount(int ecuinfoCount) {
                this.ecuinfoCount = ecuinfoCount;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getSequence() {
                return sequence;
            }

            public void setSequence(long sequence) {
                this.sequence = sequence;
            }

            public long getActiveSequence() {
                return activeSequence;
            }

            public void setActiveSequence(long activeSequence) {
                this.activeSequence = activeSequence;
            }

            public String getActivePath() {
                return activePath;
            }

            public void setActivePath(String activePath) {
                this.activePath = activePath;
            }

            public String getSystemName() {
                return systemName;
            }

            public void setSystemName(String systemName) {
                this.systemName = systemName;
            }

            public int getFreezedatastreamCount() {
                return freezedatastreamCount;
            }

            public void setFreezedatastreamCount(int freezedatastreamCount) {
                this.freezedatastreamCount = freezedatastreamCount;
            }

            /**
             * Returns the group list itself, not a flattened list of codes.
             */
            public List<FaultcodesBeanX> getFaultcodes() {
                return faultcodes;
            }

            public void setFaultcodes(List<FaultcodesBeanX> faultcodes) {
                this.faultcodes = faultcodes;
            }

            public List<DatastreamsBean> getDatastreams() {
                return datastreams;
            }

            public void setDatastreams(List<DatastreamsBean> datastreams) {
                this.datastreams = datastreams;
            }

            public List<EcuinfosBean> getEcuinfos() {
                return ecuinfos;
            }

            public void setEcuinfos(List<EcuinfosBean> ecuinfos) {
                this.ecuinfos = ecuinfos;
            }

            /**
             * Like the other list getters, returns the live list reference, or null if it was
             * never set.
             */
            public List<FreezeDatastreamsBean> getFreezeDatastreams() {
                return freezeDatastreams;
            }

            public void setFreezeDatastreams(List<FreezeDatastreamsBean> freezeDatastreams) {
                this.freezeDatastreams = freezeDatastreams;
            }


            /**
             * Entry of the freezeDatastreams list; it has the same twelve fields as
             * DatastreamsBean but is a separate type, so code that handles both needs two versions
             * or a copy.
             */
            public static class FreezeDatastreamsBean {
                /**
                 * reportSequence and activeSequence are longs, like the sequence fields higher up,
                 * but no code here checks that they match those.
                 */
                private long reportSequence;

                private long activeSequence;
                private int id;
                /**
                 * groupId and sourceId are Strings, unlike the int id, so equality is textual and
                 * leading zeros or spaces make values differ.
                 */
                private String groupId;
                private String sourceId;
                /**
                 * Two caption strings are stored side by side; nothing here chooses between them,
                 * so display code must pick one and handle either being null.
                 */
                private String captionCn;
                private String captionEn;
                private String unit;
                /**
                 * maxValue, minValue and currentValue are Strings, so a range check needs parsing
                 * first; comparing them as text gives lexical order, e.g. "10" sorts before "9".
                 */
                private String maxValue;
                private String minValue;
                private String currentValue;
                /**
                 * Plain int state code whose meaning this class does not define; an unset value
                 * reads as 0.
                 */
                private int valueState;

                public long getReportSequence() {
                    return reportSequence;
                }

                public void setReportSequence(long reportSequence) {
                    this.reportSequence = reportSequence;
                }

                public long getActiveSequence() {
                    return activeSequence;
                }

                public void setActiveSequence(long activeSequence) {
                    this.activeSequence = activeSequence;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getGroupId() {
                    return groupId;
                }

                public void setGroupId(String groupId) {
                    this.groupId = groupId;
                }

                public String getSourceId() {
                    return sourceId;
                }

                public void setSourceId(String sourceId) {
                    this.sourceId = sourceId;
                }

                public String getCaptionCn() {
                    return captionCn;
                }

                public void setCaptionCn(String captionCn) {
                    this.captionCn = captionCn;
                }

                public String getCaptionEn() {
                    return captionEn;
                }

                public void setCaptionEn(String captionEn) {
                    this.captionEn = captionEn;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getMaxValue() {
                    return maxValue;
                }

                public void setMaxValue(String maxValue) {
                    this.maxValue = maxValue;
                }

                public String getMinValue() {
                    return minValue;
                }

                public void setMinValue(String minValue) {
                    this.minValue = minValue;
                }

                public String getCurrentValue() {
                    return currentValue;
                }

                public void setCurrentValue(String currentValue) {
                    this.currentValue = currentValue;
                }

                public int getValueState() {
                    return valueState;
                }

                public void setValueState(int valueState) {
                    this.valueState = valueState;
                }
            }

            /**
             * Entry of the datastreams list with the same fields as FreezeDatastreamsBean; a field
             * added to one type is not present in the other.
             */
            public static class DatastreamsBean {
                /**
                 * The same long sequence pair as the freeze entries, stored without any check
                 * against the parent system.
                 */
                private long reportSequence;

                private long activeSequence;
                private int id;
                private String groupId;
                private String sourceId;
                private String captionCn;
                private String captionEn;
                private String unit;
                /**
                 * Numeric-looking values kept as text; parse them before comparing, since "100"
                 * sorts before "20" as strings.
                 */
                private String maxValue;
                private String minValue;
                private String currentValue;
                /**
                 * An unset state reads as 0, the default for every int field in these beans.
                 */
                private int valueState;

                public long getReportSequence() {
                    return reportSequence;
                }

                public void setReportSequence(long reportSequence) {
                    this.reportSequence = reportSequence;
                }

                public long getActiveSequence() {
                    return activeSequence;
                }

                public void setActiveSequence(long activeSequence) {
                    this.activeSequence = activeSequence;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getGroupId() {
                    return groupId;
                }

                public void setGroupId(String groupId) {
                    this.groupId = groupId;
                }

                public String getSourceId() {
                    return sourceId;
                }

                public void setSourceId(String sourceId) {
                    this.sourceId = sourceId;
                }

                public String getCaptionCn() {
                    return captionCn;
                }

                public void setCaptionCn(String captionCn) {
                    this.captionCn = captionCn;
                }

                public String getCaptionEn() {
                    return captionEn;
                }

                public void setCaptionEn(String captionEn) {
                    this.captionEn = captionEn;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getMaxValue() {
                    return maxValue;
                }

                public void setMaxValue(String maxValue) {
                    this.maxValue = maxValue;
                }

                public String getMinValue() {
                    return minValue;
                }

                public void setMinValue(String minValue) {
                    this.minValue = minValue;
                }

                public String getCurrentValue() {
                    return currentValue;
                }

                public void setCurrentValue(String currentValue) {
                    this.currentValue = currentValue;
                }

                public int getValueState() {
                    return valueState;
                }

                public void setValueState(int valueState) {
                    this.valueState = valueState;
                }
            }

            /**
             * Entry of the ecuinfos list: identifiers, two captions and one info string, with no
             * unit, range or state fields, unlike the data stream entries.
             */
            public static class EcuinfosBean {
                private long reportSequence;

                private long activeSequence;
                private int id;
                private String sourceId;
                private String groupId;
                private String captionCn;
                private String captionEn;
                /**
                 * Single free-text value that nothing here splits or parses.
                 */
                private String info;

                public long getReportSequence() {
                    return reportSequence;
                }

                public void setReportSequence(long reportSequence) {
                    this.reportSequence = reportSequence;
                }

                public long getActiveSequence() {
                    return activeSequence;
                }

                public void setActiveSequence(long activeSequence) {
                    this.activeSequence = activeSequence;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getSourceId() {
                    return sourceId;
                }

                public void setSourceId(String sourceId) {
                    this.sourceId = sourceId;
                }

                public String getGroupId() {
                    return groupId;
                }

                public void setGroupId(String groupId) {
                    this.groupId = groupId;
                }

                public String getCaptionCn() {
                    return captionCn;
                }

                public void setCaptionCn(String captionCn) {
                    this.captionCn = captionCn;
                }

                public String getCaptionEn() {
                    return captionEn;
                }

                public void setCaptionEn(String captionEn) {
                    this.captionEn = captionEn;
                }

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
                }
            }

            /**
             * Group of fault codes under one catagory label; count is a stored number beside the
             * list and can differ from faultcodes.size(), e.g. count 4 with a list of 2.
             */
            public static class FaultcodesBeanX {

                /**
                 * The group label is a String, while each FaultcodesBean holds an int catagory, so
                 * matching a code to its group needs a conversion between the two types.
                 */
                private String catagory;
                /**
                 * Defaults to 0 when unset, even if the list below holds entries.
                 */
                private int count;
                /**
                 * Null unless set, so iterate only after a null check.
                 */
                private List<FaultcodesBean> faultcodes;

                public String getCatagory() {
                    return catagory;
                }

                public void setCatagory(String catagory) {
                    this.catagory = catagory;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                /**
                 * Returns the group's own list, which can be null even when count is above 0.
                 */
                public List<FaultcodesBean> getFaultcodes() {
                    return faultcodes;
                }

                public void setFaultcodes(List<FaultcodesBean> faultcodes) {
                    this.faultcodes = faultcodes;
                }

                /**
                 * One fault code entry; it carries the same long sequence pair as the data stream
                 * entries plus its own int catagory.
                 */
                public static class FaultcodesBean {
                    private long reportSequence;

                    private long activeSequence;
                    private int id;
                    /**
                     * Stored as an int here, unlike the String catagory of the enclosing group.
                     */
                    private int catagory;
                    /**
                     * codeType and codeTypeStr are kept separately; neither is derived from the
                     * other here.
                     */
                    private String codeType;
                    private String codeTypeStr;
                    private String sourceId;
                    /**
                     * displayCode is free text kept apart from sourceId; nothing here builds one
                     * from the other.
                     */
                    private String displayCode;
                    /**
                     * Two explanation strings side by side, as with the captions; nothing here
                     * selects one.
                     */
                    private String explainCn;
                    private String explainEn;

                    public long getReportSequence() {
                        return reportSequence;
                    }

                    public void setReportSequence(long reportSequence) {
                        this.reportSequence = reportSequence;
                    }

                    public long getActiveSequence() {
                        return activeSequence;
                    }

                    public void setActiveSequence(long activeSequence) {
                        this.activeSequence = activeSequence;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public int getCatagory() {
                        return catagory;
                    }

                    public void setCatagory(int catagory) {
                        this.catagory = catagory;
                    }

                    public String getCodeType() {
                        return codeType;
                    }

                    public void setCodeType(String codeType) {
                        this.codeType = codeType;
                    }

                    public String getCodeTypeStr() {
                        return codeTypeStr;
                    }

                    public void setCodeTypeStr(String codeTypeStr) {
                        this.codeTypeStr = codeTypeStr;
                    }

                    public String getSourceId() {
                        return sourceId;
                    }

                    public void setSourceId(String sourceId) {
                        this.sourceId = sourceId;
                    }

                    public String getDisplayCode() {
                        return displayCode;
                    }

                    public void setDisplayCode(String displayCode) {
                        this.displayCode = displayCode;
                    }

                    public String getExplainCn() {
                        return explainCn;
                    }

                    public void setExplainCn(String explainCn) {
                        this.explainCn = explainCn;
                    }

                    public String getExplainEn() {
                        return explainEn;
                    }

                    public void setExplainEn(String explainEn) {
                        this.explainEn = explainEn;
                    }
                }
            }
        }
    }
}
