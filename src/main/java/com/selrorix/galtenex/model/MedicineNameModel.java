/*
 * Plain bean for one medicine-name search entry: an id, a name and a class id.
 */
package com.selrorix.galtenex.model;

/**
 * Description: 搜索药品名称实体类
 */

public class MedicineNameModel {

    private int medicineId;
    private String medicineName;
    private int classId;

    public MedicineNameModel() {
    }

    /**
     * Name-only entry; medicineId and classId stay 0.
     */
    public MedicineNameModel(String medicineName) {
        this.medicineName = medicineName;
    }

    public MedicineNameModel(int medicineId, String medicineName, int classId) {
        this.medicineId = medicineId;
        this.medicineName = medicineName;
        this.classId = classId;
    }

    public int getMedicineId() {
        return medicineId;
    }

    /**
     * The parameter is named drugId but the method sets medicineId.
     */
    public void setMedicineId(int drugId) {
        this.medicineId = drugId;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    @Override
    public String toString() {
        return "MedicineNameModel{" +
                "medicineId=" + medicineId +
                ", medicineName='" + medicineName + '\'' +
                ", classId=" + classId +
                '}';
    }
}
