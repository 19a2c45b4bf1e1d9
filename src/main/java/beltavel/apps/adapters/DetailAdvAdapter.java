/*
 * Renders each DetailAdvObj as one list row: six text cells inside a colored LinearLayout. getView
 * inflates auxdetailadv only when there is no row to recycle, and keeps the row's child views in a
 * ViewHolder stored as the view tag. It then chooses one of three color styles and one of three
 * status texts by comparing the finished item count with the total. The item list is held by the
 * ArrayAdapter superclass, and getView reads rows only through getItem.
 */
package beltavel.apps.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import beltavel.apps.beans.DetailAdvObj;
import beltavel.apps.interautoscreen.R;

import java.text.DecimalFormat;
import java.util.List;

public class DetailAdvAdapter extends ArrayAdapter<DetailAdvObj> {
	Context context; 
    List<DetailAdvObj> list;
    /**
     * The pattern has no fraction digits, so percentages print as whole numbers. Grouping
     * separators follow the default locale, but they never appear for values below 1000.
     */
    private DecimalFormat mFormat;

    public DetailAdvAdapter(Context context, int resourceId, List<DetailAdvObj> items) {
        super(context, resourceId, items);
        this.context = context;
        this.list = items;
        mFormat = new DecimalFormat("###,###,###,##0");
    }
	
	public View getView(int position, View convertView, ViewGroup parent){
		DetailAdvObj detailAdvObj = getItem(position);  
         LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         ViewHolder holder = null;         
         // A null convertView means there is no row to recycle. The row is inflated, its seven
         // views are looked up once, and the holder is stored as the tag so later calls skip
         // findViewById.
         if (convertView == null) {
             convertView = mInflater.inflate(R.layout.auxdetailadv, null);             
             holder = new ViewHolder();             
             holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
             holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
             holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
             holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
             holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
             holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
             holder.textView6 = (TextView) convertView.findViewById(R.id.textView6);
             convertView.setTag(holder);	     
         }
         else{
        	 holder = (ViewHolder) convertView.getTag();
         }
         // Zero finished items gives an amber background with black text. A count strictly between
         // 0 and the total gives white with black text. Anything else gives black with white text,
         // including a count at or above the total or a negative count. Every branch sets all
         // seven colors because a recycled row keeps the colors of the item it showed before. With
         // a total of 0 and 0 finished, the first branch wins.
         if (detailAdvObj.getFinishItems() == 0) {
        	 holder.linearLayout1.setBackgroundColor(Color.parseColor("#d4a022"));
        	 holder.textView1.setTextColor(Color.BLACK);
        	 holder.textView2.setTextColor(Color.BLACK);
        	 holder.textView3.setTextColor(Color.BLACK);
        	 holder.textView4.setTextColor(Color.BLACK);
        	 holder.textView5.setTextColor(Color.BLACK);
        	 holder.textView6.setTextColor(Color.BLACK);
		} else if (detailAdvObj.getFinishItems() < detailAdvObj.getTotItems() && detailAdvObj.getFinishItems() > 0) {
			holder.linearLayout1.setBackgroundColor(Color.WHITE);
			holder.textView1.setTextColor(Color.BLACK);
       	 	holder.textView2.setTextColor(Color.BLACK);
       	 	holder.textView3.setTextColor(Color.BLACK);
       	 	holder.textView4.setTextColor(Color.BLACK);
       	 	holder.textView5.setTextColor(Color.BLACK);
       	 	holder.textView6.setTextColor(Color.BLACK);
		} else {
			holder.linearLayout1.setBackgroundColor(Color.BLACK);
			holder.textView1.setTextColor(Color.WHITE);
       	 	holder.textView2.setTextColor(Color.WHITE);
       	 	holder.textView3.setTextColor(Color.WHITE);
       	 	holder.textView4.setTextColor(Color.WHITE);
       	 	holder.textView5.setTextColor(Color.WHITE);
       	 	holder.textView6.setTextColor(Color.WHITE);
		}
         // Appending "" passes a String here, because setText(int) would treat the number as a
         // string resource id.
         holder.textView1.setText(detailAdvObj.getNumber()+"");
         holder.textView2.setText(detailAdvObj.getCustno());
         holder.textView3.setText(detailAdvObj.getCustna());
         holder.textView4.setText(detailAdvObj.getInv());
         // Uses the same three cases as the styling above. For 1 of 3 items the ratio is 0.3333,
         // which becomes 33.33 after multiplying by 100 and prints as "33 %". For 2 of 3 the value
         // is 66.67, which rounds to "67 %".
         if (detailAdvObj.getFinishItems() == 0) {
        	 holder.textView5.setText("NO");
        	 holder.textView6.setText("0 %");
		} else if (detailAdvObj.getFinishItems() > 0 && detailAdvObj.getFinishItems() < detailAdvObj.getTotItems()) {
			holder.textView5.setText("EN PROCESO");
			// Both operands are cast to float so the division is not integer division. Integer
			// division would give 0 for every in-progress row.
			holder.textView6.setText(
					mFormat.format(((float)detailAdvObj.getFinishItems()/(float)detailAdvObj.getTotItems())*100)+" %"
					);
		} else {
			holder.textView5.setText("SI");
			holder.textView6.setText("100 %");
		}
         
         return convertView;
		
	}
	
	/**
	 * Holds the looked-up child views of one inflated row, so a recycled row can be rebound
	 * without searching the view tree again.
	 */
	private class ViewHolder {      
		TextView textView1;
	    TextView textView2;
	    TextView textView3;
	    TextView textView4;
	    TextView textView5;
	    TextView textView6;
	    LinearLayout linearLayout1;
	}
	
}
