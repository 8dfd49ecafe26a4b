/*
 * Plain record of one task, filled and read only through its getters and setters, which check
 * nothing; any range, and the unfinished marker, is kept by the code that sets them.
 */
package com.syvivel.tomatotime.been;

/**
 * 番茄任务：计划的番茄数、完成数、打断数，完成时间为-1表示未完成
 */
public class Task {

    private String id;
    private String title;
    private String content;
    /**
     * An empty count on the add screen yields 4 here, as the task list tests expect.
     */
    private int totalNum;
    private int finishNum;
    private int interruptNum;
    /**
     * Both dates are epoch milliseconds: the tests compare createDate with
     * System.currentTimeMillis and expect finishDate to be at or after it once the task is done.
     */
    private long createDate;
    private long finishDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getInterruptNum() {
        return interruptNum;
    }

    public void setInterruptNum(int interruptNum) {
        this.interruptNum = interruptNum;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }
}
