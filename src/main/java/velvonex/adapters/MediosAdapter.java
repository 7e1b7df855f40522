/*
 * Feeds a ListView from a list of Medios beans, one item_medios row per entry, showing each
 * entry's medium code, model and name in three text views.
 */
package velvonex.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.beans.Medios;

/**
 * Rows of FrmMedios: code, model and name of each medium lent to the client.
 */
public class MediosAdapter extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<Medios> items;

	public MediosAdapter(Activity activity, ArrayList<Medios> items) {
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Ids are just list positions, so they say nothing about the medium and change if the list
		// order changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its three texts are overwritten; a new row is inflated
		// without attaching it to parent, since the ListView adds it itself.
		View v = convertView;
		if (v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.item_medios, parent, false);
		}

		Medios item = items.get(position);
		((TextView) v.findViewById(R.id.tvMedio)).setText(item.getcMedio());
		((TextView) v.findViewById(R.id.tvModelo)).setText(item.getcModelo());
		((TextView) v.findViewById(R.id.tvNombre)).setText(item.getcNombre());
		return v;
	}
}
