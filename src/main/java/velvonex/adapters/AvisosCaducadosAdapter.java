/*
 * Builds one list row per AvisosCaducados item, showing article code with a three-digit press
 * number and the description, coloured by the item's type code. Each row's button opens
 * FrmEstadisticas2Det with that item's client and article data as extras. Three constructors share
 * the caller's list, and getView chooses its context from the stored activity when present. Errors
 * while binding a row are printed and the view is still returned.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmEstadisticas2Det;
import velvonex.app.R;
import velvonex.beans.AvisosCaducados;

public class AvisosCaducadosAdapter extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<AvisosCaducados> items;

	public AvisosCaducadosAdapter(Activity activity,
			ArrayList<AvisosCaducados> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Only the Activity constructor sets activity. When it is null, getView uses the parent's
	 * context to inflate new rows and the clicked view's context to start the detail screen.
	 */
	public AvisosCaducadosAdapter(View.OnTouchListener onTouchListener,
			ArrayList<AvisosCaducados> items) {
		this.items = items;
	}

	public AvisosCaducadosAdapter(AdapterView.OnItemClickListener onItemClickListener,
			ArrayList<AvisosCaducados> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Empties the caller's own list; the caller must notify the view afterwards because this
	 * method does not.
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
		// Row ids come from each item's getInd value.
		return items.get(position).getInd();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {

			if (convertView == null) {
				Context ctx = activity != null ? activity : parent.getContext();
				LayoutInflater inflater = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A null root means the row XML's own layout params are not applied at inflation.
				vi = inflater.inflate(R.layout.item_avisoscaducados, null);
			}
			final LinearLayout lyCartera = (LinearLayout) vi
					.findViewById(R.id.lyCliente);
			;
			TextView tvartic = (TextView) vi.findViewById(R.id.tvArticulo);
			;
			TextView tvdesart = (TextView) vi
					.findViewById(R.id.tvDescripcionArt);
			;
			Button btnCobrarPendiente = (Button) vi
					.findViewById(R.id.btnEstadisticas);

			AvisosCaducados cartera = items.get(position);
			final String codcli = cartera.getCodCli();
			final int de = cartera.getDE();
			final String nomcli = cartera.getNomFisCli();
			final String articulo = cartera.getCod();
			final int press = cartera.getPress();
			final String desart = cartera.getDes();

			String tipo = cartera.getTipCad();

			// e.g. article "AB1 " with press 7 shows "AB1/007".
			tvartic.setText(articulo.trim() + "/"
					+ String.format(Locale.getDefault(), "%03d", press));
			tvdesart.setText(desart.trim());

			// Types "1" and "2" each set a background; any other value leaves the background the
			// view already had, which for a recycled row can come from an earlier item.
			if (tipo.trim().equals("1")) {
				lyCartera.setBackgroundResource(R.drawable.celda_articulocad);
			}
			if (tipo.trim().equals("2")) {
				lyCartera.setBackgroundResource(R.drawable.celda_articulocasicad);
			}

			// A new listener is set on every bind, capturing this row's final values, so a
			// recycled button always opens the current item.
			btnCobrarPendiente.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {
						// Besides the item fields, the detail screen gets fixed flags: DOS false,
						// VerDOS "0" and Pegar false.
						Intent ven = new Intent(v.getContext(),
								FrmEstadisticas2Det.class);
						ven.putExtra("Cliente", codcli);
						ven.putExtra("DE", de);
						ven.putExtra("NomF", nomcli);
						ven.putExtra("Articulo", articulo);
						ven.putExtra("Press", press);
						ven.putExtra("Descripcion", desart);
						ven.putExtra("DOS", false);
						ven.putExtra("VerDOS", "0");
						ven.putExtra("Pegar", false);
						(activity != null ? activity : v.getContext()).startActivity(ven);
					} catch (Exception ex) {
						// Failures starting the screen are shown to the user as a long toast with
						// the exception message.
						Toast.makeText(v.getContext(), ex.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				}
			});

			// The value is cut by fixed offsets: characters 0-3, 4-5 and 6-7; anything shorter
			// than eight characters throws here, after the text and button are already set, and
			// the catch below logs it.
			String caducidad = cartera.getDia().trim();
			String dia = caducidad.substring(6, 8);
			String mes = caducidad.substring(4, 6);
			String ano = caducidad.substring(0, 4);

		} catch (Exception err) {
			// Errors are only logged, and the row is returned so the list keeps one view per item.
			System.err.println("Error occured: " + err.getMessage());
			err.printStackTrace();
		}
		return vi;
	}
}
