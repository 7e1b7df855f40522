/*
 * Binds each TmpINV inventory line to an item_lineasinv row in a list, inflating a row or reusing
 * one per call. getView reads the item's INVCampos string, whose first eight characters each
 * switch one block of fields on ("1") or off, and then sets the visibility, text and color of that
 * block. INVRecarga picks the label of the quantity field and decides which extras the trace
 * button sends to FrmListaInvTRZ. The info button opens FrmInfoArt for the item's article code and
 * presentation. The adapter keeps the activity and list it was given and reads the list directly
 * on every call.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmInfoArt;
import velvonex.app.FrmListaInvTRZ;
import velvonex.app.R;
import velvonex.beans.TmpINV;

public class LinInvAdapter extends BaseAdapter {

	/**
	 * Used to get the layout inflater and to start the detail screens from the row buttons.
	 */
	protected Activity activity;
	/**
	 * Stored as passed in, not copied, and read directly by getCount, getItem and getView.
	 */
	protected ArrayList<TmpINV> items;

	public LinInvAdapter(Activity activity, ArrayList<TmpINV> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids cannot be used to tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// A recycled row keeps the previous item's visibility, texts and colors, which is why each
		// block below sets both the shown and the hidden state.
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inf.inflate(R.layout.item_lineasinv, null);
		}

		// Get Data from ArrayList
		final TmpINV item = items.get(position);

		// Cast Views from Layout
		TextView tvDescripcion = (TextView) vi.findViewById(R.id.tvDescripcion);
		TextView lblCod = (TextView) vi.findViewById(R.id.lblCod);
		TextView tvCod = (TextView) vi.findViewById(R.id.tvCod);
		TextView lblPress = (TextView) vi.findViewById(R.id.lblPress);
		TextView tvPress = (TextView) vi.findViewById(R.id.tvPress);
		LinearLayout lyExi = (LinearLayout) vi.findViewById(R.id.lyExi);
		TextView lblExi = (TextView) vi.findViewById(R.id.lblExi);
		TextView tvExi = (TextView) vi.findViewById(R.id.tvExi);
		TextView lblAgru = (TextView) vi.findViewById(R.id.lblAgru);
		TextView tvAgru = (TextView) vi.findViewById(R.id.tvAgru);
		TextView lblRes = (TextView) vi.findViewById(R.id.lblRes);
		TextView tvRes = (TextView) vi.findViewById(R.id.tvRes);
		LinearLayout lyVal = (LinearLayout) vi.findViewById(R.id.lyVal);

		TextView lblUnd = (TextView) vi.findViewById(R.id.lblUnd);
		TextView tvUnd = (TextView) vi.findViewById(R.id.tvUnd);

		TextView lblPre = (TextView) vi.findViewById(R.id.lblPre);
		TextView tvPre = (TextView) vi.findViewById(R.id.tvPre);
		TextView lblImp = (TextView) vi.findViewById(R.id.lblImp);
		TextView tvImp = (TextView) vi.findViewById(R.id.tvImp);
		Button btnTrz = (Button) vi.findViewById(R.id.btntrz);
		Button btnInfo = (Button) vi.findViewById(R.id.btninfo);

		// INVCampos must hold at least eight characters, or substring throws
		// StringIndexOutOfBoundsException. Each character is trimmed and compared with "1", so a
		// space or any other character counts as off.
		String sCampos = item.getINVCampos();
		String sCod = sCampos.substring(0, 1);
		String sPress = sCampos.substring(1, 2);
		String sExi = sCampos.substring(2, 3);
		String sAgru = sCampos.substring(3, 4);
		String sRes = sCampos.substring(4, 5);
		String sPre = sCampos.substring(5, 6);
		String sImp = sCampos.substring(6, 7);
		String sUnd = sCampos.substring(7, 8);
		
		// Label choice by recharge value: 99 gives "Regulariza:", 0 gives "Existencia:", 2 gives
		// "Pedidas:", and any other value, for example 1 or 5, gives "Cargado:".
		if (item.getINVRecarga() == 99) {
			lblExi.setText("Regulariza:");
		} else if (item.getINVRecarga() == 0) {
			lblExi.setText("Existencia:");
		} else if (item.getINVRecarga() == 2) {
			lblExi.setText("Pedidas:");
		} else {
			lblExi.setText("Cargado:");
		}
		
		// Each character of the field flags ("1" = shown): code/presentation,
		// description, existence, grouping, rest, price, amount, units
		if (!sCod.trim().equals("1")) {
			// The first flag shows or hides the code and the presentation together. The
			// presentation is zero-padded to three digits, so 7 becomes "007".
			lblCod.setVisibility(View.GONE);
			tvCod.setVisibility(View.GONE);
			lblPress.setVisibility(View.GONE);
			tvPress.setVisibility(View.GONE);
		} else {
			lblCod.setVisibility(View.VISIBLE);
			tvCod.setVisibility(View.VISIBLE);
			lblPress.setVisibility(View.VISIBLE);
			tvPress.setVisibility(View.VISIBLE);
			tvCod.setText(item.getINVArt().trim());
			tvPress.setText(String.format(Locale.getDefault(), "%03d",
					item.getINVPress()));
		}

		// The second flag, held in sPress, controls the description.
		if (!sPress.trim().equals("1")) {
			tvDescripcion.setVisibility(View.GONE);
		} else {
			tvDescripcion.setVisibility(View.VISIBLE);
			tvDescripcion.setText(item.getINVDes());
		}

		if (!sExi.trim().equals("1")) {
			lblExi.setVisibility(View.GONE);
			tvExi.setVisibility(View.GONE);
		} else {
			lblExi.setVisibility(View.VISIBLE);
			tvExi.setVisibility(View.VISIBLE);
			tvExi.setText(item.getINVCan());
			// When INVNeg is "1", label and value take the highlight color, otherwise black. Both
			// colors are set explicitly because the row may be reused.
			if (item.getINVNeg().trim().equals("1")) {				
				lblExi.setTextColor(Color.parseColor("#F50D0D"));
				tvExi.setTextColor(Color.parseColor("#F50D0D"));
			} else {
				lblExi.setTextColor(Color.parseColor("#000000"));
				tvExi.setTextColor(Color.parseColor("#000000"));
			}
		}

		// The grouping block also stays hidden when INVCanAgru is 0, even with its flag on. Its
		// label text comes from the item's INVNomAgru rather than from the layout.
		if ((!sAgru.trim().equals("1")) || (item.getINVCanAgru() == 0)) {
			lblAgru.setVisibility(View.GONE);
			tvAgru.setVisibility(View.GONE);
		} else {
			lblAgru.setVisibility(View.VISIBLE);
			lblAgru.setText(item.getINVNomAgru().trim());
			tvAgru.setVisibility(View.VISIBLE);
			tvAgru.setText(item.getINVAgru());
			if (item.getINVNeg().trim().equals("1")) {				
				lblAgru.setTextColor(Color.parseColor("#F50D0D"));
				tvAgru.setTextColor(Color.parseColor("#F50D0D"));
			} else {
				lblAgru.setTextColor(Color.parseColor("#000000"));
				tvAgru.setTextColor(Color.parseColor("#000000"));
			}
		}

		// The rest block is hidden when the numeric rest is exactly 0.00. The text shown comes
		// from the string form getINVResto.
		if ((!sRes.trim().equals("1")) || (item.getINVdResto() == 0.00)) {
			lblRes.setVisibility(View.GONE);
			tvRes.setVisibility(View.GONE);
		} else {
			lblRes.setVisibility(View.VISIBLE);
			tvRes.setVisibility(View.VISIBLE);
			tvRes.setText(item.getINVResto());
			if (item.getINVNeg().trim().equals("1")) {				
				lblRes.setTextColor(Color.parseColor("#F50D0D"));
				tvRes.setTextColor(Color.parseColor("#F50D0D"));
			} else {
				lblRes.setTextColor(Color.parseColor("#000000"));
				tvRes.setTextColor(Color.parseColor("#000000"));
			}
		}

		// Units start hidden and appear only for article type "2" with the eighth flag on.
		// Resetting first clears the state left by a recycled row.
		lblUnd.setVisibility(View.GONE);
		tvUnd.setVisibility(View.GONE);
		if (item.getINVTip().trim().equals("2") && sUnd.trim().equals("1")) {
			lblUnd.setVisibility(View.VISIBLE);
			tvUnd.setVisibility(View.VISIBLE);
			tvUnd.setText(item.getINVUnd());
		}

		if (!sPre.trim().equals("1")) {
			lblPre.setVisibility(View.GONE);
			tvPre.setVisibility(View.GONE);
		} else {
			lblPre.setVisibility(View.VISIBLE);
			tvPre.setVisibility(View.VISIBLE);
			tvPre.setText(item.getINVTari());
		}

		if (!sImp.trim().equals("1")) {
			lblImp.setVisibility(View.GONE);
			tvImp.setVisibility(View.GONE);
		} else {
			lblImp.setVisibility(View.VISIBLE);
			tvImp.setVisibility(View.VISIBLE);
			tvImp.setText(item.getINVImp());
		}

		// The background is reapplied on each bind. The trace button is shown only when INVTrz is
		// "1".
		btnTrz.setBackgroundResource(R.drawable.efecto_desglosetrz);
		
		if (item.getINVTrz().trim().equals("1")) {
			btnTrz.setVisibility(View.VISIBLE);
		} else {
			btnTrz.setVisibility(View.GONE);
		}

		// The listener captures the final item, so each bind replaces it with one for the current
		// row. All branches send the same article fields and Campos and differ only in Recarga and
		// Linea: 99 sends 99 and INVLineaReca, 0 sends 0 and Linea 0, and any other value sends
		// the item's own Recarga and INVLineaReca.
		btnTrz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (item.getINVRecarga() == 99) {
					Intent intent = new Intent(view.getContext(),
							FrmListaInvTRZ.class);
					Bundle b = new Bundle();
					b.putString("Articulo", item.getINVArt());
					b.putInt("Pres", item.getINVPress());
					b.putString("Descripcion", item.getINVDes());
					b.putInt("Decican", item.getINVDeciCan());
					b.putString("NomAgru", item.getINVNomAgru());
					b.putInt("Recarga", 99);
					b.putInt("Linea", item.getINVLineaReca());
					b.putString("Campos", item.getINVCampos());
					intent.putExtras(b);
					activity.startActivity(intent);
				} else if (item.getINVRecarga() == 0) {
					Intent intent = new Intent(view.getContext(),
							FrmListaInvTRZ.class);
					Bundle b = new Bundle();
					b.putString("Articulo", item.getINVArt());
					b.putInt("Pres", item.getINVPress());
					b.putString("Descripcion", item.getINVDes());
					b.putInt("Decican", item.getINVDeciCan());
					b.putString("NomAgru", item.getINVNomAgru());
					b.putInt("Recarga", 0);
					b.putInt("Linea", 0);
					b.putString("Campos", item.getINVCampos());
					intent.putExtras(b);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(view.getContext(),
							FrmListaInvTRZ.class);
					Bundle b = new Bundle();
					b.putString("Articulo", item.getINVArt());
					b.putInt("Pres", item.getINVPress());
					b.putString("Descripcion", item.getINVDes());
					b.putInt("Decican", item.getINVDeciCan());
					b.putString("NomAgru", item.getINVNomAgru());
					b.putInt("Recarga", item.getINVRecarga());
					b.putInt("Linea", item.getINVLineaReca());
					b.putString("Campos", item.getINVCampos());
					intent.putExtras(b);
					activity.startActivity(intent);
				}
			}
		});

		// Sends only the article code and the presentation, unboxed through intValue.
		btnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(view.getContext(), FrmInfoArt.class);
				Bundle b = new Bundle();
				String ARTICULOS = item.getINVArt();
				Integer Presentacion = item.getINVPress();
				b.putString("ARTICULOS", ARTICULOS);
				b.putInt("Presentacion", Presentacion.intValue());
				in.putExtras(b);
				activity.startActivity(in);
			}
		});

		return vi;
	}
}
