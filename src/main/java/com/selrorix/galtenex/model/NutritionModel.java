/*
 * A serializable, immutable nutrient entry whose value, unit and name are all kept as strings, so
 * the value is never parsed here.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;

public class NutritionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A string, so formatting such as decimals stays as given.
     */
    private final String value;
    private final String unit;
    private final String name;

    public NutritionModel(String value, String unit, String name) {
        this.value = value;
        this.unit = unit;
        this.name = name;
    }

    public String getValue() { return value; }
    public String getUnit() { return unit; }
    public String getName() { return name; }
}
