/*
 * Supplies the suggestion rows for an autocomplete field of Articulo items and narrows them as the
 * user types. getCount, getItem and getView all read dataList, which the inner ListFilter replaces
 * after each filtering pass. The filter keeps a one-time copy of the full list in
 * dataListAllItems, so every later query searches all items rather than the previous result. Each
 * row shows code and description, and picking a row puts only the code into the field.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import velvonex.app.R;
import velvonex.beans.Articulo;

public class AutoCompletaAdapter extends ArrayAdapter<Articulo> {
	/**
	 * Items currently shown; it starts as the constructor's list and publishResults swaps it for
	 * each filter result.
	 */
	private List<Articulo> dataList;
	/**
	 * Copy of every item, taken on the first filtering call and not refreshed afterwards by the
	 * shown code.
	 */
	private List<Articulo> dataListAllItems;
	private Context context, mContext;
	private int itemLayout;
	private ListFilter listFilter = new ListFilter();

	public AutoCompletaAdapter(Context context, ArrayList<Articulo> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);

		dataList = objects;
		this.context = context;
	}

	/**
	 * Counts dataList rather than ArrayList's own storage, so the drop-down follows the filtered
	 * results.
	 */
	public int getCount() {
		return dataList.size();
	}

	public Articulo getItem(int position) {
		return dataList.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Articulo fruit = getItem(position);

		if (convertView == null) {
			// The context must be an Activity for this cast; recycled rows skip inflation and only
			// get new text.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.customer_row, parent, false);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.text);

		// Both parts are trimmed and joined by one space, e.g. "A12  " and "Tornillo " give "A12
		// Tornillo".
		textView.setText(fruit.getCodigo().trim() + " "
				+ fruit.getDes().trim());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return listFilter;
	}

	public class ListFilter extends Filter {
		private Object lock = new Object();

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return ((Articulo) resultValue).getCodigo();
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// The copy is taken from whatever dataList holds at that moment, normally the
			// constructor's full list.
			if (dataListAllItems == null) {
				synchronized (lock) {
					dataListAllItems = new ArrayList<Articulo>(dataList);
				}
			}

			if (prefix == null || prefix.length() == 0) {
				synchronized (lock) {
					results.values = dataListAllItems;
					results.count = dataListAllItems.size();
				}
			} else {
				// Matching ignores case, e.g. typing "TOR" becomes "tor" and matches the
				// description "Tornillo"; contains also covers the startsWith checks.
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<Articulo> matchValues = new ArrayList<Articulo>();

				for (Articulo dataItem : dataListAllItems) {
					if (dataItem.getCodigo().toLowerCase()
							.startsWith(prefixString)
							|| dataItem.getCodigo().toLowerCase()
									.contains(prefixString)
							|| dataItem.getDes().toLowerCase()
									.startsWith(prefixString)
							|| dataItem.getDes().toLowerCase()
									.contains(prefixString)) {
						matchValues.add(dataItem);
					}
				}

				results.values = matchValues;
				results.count = matchValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			if (results.values != null) {
				// The reference is taken as is, so an empty query makes dataList the full copy
				// itself.
				dataList = (ArrayList<Articulo>) results.values;
			} else {
				dataList = null;
			}
			// Zero matches invalidates the data set; any match redraws the list with the new
			// items.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

}
