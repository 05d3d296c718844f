/*
 * Checks a 15- or 18-character identity number and returns a message string for the first rule it
 * breaks, or a fixed result string when every check passes. validateIdCard builds a body from the
 * input, then runs it through isDigitsFormat, the birth-date checks, a lookup of its first two
 * characters in the table from getProvinceCodes, and finally a weighted checksum. Every weight,
 * check character, pattern, key and message comes from the decrypt helpers at call time. There are
 * no fields, so no state is kept between calls.
 */
package app.idcard;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {

    /**
     * 功能：身份证的有效验证
     *
     * @param IDStr 身份证号
     * @return 校验结果信息
     */

    public static String validateIdCard(String IDStr) {
        int k, n;
        String nianStr;
        String yueStr;
        String riStr;
        String errorInfo;
        // Eleven check characters, indexed by the weighted sum mod 11 computed below, so every
        // remainder from 0 to 10 has an entry.
        String[] valCodeArr = {HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 193),
                HexDecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 126),
                Base64DecryptUtils.decrypt(new byte[]{}, 163),
                HexDecryptUtils.decrypt(new byte[]{}, 147),
                Base64DecryptUtils.decrypt(new byte[]{}, 234),
                HexDecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 255),
                Base64DecryptUtils.decrypt(new byte[]{}, 10),
                Base64DecryptUtils.decrypt(new byte[]{}, 211)};
        // Seventeen weights, one for each body position. Each is read with Integer.parseInt in the
        // checksum loop, so an entry that is not an integer string ends in the catch block.
        String[] wi = {Base64DecryptUtils.decrypt(new byte[]{}, 177),
                HexDecryptUtils.decrypt(new byte[]{}, 253),
                Base64DecryptUtils.decrypt(new byte[]{}, 31),
                HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 220),
                Base64DecryptUtils.decrypt(new byte[]{}, 20),
                HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 107),
                HexDecryptUtils.decrypt(new byte[]{}, 103),
                Base64DecryptUtils.decrypt(new byte[]{}, 203),
                HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 246),
                Base64DecryptUtils.decrypt(new byte[]{}, 183),
                HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 181),
                HexDecryptUtils.decrypt(new byte[]{}, 109),
                Base64DecryptUtils.decrypt(new byte[]{}, 155)};
        String ai;
        try {
            // Testing the length first means the substring calls below only ever see 15- or
            // 18-character input.
            if (IDStr.length() != 15 && IDStr.length() != 18) {
                errorInfo = HexDecryptUtils.decrypt(new byte[]{}, 73);
                return errorInfo;
            }
            if (IDStr.length() == 18) {
                // An 18-character number drops its last character here; that character is only
                // compared, through the whole-string equality, at the end.
                ai = IDStr.substring(0, 17);
            } else if (IDStr.length() == 15) {
                // 15位号码补全年份前缀
                ai = IDStr.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 22) + IDStr.substring(6, 15);
            } else {
                ai = "";
            }
            // The body must fully match the pattern from isDigitsFormat before any field is parsed
            // as a number.
            if (!isDigitsFormat(ai)) {
                errorInfo = Base64DecryptUtils.decrypt(new byte[]{}, 146);
                return errorInfo;
            }
            // The birth fields sit at fixed body positions 6–9, 10–11 and 12–13; for 15-character
            // input the year field starts with the inserted prefix.
            nianStr = ai.substring(6, 10);
            yueStr = ai.substring(10, 12);
            riStr = ai.substring(12, 14);
            // The three fields are joined with separators so isBirthDateFormat can test the whole
            // date as a single string.
            String str_birday = nianStr + HexDecryptUtils.decrypt(new byte[]{}, 96) + yueStr
                    + Base64DecryptUtils.decrypt(new byte[]{}, 111) + riStr;
            if (!isBirthDateFormat(str_birday)) {
                errorInfo = Base64DecryptUtils.decrypt(new byte[]{}, 211);
                return errorInfo;
            }
            // The current time is read once here and used for both the age limit and the
            // future-date test.
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat s = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 96));
            // Rejects a year more than 150 below the current year (a gap of 150 passes, 151 fails)
            // and a birth date later than now, which makes the millisecond difference negative. A
            // ParseException from s.parse ends in the catch block.
            if (gc.get(Calendar.YEAR) - Integer.parseInt(nianStr) > 150
                    || gc.getTime().getTime() - s.parse(nianStr + HexDecryptUtils.decrypt(new byte[]{}, 13) + yueStr
                    + HexDecryptUtils.decrypt(new byte[]{}, 121) + riStr).getTime() < 0L) {
                errorInfo = HexDecryptUtils.decrypt(new byte[]{}, 88);
                return errorInfo;
            }
            // Month must lie in 1–12, so fields such as 00 or 13 fail; this runs after the parse
            // above.
            if (Integer.parseInt(yueStr) > 12 || Integer.parseInt(yueStr) == 0) {
                errorInfo = HexDecryptUtils.decrypt(new byte[]{}, 92);
                return errorInfo;
            }
            // Day must lie in 1–31; any finer calendar check rests on isBirthDateFormat and the
            // parse above.
            if (Integer.parseInt(riStr) > 31 || Integer.parseInt(riStr) == 0) {
                errorInfo = HexDecryptUtils.decrypt(new byte[]{}, 40);
                return errorInfo;
            }
            // 读取身份证号码第1到2位
            Hashtable areacode = getProvinceCodes();
            // Only whether the two-character key is present matters; the mapped value is never
            // read here.
            if (areacode.get(ai.substring(0, 2)) == null) {
                errorInfo = HexDecryptUtils.decrypt(new byte[]{}, 13);
                return errorInfo;
            }
            // 读取号码前17位，按照加权因子wi计算
            n = 0;
            // Each body character is parsed as one digit, multiplied by its weight and summed. For
            // example, a weighted total of 134 gives 134 % 11 = 2, so valCodeArr[2] is appended as
            // the expected check character.
            for (k = 0; k < 17; k++) {
                n += Integer.parseInt(String.valueOf(ai.charAt(k))) * Integer.parseInt(wi[k]);
            }
            n = n % 11;
            // 连接看最后一位的校验码
            ai = ai + valCodeArr[n];
            // The first 17 characters of ai and IDStr already agree, so this equality in effect
            // tests only the last character, and it is case-sensitive. Fifteen-character input has
            // no check character, so for it the computed value is not compared.
            if (IDStr.length() == 18 && !ai.equals(IDStr)) {
                errorInfo = HexDecryptUtils.decrypt(new byte[]{}, 112);
                return errorInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // a null number or an unparsable birth date is no valid number
            return e.toString();
        }
        // Reached only when every check above has passed; callers tell success from failure by
        // comparing the returned string.
        return HexDecryptUtils.decrypt(new byte[]{}, 171);
    }


    /**
     * The pattern is compiled on every call. matches() requires the whole string, not just a part
     * of it, to fit.
     */
    public static boolean isDigitsFormat(String str) {
        Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 191));// 判断数值
        java.util.regex.Matcher match = pattern.matcher(str);
        if (match.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Same whole-string matching as isDigitsFormat, applied to the joined date with its
     * separators.
     */
    public static boolean isBirthDateFormat(String str_birth) {
        Pattern pattern =
                Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 1));
        java.util.regex.Matcher match = pattern.matcher(str_birth);
        if (match.matches()) {
            return true;
        }
        return false;
    }

    /**
     * A new table is built on each call, so changes a caller makes to the returned table do not
     * carry over. validateIdCard uses only its keys.
     */
    public static Hashtable getProvinceCodes(){
        Hashtable areacode = new Hashtable();
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 207));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 250));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 61));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 93));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 34));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 111));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 55));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 114));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 232));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 193));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 132));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 198));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 224));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 11));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 91));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 136));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 129));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 6));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 18));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 55));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 200));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 105));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 62));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 199));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 239));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 175));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 173));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 157));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 40));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 152));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 72));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 144));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 28));
        areacode.put(HexDecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 60));
        areacode.put(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 20));
        return areacode;
    }
}
