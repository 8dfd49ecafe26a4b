/*
 * Formats a millisecond time with the given pattern, building a new SimpleDateFormat in the
 * default zone on each call.
 */
package com.syvivel.tomatotime.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateUtil {

    /**
     * 按pattern格式化毫秒数，如"mm:ss"、"MM月dd日 HH:mm"
     */
    public String longToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
