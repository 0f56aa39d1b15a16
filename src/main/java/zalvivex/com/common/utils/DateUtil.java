/*
 * Date and time helpers built on Calendar and SimpleDateFormat in the default locale and time
 * zone: current-time getters, formatting and parsing by pattern, day offsets from today's
 * midnight, duration formatting, and Chinese relative labels such as 今天 or 明天. The label methods
 * rest on getOldDateTime for midnight boundaries and isTomorrowday for calendar-day differences;
 * each call reads the clock anew, so results shift as time passes. Every method is static, and
 * formatters are created per call, so no formatter state is shared between calls.
 */
package zalvivex.com.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateUtil {
    //今天
    public static final String TODAY = "今天";
    //明天
    public static final String TOMORROW = "明天";
    //后天
    public static final String AFTER_TOMORROW = "后天";
    //昨天
    public static final String YESTERDAY = "昨天";
    //前天
    public static final String BEFORE_YESTERDAY = "前天";

    /**
     * 获取当前的时间戳
     */
    public static long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间
     *
     * @param parse 转换格式 例如："yyyy-MM-dd HH:mm:ss"
     * @return 指定格式的当前时间
     */
    public static String getCurDate(String parse) {
        // Pattern letters follow SimpleDateFormat in the default locale; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(parse);
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String curTime = formatter.format(curDate);
        return curTime;
    }

    /**
     * 将时间戳按指定的格式转换为字符串
     *
     * @param parse 格式
     * @return
     */
    public static String getDateToString(long yourTimeLong, String parse) {
        // The long is milliseconds since the epoch, rendered in the device's default time zone.
        Date yourDate = new Date(yourTimeLong);
        SimpleDateFormat formatter = new SimpleDateFormat(parse);
        String curTime = formatter.format(yourDate);
        return curTime;
    }

    /**
     * 将日期按指定的格式转换为字符串
     *
     * @param yourDate
     * @param parse    格式
     * @return
     */
    public static String getDateToString(Date yourDate, String parse) {

        SimpleDateFormat formatter = new SimpleDateFormat(parse);
        String curTime = formatter.format(yourDate);
        return curTime;
    }

    /**
     * 得到年份
     *
     * @return
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 得到月份
     *
     * @return
     */
    public static int getMonth() {
        // Calendar months count from 0, so the +1 yields 1 through 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 往后数n个月，负值就代表前面
     *
     * @param m 往后months个月。
     * @return
     */
    public static int getMonthAgo(int m) {
        Calendar c = Calendar.getInstance();
        // add carries into the year, so in January m = -1 gives 12 and in November m = 3 gives 2.
        c.add(Calendar.MONTH, m);
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * 得到当月天
     *
     * @return
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return
     */
    public static int getHour() {
        // 24-hour clock, 0 to 23.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @return
     */
    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 得到秒数
     */
    public static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * @param str 2018-01-30 20:35:18
     * @return
     */
    public static long getStringToDate(String str, String parse) {
        // If parsing fails the date keeps its initial value, the current time, so a bad string
        // returns now rather than throwing.
        SimpleDateFormat formatter = new SimpleDateFormat(parse);
        Date date = new Date();
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 返回某个日期n个月后的日期
     *
     * @param date
     * @param n
     * @return
     */
    public static String getMonthAgo(Date date, int n) {
        // Only year and month are printed; e.g. a date in November with n = 3 gives February of
        // the next year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, n);
        return sdf.format(cal.getTime());
    }

    /**
     * 往后数n天的日期（MM月dd日），负值就代表前面
     *
     * @param recordDate
     * @return
     */
    public static String getOldDate(int recordDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient by default, so a day past the month's end rolls forward: day 30 of a
        // 31-day month plus 5 lands on day 4 of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + recordDate);
        Date date1 = null;
        try {
            date1 = sdf.parse(sdf.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(date1);
    }


    /**
     * 往后数n天当天零点的时间戳，负值就代表前面
     *
     * @param before
     * @return
     */
    public static long getOldDateTime(int before) {
        // Clearing hour, minute, second and millisecond first makes the result a midnight; the
        // lenient day shift then moves it across month or year ends, e.g. before = -1 gives
        // yesterday's midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + before);
        return calendar.getTimeInMillis();
    }

    /**
     * 往后数n天当天指定小时的时间戳，负值就代表前面
     *
     * @param before
     * @param hour
     * @return
     */
    public static long getOldDateHour(int before, int hour) {
        // hour * 3,600,000 is int arithmetic, so values up to 596 fit; before = 1, hour = 8 gives
        // tomorrow's midnight plus 28,800,000 ms.
        return getOldDateTime(before) + hour * 1000 * 60 * 60;
    }


    /**
     * 往后数n天是星期几，负值就代表前面
     *
     * @param recordDate
     * @return
     */
    public static String getOldWeek(int recordDate) {
        // The target day is formatted to yyyy年MM月dd日 and parsed back, which drops its time of day
        // before the weekday is read.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + recordDate);
        Date date1 = null;
        try {
            date1 = sdf.parse(sdf.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar != null) {
            cal.setTime(new Date(date1.getTime()));
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the switch maps 1 to 日 and 2
        // through 7 to 一 through 六; e.g. a Wednesday gives 周三.
        int x = cal.get(Calendar.DAY_OF_WEEK);
        String week = null;
        switch (x) {
            case 2:
                week = "一";
                break;
            case 3:
                week = "二";
                break;
            case 4:
                week = "三";
                break;
            case 5:
                week = "四";
                break;
            case 6:
                week = "五";
                break;
            case 7:
                week = "六";
                break;
            case 1:
                week = "日";
                break;
            default:
                break;
        }
        String weeks = "周" + week;
        return weeks;
    }

    /**
     * 传入的时间
     *
     * @param pTime
     * @return
     */
    public static int getDayofWeek(String pTime) {

        Calendar cal = Calendar.getInstance();
        // An empty string means today; an unparsable one also leaves cal at the current time,
        // since date stays null; a null argument throws NullPointerException at equals.
        if (pTime.equals("")) {
            cal.setTime(new Date(System.currentTimeMillis()));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            Date date = null;
            try {
                date = sdf.parse(pTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                cal.setTime(new Date(date.getTime()));
            }
        }
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 格式化时间 格式为 **天**小时**分
     *
     * @param time 传入的时间 毫秒为单位
     * @return
     */
    public static String formatTime(Long time) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Each unit is what is left after removing the larger ones; e.g. 90,061,000 ms is 1 day, 1
        // hour, 1 minute, 1 second, printed as 1天1小时1分.
        Long day = time / dd;
        Long hour = (time - day * dd) / hh;
        Long minute = (time - day * dd - hour * hh) / mi;
        Long second = (time - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = time - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        // Zero parts are left out and seconds are never printed, so anything under a minute
        // returns an empty string.
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }

        return sb.toString();
    }


    /**
     * 格式化时间 格式为 天、小时、分、秒，以pattern分隔
     *
     * @param time 传入的时间 毫秒为单位
     * @return
     */
    public static String formatTimePattern(Long time, String pattern) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = time / dd;
        Long hour = (time - day * dd) / hh;
        Long minute = (time - day * dd - hour * hh) / mi;
        Long second = (time - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = time - day * dd - hour * hh - minute * mi - second * ss;

        // Every part is shown, padded to at least two digits, with pattern between them but not
        // after seconds; e.g. 90,061,000 ms with ":" gives 01:01:01:01, and 100 days or more print
        // three digits.
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            if (day < 10) {
                sb.append("0" + day + pattern);
            } else {
                sb.append(day + pattern);
            }
        } else {
            sb.append("00" + pattern);
        }
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0" + hour + pattern);
            } else {
                sb.append(hour + pattern);
            }
        } else {
            sb.append("00" + pattern);
        }
        if (minute > 0) {
            if (minute < 10) {
                sb.append("0" + minute + pattern);
            } else {
                sb.append(minute + pattern);
            }
        } else {
            sb.append("00" + pattern);
        }
        if (second > 0) {
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        } else {
            sb.append("00");
        }

        return sb.toString();
    }

    /**
     * 根据指定的时间戳返回相应的日期描述（今天、明天、后天或MM月dd日）
     *
     * @param longTime
     * @return
     */
    public static String getDayString(long longTime) {
        String time = "";
        // Today's midnight is the anchor; times before it, or three days or more after it, fall
        // through to an MM月dd日 date, while e.g. 30 hours after it gives 明天.
        long todayTime = DateUtil.getOldDateTime(0);
        // Each day runs from its midnight, included, to the next one, excluded.
        if (longTime >= todayTime && longTime < todayTime + (24) * 3600 * 1000) {
            time = TODAY;
        } else if (longTime >= todayTime + (24 * 3600 * 1000) && longTime < todayTime + (2 * 24) * 3600 * 1000) {
            time = TOMORROW;
        } else if (longTime >= todayTime + (2 * 24 * 3600 * 1000) && longTime < todayTime + (3 * 24) * 3600 * 1000) {
            time = AFTER_TOMORROW;
        } else {
            time = DateUtil.getDateToString(longTime, "MM月dd日");
        }
        return time;
    }

    /**
     * 根据开始和结束时间返回相应的时间段描述（如：今天上午、明天全天）
     *
     * @param longTime
     * @return
     */
    public static String getTimeInterval(long longTime, long endTime) {
        // Labels a start-end span by finding, among 28 slots covering seven days from today's
        // midnight, the first one that holds it; a span of 24 hours or more instead gets a
        // whole-day label.
        String time = "";
        ArrayList<Long> startTimes = new ArrayList<>();
        ArrayList<Long> endTimes = new ArrayList<>();
        Map<String, String> timeMap = new HashMap<>();
        // Slot starts: for each day i, the parts 凌晨, 上午, 下午 and 夜晚 begin 0, 8, 12 and 18 hours
        // after that day's midnight; labels for days 3 to 6 take their MM月dd日 from longTime plus
        // 10 s.
        for (int i = 0; i < 7; i++) {
            String tmpTime;
            if (i == 0) {
                tmpTime = TODAY;
            } else if (i == 1) {
                tmpTime = TOMORROW;
            } else if (i == 2) {
                tmpTime = AFTER_TOMORROW;
            } else {
                tmpTime = DateUtil.getDateToString(longTime + 10000L, "MM月dd日");
            }
            long temTime = DateUtil.getOldDateTime(i);
            for (int j = 1; j < 5; j++) {
                String timemp = "";
                long t = 0l;
                if (j == 1) {
                    timemp = "凌晨";
                } else if (j == 2) {
                    timemp = "上午";
                    t = 8 * 3600 * 1000;
                } else if (j == 3) {
                    timemp = "下午";
                    t = 12 * 3600 * 1000;
                } else if (j == 4) {
                    timemp = "夜晚";
                    t = (12 + 6) * 3600 * 1000;
                }
                tmpTime += timemp;
                // The key is startTimes.size() read before the add below, so it equals the index
                // this slot's start will get.
                timeMap.put(startTimes.size() + "", tmpTime);
                if (i == 0) {
                    tmpTime = TODAY;
                } else if (i == 1) {
                    tmpTime = TOMORROW;
                } else if (i == 2) {
                    tmpTime = AFTER_TOMORROW;
                } else {
                    tmpTime = DateUtil.getDateToString(longTime + 10000L, "MM月dd日");
                }
                startTimes.add(temTime + t);
                temTime = DateUtil.getOldDateTime(i);
            }
        }
        // Slot ends sit at 8, 12, 18 and 24 hours in the same order as the starts, so each slot
        // covers 0-8, 8-12, 12-18 or 18-24 hours of its day.
        for (int i = 0; i < 7; i++) {
            long temTime = DateUtil.getOldDateTime(i);
            for (int j = 1; j < 5; j++) {
                long t = 0l;
                if (j == 1) {
                    t = 8 * 3600 * 1000;
                } else if (j == 2) {
                    t = 12 * 3600 * 1000;
                } else if (j == 3) {
                    t = (12 + 6) * 3600 * 1000;
                } else if (j == 4) {
                    t = (12 + 6 + 6) * 3600 * 1000;
                }
                temTime += t;
                endTimes.add(temTime);
                temTime = DateUtil.getOldDateTime(i);
            }
        }
        for (int i = 0; i < startTimes.size(); i++) {
            // A slot matches when the span starts at or after its start and ends at or before its
            // end; e.g. tomorrow 09:00 to 11:00 hits index 5, 明天上午. No match, or a longTime of 0,
            // leaves time empty.
            if (longTime != 0&&endTime<=endTimes.get(i)&& longTime >= startTimes.get(i)) {
                time = timeMap.get("" + i);
                break;
            }
        }
        // Spans of a full day or more, in either order, override the slot label; the day is
        // counted from longTime plus one hour, so a span starting at today's 23:30 counts as
        // tomorrow.
        if (Math.abs(longTime - endTime)>=24*3600*1000) {
            String d = "";
            try {
                int f=isTomorrowday(longTime+60*60*1000);
                //"今天"全天
                if (f==0){
                    d+=TODAY;
                }
                //"明天"全天
                else if (f==1){
                    d+=TOMORROW;
                }
                //"后天"全天
                else if (f==2){
                    d+=AFTER_TOMORROW;
                }
                //日期全天
                else{
                    d=DateUtil.getDateToString(longTime + 10000L, "MM月dd日");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time=d+"全天";
        }
        return time;
    }

    /**
     * 匹配时间段;
     *
     * @param longTime 开始时间
     * @return
     * @throws ParseException
     */
    public static int isTomorrowday(long longTime) throws ParseException {
        Calendar todaycale = Calendar.getInstance();
        todaycale.setTime(new Date(System.currentTimeMillis()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(longTime));
        // The day-of-year difference, with the length of each year between the two dates added.
        int i = calendar.get(Calendar.DAY_OF_YEAR) - todaycale.get(Calendar.DAY_OF_YEAR);
        // E.g. today is the last day of a 365-day year and longTime falls on the first day of the
        // next: 1 - 365 + 365 = 1. Time of day is ignored, and past days come out negative.
        for (int y = todaycale.get(Calendar.YEAR); y < calendar.get(Calendar.YEAR); y++) {
            i += new GregorianCalendar(y, Calendar.JANUARY, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        for (int y = calendar.get(Calendar.YEAR); y < todaycale.get(Calendar.YEAR); y++) {
            i -= new GregorianCalendar(y, Calendar.JANUARY, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return i;
    }

    /**
     * 根据指定的时间戳返回相应的时间描述
     *
     * @param longTime
     * @return
     */
    public static String getDayTime(long longTime) {
        // Days counted across a year's end too. Past days give negative i and fall to the
        // "MM-dd HH:mm" form.
        try {
            return showDateDetail(isTomorrowday(longTime), longTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only if isTomorrowday throws ParseException, giving an empty string.
        return "";
    }

    /**
     * 根据与今天相差的天数返回相应的时间描述
     *
     * @param i
     * @param longTime
     * @return
     */
    private static String showDateDetail(int i, long longTime) {
        String time = "";
        // Days 0 to 2 get a word plus HH:mm, e.g. i = 1 at 14:05 gives 明天14:05; any other
        // difference prints MM-dd HH:mm without the year.
        switch (i) {
            case 0:
                time = TODAY + getDateToString(longTime, "HH:mm");
                break;
            case 1:
                time = TOMORROW + getDateToString(longTime, "HH:mm");
                break;
            case 2:
                time = AFTER_TOMORROW + getDateToString(longTime, "HH:mm");
                break;
            default:
                time = getDateToString(longTime, "MM-dd HH:mm");
                break;
        }
        return time;
    }

    /**
     * 指定时间戳，获取相应的时间 "mm:ss"的字符串
     *
     * @param yourTimeLong
     * @return mm:ss
     */
    public static String getTimeStrBySecond(long yourTimeLong) {
        // The value is a timestamp, so mm:ss shows only its minute and second fields in the
        // default time zone; e.g. 3,725,000 ms under a whole-hour offset prints 02:05, dropping
        // the hour.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(new Date(yourTimeLong));
    }

    public static String secondTohhmmss(int sencond) { // 传入总秒数
        StringBuilder hms = new StringBuilder();
        int s;
        int m;
        int h;
        // E.g. 3725 s: s = 5, then 62 minutes split into m = 2 and h = 1, giving 01:02:05; hours
        // aren't capped, so 360000 s gives 100:00:00.
        s = sencond % 60; // 剩余秒数
        sencond = sencond / 60;
        m = sencond % 60; // 剩余分钟数
        h = sencond / 60;// 小时数
        hms.append((h >= 10 ? h + "" : "0" + h) + ":");
        hms.append((m >= 10 ? m + "" : "0" + m) + ":");
        hms.append((s >= 10 ? s + "" : "0" + s));
        return hms.toString();
    }


    //比较两个时间类型（日期）的月份间隔数

    /**
     * @param time1
     * @param time2 格式统一 yyyy-MM
     */
    public static int compareWithTime(String time1, String time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        try {
            c1.setTime(sdf.parse(time1));
            c2.setTime(sdf.parse(time2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Years times 12 plus the month delta, made absolute; e.g. November of one year and
        // February of the next give 12 + (1 - 10) = 3 with zero-based months. A string that fails
        // to parse leaves its calendar at the current time.
        int mongthOrder = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));
        return Math.abs(mongthOrder);
    }

}
