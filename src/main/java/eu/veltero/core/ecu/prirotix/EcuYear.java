/*
 * Holds a year label as text together with its parsed number, so a non-numeric label throws
 * NumberFormatException when the object is built.
 */
package eu.veltero.core.ecu.prirotix;

import java.io.Serializable;

public class EcuYear implements Comparable<EcuYear>, Serializable {
    private final String year;
    private final int yearValue;

    public EcuYear(String year) {
        this.year = year;
        this.yearValue = Integer.parseInt(year);
    }

    public String getYear() {
        return year;
    }

    public int getYearValue() {
        return yearValue;
    }

    @Override
    public int compareTo(EcuYear o) {
        // The comparison is on text, not on the number, so "999" sorts after "2005". TreeMap keys
        // in PriroTixState treat two equal strings as one key.
        return year.compareTo(o.year);
    }

}
