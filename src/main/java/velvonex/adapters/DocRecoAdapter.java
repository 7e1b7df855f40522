/*
 * Binds one of two lists to list rows, chosen by the constructor used: document headers
 * (PedidosCab) in item_dorecogido rows, or AlbCirCab entries in item_encuesta rows. plAlbaranes
 * decides which list getCount, getItem, getItemId and getView read, and the other list field is
 * left null. Document rows show the status, type, client and delivery address, colour the labels
 * from the header flags, and carry an info button that opens FrmTotales with the document's keys
 * in a Bundle.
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
import velvonex.beans.AlbCirCab;
import velvonex.beans.PedidosCab;

public class DocRecoAdapter extends BaseAdapter
{
	protected Activity activity;
	protected ArrayList<PedidosCab> items;
	protected ArrayList<AlbCirCab> arrAlb;
	/**
	 * True when rows come from arrAlb and false when they come from items; only the constructors
	 * set it.
	 */
	protected boolean plAlbaranes;
	
	public DocRecoAdapter(Activity activity, ArrayList<PedidosCab> items) {
		this.activity = activity;
		this.items = items;
		this.plAlbaranes = false;
	}
	public DocRecoAdapter(Activity activity, ArrayList<AlbCirCab> items,boolean lAlbaranes) {
		this.activity = activity;
		this.arrAlb = items;
		this.plAlbaranes = lAlbaranes;
	}
	@Override public int getCount(){
		if (!plAlbaranes)
			return items.size();
		else
			return arrAlb.size();
	}
	@Override public Object getItem(int position){
		if (!plAlbaranes)
			return items.get(position);
		else
			return arrAlb.get(position);
	}
	@Override public long getItemId(int position){
		if (!plAlbaranes)
			return items.get(position).get_id();
		else
			return arrAlb.get(position).get_id();
	}
	/**
	 * The getAbc accessors always read arrAlb, so they only have data when the adapter was built
	 * with the AlbCirCab list.
	 */
	public String getAbcCodigo(int pos) {
		return arrAlb.get(pos).getcCodigo();
	}
	public int getAbcEje(int pos) {
		return arrAlb.get(pos).getiEje();
	}
	public int getAbcTermi(int pos) {
		return arrAlb.get(pos).getiTer();
	}
	public float getAbcNumero(int pos) {
		return arrAlb.get(pos).getdNum();
	}
	public String getAbcAbierta(int pos) {
		return arrAlb.get(pos).getcSWOpen();
	}

	// Obtenemos una vista con el layaout para mostrar una fila estandar.
	@Override public View getView(int position, View convertView, ViewGroup parent){
		View v = convertView;
		// A recycled view already has the right layout, because plAlbaranes does not change after
		// construction.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)activity.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (!plAlbaranes)
				v = inflater.inflate(R.layout.item_dorecogido, null);
			else
				v = inflater.inflate(R.layout.item_encuesta, null);
		}
		if (!plAlbaranes) {
			
			TextView tvPedido = (TextView) v.findViewById(R.id.tvpedido);
			TextView tvDocDoc = (TextView) v.findViewById(R.id.tvdocdoc);
			TextView tvTipo = (TextView) v.findViewById(R.id.tvtipo);
			// The first time a row view is bound, its original text colours are saved in the tag,
			// so a recycled row that was turned red can get them back further down.
			if (tvTipo.getTag() == null)
				tvTipo.setTag(tvTipo.getTextColors());
			TextView tvFiscal = (TextView) v.findViewById( R.id.tvfiscal );
			TextView tvComercial = (TextView) v.findViewById( R.id.tvcomercial );
			TextView tvCodigo = (TextView) v.findViewById( R.id.tvcodigo );
			TextView tvDE = (TextView) v.findViewById( R.id.tvde );
			TextView tvDEnt = (TextView) v.findViewById( R.id.tvDEnt);
			Button btnInfo = (Button) v.findViewById(R.id.btninfo);
			TextView tvCan = (TextView) v.findViewById( R.id.tvCan );
			LinearLayout lycolor = (LinearLayout) v.findViewById( R.id.lycolor);
		
			// No visualizar campo can (VENTAS TOTALES)
			tvCan.setVisibility(View.GONE);			
			
			final PedidosCab item = items.get(position);
			
			tvPedido.setText(item.getPedido());
			
			String cTip = item.getDocDoc();
			// TipoDoc "V" reads as Venta and any other value as Devolución, and a non-blank
			// Proveedor on a "Pedido" adds the "(NE)" prefix; e.g. TipoDoc "V", Proveedor "P1",
			// DocDoc "Pedido" and TipoCli 9 end as "(NE)Venta Detall".
			String cTipVentaNe = (!item.getTipoDoc().equals("V")) ? "Devolución" : "Venta";
			if (!(item.getProveedor().trim().equals("") )) {
				if (cTip.trim().equals("Pedido"))	{
					cTipVentaNe = "(NE)" + cTipVentaNe;
				}
			}
			// An annulled document shows only the blue "(ANULADO)" label, and the type text is
			// emptied.
			if (cTip.trim().equals("Anulado")) {
				tvDocDoc.setText("(ANULADO)");
				tvDocDoc.setTextColor(Color.BLUE);
				tvTipo.setText("");							
			} else {
				tvDocDoc.setTextColor(Color.parseColor("#368200"));
				tvDocDoc.setText("(" + item.getDocDoc() + ")");				
				tvTipo.setText((item.getTipoCli()==9) ? cTipVentaNe + " Detall" : cTipVentaNe);
				// Restores the saved colours, since a recycled view may still carry the red set
				// for a mobile order.
				tvTipo.setTextColor((ColorStateList) tvTipo.getTag());
				
				//PEDIDOS MOVIL
				if (item.getDos().trim().equals("1")) {
					tvDocDoc.setTextColor(Color.RED);
					tvTipo.setTextColor(Color.RED);				
				}		
			}
			
			// Both gradients are set explicitly, so a recycled row never keeps the background of
			// the row it showed before.
			if (item.getPenTRZ().equals("1"))
				lycolor.setBackgroundResource(R.drawable.degradado_amarillo);
			else
				lycolor.setBackgroundResource(R.drawable.degradado_verdeclaro);			
			
			tvCodigo.setText( item.getCliente().trim() );
			// DE is zero-padded to three digits, e.g. 7 becomes "007".
			tvDE.setText(String.format(Locale.getDefault(), "%03d", item.getDE()));
			
			String cRsoFis = item.getNomFis().trim();
            String cNomCom = item.getNomCom().trim();
			
			tvFiscal.setText( cRsoFis  );
			
	    	if (cNomCom.trim().equals(""))
	    		tvComercial.setText("");
			else
				tvComercial.setText("(" + cNomCom + ")");
	    	
	    	tvDEnt.setText(item.getcDirEnt());
	    	
	    	// A new listener is set on every bind and captures this row's item, so a recycled
	    	// button opens the document now shown.
	    	btnInfo.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	
					Intent intent = new Intent(v.getContext(), FrmTotales.class);
					
					Bundle bundle = new Bundle();					
					bundle.putString("pedido",item.getPedido());
					bundle.putInt("ejercicio",item.getEje());
					bundle.putString("serie",item.getSerie());
					bundle.putInt("centro",item.getCentro());			
					// The terminal goes as two-digit text, e.g. 3 becomes "03".
					bundle.putString("emisor",String.format(Locale.getDefault(), "%02d", item.getTermi()));			
					bundle.putFloat("numero",item.getNumero());
					bundle.putString("tipo",item.getDocDoc());
					bundle.putString("SWDocReco","1");
					intent.putExtras(bundle);
				
					activity.startActivity(intent);
	            	
	            }	                
	        });
	    	
		} else {
			// Para ABC
			
			AlbCirCab o = arrAlb.get(position);
			
			TextView tvArticulo = (TextView) v.findViewById(R.id.tvArticulo);
			TextView tvDescripcion = (TextView) v.findViewById(R.id.tvDescripcionArt);
			tvArticulo.setText(o.getcCodigo());
			// setTextSize with one argument uses scaled pixels, so the code is drawn at 30sp.
			tvArticulo.setTextSize(30);
			tvDescripcion.setText("     " + o.getcFec());
			
		}
		
		return v;

	}

	

}
