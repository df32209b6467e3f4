package com.evmero.pathology.bean;

import java.io.Serializable;

/**
 * Serializable data holder for one report row. It holds a reportId and barcode kept as strings, a
 * name, an int age, a time string, a doctor and a sample string, all reached through plain
 * accessors with no checks.
 */
public class MedicalReport implements Serializable {

    private String reportId;
    private String barcode;
    private String name;
    /**
     * A primitive int, so a value that was never filled reads as 0 rather than null.
     */
    private int age;
    /**
     * Kept as text; no parsing or time-zone handling happens here.
     */
    private String time;
    private String doctor;
    private String sample;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }
}
