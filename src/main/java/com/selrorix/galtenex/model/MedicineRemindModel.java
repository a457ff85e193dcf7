/*
 * A serializable medicine reminder: id, medicine name, a list of times, days, a weight with its
 * units, and an enable flag. equals compares all seven fields, using the null-safe same for object
 * fields. hashCode covers the same seven, so equal reminders hash alike.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedicineRemindModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String medicinaName;
    /**
     * Starts as an empty list, but the setter and constructor can replace it with null, which
     * same() handles.
     */
    private List<String> time = new ArrayList<>();
    private String days;
    private int weight;
    private String units;
    private int enable;

    public MedicineRemindModel() {
    }

    public MedicineRemindModel(int id, String medicinaName, List<String> time, String days, int weight, String units, int enable) {
        this.id = id;
        this.medicinaName = medicinaName;
        // The caller's list itself is kept, so later changes to it show up in this reminder.
        this.time = time;
        this.days = days;
        this.weight = weight;
        this.units = units;
        this.enable = enable;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getMedicinaName() { return medicinaName; }
    public void setMedicinaName(String medicinaName) { this.medicinaName = medicinaName; }
    public List<String> getTime() { return time; }
    public void setTime(List<String> time) { this.time = time; }
    public String getDays() { return days; }
    public void setDays(String days) { this.days = days; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public String getUnits() { return units; }
    public void setUnits(String units) { this.units = units; }
    public int getEnable() { return enable; }
    public void setEnable(int enable) { this.enable = enable; }

    /**
     * Null-safe equality: two nulls count as equal, and one null never equals a value.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MedicineRemindModel)) return false;
        MedicineRemindModel m = (MedicineRemindModel) o;
        // Times are compared as lists, element by element and in order, so ["08:00","20:00"]
        // differs from ["20:00","08:00"].
        return id == m.id && weight == m.weight && enable == m.enable && same(medicinaName, m.medicinaName)
                && same(time, m.time) && same(days, m.days) && same(units, m.units);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields in boxed form. Changing any of them after the reminder is
        // put in a HashSet or used as a HashMap key changes its hash.
        return java.util.Arrays.hashCode(new Object[]{id, medicinaName, time, days, weight, units, enable});
    }
}
