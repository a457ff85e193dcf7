/*
 * Carries one text-consultation question (identifier, description, age, sex and picture URL list)
 * as a Serializable bean with getters, setters and a toString.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 文诊问题的model
 */

public class IMQuestionModel implements Serializable {
    private int questionIdentifier;//问题的标识
    private String questionDescription;//问题的描述
    private int age;//年龄
    private String sex;//性别
    /**
     * The list passed in is stored as the same reference, not a copy, so later changes the caller
     * makes to it show through this model. When the model is serialized, the list implementation
     * must itself be serializable, or Java throws NotSerializableException.
     */
    private List<String> picUrlList;//图片列表

    public IMQuestionModel() {
    }

    /**
     * Leaves questionIdentifier at 0 until setQuestionIdentifier is called.
     */
    public IMQuestionModel(String questionDescription, int age, String sex, List<String> picUrlList) {
        this.questionDescription = questionDescription;
        this.age = age;
        this.sex = sex;
        this.picUrlList = picUrlList;
    }

    public IMQuestionModel(int questionIdentifier, String questionDescription, int age, String sex, List<String> picUrlList) {
        this.questionIdentifier = questionIdentifier;
        this.questionDescription = questionDescription;
        this.age = age;
        this.sex = sex;
        this.picUrlList = picUrlList;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public int getQuestionIdentifier() {
        return questionIdentifier;
    }

    public void setQuestionIdentifier(int questionIdentifier) {
        this.questionIdentifier = questionIdentifier;
    }

    @Override
    public String toString() {
        return "IMQuestionModel{" +
                "questionIdentifier=" + questionIdentifier +
                ", questionDescription='" + questionDescription + '\'' +
                ", age=" + age +
                ", sex='" + sex + '\'' +
                ", picUrlList=" + picUrlList +
                '}';
    }
}
