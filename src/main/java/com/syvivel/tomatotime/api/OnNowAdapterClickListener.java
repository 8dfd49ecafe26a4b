package com.syvivel.tomatotime.api;

/**
 * 当前任务恢复专注点击事件
 */

public interface OnNowAdapterClickListener {
    /**
     * Receives the id of the task to open, or "-1" to refresh the task lists.
     */
    void onClick(String taskID);
}
