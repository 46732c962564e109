package com.melvotro.network.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /** 邮箱验证规则 */
    private static final Pattern emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /** 图片类型URL */
    private static final Pattern IMG_URL = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)");

    private static final Pattern URL = Pattern
            .compile("^(https|http)://.*?$(net|com|.com.cn|org|me|)");

    /**
     * 判断是否为null、空串或由空格、制表符、回车符、换行符组成的空白串
     *
     * @param input input
     */
    public static boolean isEmpty(Object input) {
        if (input == null) {
            return true;
        }
        // Any object is judged by its String.valueOf text. Only spaces, tabs, CR and LF count as
        // blank; other whitespace, such as full-width spaces, counts as content.
        String str = String.valueOf(input);
        if (str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    public static String toString(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            // Null and blank arguments add nothing. For example, toString("a", null, " ", 1) gives
            // "a1".
            if (StringUtils.isEmpty(arg)) {
                arg = "";
            }

            builder.append(arg);
        }
        return builder.toString();
    }

    /**
     * 将字符串转为int数字
     *
     * @param input        字符
     * @param defaultValue 出错时的默认值
     */
    public static int toInt(String input, int defaultValue) {
        // Any parse failure returns defaultValue. This includes null, surrounding spaces and
        // values outside the int range.
        try {
            return Integer.parseInt(input);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * 将字符串转为int数字
     *
     * @param obj obj
     */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        // Uses toString(), so a Double 3.0 becomes "3.0", fails to parse and gives 0.
        return toInt(obj.toString(), 0);
    }

    /**
     * long 判空
     *
     * @param value value
     */
    public static long toLong(Long value) {
        return value == null ? 0 : value;
    }

    /**
     * 字符串转布尔
     *
     * @param input boolTrue/boolFalse
     */
    public static boolean toBool(String input) {
        try {
            // Only "true", ignoring case, gives true. Null and any other text give false.
            return Boolean.parseBoolean(input);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 字符串转浮点
     *
     * @param yuan
     * @param defaultValue
     * @return
     */
    public static float toFloat(String yuan, float defaultValue) {
        try {
            // A null or unparsable yuan gives defaultValue.
            return Float.parseFloat(yuan);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * 格式化浮点类型为两位小数的字符串
     */
    public static String toFloat(String yuan) {
        if (TextUtils.isEmpty(yuan)) {
            return "0.00";
        } else {
            // The separator follows the default locale, so "1.5" can come out as "1,50".
            // Non-numeric text throws NumberFormatException out of this method.
            return String.format(Locale.getDefault(), "%1$.2f", Float.parseFloat(yuan));
        }
    }

    /**
     * 字符串转双浮点
     *
     * @param floatStr floatStr
     * @param def      def
     */
    public static double toDouble(String floatStr, double def) {
        try {
            return Double.parseDouble(floatStr);
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * 判断给定字符串是否是邮箱
     *
     * @param input input
     */
    public static boolean isMail(CharSequence input) {
        // matches() requires the whole input to fit the pattern, not just a part of it.
        return !isEmpty(input) && emailer.matcher(input).matches();
    }

    /**
     * 判断给定字符串是否是手机号：以1开头且长度为11
     *
     * @param input input
     */
    public static boolean isPhone(CharSequence input) {
        if ((!isEmpty(input))) {
            // Characters after the first are not checked, so any 11-character string that starts
            // with "1" passes.
            if (input.toString().startsWith("1") && input.length() == 11) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 判断给定字符串 字母与数字
     *
     * @param input input
     * @return
     */
    public static boolean isNumberLetter(String input) {
        Boolean isNL = false;
        if (isEmpty(input)) {
            isNL = false;
        } else {
            isNL = input.matches("^[A-Za-z0-9]+$");
        }
        return isNL;
    }

    /**
     * 判断给定字符串是否是数字
     *
     * @param input input
     * @return
     */
    public static boolean isNumber(String input) {
        Boolean isNumber = false;
        if (isEmpty(input)) {
            isNumber = false;
        } else {
            isNumber = (input).matches("^[0-9]+$");
        }
        return isNumber;
    }

    /**
     * 判断给定字符串是否是中文
     *
     * @param input input
     * @return
     */
    public static boolean isChinese(String input) {
        // input must be non-null. An empty string does not match, because + needs at least one
        // character.
        return (input).matches("^[Α-￥]+$");
    }

    /**
     * 判断给定字符串是否是字母
     *
     * @param input input
     */
    public static boolean isLetter(String input) {
        Boolean isLetter = false;
        if (isEmpty(input)) {
            isLetter = false;
        } else {
            isLetter = (input).matches("^[A-Za-z]+$");
        }
        return isLetter;
    }

    /**
     * 判断给定字符串是否含有中文字符
     *
     * @param input input
     * @return
     */
    public static boolean isContainChinese(String input) {
        if (!isEmpty(input)) {
            for (int i = 0; i < input.length(); i++) {
                int end = i + 1;
                String character = input.substring(i, end);
                if (character.matches("[Α-￥]")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否为位数的小数点
     *
     * @param num num
     * @param decimals decimals
     */
    public static boolean isDianWeiShu(String num, int decimals) {
        // decimals is spliced into the pattern as the exact number of decimals. The integer part
        // needs at least two digits and must not start with 0. With decimals=2, "12.34" passes, but
        // "1.23" and "0.50" do not.
        return num.matches("^[1-9][0-9]+\\.[0-9]{" + decimals + "}$");
    }

    /**
     * 身份号
     *
     * @param card card
     */
    public static boolean isCard(String card) {
        // Exactly 18 characters: 17 digits, then a digit, x or X. card must be non-null.
        return card.matches("^[0-9]{17}[0-9xX]$");
    }

    /**
     * 是否为指定的长度
     *
     * @param str
     * @param length
     */
    public static boolean isLength(String str, int length) {
        return str != null && str.length() == length;
    }

    /**
     * 判断是否是邮政编码
     *
     * @param code
     * @return
     */
    public static boolean isPostCode(String code) {
        // matches() covers the whole string, so only 6 to 10 digits pass even without a $ anchor.
        return code.matches("^[0-9]{6,10}");
    }

    /**
     * 判断是否是图片的url
     *
     * @param url
     * @return
     */
    public static boolean isImgUrl(String url) {
        boolean flag = false;
        if (url != null && url.trim().length() != 0) {
            // The whole URL must end in one of the listed extensions, in lower case. "a.PNG" and
            // "a.png?x=1" both fail.
            Matcher matcher = IMG_URL.matcher(url);
            return matcher.matches();
        }
        return flag;
    }

    /**
     * 判断是否是url
     *
     * @param url
     * @return
     */
    public static boolean isUrl(String url) {
        boolean flag = false;
        if (url != null && url.trim().length() != 0) {
            Matcher matcher = URL.matcher(url);
            flag = matcher.matches();
        }
        return flag;
    }

    /**
     * 处理htmlText输出时，处理关键字变红色
     *
     * @param result
     * @param key
     */
    public static String keywordMadeRed(String result, String key) {
        if (result == null || "".equals(result.trim())) {
            return "";
        }
        if (key != null && !"".equals(key.trim())) {
            // 关键字按字面匹配，不作为正则表达式
            result = result.replaceAll(Pattern.quote(key),
                    Matcher.quoteReplacement("<font color=\"red\">" + key + "</font>"));
        }
        return result;
    }

    /**
     * <font color='red'>加html红色标记</font>
     *
     * @param input input
     * @return
     */
    public static String addHtmlRedFlag(String input) {
        // input is inserted as is; null becomes the text "null".
        return "<font color=\"red\">" + input + "</font>";
    }

    /**
     * 截取字符串
     *
     * @param start start
     * @param size  size
     * @param str   str
     */
    public static String getSubString(int start, int size, String str) {
        if (str == null) {
            return "";
        }
        // start is clamped into [0, len] and end is capped at len. A negative size becomes 1. For
        // example, (3, 10, "abcde") gives "de" and (-2, -1, "abc") gives "a".
        int len = str.length();
        if (start < 0) {
            start = 0;
        }
        if (start > len) {
            start = len;
        }
        if (size < 0) {
            size = 1;
        }
        int end = start + size;
        if (end > len) {
            end = len;
        }

        return str.substring(start, end);
    }
}
