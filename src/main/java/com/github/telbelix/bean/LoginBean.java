/*
 * Holds the result of a login reply: a status code and error message, a phone string, a user type,
 * and lists of StudentBean and TeacherBean records. Values are stored and returned without checks
 * or defaults, so each field is null until its setter runs.
 */
package com.github.telbelix.bean;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable {
    /**
     * These codes are compared as strings, so "0000" and "0" are different values and the leading
     * zeros matter.
     */
    public static final String LOGIN_SUCCESS = "0000";
    public static final String PASSWORD_ERROR = "0001";
    public static final String NONE_USEABLE_DEVICE = "0002";
    public static final String FIRST_LOGIN = "0003";
    public static final String NO_USER = "0004";
    public static final String SERVER_ERROR = "0005";
    public static final String NO_BING = "0006";
    /**
     * usertype is a String, so a numeric 1 from elsewhere will not equal this constant until it is
     * turned into text.
     */
    public static final String STUDENT_CODE = "1";
    public static final String TEACHER_CODE = "2";

    private String errormsg;

    private String status;

    private List<StudentBean> studentdata;

    private List<TeacherBean> teacherdata;

    private String tel;

    private String usertype;

    public String getErrormsg() {
        return errormsg;
    }

    public String getStatus() {
        return status;
    }

    public List<StudentBean> getStudentdata() {
        return studentdata;
    }

    public List<TeacherBean> getTeacherdata() {
        return teacherdata;
    }

    public String getTel() {
        return tel;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentdata(List<StudentBean> studentdata) {
        this.studentdata = studentdata;
    }

    public void setTeacherdata(List<TeacherBean> teacherdata) {
        this.teacherdata = teacherdata;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
