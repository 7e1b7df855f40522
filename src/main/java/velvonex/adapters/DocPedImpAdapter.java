/*
 * Shows imported order headers, one PedImpCAB per row, in the item_dorecogido row layout with
 * order number, customer code and names, delivery address and a document type label. The type
 * reads Venta for cTipoDoc "V" and Devolución otherwise, gets a "(NE)" prefix when a supplier is
 * set and a " Detall" suffix for customer type 9, and turns red when cDos is "1". Each row also
 * gets a click listener that opens FrmTotales with the order's keys in a Bundle.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import velvonex.app.FrmTotales;
import velvonex.app.R;
import velvonex.beans.PedImpCAB;

public class DocPedImpAdapter extends BaseAdapter {

	protected boolean plPediImp = true;
	protected Activity activity;
	protected ArrayList<PedImpCAB> items;

	public DocPedImpAdapter(Activity activity, ArrayList<PedImpCAB> items) {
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
		// Row ids come from the header's _id, not the list position.
		return items.get(position).get_id();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		String pcNomFis;
		String pcNomCom;

		// A new row keeps its default text colours in the tags, so a recycled row can restore them
		// when cDos is not "1".
		View vi = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item_dorecogido, null);
			TextView tvDocNuevo = (TextView) vi.findViewById(R.id.tvdocdoc);
			tvDocNuevo.setTag(tvDocNuevo.getTextColors());
			TextView tvTipoNuevo = (TextView) vi.findViewById(R.id.tvtipo);
			tvTipoNuevo.setTag(tvTipoNuevo.getTextColors());
		}

		// Defino textviews y los relleno
		TextView tvpedido = (TextView) vi.findViewById(R.id.tvpedido);
		TextView tvdocdoc = (TextView) vi.findViewById(R.id.tvdocdoc);
		TextView tvtipo = (TextView) vi.findViewById(R.id.tvtipo);
		TextView tvfiscal = (TextView) vi.findViewById(R.id.tvfiscal);
		TextView tvcomercial = (TextView) vi.findViewById(R.id.tvcomercial);
		TextView tvcodigo = (TextView) vi.findViewById(R.id.tvcodigo);
		TextView tvde = (TextView) vi.findViewById(R.id.tvde);
		TextView tvDEnt = (TextView) vi.findViewById(R.id.tvDEnt);
		
		Button btninfo = (Button) vi.findViewById(R.id.btninfo);
		btninfo.setVisibility(View.GONE); // Este Boton no se muestra

		// y TextView Cantidad para esconderlo
		TextView tvCan = (TextView) vi.findViewById(R.id.tvCan);
		LinearLayout lyColor = (LinearLayout) vi.findViewById(R.id.lycolor);

		// The quantity line stays hidden for order headers.
		tvCan.setVisibility(View.GONE);

		// Coge el objeto segun la posicion a mostrar
		final PedImpCAB oPedImp = items.get(position);

		tvpedido.setText(oPedImp.getcPedido());

		String lcTipo = "";

		// The test is exact and untrimmed, so any value but "V" is labelled Devolución.
		if (!oPedImp.getcTipoDoc().equals("V")) {
			lcTipo = "Devolución";
		} else {
			lcTipo = "Venta";
		}

		if (!oPedImp.getcProveedor().trim().equals("")) {
			lcTipo = "(NE)" + lcTipo;
		}

		tvdocdoc.setText("(  Pedido  )");
		tvtipo.setText(oPedImp.getiTipoCli() == 9 ? lcTipo + " Detall" : lcTipo);
		// cDos is trimmed, so " 1" also turns red; both branches set a colour, so a recycled red
		// row returns to its stored default.
		if (oPedImp.getcDos().trim().equals("1")) {
			// cDos = 1 - Color Rojo
			tvdocdoc.setTextColor(Color.RED);
			tvtipo.setTextColor(Color.RED);
		} else {
			tvdocdoc.setTextColor((ColorStateList) tvdocdoc.getTag());
			tvtipo.setTextColor((ColorStateList) tvtipo.getTag());
		}

		tvcodigo.setText(oPedImp.getcCliente().trim());
		// Pads iDE to three digits, e.g. 5 becomes 005.
		tvde.setText(String.format(Locale.getDefault(), "%03d", oPedImp.getiDE()));

		pcNomFis = oPedImp.getcNomFis().trim();
		pcNomCom = oPedImp.getcNomCom().trim();
		tvfiscal.setText(pcNomFis);
		if (pcNomCom.trim().equals("")) {
			tvcomercial.setText("");
		} else {
			tvcomercial.setText("(" + pcNomCom + ")");
		}
		
		// Dirección de Servicio
		tvDEnt.setText(oPedImp.getcDirEnt());

		// The listener captures the final oPedImp, so a click opens the totals of the order this
		// call bound to the row.
		View.OnClickListener oCliBotPed = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent Nuevaactivity = new Intent(v.getContext(),FrmTotales.class);

				Bundle bundle = new Bundle();

				bundle.putString("pedido", oPedImp.getcPedido());
				bundle.putInt("ejercicio", oPedImp.getiEje());
				bundle.putString("serie", oPedImp.getcSerie());
				bundle.putInt("centro", oPedImp.getiCentro());
				// The terminal number is sent as two digits, e.g. 3 becomes "03", and SWDocReco
				// travels as the string "1".
				bundle.putString("emisor",String.format(Locale.getDefault(),"%02d", oPedImp.getiTermi()));
				bundle.putFloat("numero", oPedImp.getdNumero());
				bundle.putString("SWDocReco", "1");

				Nuevaactivity.putExtras(bundle);
				activity.startActivity(Nuevaactivity);

			}
		};

		// The listener is attached although btninfo was hidden above, and it is replaced on every
		// call so a recycled row points to its current order.
		btninfo.setOnClickListener(oCliBotPed);

		return vi;
	}

}
