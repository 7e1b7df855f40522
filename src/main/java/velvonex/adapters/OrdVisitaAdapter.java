/*
 * Lists OrdenDia entries in item_ordvisita rows and lets the caller remove or reorder them.
 * getView shows each entry's names, code, padded iOrdDiaDirEnvio, iBaja status and frequency. It
 * numbers each row by its current position in the list. onRemove and onDrop edit the list passed
 * to the constructor in place, so the numbering follows the new order once the list is redrawn.
 * Aviso shows a blocking notice dialog on the activity.
 */
package velvonex.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.beans.OrdenDia;

public class OrdVisitaAdapter extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<OrdenDia> items;

	/**
	 * Overwritten on each getView call with the entry being bound.
	 */
	OrdenDia item;
	Context context;
    int posimg;
	int orden = 0;

	public OrdVisitaAdapter(Activity activity, ArrayList<OrdenDia> pedidos) {
		this.activity = activity;
		this.items = pedidos;
		this.context=activity;
		
		
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	public String getcNomFis(int position) {
		return items.get(position).getcNomFis();
	}

	public String getcNomCom(int position) {
		return items.get(position).getcNomCom();
	}

	
	public String getcCodigo(int position){
		return items.get(position).getcOrdDiaCliente();
	}
	
	public int getiDE(int position){
		return items.get(position).getiOrdDiaDirEnvio();
	}
	
	public int getiOrden(int position){
		return items.get(position).getiOrdDiaOrden();
	}

	public String getcDireccion(int position) {
		return items.get(position).getcDireccion();
	}

	public String getcSigla(int position) {
		return items.get(position).getcSigla();
	}

	public int getiRuta(int position) {
		return items.get(position).getiOrdDiaRuta();
	}
	
	public String getcDias(int position) {
		return items.get(position).getcOrdDiaDia();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			LayoutInflater inf = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inf.inflate(R.layout.item_ordvisita, null);
		}
		
		 // The root view and tvnombreFis are both tagged with the boxed position of the row they
		 // show.
		 v.setTag(new Integer(position));
		
		LinearLayout ly1= (LinearLayout) v.findViewById(R.id.ly1);
		
		TextView tvnombreFis = (TextView) v
				.findViewById(R.id.tvnombreFis);
		
		tvnombreFis.setTag(new Integer(position));
		
		TextView tvnombreCom = (TextView) v
				.findViewById(R.id.tvnombreCom);

		TextView tvcod = (TextView) v
				.findViewById(R.id.tvcod);

		TextView tvde = (TextView) v
				.findViewById(R.id.tvde);

		TextView tvdireccion = (TextView) v
				.findViewById(R.id.tvdireccion);

        TextView tvorden = (TextView) v
                .findViewById(R.id.tvorden);

        TextView tvsituacion = (TextView) v
                .findViewById(R.id.tvsituacion);

		TextView tvfreq = (TextView) v
				.findViewById(R.id.tvfreq);



		item = items.get(position);

		String cNomFis=item.getcNomFis();
		String cNomCom=item.getcNomCom();
		String cCodigoRuta=item.getcOrdDiaCliente();
		String cDireccion=item.getcDireccion();
		String cSigla=item.getcSigla();
		String cOrden;
		// The iOrdDiaDirEnvio value is shown zero-padded to three digits, so 5 shows as "005".
		cOrden=String.format(Locale.getDefault(),"%03d",item.getiOrdDiaDirEnvio());
		item.getcOrdDiaDia();

		// iBaja 2 gives a red "(BAJA)" label, 0 gives a yellow "(INACTIVO)" label, and 1 clears
		// the label and sets a white name background.
		if (item.getiBaja()==2) {        //BAJA
            tvsituacion.setText("(BAJA)");
            tvsituacion.setTextColor(Color.RED);
            tvnombreFis.setBackgroundColor(Color.RED);
        }else if (item.getiBaja()==0)  {        //INACTIVO
			tvsituacion.setText("(INACTIVO)");
			tvsituacion.setTextColor(Color.parseColor("#D7DF01"));
			tvnombreFis.setBackgroundColor(Color.YELLOW);

		}else if(item.getiBaja()==1) {       //ACTIVO
			tvsituacion.setText("");
			tvnombreFis.setBackgroundColor(Color.WHITE);

		}

		tvfreq.setText("("+item.getcFreq()+")");

		tvnombreFis.setText(cNomFis);
        tvnombreCom.setText(cNomCom);
		tvcod.setText(cCodigoRuta.trim());
        tvde.setText(cOrden);
        
        // A non-blank sigla is prefixed with "/ ". Sigla "C" and address "Mayor" show "C/ Mayor".
        if (cSigla.trim().equals("")){
        	
        	 tvdireccion.setText(cDireccion);
        	
        }else{

            tvdireccion.setText(cSigla + "/ " +cDireccion);

        }

		// The order number comes from the row's position plus one, not from iOrdDiaOrden. The
		// first row shows "001".
		tvorden.setText(String.format(Locale.getDefault(),"%03d",position+1));
		
	return v;

	}
	
	public void onRemove(int position) {
        // Out-of-range positions are ignored. Observers are not notified, so the caller must
        // refresh the list.
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
    }

    /**
     * The entry is removed before it is inserted, so at indexes the shortened list. With
     * [A,B,C,D], onDrop(0,2) gives [B,C,A,D]. Indexes out of range throw
     * IndexOutOfBoundsException.
     */
    public void onDrop(int where, int at) {
        OrdenDia drag = items.get(where);
        items.remove(where);
        items.add(at, drag);
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Its single neutral button closes
     * it.
     */
    public void Aviso(String cMensaje){

        

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Teradroid (Ejemplo Soft)");
        builder.setMessage(cMensaje);
        builder.setCancelable(false);

        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

                dialog.dismiss();

                return;

            }

        });


    AlertDialog alert11 = builder.create();
    alert11.show();

    }

}
