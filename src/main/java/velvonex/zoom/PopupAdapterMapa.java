package velvonex.zoom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import velvonex.app.R;

/**
 * Info window of FrmMapaRuta's markers: the client's title and, under it, the address kept in
 * the snippet, inside the map's usual frame.
 */
public class PopupAdapterMapa implements GoogleMap.InfoWindowAdapter {

	private final LayoutInflater inflater;

	public PopupAdapterMapa(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		View popup = inflater.inflate(R.layout.popup_mapa, null);
		((TextView) popup.findViewById(R.id.title)).setText(marker.getTitle());
		((TextView) popup.findViewById(R.id.snippet)).setText(marker.getSnippet());
		return popup;
	}
}
