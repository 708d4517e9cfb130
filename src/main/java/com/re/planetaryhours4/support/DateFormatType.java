/*
 * Builds java.time date formatters from three field orders. Each can shorten the year to two
 * digits and swap the dash for a chosen separator.
 */
package com.re.planetaryhours4.support;

import java.time.format.DateTimeFormatter;

public enum DateFormatType {

    YMD("yyyy'-'MM'-'dd"),
    DMY("dd'-'MM'-'yyyy"),
    MDY("MM'-'dd'-'yyyy");

    private final String dateFormat;

    DateFormatType(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    @SuppressWarnings("SameParameterValue")
    private String getDateFormat(boolean useTwoDigitYears, String separator) {
        String format = dateFormat;
        if (useTwoDigitYears) {
            format = format.replace("yyyy", "yy");
        }

        // The dash sits inside quotes, so the separator stays a literal. For example, DMY with "/"
        // and two-digit years gives dd'/'MM'/'yy.
        return format.replace("-", separator);
    }

    public DateTimeFormatter getFormatter(boolean useTwoDigitYears, String separator) {
        return DateTimeFormatter.ofPattern(getDateFormat(useTwoDigitYears, separator));
    }

}
