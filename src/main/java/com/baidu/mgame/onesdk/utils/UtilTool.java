/*
 * Converts fen to yuan: "1000" becomes 10.00 by moving the point, then "10" after stripping zeros,
 * printed without an exponent.
 */
package com.baidu.mgame.onesdk.utils;

import java.math.BigDecimal;

public class UtilTool {

    /**
     * 分转元："100" -> "1"，"150" -> "1.5"
     */
    public static String fromFenToYuan(String fen) {
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }
}
