/*
 * Serializable bean holding six strings, bookName, bookNum, startTime, endTime, personName and
 * NumTime, all set together by the only constructor and changed afterwards through setters.
 */
package com.zalmevex.yb.zksf.model.entity;

import java.io.Serializable;

public class TuShuEntity implements Serializable{

    String bookName;
    String bookNum;
    /**
     * startTime and endTime are kept as text; nothing here parses or compares them, so whatever
     * format the caller passes is stored unchanged.
     */
    String startTime;
    String endTime;
    String personName;
    /**
     * The field name starts with a capital letter, so the constructor and setNumTime assign it
     * without this.; their parameter numTime differs in case and does not shadow it.
     */
    String NumTime;
    public TuShuEntity(String bookName, String bookNum, String startTime, String endTime, String personName,
            String numTime) {
        this.bookName = bookName;
        this.bookNum = bookNum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.personName = personName;
        NumTime = numTime;
    }
    public String getBookName() {
        return bookName;
    }
    public String getBookNum() {
        return bookNum;
    }
    public String getEndTime() {
        return endTime;
    }
    public String getNumTime() {
        return NumTime;
    }
    public String getPersonName() {
        return personName;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
    public void setBookNum(String bookNum) {
        this.bookNum = bookNum;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public void setNumTime(String numTime) {
        NumTime = numTime;
    }
    public void setPersonName(String personName) {
        this.personName = personName;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


}
