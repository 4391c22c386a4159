/*
 * Adapter that turns a list of file-system Entity items into rows, each with a cleaned label, a
 * "new" badge and a thumbnail. getView reuses recycled rows and derives the label from the entity
 * name. It takes the thumbnail from inside a directory, or from a file's parent directory, and
 * stores the entity in the row's tag for click handlers.
 */
package com.alviza.muslimkhawand;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.api.Constants;
import com.custom.api.Entity;
import com.custom.api.Utils;

import java.util.ArrayList;

public class RowListAdapter extends BaseAdapter {

	private ArrayList<Entity> entities = null;
	private Context context = null;
	
	public RowListAdapter (ArrayList<Entity> entit, Context con) {
		context = con;
		entities = entit;
	}
	
	public int getCount() {
		// A null list gives an empty list view rather than an exception.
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
		// Inflates only when no recycled row is offered; every field below is reset on recycled
		// rows.
		if (convertView == null) {
			// The row layout is looked up by name at run time.
			row = View.inflate(context, context.getResources().getIdentifier("catrow", "layout", context.getPackageName()), null);
		} 
		else {
			row = convertView;
		}
		
		ImageView rowImageView = (ImageView) row.findViewById(R.id.rowIconImage);
		TextView rowText = (TextView)row.findViewById(R.id.rowText);
		RelativeLayout rowlayout = (RelativeLayout)row.findViewById(R.id.rowLayout);
		ImageView newTag = (ImageView)row.findViewById(R.id.rowNewTag);
		
		Entity entity = entities.get(position);
		
		String fpath = Constants.THUMB_PNG;
		
		boolean dir = Utils.isDirectory(entity.getfName());
		if (dir) {
			// A directory keeps its own thumbnail file inside it, and its whole name is used for
			// the label.
			fpath = entity.getfPath() + Constants.SLASH + Constants.THUMB_PNG;
			String tex = entity.getfName();
			tex = tex.replace(Constants.NEW_TEXT, Constants.EMPTY_STRING);
			tex = tex.replace(Constants.NEW_UPPER_TEXT, Constants.EMPTY_STRING);
			tex = tex.replace(Constants.NEW_CAMEL_TEXT, Constants.EMPTY_STRING);
			
			rowText.setText(tex);
		} else {
			// A file takes the thumbnail from its parent directory. The last four characters are
			// cut from its name: "Dua.txt" (length 7) keeps characters 0 to 2, giving "Dua". A
			// name shorter than four characters makes subSequence throw.
			fpath = entity.getfParentPath() + Constants.SLASH + Constants.THUMB_PNG;
			
			// Strip the 4-character file extension
			String tex = entity.getfName().subSequence(0, entity.getfName().length() - 4).toString();
			tex = tex.replace(Constants.NEW_TEXT, Constants.EMPTY_STRING);
			tex = tex.replace(Constants.NEW_UPPER_TEXT, Constants.EMPTY_STRING);
			tex = tex.replace(Constants.NEW_CAMEL_TEXT, Constants.EMPTY_STRING);
			rowText.setText(tex);
		}
		
		// The badge is set in both branches because a recycled row may still show the previous
		// row's state. The name is lowercased before it is matched against NEW_TEXT.
		if(entity.getfName().toLowerCase().contains(Constants.NEW_TEXT)){
			
			newTag.setVisibility(View.VISIBLE);
			
			
		}else{
			newTag.setVisibility(View.INVISIBLE);
		}
		
		
		Drawable drawable = Utils.getBitmap(fpath, false);
		// When no bitmap loads, the row shows the layout's default icon, not a recycled row's image.
		if (drawable != null) {
			rowImageView.setImageDrawable(drawable);
		} else {
			rowImageView.setImageResource(R.drawable.main_list_icon1);
		}
		
		// The tag is how a click handler recovers the item a row shows.
		row.setTag(entity);
		
		return row;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener(){

		public void onClick(View arg0) {
			
		}
	
	};

	
}
