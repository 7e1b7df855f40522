/*
 * Binds EEOportunidades entries to item_notificaciones rows for a list view. getView chooses
 * between two row styles: when iTipoLin is 1 the message is shown centered and bold as a header
 * tinted by its OP, NT or DN type, and otherwise it builds a detail row. A detail row's
 * description names an article, grouping or promo lot, looked up through the SQLiteDatabase given
 * to the constructor. That one db handle serves GestorArt, GestorLotProm and the AgruProm query,
 * so it has to stay open while the list can still bind rows.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.bbdd.GestorArt;
import velvonex.bbdd.GestorLotProm;
import velvonex.beans.EEOportunidades;

public class NotificacionesAdapter extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<EEOportunidades> items;

	public float lastTouchedX;
	public float lastTouchedY;
	/**
	 * Shared handle used on every bind of an OP or DN detail row and by AgruProm. Nothing in this
	 * class opens or closes it.
	 */
	private SQLiteDatabase db;
	
	public NotificacionesAdapter(Activity activity, ArrayList<EEOportunidades> items,SQLiteDatabase db) {
		this.activity = activity;
		this.items = items;
		this.db=db;
	}
	
	@Override
	public int getItemViewType(int position) {
	
		if (items.get(position).getcPermiteAnu().trim().equals("0")){

			return 0;


		}if (items.get(position).getcPermiteAnu().trim().equals("1")){

			return 2;


		}else {

			return 2;

		}


	}
	
	
	

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The row id is the item's iID, not its position.
		return items.get(position).getiID();
	}
	
	public float getlastTouchedX(int position){
		return lastTouchedX;
	}
	public float getlastTouchedY(int position) {

		return lastTouchedY;
	}

	public String getCodigoArt(int position){
		return items.get(position).getcArticulo();
	}

	public int getPresArt(int position){
		return items.get(position).getiPress();
	}


	public String getcAgru(int position){
		return items.get(position).getcAgru();
	}

	public int getiLotProm(int position){
		return items.get(position).getiLotProm();
    }


	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// A recycled convertView still carries the last row's visibility, background, gravity and
		// text, so each branch below sets these again for the current item.
		EEOportunidades item = items.get(position);

		if (v == null)
		{

			LayoutInflater inf = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inf.inflate(R.layout.item_notificaciones, null);

		}
		
		
		TextView tvdescripcion = (TextView) v.findViewById(R.id.tvDescripcion);
		TextView tvtexto= (TextView) v.findViewById(R.id.tvTexto);
		
		LinearLayout ly1 = (LinearLayout) v.findViewById(R.id.fondo1);
		LinearLayout ly2 = (LinearLayout) v.findViewById(R.id.princ);

		// A value of 1 gives the header style: the message goes in tvDescripcion, tvTexto is
		// hidden and both text and layout are centered.
		if (item.getiTipoLin()==1) {

			if (item.getcTipo().trim().equals("OP")) {
				ly1.setBackgroundResource(R.drawable.efecto_redondeo_naranja);

			}else if (item.getcTipo().trim().equals("NT")){
				ly1.setBackgroundResource(R.drawable.efecto_redondeo_azul);

			}else if (item.getcTipo().trim().equals("DN")){
				ly1.setBackgroundResource(R.drawable.efecto_redondeo_rojo);

			}


			tvtexto.setVisibility(View.GONE);
			tvdescripcion.setVisibility(View.VISIBLE);
			tvdescripcion.setGravity(Gravity.CENTER);
			tvdescripcion.setTypeface(tvdescripcion.getTypeface(), Typeface.BOLD);
			// The header shows only the trimmed message. Article, grouping and lot fields are not
			// read in this style.
			tvdescripcion.setText(item.getcMess().trim());

			ly1.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			ly1.setGravity(Gravity.CENTER);

		}else{

			tvtexto.setVisibility(View.VISIBLE);
			ly1.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			tvdescripcion.setGravity(Gravity.LEFT);
			ly1.setGravity(Gravity.LEFT);

			// The description uses the first key that is set: article code, then grouping, then
			// promo lot. If none is set, the description is left empty.
			if (item.getcTipo().trim().equals("OP")) {
				tvdescripcion.setVisibility(View.VISIBLE);
				ly1.setBackgroundResource(R.drawable.efecto_redondeo_narajaclaro);
				tvdescripcion.setText("");

				if (!item.getcArticulo().trim().equals("")){

					// cArticulo and iPress together select the name. The text is the trimmed code,
					// a newline, then that name. The name is read from the database on each bind.
					String cNombreArt=new GestorArt(db).leeDescripcion(item.getcArticulo(), item.getiPress());

					tvdescripcion.setText(item.getcArticulo().trim()+"\n"+cNombreArt);	;

				}else if (!item.getcAgru().trim().equals("")){

					String cNombreAgru=AgruProm(item.getcAgru());

					tvdescripcion.setText(item.getcAgru().trim()+"\n"+cNombreAgru);	;


				}else if (item.getiLotProm() != 0){

					// The lot number is printed as an int, so lot 42 shows as "42", a newline and
					// the lot's description.
					String cNombreLote=new GestorLotProm(db).DescripcionLote(item.getiLotProm());

					tvdescripcion.setText(item.getiLotProm()+"\n"+cNombreLote);


                 }

				tvdescripcion.setTypeface(tvdescripcion.getTypeface(), Typeface.BOLD);
				// For OP the message always goes in tvTexto in italics, even when it is blank.
				tvtexto.setTypeface(tvtexto.getTypeface(), Typeface.ITALIC);
				tvtexto.setText(item.getcMess().trim());

			}

			// NT rows hide the description and show the message untrimmed in tvTexto, with no
			// database lookup.
			if (item.getcTipo().trim().equals("NT")) {
				tvdescripcion.setVisibility(View.GONE);
				ly1.setBackgroundResource(R.drawable.efecto_redondeo_azulclaro);
				tvdescripcion.setText("");
				tvtexto.setText(item.getcMess());
			}

			if (item.getcTipo().trim().equals("DN")) {
				tvdescripcion.setVisibility(View.VISIBLE);
				ly1.setBackgroundResource(R.drawable.efecto_redondeo_rojoclaro);
				tvdescripcion.setText("");

				if (!item.getcArticulo().trim().equals("")){

					String cNombreArt=new GestorArt(db).leeDescripcion(item.getcArticulo(), item.getiPress());

					tvdescripcion.setText(item.getcArticulo().trim()+"\n"+cNombreArt);	;

				}else if (!item.getcAgru().trim().equals("")){

					String cNombreAgru=AgruProm(item.getcAgru());

					tvdescripcion.setText(item.getcAgru().trim()+"\n"+cNombreAgru);	;


				}else if (item.getiLotProm()!=0){

					String cNombreLote=new GestorLotProm(db).DescripcionLote(item.getiLotProm());

					tvdescripcion.setText(item.getiLotProm()+"\n"+cNombreLote);


				}

				tvdescripcion.setTypeface(tvdescripcion.getTypeface(), Typeface.BOLD);

				// Unlike OP, a DN row hides tvTexto when the trimmed message is blank.
				if (!item.getcMess().trim().equals("")) {

					tvtexto.setVisibility(View.VISIBLE);
					tvtexto.setTypeface(tvtexto.getTypeface(), Typeface.ITALIC);
					tvtexto.setText(item.getcMess().trim());
				}else{

					tvtexto.setVisibility(View.GONE);

				}

			}

		}



		// Hidden items still count in getCount and keep their position. Only their row view is set
		// to GONE.
		if (item.islVisible()==true){		
		     v.setVisibility(View.VISIBLE);
		}
		else{
			 v.setVisibility(View.GONE);
		}

		return v;
	}
	
	  /**
	   * Returns the fcAgPNombre of the first AGPROMOS row whose trimmed fcAgPAgrupacion equals the
	   * trimmed cAgru. It returns "" when nothing matches or when any exception is thrown,
	   * including a null cAgru.
	   */
	  public String AgruProm(String cAgru){
		    
		     String cNombre="";
		     Cursor cursor;
		     String selectQuery;
		     
		     try {  		    	
		     
		     	 selectQuery = "SELECT fcAgPNombre FROM AGPROMOS WHERE TRIM(fcAgPAgrupacion) = ?";
			     // Both sides are trimmed, so " P01 " matches a stored "P01  ". The value is bound
			     // as a parameter, not joined into the SQL text.
			     cursor = db.rawQuery(selectQuery, new String[]{cAgru.trim()});
			
				 if (cursor.moveToFirst()){	
					 cNombre=cursor.getString(0);		
				 } 
				
				cursor.close();
		    
		     } catch (Exception E) {
               
			 }
		     
			 return(cNombre);
		     
		    }




}
