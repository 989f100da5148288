package com.ralvivan.hrms.util;

import java.text.DecimalFormat;

public class Util {

    /**
     * Groups thousands and shows two decimals: 1234567 gives "1,234,567.00", 1200.5 gives "1,200.50".
     */
    public static String getFormattedAmountNormal(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }
}
