/*
 * Adapter for the main menu's MainPageEntry rows. Each row shows the entry's value text with the
 * "new" markers removed, a badge when that text contains the marker, and a fixed icon. Clicking a
 * row's layout passes the view to MainActivity.OnMainItemClick, which runs the Controller method
 * named by the entry's key.
 */
package com.alviza.muslimkhawand;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.api.Constants;
import com.custom.api.MainPageEntry;

import java.util.ArrayList;

public class ScreenRowAdapter extends BaseAdapter {

	private ArrayList<MainPageEntry> entities = null;
	private Context context = null;

	public ScreenRowAdapter(ArrayList<MainPageEntry> entit, Context con) {
		context = con;
		entities = entit;
	}

	public int getCount() {
		return entities != null ? entities.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View row = null;
		if (convertView == null) {
			row = View.inflate(context, context.getResources()
					.getIdentifier("catrow", "layout",
							context.getPackageName()), null);
		} else {
			row = convertView;
		}

		ImageView rowImageView = (ImageView) row
				.findViewById(R.id.rowIconImage);
		TextView rowText = (TextView) row.findViewById(R.id.rowText);
		RelativeLayout rowlayout = (RelativeLayout) row
				.findViewById(R.id.rowLayout);

		MainPageEntry entity = entities.get(position);
		// The listener is set on every bind, but it is one shared instance, so recycled rows do
		// not collect extra listeners.
		rowlayout.setOnClickListener(clickListener);
		
		ImageView newTag = (ImageView)row.findViewById(R.id.rowNewTag);
		
		// Badge visibility is set both ways because a recycled row keeps its previous state.
		if(entity.getValString().toLowerCase().contains(Constants.NEW_TEXT)){
			
			newTag.setVisibility(View.VISIBLE);
			
			
		}else{
			newTag.setVisibility(View.INVISIBLE);
		}
		
		

		try {
			
				// Every row gets the same icon; the entries' own resource ids are not read here.
				rowImageView.setImageResource(R.drawable.main_list_icon1);

				
		} catch (Exception ex) {
			Log.e("Main Images", "Erroe");
		}
		
		String tex = entity.getValString();
		// All three case forms of the marker are removed from the label, while the badge above
		// depends on the lowercased text.
		tex = tex.replace(Constants.NEW_TEXT, Constants.EMPTY_STRING);
		tex = tex.replace(Constants.NEW_UPPER_TEXT, Constants.EMPTY_STRING);
		tex = tex.replace(Constants.NEW_CAMEL_TEXT, Constants.EMPTY_STRING);
		
		rowText.setText(tex);

		row.setTag(entity);

		return row;
	}

	/**
	 * Precondition: the adapter's context must be a MainActivity, or the cast throws on the first
	 * click.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View arg0) {

			((MainActivity) context).OnMainItemClick(arg0);

		}

	};

}
