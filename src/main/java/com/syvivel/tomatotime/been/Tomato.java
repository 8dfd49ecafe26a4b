/*
 * Plain record of one tomato run with its start and stop times and a type code, set and read only
 * through getters and setters that check nothing.
 */
package com.syvivel.tomatotime.been;

/**
 * 一个番茄：id为所属任务的id，tid为番茄自己的id；type 1完成，2打断
 */
public class Tomato {

    private String id;
    private String tid;
    private String name;
    /**
     * For an interrupted tomato this holds the reason typed in the popup; the tests read "电话" back
     * as "电话 ", with a trailing space.
     */
    private String content;
    private long startTime;
    private long stopTime;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
