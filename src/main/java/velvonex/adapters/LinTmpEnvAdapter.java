/*
 * Binds a list of TmpEnvase lines to rows of the item_lineasenv layout, showing each line's
 * description, code, presentation number, getdCanEnt quantity and getdFianza amount. The adapter
 * stores the caller's list as given and reads it by position on every call. The extra per-position
 * getters read single fields from that same list, so code holding only the adapter can get a
 * line's values without fetching the bean.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.beans.MdShared;
import velvonex.beans.TmpEnvase;

public class LinTmpEnvAdapter extends BaseAdapter {
	protected Activity activity;
	/**
	 * Shared with the caller, not copied: getCount and every getter index straight into it, so a
	 * position out of range throws IndexOutOfBoundsException.
	 */
	protected ArrayList<TmpEnvase> TmpEnvase;

	public LinTmpEnvAdapter(Activity activity, ArrayList<TmpEnvase> TmpEnvase) {
		this.activity = activity;
		this.TmpEnvase = TmpEnvase;
	}
	//GETTERS
	public int getCount() {
		return TmpEnvase.size();
	}

	public Object getItem(int position) {
		return TmpEnvase.get(position);
	}

	public long getItemId(int position) {
		// The row id is the bean's iInd value, so ids are only as distinct as those values are.
		return TmpEnvase.get(position).getiInd();
	}
	public String getArticulo(int position) {
		return TmpEnvase.get(position).getcCod();
	}
	public int getPress(int position) {
		return TmpEnvase.get(position).getiPres();
	}
	public String getDesc(int position) {
		return TmpEnvase.get(position).getcDes();
	}
	public String getTiV(int position) {
		return TmpEnvase.get(position).getcTiv();
	}
	public String getDtopp(int position) {
		return TmpEnvase.get(position).getcDtoPP();
	}
	public String getSwDep(int position) {
		return TmpEnvase.get(position).getcSwDep();
	}
	
	public float getCanEnt(int position){
		return TmpEnvase.get(position).getdCanEnt();
	}
	public float getCanCamb(int position){
		return TmpEnvase.get(position).getdCanCamb();
	}
	public float getCanDepo(int position){
		return TmpEnvase.get(position).getdCanDepo();
	}
	public float getCanVta(int position){
		return TmpEnvase.get(position).getdCanVenta();
	}
	public float getPreci(int position){
		return TmpEnvase.get(position).getdPrecio();
	}
	public float getFia(int position){
		return TmpEnvase.get(position).getdFianza();
	}
	public float getImpo(int position){
		return TmpEnvase.get(position).getdImpo();
	}
	public float getTarCli(int position){
		return TmpEnvase.get(position).getdTarCli();
	}
	public float getFiaCli(int position){
		return TmpEnvase.get(position).getdFianCli();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		try {
			// A new row is inflated only when no recycled view is offered. A recycled row keeps
			// whatever the previous line left on it, which is why the label visibility and text
			// colour below are set again on every call.
			if (vi == null) {
	
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.item_lineasenv, null);
			}
	
			TmpEnvase tLinEnv = TmpEnvase.get(position);
	
			TextView tvDes = (TextView) vi.findViewById(R.id.tvDescripcion);
			TextView tvCan = (TextView) vi.findViewById(R.id.tvCantidad);
			TextView tvPre = (TextView) vi.findViewById(R.id.tvPrecio);
			TextView tvCod = (TextView) vi.findViewById(R.id.tvCodigo);
			TextView tvPres = (TextView) vi.findViewById(R.id.tvpres);
			Button btinfo = (Button) vi.findViewById(R.id.btninfo);
			
			TextView lblCan = (TextView) vi.findViewById(R.id.textView3);
			TextView lblPre = (TextView) vi.findViewById(R.id.textView4);
			TextView lblCod = (TextView) vi.findViewById(R.id.textView1);
			TextView lblPres = (TextView) vi.findViewById(R.id.textView2);
			
			tvDes.setText(tLinEnv.getcDes());
	
			lblCan.setVisibility(View.VISIBLE);
			lblPre.setVisibility(View.VISIBLE);
			lblCod.setVisibility(View.VISIBLE);
			lblPres.setVisibility(View.VISIBLE);
			btinfo.setVisibility(View.VISIBLE);
	
			tvDes.setTextColor(Color.parseColor("#000000"));
	
			tvCod.setText(tLinEnv.getcCod().trim());
	
			// The presentation integer is formatted with the device locale, so its digits follow
			// that locale's number format.
			tvPres.setText(String.format(Locale.getDefault(), "%d", tLinEnv.getiPres()));
	
			// Quantity and amount each use the line's own decimal counts, taken from getDeciCan
			// and getDeciPre, instead of a fixed precision.
			tvCan.setText(MdShared.fFormataVer(tLinEnv.getdCanEnt(), tLinEnv.getDeciCan()));
	
			tvPre.setText(MdShared.fFormataVer(tLinEnv.getdFianza(),tLinEnv.getDeciPre()));
			
			btinfo.setBackgroundResource(R.drawable.efecto_infart);
	
	
			
				// This runs for every row after the button was made visible, so the info button is
				// left hidden whatever the line holds.
				btinfo.setVisibility(View.GONE);

		} catch (Exception e) {
			// Any exception while binding is printed to standard error and swallowed. The row is
			// still returned, possibly only partly filled.
			System.err.println("Error occured: " + e.getMessage());
			e.printStackTrace();
		}
		return vi;
	}
}
