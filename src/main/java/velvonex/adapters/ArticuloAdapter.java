/*
 * Pages through a list of articles in a ViewPager, one per screen, showing description, code and
 * three-digit presentation, with the previous and next arrows hidden at the ends. Pressing OK
 * stores the chosen code, presentation and page position in the "parametros" preferences, sets
 * RESULT_OK, and finishes this screen and two others chosen by the "filtros" flag. When "siCata"
 * is set the OK button is hidden, so the pager only browses.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.FrmCatalogo;
import velvonex.app.FrmConArtVenta;
import velvonex.app.FrmGridViewCata;
import velvonex.app.FrmLineas;
import velvonex.app.FrmSubFyArt;
import velvonex.app.R;
import velvonex.beans.Articulo;

public class ArticuloAdapter extends PagerAdapter {

	/**
	 * Replaced with a new holder for every page, so it refers only to the page built last.
	 */
	ViewHolder holder = null;
	
	
	protected Activity activity;
	protected ArrayList<Articulo> articulo;
	String pcResp;
	/**
	 * Both flags are read again from preferences each time they are needed.
	 */
	boolean siFiltros,siCatalogo;
	
	/**
	 * This constructor takes activity from the listener when the listener is an Activity.
	 */
	public ArticuloAdapter( ViewPager.OnPageChangeListener onPageChangeListener,ArrayList<Articulo> lista_articulo )
	{
		this.articulo = lista_articulo;
		// If the listener is not an Activity, activity stays null, while instantiateItem reads
		// preferences through it.
		if (onPageChangeListener instanceof Activity) {
			this.activity = (Activity) onPageChangeListener;
		}
	}
	


	

	class ViewHolder {
	
		ImageView ant;
		ImageView sig;
		TextView Descripcion;
		TextView Codigo;
		TextView press;
	
		ViewPager mViewPager;

	}

	public ArticuloAdapter(Activity activity, ArrayList<Articulo> articulo) {
		this.activity = activity;
		this.articulo = articulo;
    
	}



	@Override
	public int getCount() {
		return articulo.size();
	}





	@Override
	public boolean isViewFromObject(View v, Object o) {

		// Each page's key is its root view, which is what instantiateItem returns.
		return v == o;
	}




	public String getCodigo(int position) {
		return articulo.get(position).getCodigo();
	}


	public int getPrese(int i) {
		return articulo.get(i).getPrese();
	}
	//----------------------------------------
	
	
	
	
	@Override
	public View instantiateItem(ViewGroup container, final int position) {

		
		// -- inflate el layout
		LayoutInflater vi = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new view is inflated for every page; pages are not reused.
		View vista = vi.inflate(R.layout.pantalla_galeria, null);

		holder = new ViewHolder();


		holder.ant = (ImageView) vista.findViewById(R.id.anterior);
		holder.sig = (ImageView) vista.findViewById(R.id.siguiente);

		final Articulo oArt = articulo.get(position);

		int v = articulo.size();

		// The first page hides the back arrow and the last page the forward arrow, so a one-item
		// list hides both.
		if (position == 0) {
			holder.ant.setVisibility(ImageView.GONE);

		} else {

			holder.ant.setVisibility(ImageView.VISIBLE);
		
		}

		if (position == v-1 ) {
			holder.sig.setVisibility(ImageView.GONE);
		
		} else {
			holder.sig.setVisibility(ImageView.VISIBLE);
	
		}

		holder.Descripcion = (TextView) vista.findViewById(R.id.textView1);
		holder.Descripcion.setText(oArt.getDes().trim());
		
	
		holder.Codigo = (TextView) vista.findViewById(R.id.textView2);
		holder.Codigo.setText(oArt.getCodigo().trim());
		
	
		holder.press = (TextView) vista.findViewById(R.id.textView4);
		holder.press.setText(String.format(Locale.getDefault(),"%03d",oArt.getPrese()));
	
		//---
		SharedPreferences preferences = activity.getSharedPreferences("parametros", Context.MODE_PRIVATE);
		siCatalogo = preferences.getBoolean("siCata", false);
			
		//----
		Button bt = (Button) vista.findViewById(R.id.btok);
		
		if(siCatalogo){
			bt.setVisibility(View.GONE);
		}
		else{
		bt.setVisibility(View.VISIBLE);
		}
		
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				final String gcod =oArt.getCodigo();
				final String gprese =String.valueOf(oArt.getPrese());
				
				Intent data = new Intent(activity,
						FrmLineas.class);
				// The result is set before finish so that it is delivered to the caller.
				activity.setResult(Activity.RESULT_OK, data);

		
				// pasarle el codigo y presentacion
				SharedPreferences preferences = activity.getSharedPreferences("parametros", Context.MODE_PRIVATE);
				// commit writes synchronously, so the values are stored before the screens close.
				preferences.edit().putString("codigoArt",gcod).putString("presentacion",gprese).commit();
				
				siFiltros = preferences.getBoolean("filtros", false);
				
				guardarposiCata(position);
				
				activity.finish();
				// With filtros set, the catalogue and consultation screens are closed; otherwise
				// the subfamily and grid catalogue screens are closed.
				if(siFiltros){
					FrmCatalogo.Catalogo.finish();
					FrmConArtVenta.Consulta.finish();
				}
				else
				{	FrmSubFyArt.Articulo.finish();
					FrmGridViewCata.Catalogo.finish();
				}
			}
		});
		
		try{
			// If adding fails, the error is shown as a long toast and the view is still returned.
			container.addView(vista, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);	
		}
		catch(Exception e){
			Toast.makeText(container.getContext(),e.getMessage(), Toast.LENGTH_LONG).show();
		}

		

		return vista;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	
		container.removeView((View) object);
	}

	//-----------------------------
	public void guardarposiCata(int position) {
	
		SharedPreferences preferences = activity.getSharedPreferences("parametros", Context.MODE_PRIVATE);
		// Stores the page index under posiCata with a synchronous commit.
		preferences.edit().putInt("posiCata", position).commit();
		
		
	}



}
