package com.github.mikephil.chartingMobi.utils;

/**
 * Class that contains information about how the values of the data objects are to be represented.
 * 
 */
public interface ValueFormatter {

    /**
     * Turns one raw chart value into the text drawn for it.
     */
    String getFormattedValue(float value);
}
