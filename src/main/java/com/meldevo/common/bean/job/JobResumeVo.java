/*
 * All fifteen fields have getters, but only salary, exp, firstPosition and secondPosition have
 * setters. The job wishes can therefore be edited locally, while the sender's details stay as
 * received. The class is Serializable so a résumé can be passed whole.
 */
package com.meldevo.common.bean.job;

import java.io.Serializable;

/**
 * A résumé: the job wishes and, in lists of received résumés, who sent it.
 */
public class JobResumeVo implements Serializable {

    private String userId;
    private String resumePositionid;
    private String state;
    private String portraitUrl;
    private String nickname;
    private String realName;
    private String companyName;
    /**
     * Defaults to false when absent; its getter is getIsCompanyAuth, not an is-prefixed name.
     */
    private boolean isCompanyAuth;
    /**
     * sex is an int here, defaulting to 0, while SaveJobResumeUserInfoRequest sends sex as a
     * string, so the value must be converted between them.
     */
    private int sex;
    /**
     * age is text, not a number.
     */
    private String age;
    private String edu;
    private String salary;
    private String exp;
    private String firstPosition;
    private String secondPosition;

    public String getUserId() {
        return userId;
    }

    public String getResumePositionid() {
        return resumePositionid;
    }

    public String getState() {
        return state;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealName() {
        return realName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean getIsCompanyAuth() {
        return isCompanyAuth;
    }

    public int getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getEdu() {
        return edu;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(String firstPosition) {
        this.firstPosition = firstPosition;
    }

    public String getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(String secondPosition) {
        this.secondPosition = secondPosition;
    }
}
