/*
 * A serializable record of a drug recently used by a member: the drug's id and name and the
 * member's id.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;

public class MedicineRecentlyModel implements Serializable {

    /**
     * Fixed at 1 to keep serialized forms compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private int drugId;
    private String drugName;
    private int memberId;

    /**
     * The no-argument constructor leaves ids at 0 and the name null for setters to fill.
     */
    public MedicineRecentlyModel() {
    }

    public MedicineRecentlyModel(int drugId, String drugName, int memberId) {
        this.drugId = drugId;
        this.drugName = drugName;
        this.memberId = memberId;
    }

    public int getDrugId() { return drugId; }
    public void setDrugId(int drugId) { this.drugId = drugId; }
    public String getDrugName() { return drugName; }
    public void setDrugName(String drugName) { this.drugName = drugName; }
    public int getMemberId() { return memberId; }
    public void setMemberId(int memberId) { this.memberId = memberId; }
}
