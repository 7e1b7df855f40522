/*
 * Binds Objetivos entries to item_objetivos rows and draws progress as two bars whose weights come
 * from the achieved percentage. The target type picks the style. Types 2, 3, 4, 6 and 7 show
 * target against achieved amounts, a rating bar once the target is reached, and a finished marker
 * decided by comparing dates. Type 5 shows allowed against reviewed amounts in euros, with the bar
 * colours reversed and no rating bar. Rows are inflated from the parent's context, so the
 * constructors that leave the activity null still work. Any exception during binding is printed,
 * and the row is returned as far as it was filled.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.beans.MdShared;
import velvonex.beans.Objetivos;

public class ObjetivosAdapter extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<Objetivos> items;

	static SparseArray<Bitmap> imagenesEscaladas = new SparseArray<>(7);
	int pi=0;
	int posi=-1;

	public ObjetivosAdapter(Activity activity, ArrayList<Objetivos> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Sets only the items. The activity stays null, so a new row is inflated from the parent's
	 * context.
	 */
	public ObjetivosAdapter(View.OnTouchListener onTouchListener,
							ArrayList<Objetivos> items2) {

		this.items = items2;

	}

	/**
	 * Like the touch-listener constructor, this one keeps only the items. The listener argument is
	 * not stored.
	 */
	public ObjetivosAdapter(AdapterView.OnItemClickListener onItemClickListener,
							ArrayList<Objetivos> items2) {

		this.items = items2;

	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Empties the same list object passed to the constructor, because the adapter keeps that
	 * reference rather than a copy. Observers are not notified here.
	 */
	public void clear(){
		items.clear();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The row id is the entry's iObjInd.
		return items.get(position).getiObjInd();
	}

	public String getcCodigo(int position){
		return items.get(position).getcObjArt();
	}

	public int getiPre(int position){
		return items.get(position).getiObjPre();
	}

	public String getcDesArt(int position) {

		return items.get(position).getcObjDes();
	}

	public float getdPorcentaje(int position) {

		return items.get(position).getdObjPor();

	}

	public String getcTipo(int position) {

		return items.get(position).getcObjTipo();
	}

	public float getdObjetivo(int position) {

		return items.get(position).getdObjObjetivo();

	}

	public float getdConseguido(int position) {

		return items.get(position).getdObjActual();

	}
	
	public float getdNeto(int position){

		return items.get(position).getdObjNeto();

	}

	public String getcFeIni(int position) {

		return items.get(position).getcObjFeIni();
	}

	public String getcFeFin(int position) {

		 return items.get(position).getcObjFeFin();

	}


	public String getcFeWork(int position) {

		return items.get(position).getcFechaWork();

	}


	public View getView(int position, View convertView, ViewGroup parent) {


		View v = convertView;			// COMPROBAR SI EXISTE LA VISTA

		try {

			if (v == null) { // SI NO EXISTE SE CREA

				// The parent's context is used, so inflation does not depend on the activity
				// field.
				LayoutInflater inf = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inf.inflate(R.layout.item_objetivos, null);
				
			}

		
			
			TextView tvdescripcion = (TextView) v.findViewById(R.id.tvDescripcion);
			TextView tvObjetivo = (TextView) v.findViewById(R.id.tvObjetivo);
			TextView tvConseguido = (TextView) v.findViewById(R.id.tvConseguido);
			TextView tvPorcentaje = (TextView) v.findViewById(R.id.textView31);

			TextView tvRestan = (TextView) v.findViewById(R.id.textView41);
			TextView tvcod = (TextView) v.findViewById(R.id.tvcod);
			TextView tvfinalizado = (TextView) v.findViewById(R.id.tvfinalizado);

			RatingBar rb = (RatingBar) v.findViewById(R.id.ratingBar1);
			LinearLayout ly1 = (LinearLayout) v.findViewById(R.id.lyBarraCon);
			LinearLayout ly2 = (LinearLayout) v.findViewById(R.id.lyBarraRes);

			// These are the bars' current LayoutParams objects. Their weights are edited in place
			// and set back further down so the new split is laid out.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ly1
					.getLayoutParams();
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ly2
					.getLayoutParams();

			Objetivos item = items.get(position);
			String cTipo = item.getcObjTipo();
			float dobjetivo = item.getdObjObjetivo();
			float dreal = item.getdObjActual();
			float dPorcentaje = item.getdObjPor();
			item.getcObjFeIni();
			String cFeFin = item.getcObjFeFin();
			String cFeWork = item.getcFechaWork();


			// Every type listed here shares the blue achieved bar and the same text labels. Type 5
			// is handled in its own block below.
			if (cTipo.trim().equals("3") || cTipo.trim().equals("2") ||
					cTipo.trim().equals("4") || cTipo.trim().equals("6") || cTipo.trim().equals("7")) {


				ly1.setBackgroundResource(R.drawable.degradado_azul);

				tvdescripcion.setText(item.getcObjDes().trim());


				if (item.getcObjArt().trim().equals("")) {
					tvcod.setVisibility(View.GONE);
				}else{

					tvcod.setVisibility(View.VISIBLE);
					// The presentation is zero-padded to three digits unless it is -1. For
					// example, code "A12" with presentation 7 shows "A12/007", and with -1 it
					// shows just "A12".
					tvcod.setText(item.getcObjArt().trim() +
							((item.getiObjPre()==-1)
									?""
									:"/"+ String.format(Locale.getDefault(),"%03d", item.getiObjPre())));

				}

				// Each amount is passed through MdShared.fFormataVer with 2 as its second
				// argument.
				tvObjetivo.setText("Objetivo:"+MdShared.fFormataVer(dobjetivo,2));
				tvConseguido.setText("Conseguido:" + MdShared.fFormataVer(dreal, 2) + "  Porc: "+MdShared.fFormataVer(dPorcentaje,2)+"%");
				tvPorcentaje.setText(MdShared.fFormataVer(dreal, 2));
				// The remaining amount is target minus achieved. A target of 200 with 50 achieved
				// shows 150.
				tvRestan.setText(MdShared.fFormataVer(dobjetivo - dreal, 2));


				// At 100% or more the split is fixed at 80:20, so the remaining bar stays visible,
				// turns blue, and its text is cleared.
				if (dPorcentaje >= 100) { //CONSEGUIDO
					params.weight = 80;
					params2.weight = 20;
					ly2.setBackgroundResource(R.drawable.degradado_azul);
					tvRestan.setText("");
					rb.setVisibility(View.VISIBLE);
				} else {

					// Below the target the weights are the percentage and its complement. At 35%
					// the bars split 35:65 and the remaining bar is red.
					params.weight = dPorcentaje;
					params2.weight = (100 - dPorcentaje);
					rb.setVisibility(View.GONE);
					ly2.setBackgroundResource(R.drawable.degradado_rojo);

				}

				ly1.setLayoutParams(params);
				ly2.setLayoutParams(params2);


				//COMPROBACION DE FINALIZACION
				if (cFeFin!=null && !cFeFin.trim().equals("") && cFeWork!=null && !cFeWork.trim().equals("")){

					// fechas en formato comparable como texto
					if (cFeFin.compareTo(cFeWork) < 0){
						// The row counts as finished only when the end date sorts before the
						// working date. Equal dates count as still running. With a blank date, the
						// marker is hidden.
						tvfinalizado.setVisibility(View.VISIBLE);
					}else{
						tvfinalizado.setVisibility(View.GONE);
					}


				}else{
					tvfinalizado.setVisibility(View.GONE);
				}

			}

			// Type 5 never shows the finished marker. Its achieved bar is red and its remaining
			// bar is blue below the target.
			if (cTipo.trim().equals("5")) {

				ly1.setBackgroundResource(R.drawable.degradado_rojo);
				tvfinalizado.setVisibility(View.GONE);

				tvdescripcion.setText(item.getcObjDes().trim());

				// With no article code, tvcod shows the net amount in euros instead of a code.
				if (item.getcObjArt().trim().equals("")) {
					tvcod.setVisibility(View.VISIBLE);
					tvcod.setText("Neto: " + MdShared.fFormataVer(item.getdObjNeto(), 2) + "\u20AC");
				} else {

					tvcod.setVisibility(View.VISIBLE);
					// Here the presentation is appended unpadded, so "A12" with 7 shows "A12/7".
					tvcod.setText(item.getcObjArt().trim() + "/" + item.getiObjPre());

				}

				tvObjetivo.setText("Permitido:" + MdShared.fFormataVer(dobjetivo, 2) + "\u20AC");
				tvConseguido.setText("Revisado:" + MdShared.fFormataVer(dreal, 2) + "\u20AC" + " Porc: " + MdShared.fFormataVer(dPorcentaje, 2) + "%");
				tvPorcentaje.setText(MdShared.fFormataVer(dreal, 2));
				tvRestan.setText(MdShared.fFormataVer((dobjetivo - dreal), 2));

				// The rating bar stays hidden for type 5 whether or not the target is reached.
				if (dPorcentaje >= 100) { //CONSEGUIDO
					params.weight = 80;
					params2.weight = 20;
					ly2.setBackgroundResource(R.drawable.degradado_rojo);
					tvRestan.setText("");
					rb.setVisibility(View.GONE);
				} else {
					params.weight = dPorcentaje;
					params2.weight = (100 - dPorcentaje);
					rb.setVisibility(View.GONE);
					ly2.setBackgroundResource(R.drawable.degradado_azul);

				}


				ly1.setLayoutParams(params);
				ly2.setLayoutParams(params2);

			}



		}
		catch (Exception e)
		{
			// The error is only printed. The view is still returned, with whatever fields were set
			// before the exception.
			System.err.println("Error occured: " +e.getMessage());
			e.printStackTrace();

		}

		
		return v;

	}

	public void toColor(int position){

		posi=position;

	}

}
