/*
 * Shows EstCli statistics rows in two layouts. A row whose trimmed Descripcion is five characters
 * starting with "XYZ" is type 1, drawn with item_estadis2 (document, date, price, quantity); every
 * other row is type 0, drawn with item_estadis (description, summary, article, presentation, date,
 * price, quantity). The two characters after the prefix set the quantity and price decimals; type
 * 0 rows take them instead from a Comodin beginning with "XXX", and both stay 0 otherwise. The log
 * and discount fields appear only when non-zero, and the position-based getters give callers
 * single fields of a row.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import velvonex.app.R;
import velvonex.beans.EstCli;
import velvonex.beans.MdShared;

public class EstadisAdapter extends BaseAdapter
{

	/**
	 * Holds the row being bound; getView overwrites it on each call, so it only means something
	 * during that call.
	 */
	private EstCli oEstCli;
	private ArrayList<EstCli> lista_estcli = new ArrayList<EstCli>();
	private Activity activity;

	public EstadisAdapter(Activity activity, ArrayList<EstCli> lista_estcli)
	{
		this.activity = activity;
		this.lista_estcli = lista_estcli;
	}
	
	@Override
	public int getCount() 
	{
		return lista_estcli.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return lista_estcli.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return lista_estcli.get(position).getCli_Ind();
	}

	@Override
	public int getViewTypeCount()
	{
		// Two recycling pools, matching the 0 and 1 returned by getItemViewType.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// E.g. "XYZ32" is type 1, while "XYZ3" or "XYZ321" is type 0 because the length must be
		// exactly 5.
		String cWXYZ = lista_estcli.get(position).getDescripcion().trim();
		return (cWXYZ.length() == 5 && cWXYZ.substring(0, 3).trim().equals("XYZ")) ? 1 : 0;
	}

	public String getCli(int pos) {
		return lista_estcli.get(pos).getCli();
	}
	public int getDE(int pos) {
		return lista_estcli.get(pos).getDE();
	}
	public String getArt(int pos) {
		return lista_estcli.get(pos).getArt();
	}
	public int getPress(int pos) {
		return lista_estcli.get(pos).getPre();
	}
	public String getDescripcion(int pos) {
		return lista_estcli.get(pos).getDescripcion();
	}
	public String getResum(int pos) {
		return lista_estcli.get(pos).getResumida();
	}
	public String getFecha(int pos) {
		return lista_estcli.get(pos).getFecha();
	}
	public String getDocum(int pos) {
		return lista_estcli.get(pos).getDocum();
	}
	public float getCan(int pos) {
		return lista_estcli.get(pos).getCan();
	}
	public float getPrec(int pos) {
		return lista_estcli.get(pos).getPrec();
	}
	public String getTipDto(int pos) {
		return lista_estcli.get(pos).getTipDto();
	}
	public float getDto(int pos) {
		return lista_estcli.get(pos).getDto();
	}	
	/**
	 * Returns the row's Log value, the same number shown in the tvLog field.
	 */
	public float getCanLog(int pos) {
		return lista_estcli.get(pos).getLog();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;

		try {
			oEstCli = lista_estcli.get(position);			

			boolean XYZ = false;
			int nXYZDec_Arti = 0;
			int nXYZDec_Prec = 0;
			String cTrix;
			
			// The layout is chosen only when inflating. A recycled convertView already has the
			// layout of this row's type, because getItemViewType keeps the two types apart.
			if(convertView == null)
			{
				// The decimal counts found in this block are worked out again after it, since a
				// recycled view skips this block and every row still needs them.
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				// Identificamos las estadisticas de NPC (Codigo/Nombre/Presentacion + XYZ)
				String cWXYZ = oEstCli.getDescripcion().trim();
				if (cWXYZ.length() == 5) {
					if (cWXYZ.substring(0, 3).trim().equals("XYZ")) {
						nXYZDec_Arti = StringToInteger(cWXYZ.substring(3,4));
						nXYZDec_Prec = StringToInteger(cWXYZ.substring(4,5));
						XYZ = true;
					}
				}
				
				if (XYZ) {
					// Estadisticas de NPC
					v = inflater.inflate(R.layout.item_estadis2, null);
				}
				else {
					// Estadisticas normales (Resumida)
					cTrix = oEstCli.getComodin().trim();
					// Formato xxxxx
					// Comprobar si es una cadena con 'XXX' al inicio
					if (cTrix.substring(0, 3).trim().equals("XXX")) {
						// Decimales de cantidad
						nXYZDec_Arti = StringToInteger(cTrix.substring(3,4));
						// Decimales de precio
						nXYZDec_Prec = StringToInteger(cTrix.substring(4,5));
					}				
					// Fin 'Estadisticas resumidas'				

					v = inflater.inflate(R.layout.item_estadis, null);
				}
						
			}
			
			// Identificamos las estadisticas de NPC (Codigo/Nombre/Presentacion + XYZ)
			String cWXYZ = oEstCli.getDescripcion().trim();
			// For "XYZ32" the quantity uses 3 decimals and the price 2; a character that is not a
			// digit gives 0 through StringToInteger.
			if (cWXYZ.length() == 5) {
				if (cWXYZ.substring(0, 3).trim().equals("XYZ")) {
					nXYZDec_Arti = StringToInteger(cWXYZ.substring(3,4));
					nXYZDec_Prec = StringToInteger(cWXYZ.substring(4,5));
					XYZ = true;
				}
			}
			
			if (XYZ) {
				// Estadisticas de NPC
				TextView tvDoc = (TextView)v.findViewById(R.id.tvDoc);
				TextView tvFecha = (TextView)v.findViewById(R.id.tvFecha);
				TextView tvPrecio = (TextView)v.findViewById(R.id.tvPrecio);
				TextView tvCantidad = (TextView)v.findViewById(R.id.tvCantidad);
				TextView tvLogLabel = (TextView)v.findViewById(R.id.lblLog);
				TextView tvLog = (TextView)v.findViewById(R.id.tvLog);
				TextView tvDtoLabel = (TextView)v.findViewById(R.id.lblDto);
				TextView tvDto = (TextView)v.findViewById(R.id.tvDto);		
				// Log
				if (oEstCli.getLog() == 0) {
					tvLogLabel.setVisibility(View.GONE);
					tvLog.setVisibility(View.GONE);
				}
				else {
					tvLogLabel.setVisibility(View.VISIBLE);
					tvLog.setVisibility(View.VISIBLE);
					// Log is printed with no decimals, rounded by %.0f, e.g. 12.0 shows as "12".
					tvLog.setText(String.format(Locale.getDefault(), "%.0f", oEstCli.getLog()));
				}
				// NPC
				tvDoc.setText(oEstCli.getDocum());
				String cFecha = oEstCli.getFecha();
				// Fecha is taken as yyyyMMdd and rearranged to dd/MM/yyyy, so it needs at least
				// eight characters.
				cFecha = cFecha.substring(6,8) + "/" + cFecha.substring(4,6) + "/" + cFecha.substring(0,4);
				tvFecha.setText(cFecha);
				tvPrecio.setText(MdShared.fFormataVer(oEstCli.getPrec(),nXYZDec_Prec));
				tvCantidad.setText(MdShared.fFormataVer(oEstCli.getCan(),nXYZDec_Arti));
				// Dto
				if (oEstCli.getDto() == 0) {
					tvDtoLabel.setVisibility(View.GONE);
					tvDto.setVisibility(View.GONE);
				}
				else {
					tvDtoLabel.setVisibility(View.VISIBLE);
					tvDto.setVisibility(View.VISIBLE);
					// A "%" discount always shows two decimals after "(%)"; any other type shows
					// "(I)" with the price decimals, so an amount matches the price's precision.
					if (oEstCli.getTipDto().trim().equals("%"))
						tvDto.setText("(%)" +  MdShared.fFormataVer(oEstCli.getDto(),2));
					else
						tvDto.setText("(I)" +  MdShared.fFormataVer(oEstCli.getDto(),nXYZDec_Prec));					
				}
				
				
				
			} else {
				
				// For a type 0 row, a Comodin such as "XXX23" gives the quantity 2 decimals and
				// the price 3; without the prefix both stay 0.
				cTrix = oEstCli.getComodin().trim();

				// Formato xxxxx
				// Comprobar si es una cadena con 'XXX' al inicio
				if (cTrix.substring(0, 3).trim().equals("XXX"))
				{
					// Decimales de cantidad
					nXYZDec_Arti = StringToInteger(cTrix.substring(3,4));
					// Decimales de precio
					nXYZDec_Prec = StringToInteger(cTrix.substring(4,5));
				}				
				// Fin 'Estadisticas resumidas'
			
				TextView tvDes = (TextView)v.findViewById(R.id.tvdes);
				TextView tvRes = (TextView)v.findViewById(R.id.tvres);
				TextView tvCodigo = (TextView)v.findViewById(R.id.tvcodigo);
				TextView tvPrese = (TextView)v.findViewById(R.id.tvprese);
				TextView tvFecha = (TextView)v.findViewById(R.id.tvFecha);
				TextView tvPrecio = (TextView)v.findViewById(R.id.tvPrecio);
				TextView tvCantidad = (TextView)v.findViewById(R.id.tvCantidad);

				// The log and discount views are shown or hidden on every bind, so a recycled row
				// never keeps the visibility left by the row it showed before.
				TextView tvLogLabel = (TextView)v.findViewById(R.id.lblLog);
				TextView tvLog = (TextView)v.findViewById(R.id.tvLog);
				TextView tvDtoLabel = (TextView)v.findViewById(R.id.lblDto);
				TextView tvDto = (TextView)v.findViewById(R.id.tvDto);

				// Log
				if (oEstCli.getLog() == 0) {
					tvLogLabel.setVisibility(View.GONE);
					tvLog.setVisibility(View.GONE);
				}
				else {
					tvLogLabel.setVisibility(View.VISIBLE);
					tvLog.setVisibility(View.VISIBLE);
					tvLog.setText(String.format(Locale.getDefault(), "%.0f", oEstCli.getLog()));
				}

				tvDes.setText(oEstCli.getDescripcion());				
				tvRes.setText(oEstCli.getResumida());
				tvCodigo.setText(oEstCli.getArt().trim());
				// Presentation is zero-padded to three digits, e.g. 5 shows as "005".
				tvPrese.setText(String.format(Locale.getDefault(), "%03d", oEstCli.getPre()));
				String cFecha = oEstCli.getFecha();
				cFecha = cFecha.substring(6,8) + "/" + cFecha.substring(4,6) + "/" + cFecha.substring(0,4);
				tvFecha.setText(cFecha);
				tvPrecio.setText(MdShared.fFormataVer(oEstCli.getPrec(),nXYZDec_Prec));
				tvCantidad.setText(MdShared.fFormataVer(oEstCli.getCan(),nXYZDec_Arti));
				
				if (oEstCli.getDto() == 0) {
					tvDtoLabel.setVisibility(View.GONE);
					tvDto.setVisibility(View.GONE);
				}
				else {
					tvDtoLabel.setVisibility(View.VISIBLE);
					tvDto.setVisibility(View.VISIBLE);
					if (oEstCli.getTipDto().trim().equals("%"))
						tvDto.setText("(%)" + MdShared.fFormataVer(oEstCli.getDto(),2));
					else
						tvDto.setText("(I)" + MdShared.fFormataVer(oEstCli.getDto(),nXYZDec_Prec));
				}
			}

		} catch (Exception e) {
			// Any exception while binding is shown as a short toast with its text, and the view is
			// returned as far as it was filled.
			Toast.makeText(activity, e + "", Toast.LENGTH_SHORT).show();
		}

		return v;
	}
	/**
	 * Commas become dots, but parseInt accepts neither, so only plain integers parse and
	 * everything else gives 0.
	 */
	private int StringToInteger(String cValor) {
		int rValor;
		try {
			rValor = (Integer.parseInt(cValor.trim().replace(",", ".")));
		} catch (NumberFormatException e) {
			rValor = 0;
		}
		return rValor;
	}
	
}
