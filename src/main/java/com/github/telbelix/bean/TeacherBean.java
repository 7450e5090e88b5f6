/*
 * Holds one teacher record as thirteen String fields with plain getters and setters, and is the
 * element type of LoginBean's teacher list. No value is parsed or checked, so each field stays
 * null until it is set.
 */
package com.github.telbelix.bean;

import java.io.Serializable;

public class TeacherBean implements Serializable {

    /**
     * Age is text, so it must be parsed before any arithmetic, and parsing fails on blank or
     * non-numeric input.
     */
    private String age;

    private String degree;

    private String department;

    private String gender;

    private String majors;

    private String nation;

    private String photo;

    private String politically;

    private String professionaltitle;

    /**
     * resign is a String, not a boolean, so its value can only be compared as text.
     */
    private String resign;

    private String root;

    /**
     * As a String, teachercode keeps any leading zeros it arrives with.
     */
    private String teachercode;

    private String teachername;

    /**
     * Getters return the stored reference unchanged, with no fallback when a value is absent.
     */
    public String getAge() {
        return age;
    }

    public String getDegree() {
        return degree;
    }

    public String getDepartment() {
        return department;
    }

    public String getGender() {
        return gender;
    }

    public String getMajors() {
        return majors;
    }

    public String getNation() {
        return nation;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPolitically() {
        return politically;
    }

    public String getProfessionaltitle() {
        return professionaltitle;
    }

    public String getResign() {
        return resign;
    }

    public String getRoot() {
        return root;
    }

    public String getTeachercode() {
        return teachercode;
    }

    public String getTeachername() {
        return teachername;
    }

    /**
     * Setters keep whatever they are given, null included.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMajors(String majors) {
        this.majors = majors;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPolitically(String politically) {
        this.politically = politically;
    }

    public void setProfessionaltitle(String professionaltitle) {
        this.professionaltitle = professionaltitle;
    }

    public void setResign(String resign) {
        this.resign = resign;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setTeachercode(String teachercode) {
        this.teachercode = teachercode;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }
}
