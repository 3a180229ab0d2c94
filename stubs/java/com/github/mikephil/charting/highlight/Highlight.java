// Stand-in for MPAndroidChart's Highlight: marks the bar a touch selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
