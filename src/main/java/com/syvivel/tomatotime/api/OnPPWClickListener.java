/*
 * Callback for a popup dialog: onConfirm passes a name back, onCancel passes nothing.
 */
package com.syvivel.tomatotime.api;

/**
 * PopupWindow关闭专注对话框点击事件
 */

public interface OnPPWClickListener {
    void onConfirm(String name);
    void onCancel();
}
