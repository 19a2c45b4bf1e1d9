package beltavel.apps.interautoscreen;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Shows a pie slice's value as a whole number, e.g. 12.0 as "12".
 */
public class ZeroDecFormatter implements IValueFormatter {
	private DecimalFormat mFormat = new DecimalFormat("###,###,##0");

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
		return mFormat.format(value);
	}
}
