/*
 * Describes one colour entry: an id, a paper name, a logo URL, a three-element background colour,
 * an item count and a time value. Its static getColorPartPosition gives, for a given id and item
 * count, a list of fractional positions.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;
import java.util.Arrays;

public class ColorModel implements Serializable {


    private static final int GAO_ER_BAO = 2;
    private static final int YOU_LI_TE = 3;
    private int id;
    private String paperName;
    private String logoUrl;
    private int[] colorBg;
    private int itemNum;
    private long time;

    public ColorModel() {
    }

    /**
     * colorNum is stored as itemNum; colorBg is assigned without the three-element check that
     * setColorBg applies.
     */
    public ColorModel(int id, String paperName, int colorNum, String logoUrl, int[] colorBg, long time) {
        this.id = id;
        this.paperName = paperName;
        this.itemNum = colorNum;
        this.logoUrl = logoUrl;
        this.colorBg = colorBg;
        this.time = time;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }


    public int[] getColorBg() {
        return colorBg;
    }

    public void setColorBg(int[] colorBg) {

        // A null array throws NullPointerException here before the length test.
        if (colorBg.length != 3)
            throw new IllegalArgumentException("RGB");

        this.colorBg = colorBg;
    }


    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    /**
     * Returns colorNum fractions, one per index; colorNum 0 gives an empty array and a negative
     * count throws NegativeArraySizeException.
     */
    public static float[] getColorPartPosition(int id, int colorNum) {

        float[] array = new float[colorNum];


        // Id GAO_ER_BAO and every id other than YOU_LI_TE use the same formula: index 0 gives
        // 4.5/65.5 ≈ 0.0687 and index 1 gives 10.7/65.5 ≈ 0.1634.
        if (GAO_ER_BAO == id) {
            for (int i = 0; i < colorNum; i++) {
                array[i] = (i * 6.2f + 4.5f) / 65.5f;
            }
        } else if (YOU_LI_TE == id) {
            for (int i = 0; i < colorNum; i++) {
                // Step of 7 instead of 6.2: index 0 gives 5/65.5 ≈ 0.0763 and index 1 gives
                // 12/65.5 ≈ 0.1832.
                array[i] = (5f + i * 7f) / 65.5f;
            }
        } else {
            for (int i = 0; i < colorNum; i++) {
                array[i] = (i * 6.2f + 4.5f) / 65.5f;
            }
        }


        return array;

    }

    @Override
    public String toString() {
        return "ColorModel{" +
                "id=" + id +
                ", paperName='" + paperName + '\'' +
                ", itemNum=" + itemNum +
                ", logoUrl='" + logoUrl + '\'' +
                ", colorBg=" + Arrays.toString(colorBg) +
                ", time=" + time +
                '}';
    }
}
