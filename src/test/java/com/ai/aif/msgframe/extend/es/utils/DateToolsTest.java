/*
 * Checks getSpacedMonth across a year end: December 31 plus one month gives 202701, and January 31
 * minus one month gives 202612 after the day is clamped.
 */
package com.ai.aif.msgframe.extend.es.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateToolsTest {

    @Test
    public void spacedMonthCrossesTheYearEnd() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("202612", DateTools.getSpacedMonth(format.parse("2026-12-17"), 0));
        assertEquals("202701", DateTools.getSpacedMonth(format.parse("2026-12-31"), 1));
        assertEquals("202612", DateTools.getSpacedMonth(format.parse("2027-01-31"), -1));
    }
}
