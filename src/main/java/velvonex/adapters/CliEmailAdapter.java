/*
 * Shows one row per ClienteEmail with fiscal and commercial names, CIF, code, three-digit DE and
 * email, plus a button that opens FrmInfoCli for that client. The stored activity is used both to
 * inflate rows and to start the info screen, so it must be non-null. Position accessors expose
 * item fields to callers.
 */
package velvonex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import velvonex.app.FrmInfoCli;
import velvonex.app.R;
import velvonex.beans.ClienteEmail;

public class CliEmailAdapter extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<ClienteEmail> items;
	/**
	 * Reassigned on every getView call, so it only refers to the row most recently bound.
	 */
	private LinearLayout lyDatos;

	public CliEmailAdapter(Activity activity, ArrayList<ClienteEmail> items) {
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
		// Row ids come from the item's get_id value.
		return items.get(position).get_id();
	}

	public String getCodigo(int position) {
		return items.get(position).getCodigo();
	}

	public int getDE(int position) {
		return items.get(position).getDE();
	}

	public String getNombreFis(int position) {
		return items.get(position).getNomFis();
	}

	public String getNombreCom(int position) {
		return items.get(position).getNomCom();
	}

	public String getEmailCli(int position) {
		return items.get(position).getEmail();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Inflation goes through the stored activity; a recycled convertView skips it.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item_clienteemail, null);
		}

		ClienteEmail bean = items.get(position);
		lyDatos = (LinearLayout) vi.findViewById(R.id.lyDatos);
		if (position == -1) {
			((TextView) vi.findViewById(R.id.tvnombre)).setText(bean
					.getNomFis());
			((TextView) vi.findViewById(R.id.tvres)).setText(bean.getNomCom());
			lyDatos.setVisibility(View.GONE);
		} else {
			((TextView) vi.findViewById(R.id.tvnombre)).setText(bean
					.getNomFis());
			((TextView) vi.findViewById(R.id.tvres)).setText(bean.getNomCom());
			((TextView) vi.findViewById(R.id.tvcif)).setText(bean.getCif());
			((TextView) vi.findViewById(R.id.tvcod)).setText(bean.getCodigo()
					.trim());
			((TextView) vi.findViewById(R.id.tvde)).setText(String.format(
					Locale.getDefault(), "%03d", bean.getDE()));
			((TextView) vi.findViewById(R.id.tvemail)).setText(bean.getEmail());

			// inicializo el apartado de botones del ClienteEmail
			Button btn = (Button) vi.findViewById(R.id.btninfo);
			// A new listener per bind captures this position's bean, so recycled rows open the
			// right client.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View vi) {
					Intent in = new Intent(vi.getContext(), FrmInfoCli.class);
					Bundle bd = new Bundle();
					final String CODIGO = bean.getCodigo();
					final Integer DE = bean.getDE();
					// FrmInfoCli receives the client as Bundle extras under the keys "CODIGO" and
					// "DE".
					bd.putString("CODIGO", CODIGO);
					bd.putInt("DE", DE);
					in.putExtras(bd);
					// Started from the stored activity rather than the button's context.
					activity.startActivity(in);
				}
			});

		}

		return vi;
	}
}
