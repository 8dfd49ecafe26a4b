package com.syvivel.tomatotime.api;

/**
 * 当前任务恢复专注点击事件
 */

public interface OnNowAdapterClickListener {
    /**
     * The tid is the tomato table's own primary key, not the id of the task that owns the tomato.
     */
    void onClick(String tid);
}
