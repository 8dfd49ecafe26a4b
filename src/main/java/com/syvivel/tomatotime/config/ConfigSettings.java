/*
 * Reads and writes the focus length, the rest length and the ring and vibrate switches. Every
 * value is kept as a string in MySharedPreferences under the four key constants. Getters convert
 * the text back to int or boolean, and setters turn values into strings by string concatenation.
 */
package com.syvivel.tomatotime.config;

import android.content.Context;

import com.syvivel.tomatotime.database.MySharedPreferences;

/**
 * 全局配置：番茄时间、休息时间、提示方式
 */

public class ConfigSettings {

    public static final String CONFIG_TASK_TIME = "config_task_time";
    public static final String CONFIG_REST_TIME = "config_rest_time";
    public static final String CONFIG_IS_RING = "config_is_ring";
    public static final String CONFIG_IS_VIBRATE = "config_is_vibrate";

    private MySharedPreferences mySharedPreferences;

    public ConfigSettings(Context context) {
        mySharedPreferences = new MySharedPreferences(context);
    }

    /**
     * 获取专注时间
     */
    public int getTaskTime(){
        // Stored text is parsed as is, so a non-numeric value saved through setTaskTime makes
        // parseInt throw NumberFormatException; "25" is passed as the default.
        String taskTime = mySharedPreferences.getString(CONFIG_TASK_TIME,"25");
        return Integer.parseInt(taskTime);
    }

    /**
     * 设置专注时间
     */
    public void setTaskTime(String taskTime){
        mySharedPreferences.setString(CONFIG_TASK_TIME,""+taskTime);
    }

    /**
     * 获得休息时间
     */
    public int getRestTime(){
        // Same parsing as getTaskTime, with "5" passed as the default.
        String restTime = mySharedPreferences.getString(CONFIG_REST_TIME,"5");
        return Integer.parseInt(restTime);
    }

    /**
     * 设置休息时间
     */
    public void setRestTime(String restTime){
        mySharedPreferences.setString(CONFIG_REST_TIME,""+restTime);
    }

    /**
     * 是否响铃
     */
    public boolean isRing(){
        String isRing = mySharedPreferences.getString(CONFIG_IS_RING,"true");
        // Only the exact text "true" counts as on; any other stored text, including "TRUE",
        // returns false.
        if(isRing.equals("true")){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * 设置是否响铃
     */
    public void setRing(boolean isSounds){
        // Concatenation stores "true" or "false", the exact forms isRing compares against.
        mySharedPreferences.setString(CONFIG_IS_RING,""+isSounds);
    }

    /**
     * 是否震动
     */
    public boolean isVibrate(){
        String isVibrate = mySharedPreferences.getString(CONFIG_IS_VIBRATE,"true");
        if(isVibrate.equals("true")){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * 设置是否震动
     */
    public void setVibrate(boolean isVibrate){
        mySharedPreferences.setString(CONFIG_IS_VIBRATE,""+isVibrate);
    }

}
