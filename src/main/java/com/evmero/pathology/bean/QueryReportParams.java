package com.evmero.pathology.bean;

/**
 * Paged report query that adds an int catalog, a barcode, a name and a begin and end time to the
 * inherited page and uid. Fields left unset go out as null, or 0 for catalog.
 */
public class QueryReportParams extends QueryPageParams {

    private int catalog;
    private String barcode;
    private String name;
    /**
     * Both times are plain strings; nothing here checks their format or that the begin time comes
     * before the end time.
     */
    private String beginTime;
    private String endTime;

    public int getCatalog() {
        return catalog;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
