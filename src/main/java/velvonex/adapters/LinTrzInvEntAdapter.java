/*
 * Binds InventaTRZ traceability lines to rows of the item_lintrastrz layout, showing quantity,
 * lot, optional grouping and remainder counts, and up to four optional dates. Each call inflates a
 * row only when no recycled view is offered. It then sets the visibility of every optional label
 * and value, because a recycled row still carries the state of the line it showed before. Unlike
 * the two adapters above, getView has no try/catch, so a null lot or date string from the bean
 * raises a NullPointerException to the caller.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.beans.InventaTRZ;
import velvonex.beans.MdShared;

public class LinTrzInvEntAdapter extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<InventaTRZ> items;

	public LinTrzInvEntAdapter(Activity activity, ArrayList<InventaTRZ> items) {
		this.activity = activity;
		this.items = items;
	}
	//GETTERS
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The row id is the line number from getiNum.
		return items.get(position).getiNum();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (vi == null) {
	
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item_lintrastrz, null);
		}

		InventaTRZ tLinTraTRZ = items.get(position);

		TextView tVLin = (TextView) vi.findViewById(R.id.tvLin);
		TextView tVCan = (TextView) vi.findViewById(R.id.tvCantidad);
		TextView lblAgru = (TextView) vi.findViewById(R.id.lblAgru);
		TextView tVAgru = (TextView) vi.findViewById(R.id.tvAgru);
		TextView lblRes = (TextView) vi.findViewById(R.id.lblRes);
		TextView tVRes = (TextView) vi.findViewById(R.id.tvRes);
		TextView tVLote = (TextView) vi.findViewById(R.id.tvLote);
		TextView lblFcad = (TextView) vi.findViewById(R.id.lblFcad);
		TextView lblFcon = (TextView) vi.findViewById(R.id.lblFcon);
		TextView lblFenv = (TextView) vi.findViewById(R.id.lblFenv);
		TextView lblFfab = (TextView) vi.findViewById(R.id.lblFfab);
		TextView tVFcad = (TextView) vi.findViewById(R.id.tvFcad);
		TextView tVFcon = (TextView) vi.findViewById(R.id.tvFcon);
		TextView tVFenv = (TextView) vi.findViewById(R.id.tvFenv);
		TextView tVFfab = (TextView) vi.findViewById(R.id.tvFfab);
		
		// The grouping and remainder views start hidden on every call, so a recycled row that
		// showed them for an earlier line does not keep them.
		lblRes.setVisibility(View.GONE);
		tVRes.setVisibility(View.GONE);
		lblAgru.setVisibility(View.GONE);
		tVAgru.setVisibility(View.GONE);
		
		float fAgru = tLinTraTRZ.getAgru();
		float fResto = tLinTraTRZ.getResto();
		
		// The remainder is checked only inside the grouping branch: a line with fAgru 0 and fResto
		// 5 shows neither. Both values are rounded to whole numbers by %.0f, so 2.6 prints as 3.
		if (fAgru !=0){
			lblAgru.setVisibility(View.VISIBLE);
			tVAgru.setVisibility(View.VISIBLE);
			lblAgru.setText(tLinTraTRZ.getNomAgru());
			tVAgru.setText (String.format(Locale.getDefault(), "%.0f", fAgru));
			if (fResto !=0){
				lblRes.setVisibility(View.VISIBLE);
				tVRes.setVisibility(View.VISIBLE);
				tVRes.setText (String.format(Locale.getDefault(), "%.0f", fResto));
			}
		}
		// The line number is zero-padded to three digits, so 7 becomes 007. The view is hidden
		// right after, so the number is never seen.
		tVLin.setText(String.format(Locale.getDefault(), "%03d", tLinTraTRZ.getiNum()));
		tVLin.setVisibility(View.GONE);
		tVCan.setText (MdShared.fFormataVer(tLinTraTRZ.getdCan(),tLinTraTRZ.getDeciCan()));
		
		// With a nonzero unit count, the quantity text is followed by five spaces and then the
		// unit count, formatted with zero decimals and trimmed, inside "(Und: ...)". Otherwise
		// only the quantity is shown, and either branch replaces the text set just above.
		if (tLinTraTRZ.getdUnd() != 0){
			tVCan.setText (MdShared.fFormataVer(tLinTraTRZ.getdCan(),tLinTraTRZ.getDeciCan())+ "     (Und: " +
						  MdShared.fFormataVer(tLinTraTRZ.getdUnd(),0).trim() + ")");
		} else {
			tVCan.setText (MdShared.fFormataVer(tLinTraTRZ.getdCan(),tLinTraTRZ.getDeciCan()));
		}
		tVLote.setText(tLinTraTRZ.getLote().trim());
		
		// Each date pair is hidden when its trimmed text is empty and shown with that text
		// otherwise. Both states are set on every call because rows are recycled.
		if (tLinTraTRZ.getFecCad().trim().equals("")){
			lblFcad.setVisibility(View.GONE);
			tVFcad.setVisibility(View.GONE);
		} else {
			lblFcad.setVisibility(View.VISIBLE);
			tVFcad.setVisibility(View.VISIBLE);
			tVFcad.setText(tLinTraTRZ.getFecCad().trim());
		}
		
		if (tLinTraTRZ.getFecCon().trim().equals("")){
			lblFcon.setVisibility(View.GONE);
			tVFcon.setVisibility(View.GONE);
		} else {
			lblFcon.setVisibility(View.VISIBLE);
			tVFcon.setVisibility(View.VISIBLE);
			tVFcon.setText(tLinTraTRZ.getFecCon().trim());
		}
		
		if (tLinTraTRZ.getFecEnv().trim().equals("")){
			lblFenv.setVisibility(View.GONE);
			tVFenv.setVisibility(View.GONE);
		} else {
			lblFenv.setVisibility(View.VISIBLE);
			tVFenv.setVisibility(View.VISIBLE);
			tVFenv.setText(tLinTraTRZ.getFecEnv().trim());
		}
		
		if (tLinTraTRZ.getFecFab().trim().equals("")){
			lblFfab.setVisibility(View.GONE);
			tVFfab.setVisibility(View.GONE);
		} else {
			lblFfab.setVisibility(View.VISIBLE);
			tVFfab.setVisibility(View.VISIBLE);
			tVFfab.setText(tLinTraTRZ.getFecFab().trim());
		}

		return vi;
	}
}
