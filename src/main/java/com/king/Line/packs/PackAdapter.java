/*
 * Shows packs in a list: for each position it inflates packs_row_layout and writes that pack's
 * name and description into the row in white. The same list is passed to ArrayAdapter and kept
 * here, so the positions in getView index the same packs.
 */
package com.king.Line.packs;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.king.Line.R;

import java.util.ArrayList;

public class PackAdapter extends ArrayAdapter<Pack> {

	private Context ctx;

	private ArrayList<Pack> packs;

	public PackAdapter(Context context, ArrayList<Pack> packs) {
		super(context, R.layout.packs_row_layout, packs);
		this.ctx = context;
		this.packs = packs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.packs_row_layout, parent, false);
		TextView name = (TextView) rowView.findViewById(R.id.pack_name);
		TextView description = (TextView) rowView.findViewById(R.id.pack_description);
		PreferenceManager.getDefaultSharedPreferences(ctx);
		// A null name or description leaves that TextView with whatever text and color the layout
		// gives it.
		if (packs.get(position).getName() != null) {
			name.setText(packs.get(position).getName());
			name.setTextColor(Color.WHITE);
		}
		if (packs.get(position).getDescription() != null) {
			description.setText(packs.get(position).getDescription());
			description.setTextColor(Color.WHITE);
		}
		return rowView;
	}

}
