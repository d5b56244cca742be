/*
 * Static helpers for checking input, masking personal data, formatting numbers and dates, and
 * building styled text. No state is kept between calls. The date helpers build on one another:
 * millisecond strings go through toLong and longStrToDate, and pattern strings go through
 * stringToDate and dataFormt. SimpleDateFormat and Calendar work in the default time zone and
 * locale throughout. The validators compile their pattern on each call, and matches() requires the
 * whole input to fit.
 */
package com.teldevex.common.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Returns the MD5 digest of source as 32 lowercase hex characters. Each digest byte becomes
     * two characters, high nibble first, so byte 0xAB gives "ab". The bytes come from the platform
     * default charset, so non-ASCII text hashes in that encoding. Returns null if the MD5
     * algorithm is unavailable.
     */
    public static String md5Str(String source) {
        char[] md_str = null;
        char[] md_b = {
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'a',
                'b',
                'c',
                'd',
                'e',
                'f',
                'g',
                'h',
                'i',
        };
        byte[] b = source.getBytes();
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(b);
            byte[] md = mdTemp.digest();
            int j = md.length;
            md_str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is promoted to int with its sign extended, but & 0xf keeps only four
                // bits, so the index is always 0 to 15.
                md_str[k++] = md_b[byte0 >>> 4 & 0xf];
                md_str[k++] = md_b[byte0 & 0xf];
            }
            return new String(md_str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns true for null, "", or text made only of spaces, tabs, CR and LF. Other whitespace
     * counts as content.
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) return true;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证手机号码
     **/
    public static boolean matchCellNum(String cellNum) {
        // Because matches() needs the whole input, the mixed anchors make no difference: the
        // result is true only for 11 digits starting with 13, 14, 15, 17 or 18.
        String regex = "^13[0-9]{9}$|14[0-9]{9}|15[0-9]{9}$|18[0-9]{9}|17[0-9]{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(cellNum);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证最多两位小数的数值输入
     */
    public static boolean matchDoubleInput(String num) {
        // Accepts 1 to 6 integer digits, optionally followed by a dot and up to two decimals. So
        // "12.", "12.5" and "123456.78" pass, while ".5", "1234567" and "1.234" fail.
        String regex = "^([0-9]\\d{0,5})$|^\\d{1,6}\\.[0-9]{0,2}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(num);
        return m.matches();
    }

    /**
     * 验证身份证号码
     **/
    public static boolean matchIdCard(String idCard) {
        // Accepts 15 digits, 18 digits, or 17 digits followed by X or x.
        String regex = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(idCard);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 去除除小数的0
     */
    public static String removeUselessZero(String source) {
        // Trims only when a dot appears after the first character, so "100" stays as it is and
        // ".50" is not touched. Example: "1.500" gives "1.5", and "2.00" gives "2." and then "2".
        if (source.indexOf(".") > 0) {
            //正则表达
            source = source.replaceAll("0+?$", "");
            //如最后一位是.则去掉
            source = source.replaceAll("[.]$", "");
        }
        return source;
    }

    /**
     * 保留两位小数
     *
     * @param isNeedCeil 是否需要向上取整
     */
    public static String formatDoubleValue(Double d, boolean isNeedCeil) {
        // The "0.00" pattern always prints two decimals and a leading zero, so 0.5 prints as
        // "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        if (isNeedCeil) {
            // Rounds up to the next cent in decimal. Example: 1.231 → "1.24", while 1.1 stays
            // "1.10". Without ceil, DecimalFormat applies its default HALF_EVEN rounding. A null d
            // throws.
            return df.format(new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.CEILING));
        } else {
            return df.format(d);
        }

    }

    /**
     * Same as the two-argument form with isNeedCeil false.
     */
    public static String formatDoubleValue(Double d) {
        return formatDoubleValue(d, false);
    }

    /**
     * @param format 根据输入的精度格式化数值
     */
    public static String formatDoubleValue(Double d, String format) {
        // Rounds up at the third decimal, in decimal, before formatting. Example: 1.2341 becomes
        // 1.235, then the pattern is applied.
        DecimalFormat df = new DecimalFormat(format);
        // String.valueOf builds the BigDecimal from the decimal text of the double, such as "0.1",
        // not from its exact binary value, so the ceiling applies to the digits shown.
        return df.format(new BigDecimal(String.valueOf(d)).setScale(3, RoundingMode.CEILING));
    }

    /**
     * 验证账号
     **/
    public static boolean matchAccount(String account) {
        // Accepts 6 to 20 characters, each an ASCII letter, digit, underscore, hyphen or CJK
        // unified ideograph in the range U+4E00 to U+9FA5.
        String regex = "^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]{6,20}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(account);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 对手机号码做加密显示
     *
     * @param phoneNum 原始手机号码
     */
    public static String hideCellNum(String phoneNum) {
        // Keeps the first three characters and everything from index 7 on. Example: "13812345678"
        // gives "138****5678". Input shorter than 11 characters gives "".
        if (phoneNum.length() >= 11) {
            return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
        }
        return "";
    }

    /**
     * 对身份证号进行加密
     *
     * @param idCard 原始身份证号
     */
    public static String hideIdcard(String idCard) {
        // Always puts ten stars between the first four and last four characters, whatever the
        // length. An 18-character ID keeps its length, and input shorter than four characters
        // throws.
        return idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    /**
     * 对姓名进行加密
     *
     * @param name 原始姓名
     */
    public static String hideName(String name) {
        // Replaces only the first character: "Ab" gives "*b". An empty name throws.
        return "*" + name.substring(1, name.length());
    }

    /**
     * @param strDate 将传入的日期转换为Date,并按yyyy-MM-dd返回Date
     * @return Date
     */
    public static Date getDate(String strDate) {
        Date date = null;
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse reads from the start and ignores trailing text, so "2015-12-31 20:20" gives
            // midnight of that day. Unparseable input leaves date null.
            date = dateformat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 格式化金额
     */
    public static String formatMoneyAmount(String amount) {
        // Groups thousands and drops decimals with half-even rounding: "1234567.5" gives
        // "1,234,568". Blank input, null included, is returned as given; non-numeric text throws
        // NumberFormatException.
        if (!isEmpty(amount)) {
            DecimalFormat df = new DecimalFormat("#,###");
            return df.format(Double.parseDouble(amount));
        } else {
            return amount;
        }
    }

    /**
     * 此方法提供对于时间戳的格式化
     */
    public static String getFormatDate(String timestamp, String simpFormat) {
        String dateNewStr = "";
        // A non-numeric timestamp becomes 0 through toLong, so it formats as the epoch, not as "".
        Date date = longStrToDate(timestamp);
        if (null != date) {
            if (simpFormat == null || simpFormat.length() <= 0) {
                simpFormat = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(simpFormat);
            dateNewStr = sdf.format(date);
        }
        return dateNewStr;
    }

    /**
     * 取得一个月中的某一天
     */
    public static int getDayOfCurrentMonth(long timestamp) {
        // The day of month is taken in the default time zone.
        Date date = longStrToDate(String.valueOf(timestamp));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 取得一个月中的某一天
     */
    public static int getDayOfCurrentMonth(String extractTime) {
        // stringToDate returns null when extractTime does not parse as yyyy-MM-dd.
        Date date = stringToDate("yyyy-MM-dd", extractTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 格式化Date对象
     */
    public static String dataFormt(Date date, String simpFormat) {
        String dateNewStr = "";
        // A null date gives "". A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss.
        if (null != date) {
            if (simpFormat == null || simpFormat.length() <= 0) {
                simpFormat = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(simpFormat);
            dateNewStr = sdf.format(date);
        }
        return dateNewStr;
    }

    /**
     * 获取输入日期的num天的数据
     */
    public static String getDateAfterDay(String current, int num) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(stringToDate("yyyy-MM-dd", current));
        // num may be negative, and adding days crosses month and year ends: "2015-12-31" with 1
        // gives "2016-01-01".
        cal.add(Calendar.DAY_OF_YEAR, num);
        return dataFormt(cal.getTime(), "yyyy-MM-dd");
    }

    /**
     * 格式化string
     *
     * @param source 原始的string
     * @return string
     */
    public static String formatStringDate(String source) {
        if (!isEmpty(source)) {
            Date date = null;
            try {
                SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
                // Parsing and reformatting with the same lenient pattern normalizes the text.
                // "2015-1-5" gives "2015-01-05", and "2015-13-01" rolls over to "2016-01-01".
                // Unparseable or blank input gives "".
                date = sdfInput.parse(source);
                SimpleDateFormat sdfOutput = new SimpleDateFormat(
                        "yyyy-MM-dd");// 设置输出日期的格式
                return sdfOutput.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * @param source 原始的日期形式
     * @param format 输入和输出的日期格式
     * @return 根据不同格式返回相应的日期
     */
    public static String formatStringDate(String source, String format) {
        if (!isEmpty(source)) {
            Date date;
            try {
                // Same round trip as the one-argument form, with the caller's pattern for both
                // reading and writing.
                SimpleDateFormat sdfInput = new SimpleDateFormat(format);
                date = sdfInput.parse(source);
                SimpleDateFormat sdfOutput = new SimpleDateFormat(
                        format);
                return sdfOutput.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * 创建一个指定毫秒数的新的 Date
     *
     * @param milliseconds 指定的毫秒数
     */
    public static Date longStrToDate(String milliseconds) {
        // toLong returns 0 on bad input, so this never returns null; invalid text gives the epoch.
        long mil = toLong(milliseconds);
        return new Date(mil);
    }

    /**
     * 按指定格式解析日期字符串
     *
     * @param format  指定的格式
     * @param dateStr 日期字符串
     * @return 创建的Date对象, 解析失败时为null
     */
    public static Date stringToDate(String format, String dateStr) {
        Date date = null;
        // Parsing is lenient and reads from the start of dateStr, so out-of-range fields roll over
        // instead of failing.
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            date = df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取当天的最小时间毫秒数
     */
    public static long getTodayMinTimeMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Sets hour, minute, second and millisecond to 0 in the default time zone.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 转化时间 2015-12-31 20:20:00
     */
    public static String changeTime(String originTime) {
        // Expects at least 14 characters in yyyyMMddHHmmss order. Example: "20151231202000" gives
        // "2015-12-31 20:20:00". Shorter input throws StringIndexOutOfBoundsException.
        return originTime.substring(0, 4) + "-" + originTime.substring(4, 6)
                + "-" + originTime.substring(6, 8) + " "
                + originTime.substring(8, 10) + ":"
                + originTime.substring(10, 12) + ":"
                + originTime.substring(12, 14);
    }

    /**
     * Any failure, null input included, returns defValue.
     */
    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            // ignore
        }
        return defValue;
    }

    /**
     * Returns 0 on any failure, so a result of 0 cannot be told apart from the input "0".
     */
    public static long toLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            // ignore
        }
        return 0;
    }

    /**
     * 根据银行卡号除校验位外的部分获得校验位
     *
     * @return The check bit
     */
    public static char getBankCardCheckCode(String cardNoPre) {
        // The digit check runs on the untrimmed text, so leading or trailing spaces also give 'N'.
        if (cardNoPre == null || cardNoPre.trim().length() == 0
                || !cardNoPre.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        char[] chs = cardNoPre.trim().toCharArray();
        int luhnSum = 0;
        // j counts positions from the right end of the prefix. Digits at even j are doubled,
        // because the check digit appended later takes position 0 of the full number. A doubled
        // value above 9 adds its two digits: 7 becomes 14, which becomes 5. Example: prefix
        // "7992739871" sums to 67, so the check digit is 10 - 7 = 3.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhnSum += k;
        }
        return (luhnSum % 10 == 0) ? '0' : (char) ((10 - luhnSum % 10) + '0');
    }

    /**
     * 银行卡校验
     */
    public static boolean checkBankCard(String cardNoLong) {
        // Computes the check digit for all but the last character and compares it with that last
        // character. A one-character input leaves an empty prefix, which gives 'N' and false. An
        // empty input throws.
        char bit = getBankCardCheckCode(cardNoLong.substring(0,
                cardNoLong.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardNoLong.charAt(cardNoLong.length() - 1) == bit;
    }

    /**
     * 输入框验证码 长度限制
     *
     * @param inputLenth 限制长度
     */
    public static void limitEtInputLenth(int inputLenth, EditText etTv) {
        String editable = etTv.getText().toString();
        if (editable.length() > inputLenth) {
            // Keeps inputLenth characters. Example: limit 6 and "1234567" give "123456".
            String str = editable.substring(0, inputLenth);
            etTv.setText(str);
            // Puts the cursor after the last kept character.
            etTv.setSelection(etTv.getText().length());
        }
    }

    /**
     * 对TextView设置不同样式
     *
     * @param context      necessary
     * @param textView     必须设置textView
     * @param text         text字符串
     * @param firstStart   第一个开始字符串位置
     * @param firstEnd     第一个结束字符串位置
     * @param firstStyle   第一个Style样式
     * @param secondStart  第二样式开始位置
     * @param secondEnd    第二样式结束位置
     * @param secondStyle  第二样式
     */
    public static void setDifferentSizeText(Context context, TextView textView, String text, int firstStart, int firstEnd, int firstStyle,
                                            int secondStart, int secondEnd, int secondStyle) {
        // Two TextAppearanceSpans apply separate styles to two ranges. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at a range's edge unstyled. Ranges outside the text make setSpan
        // throw.
        SpannableString spanTxt = new SpannableString(text);
        spanTxt.setSpan(new TextAppearanceSpan(context, firstStyle), firstStart, firstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new TextAppearanceSpan(context, secondStyle), secondStart, secondEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * 字符串指定宽度换行
     *
     * @param width 指定的宽度
     * @param str   指定的字符串
     * @return String
     */
    public static String lineBreakFormat(int width, String str) {
        // Cuts str into pieces of width characters joined by "\n". Example: width 3 and "abcdefg"
        // give "abc\ndef\ng". When the length is an exact multiple, the last piece adds a trailing
        // "\n", which the check below removes. An empty str gives "".
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            if (i * width + width > str.length()) {
                result += str.substring(i * width, str.length());
                break;
            }
            result += str.substring(i * width, i * width + width) + "\n";
        }
        if (result.endsWith("\n")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 计算两日期相差的天数
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    public static int daysBetween(Date startDate, Date endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long between_days = 0L;
        try {
            // 转换为标准时间
            Date dateStart = sdf.parse(sdf.format(startDate));
            Date dateEnd = sdf.parse(sdf.format(endDate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateStart);
            Long time1 = cal.getTimeInMillis();
            cal.setTime(dateEnd);
            Long time2 = cal.getTimeInMillis();
            // Rounding absorbs 23- and 25-hour days in the default time zone. The result is
            // negative when endDate comes before startDate, and 0 if parsing fails.
            between_days = Math.round((time2 - time1) / (1000d * 3600 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 两个时间差
     *
     * @param startDate 毫秒数
     * @param endDate   毫秒数
     */
    public static int daysBetween(long startDate, long endDate) {
        return daysBetween(new Date(startDate), new Date(endDate));
    }

    /**
     * 计算字符个数
     *
     * @param str 汉字占2个字符,数字,字母,符号占一个字符
     */
    public static int getStrBytes(String str) {
        // Counts GBK bytes: "ab" plus one Chinese character gives 4. Blank text gives 0, and an
        // unsupported charset leaves the array empty, so it also gives 0.
        int length = 0;
        if (!StringUtils.isEmpty(str)) {
            byte[] bytes = new byte[0];
            try {
                bytes = str.getBytes("GBK");//  汉字占两个字节, 其他占一个字节
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            length = bytes.length;
        }
        return length;
    }

    /**
     * 格式化万
     */
    public static String formatWan(double amount) {
        // Divides by 10000 and formats with two decimals using half-even rounding. Example: 123456
        // gives "12.35万".
        double value = 1.0D * amount / 10000;
        return formatDoubleValue(value) + "万";
    }


    /**
     * 验证登录密码
     *
     * @param phoneLoginPass 电话登录密码
     */
    public static boolean validatePhonePass(String phoneLoginPass) {
        // Allows 6 to 16 ASCII letters and digits, and the lookaheads reject input that is all
        // digits or all letters. "abc123" passes, "123456" fails.
        return !TextUtils.isEmpty(phoneLoginPass) && phoneLoginPass.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
    }

    /**
     * This method and the five that follow each build a Spanned from font tags, so one message
     * shows in two colors; <br/> adds a line break.
     */
    public static Spanned getArriveFacStr() {
        return Html.fromHtml("<font color=\"#333333\">您已到达生产企业，</font><font color=\"#ff5000\">请您耐心等待装车</font>");
    }

    public static Spanned cancelBackStr() {
        return Html.fromHtml("<font color=\"#ff5000\">您的任务已被取消\n</font><font color=\"#333333\">10秒后将返回首页</font>");
    }

    public static Spanned getArriveBuyerStr() {
        return Html.fromHtml("<font color=\"#333333\">您已到达工地，</font><br/><font color=\"#ff5000\">请您联系工地收料员</font>");
    }

    public static Spanned getWaitStr() {
        return Html.fromHtml("<font color=\"#333333\">请您耐心等待装车，\n</font><br/><font color=\"#ff5000\">请您联系工地收料员</font>");
    }

    public static Spanned getArriveWaitStr() {
        return Html.fromHtml("<font color=\"#333333\">您的申请正在审核中，</font><br/><font color=\"#ff5000\">请您原地等待</font>");
    }

    public static Spanned getCodeStr() {
        return Html.fromHtml("<font color=\"#ff5000\">进入/离开</font><font color=\"#333333\">生产企业，请扫描二维码</font>");
    }


    /**
     * 判断是否能够整除
     *
     * @param allCount 总数
     * @param perCount 每一个的数额
     */
    public static boolean isDivisible(double allCount, double perCount) {
        // A perCount of 0 returns true before any division is tried. Otherwise it uses the
        // floating-point remainder: 10 and 2.5 give true, 10 and 3 give false.
        return perCount == 0 || allCount % perCount == 0;
    }

}
