/*
 * Alternates list row backgrounds between light grey and white.
 */
package com.norretec;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

public class SpecialAdapter extends SimpleAdapter { 

  private int[] colors = new int[] { 0xFFCCCCCC, 0xFFFFFFFF }; 

  public SpecialAdapter(Context context, 
		List<HashMap<String, String>> data, int resource, String[] from, 
		    int[] to) { 
	  super(context, data, resource, from, to); 
  } 

  @Override  
  public View getView(int position, View convertView, ViewGroup parent) {
	  View view = super.getView(position, convertView, parent); 
	    
	  // Even positions get grey and odd ones get white; for example, position 3 gives 3 % 2 = 1,
	  // which is white.
	  int colorPos = position % colors.length; 
	  view.setBackgroundColor(colors[colorPos]); 
	  return view; 
  } 

}
