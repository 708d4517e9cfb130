/*
 * The three ways the year view can choose its starting season.
 */
package com.re.planetaryhours4.support;

public enum YearStartsInType {
    AUTO, WINTER, SUMMER
}
