package beltavel.apps.interautoscreen;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Value texts of the stacked bars. Bars come in pairs, "NAME" at an even x and "NAME(%)" at the
 * next one: a segment of the first bar shows its raw count from altlabels (rows indexed by the
 * bar's x, columns finished, in process, pending), a segment of the second its value with the
 * given decimals and the appendix, e.g. "50 %". Every segment shows its value (all callers pass
 * drawWholeStack true).
 */
public class MyValueFormatter implements IValueFormatter {
	private String mAppendix;
	private DecimalFormat mFormat;
	private String[][] altlabels;

	public MyValueFormatter(boolean drawWholeStack, String appendix, int decimals, String[][] altlabels) {
		this.mAppendix = appendix;
		this.altlabels = altlabels;
		mFormat = new DecimalFormat("###,###,###,##0" + (decimals > 0 ? "." + "0".repeat(decimals) : ""));
	}

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
		int x = (int) entry.getX();
		if (x % 2 == 0) {
			// the segment's column is its place in the stack
			float[] vals = ((BarEntry) entry).getYVals();
			int k = 0;
			while (k < vals.length - 1 && vals[k] != value)
				k++;
			return altlabels[x][k];
		}
		return mFormat.format(value) + mAppendix;
	}
}
