/*
 * An immutable id and name pair, fixed at construction.
 */
package com.selrorix.galtenex.model;

public class MedicineClassModel {

    private final int id;
    private final String name;

    public MedicineClassModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
}
