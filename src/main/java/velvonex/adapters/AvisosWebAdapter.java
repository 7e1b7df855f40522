/*
 * Builds one list row per AvisosWeb notice, showing its text, an optional client line and a
 * reformatted date, with colours chosen by user and client. The position accessors let callers,
 * such as click handlers, read a notice's client, user, DE, fiscal name and index without casting
 * getItem. Three constructors store the caller's list; rows are always inflated from the parent's
 * context. Any binding error is logged and the row is still returned.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.beans.AvisosWeb;

public class AvisosWebAdapter extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<AvisosWeb> items;

	public AvisosWebAdapter(Activity activity, ArrayList<AvisosWeb> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Only the Activity constructor sets activity; getView inflates new rows from the parent's context.
	 */
	public AvisosWebAdapter(View.OnTouchListener onTouchListener, ArrayList<AvisosWeb> items) {
		this.items = items;
	}

	public AvisosWebAdapter(AdapterView.OnItemClickListener onItemClickListener, ArrayList<AvisosWeb> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Clears the caller's list in place; refreshing the view is left to the caller.
	 */
	public void clear() {
		items.clear();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The notice's getInd value doubles as the row id and as getInd's result.
		return items.get(position).getInd();
	}

	public String getCli(int position) {
		return items.get(position).getCod();
	}

	public String getUsu(int position) {
		return items.get(position).getUsu();
	}

	public int getDE(int position) {
		return items.get(position).getDE();
	}

	public String getNomFis(int position) {
		return items.get(position).getNomFis();
	}

	public int getInd(int position) {
		return items.get(position).getInd();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// New rows are inflated without a root; recycled rows reuse convertView.
				vi = inflater.inflate(R.layout.item_avisosweb, null);
			}
			final LinearLayout lyCartera = (LinearLayout) vi
					.findViewById(R.id.lyCliente);
			;
			TextView aviso = (TextView) vi.findViewById(R.id.tvDescripcion);
			;
			TextView fecha = (TextView) vi.findViewById(R.id.tvFecha);
			;
			TextView cliente = (TextView) vi.findViewById(R.id.tvCliente);
			;

			AvisosWeb cartera = items.get(position);
			final String usu = cartera.getUsu();
			final String cli = cartera.getCod();
			final int de = cartera.getDE();
			final String f = cartera.getFecha();
			String s = f;
			String dia, mes, ano, fechaf;
			fechaf = "";

			// A blank date leaves fechaf empty; otherwise characters 0-3, 4-5 and 6-7 are joined
			// in reverse order as day/month/year, and a shorter value throws and is caught below.
			if (f.trim().equals("")) {
			} else {
				dia = s.substring(6, 8);
				mes = s.substring(4, 6);
				ano = s.substring(0, 4);
				fechaf = dia + "/" + mes + "/" + ano;
			}

			// Cleared first because a recycled row may still show an earlier notice's client.
			cliente.setText("");

			aviso.setText(cartera.getTexto().trim());

			// User "*" gives a green background with blue text; otherwise a blank client gives
			// grey with black text, and a notice with a client only turns the text dark red,
			// keeping the view's current background.
			if (usu.trim().equals("*")) {
				lyCartera.setBackgroundResource(R.drawable.degradado_verdeclaro);
				aviso.setTextColor(Color.parseColor("#045DE3"));
			} else {
				if (cli.trim().equals("")) {
					lyCartera.setBackgroundResource(R.drawable.degradado_grisini);
					aviso.setTextColor(Color.parseColor("#000000"));
				} else {
					aviso.setTextColor(Color.parseColor("#880000"));

				}
			}

			if (cli.trim().equals("")) {
			} else {
				// e.g. client "C01" with DE 5 shows "Cliente:C01/005"; the client code is not
				// trimmed here.
				cliente.setText("Cliente:" + cli + "/"
						+ String.format(Locale.getDefault(), "%03d", de));
				cliente.setTextColor(Color.parseColor("#045DE3"));
			}
			
			
			fecha.setText(fechaf);

		} catch (Exception err) {
			// The exception is printed and the partly bound view is returned.
			System.err.println("Error occured: " + err.getMessage());
			err.printStackTrace();
		}
		return vi;
	}
}
