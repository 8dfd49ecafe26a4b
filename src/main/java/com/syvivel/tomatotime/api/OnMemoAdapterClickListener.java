/*
 * Callback that hands a clicked memo list entry's id and name to the listener.
 */
package com.syvivel.tomatotime.api;

/**
 * 备忘录列表点击事件
 */

public interface OnMemoAdapterClickListener {
    void onClick(String id, String name);
}
