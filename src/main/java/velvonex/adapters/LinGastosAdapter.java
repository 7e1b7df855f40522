/*
 * Shows expense and income lines (IncDay) in item_lineasgastos rows: description, paid amount and
 * cash amount, each at two decimals. Lines whose sign is "2" show both amounts negated and in red.
 * The index getters and getItemId read fields of the same list entries, with getItemId using
 * getiOrd.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import velvonex.app.R;
import velvonex.beans.IncDay;
import velvonex.beans.MdShared;

public class LinGastosAdapter   extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<IncDay> IncDay;

	public LinGastosAdapter(Activity activity, ArrayList<IncDay> IncDay) {
		this.activity = activity;
		this.IncDay  = IncDay;
	}

	public int getCount() {
		return IncDay.size();
	}

	public Object getItem(int position) {
		return IncDay.get(position);
	}

	public long getItemId(int position) {
		// The row id is the entry's getiOrd value.
		return IncDay.get(position).getiOrd();
    }

    public int getOrden(int iInd) {
        return IncDay.get(iInd).getiOrd();
    }

    public int getInci(int iInd) {
        return IncDay.get(iInd).getiInci();
    }

    public String getDesc(int iInd) {
        return IncDay.get(iInd).getcDes();
    }

    public String getSigno(int iInd) {
        return IncDay.get(iInd).getcSigno();
    }

    public float getPagado(int iInd) {
        return IncDay.get(iInd).getdPagado();
    }

    public float getEfec(int iInd) {
        return IncDay.get(iInd).getdEfec();
    }

    public String getFecha(int iInd) {
        return IncDay.get(iInd).getcFecha();
    }

    public String getHora(int iInd) {
        return IncDay.get(iInd).getcHora();
    }

    public int getAge(int iInd) {
        return IncDay.get(iInd).getiAge();
    }

	public View getView(int position, View contentView, ViewGroup parent) {
		View v = contentView;
		final IncDay item;
		
		try {
			// The item is read before any inflation, inside the try. An out-of-range position or
			// any later failure is printed to standard error, and v is returned as received.
			item = IncDay.get(position);

			if (contentView == null) {
				LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inf.inflate(R.layout.item_lineasgastos, null);
			}
			
			LinearLayout fondo = (LinearLayout) v.findViewById(R.id.fondo);
            TextView tvDescripcion = (TextView) v.findViewById(R.id.tvDes);
            TextView tvCantidad = (TextView) v.findViewById(R.id.tvImp);
            TextView tvEfec = (TextView) v.findViewById(R.id.tvEfec);

            int iOrden = item.getiOrd();
            tvDescripcion.setText(item.getcDes());

            // For sign "2", a paid amount of 12.5 is formatted as -12.5 by MdShared.fFormataVer
            // with 2 decimals. The colour is set in both branches so recycled rows do not keep
            // red.
            if (item.getcSigno().trim().equals("2")){
                tvCantidad.setTextColor(Color.parseColor("#F50D0D"));
                tvEfec.setTextColor(Color.parseColor("#F50D0D"));
                tvCantidad.setText(MdShared.fFormataVer(0.0f-item.getdPagado(), 2));
                tvEfec.setText(MdShared.fFormataVer(0.0f-item.getdEfec(), 2));

            }
            else {
                tvCantidad.setTextColor(Color.parseColor("#000000"));
                tvEfec.setTextColor(Color.parseColor("#000000"));
                tvCantidad.setText(MdShared.fFormataVer(item.getdPagado(), 2));
                tvEfec.setText(MdShared.fFormataVer(item.getdEfec(), 2));
            }


        }
		catch(Exception e) {
			System.err.println("Error occured: "+e.getMessage());
			e.printStackTrace();
		}
		
		return v;
	}


}
