package com.alviza.muslimkhawand;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.custom.api.Constants;
import com.custom.api.Entity;
import com.custom.api.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists one folder of the content in assets; a folder row opens its own list, a file row shows
 * its image full size until Back.
 */
public class CategoryActivity extends Activity implements AdapterView.OnItemClickListener {

	/** The content's root folder in assets. */
	public static final String ROOT_FOLDER = "totky";

	private ListView listView;
	private ImageView fullImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No extra, as when the main page opens the root with a null entity, lists the root
		// folder.
		Entity folder = (Entity) getIntent().getSerializableExtra(Utils.ENTITY_EXTRA);
		String path = folder == null ? ROOT_FOLDER : folder.getfPath();

		ArrayList<Entity> entities = new ArrayList<Entity>();
		try {
			ArrayList<String> names = new ArrayList<String>();
			// A file path lists nothing, and a failed listing leaves the list empty.
			for (String listed : getAssets().list(path)) {
				// Some asset managers list a folder's whole subtree as relative paths; the first
				// part of each is the child's own name.
				String name = listed.split(Constants.SLASH)[0];
				// The folder icon never becomes a row, and a child repeated by a subtree listing
				// appears only once.
				if (!name.equals(Constants.THUMB_PNG) && !names.contains(name)) {
					names.add(name);
					entities.add(new Entity(name, path));
				}
			}
		} catch (IOException e) {
			Log.e("CategoryActivity", "Cannot list " + path);
		}

		listView = new ListView(this);
		listView.setAdapter(new RowListAdapter(entities, this));
		listView.setOnItemClickListener(this);
		// The image view is made once and swapped in; setContentView detaches whichever view was
		// shown before.
		fullImage = new ImageView(this);
		setContentView(listView);
	}

	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		// Expects each row's tag to hold its Entity.
		Entity entity = (Entity) row.getTag();
		if (Utils.isDirectory(entity.getfName())) {
			Utils.showNextList(this, entity, CategoryActivity.class);
		} else {
			fullImage.setImageDrawable(Utils.getBitmap(entity.getfPath(), true));
			setContentView(fullImage);
		}
	}

	@Override
	public void onBackPressed() {
		// The image has a parent only while it is the content view.
		if (fullImage.getParent() != null) {
			setContentView(listView);
		} else {
			super.onBackPressed();
		}
	}
}
