// Stand-in for MPAndroidChart's IndexAxisValueFormatter: axis labels taken by index from a list.
package com.github.mikephil.charting.formatter;

import java.util.List;

public class IndexAxisValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(List<String> values) {
        this.values = values;
    }
}
