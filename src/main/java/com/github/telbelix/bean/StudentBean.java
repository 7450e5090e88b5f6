/*
 * Holds one student record as fourteen String fields with plain getters and setters, and is the
 * element type of LoginBean's student list. Nothing is converted or checked, so a field missing
 * from the source stays null.
 */
package com.github.telbelix.bean;

import java.io.Serializable;

public class StudentBean implements Serializable {
    private String acadamey;

    /**
     * Age is kept as text. Parse it before any numeric use, and expect that to fail on blank or
     * non-numeric values.
     */
    private String age;

    private String classname;

    private String edulevel;

    /**
     * fdydh is stored and returned untouched, like every other field here.
     */
    private String fdydh;

    private String gender;

    /**
     * grade and semaster are text too, so as strings "10" sorts before "9".
     */
    private String grade;

    private String major;

    private String majorlast;

    private String photo;

    private String root;

    private String semaster;

    private String studentname;

    /**
     * Being a String, studentno keeps any leading zeros it arrives with.
     */
    private String studentno;

    /**
     * Getters hand back the stored reference as it is, with no default for missing values.
     */
    public String getAcadamey() {
        return acadamey;
    }

    public String getAge() {
        return age;
    }

    public String getClassname() {
        return classname;
    }

    public String getEdulevel() {
        return edulevel;
    }

    public String getFdydh() {
        return fdydh;
    }

    public String getGender() {
        return gender;
    }

    public String getGrade() {
        return grade;
    }

    public String getMajor() {
        return major;
    }

    public String getMajorlast() {
        return majorlast;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRoot() {
        return root;
    }

    public String getSemaster() {
        return semaster;
    }

    public String getStudentname() {
        return studentname;
    }

    public String getStudentno() {
        return studentno;
    }

    /**
     * Setters store the argument unchanged, null included.
     */
    public void setAcadamey(String acadamey) {
        this.acadamey = acadamey;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setEdulevel(String edulevel) {
        this.edulevel = edulevel;
    }

    public void setFdydh(String fdydh) {
        this.fdydh = fdydh;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMajorlast(String majorlast) {
        this.majorlast = majorlast;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setSemaster(String semaster) {
        this.semaster = semaster;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public void setStudentno(String studentno) {
        this.studentno = studentno;
    }
}
