/*
 * Checks the shared string, number, date, hash and encoding helpers against fixed inputs in one
 * test, asserting several results at once by joining them with spaces. The date cases compute
 * their inputs from the current time, so they hold on any day.
 */
package com.teldevex.driver.utils;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.teldevex.common.utils.BaseUtils;
import com.teldevex.common.utils.ConvertUtil;
import com.teldevex.common.utils.DateUtils;
import com.teldevex.common.utils.MD5Utils;
import com.teldevex.common.utils.StringUtils;
import com.teldevex.driver.AppTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class HelperRulesTest {

    @Test
    public void phoneAndPasswordChecksNumberAndDateFormatsAndMd5() {
        assertTrue(StringUtils.matchCellNum("13812345678") && StringUtils.matchCellNum("17812345678"));
        // Ten digits fail on length, and a number starting with 12 fails on its prefix.
        assertFalse(StringUtils.matchCellNum("1381234567") || StringUtils.matchCellNum("12812345678"));
        assertEquals("138****5678", StringUtils.hideCellNum("13812345678"));
        assertTrue(StringUtils.validatePhonePass("abc123") && PwdCheckUtil.isLetterDigit("lisi8888"));
        // All digits, all letters, and a four-character mix are all rejected, as is an underscore
        // for isLetterDigit.
        assertFalse(StringUtils.validatePhonePass("123456") || StringUtils.validatePhonePass("abcdef")
                || StringUtils.validatePhonePass("ab12") || PwdCheckUtil.isLetterDigit("lisi_8888"));

        // With true the value is rounded up: 1.231 gives 1.24, and 12345 becomes 1.2345万 shown as
        // 1.23万.
        assertEquals("1.24 2.50 1.24 1.23万 12.5 3 100", StringUtils.formatDoubleValue(1.231, true) + " "
                + StringUtils.formatDoubleValue(2.5) + " " + ConvertUtil.formatDoubleValue(1.231, true) + " "
                + StringUtils.formatWan(12345) + " " + StringUtils.removeUselessZero("12.500") + " "
                + StringUtils.removeUselessZero("3.00") + " " + StringUtils.removeUselessZero("100"));
        // 123456.78 is accepted while the seven-digit integer 1234567 is not.
        assertTrue(StringUtils.matchDoubleInput("123456.78") && !StringUtils.matchDoubleInput("1234567"));
        // a value already on the step is not rounded up again
        assertEquals("1.10 1.10 2.007 1.235 2.007 1.235", StringUtils.formatDoubleValue(1.1, true) + " "
                + ConvertUtil.formatDoubleValue(1.1, true) + " " + StringUtils.formatDoubleValue(2.007, "0.000") + " "
                + StringUtils.formatDoubleValue(1.2341, "0.000") + " " + ConvertUtil.formatDoubleValue(2.007, "0.000")
                + " " + ConvertUtil.formatDoubleValue(1.2341, "0.000"));
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setText("1234567");
        // Applying the limit also truncates the text already in the field, from seven characters
        // to six.
        StringUtils.limitEtInputLenth(6, input);
        assertEquals("123456", input.getText().toString());

        long now = System.currentTimeMillis();
        Date old = new Date(now - 3 * 24 * 3600000L);
        // Offsets: 30 s gives 刚刚, 301 s gives 5 minutes, 10801 s gives 3 hours, and three days
        // falls back to the full timestamp.
        assertEquals("刚刚 5分钟前 3小时前 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(old),
                DateUtils.getTimeFormatText(new Date(now - 30000)) + " " + DateUtils.getTimeFormatText(new Date(now - 301000))
                        + " " + DateUtils.getTimeFormatText(new Date(now - 10801000)) + " " + DateUtils.getTimeFormatText(old));
        assertEquals(DateUtils.longToYMD(now), StringUtils.getFormatDate(String.valueOf(now), "yyyy-MM-dd"));
        // The time is cut to whole seconds plus 500 ms, and the day start must still be midnight
        // of the same local day with zero milliseconds.
        long dayStart = StringUtils.getTodayMinTimeMillis(now / 1000 * 1000 + 500);
        assertEquals(DateUtils.longToYMD(now) + " 00:00:00.000", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(dayStart)));
        assertEquals("2015-12-31 20:20:00 2016-01-01", StringUtils.changeTime("20151231202000") + " "
                + StringUtils.getDateAfterDay("2015-12-31", 1));

        assertEquals("e99a18c428cb38d5f260853678922e03", MD5Utils.getPwd("abc123"));
        assertEquals(MD5Utils.getPwd("lisi8888"), StringUtils.md5Str("lisi8888"));
        // "YWJj" is the Base64 of "abc", and 3 is the Luhn check digit for 7992739871.
        assertEquals("YWJj 3", BaseUtils.encode("abc") + " " + StringUtils.getBankCardCheckCode("7992739871"));
    }
}
