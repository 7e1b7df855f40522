/*
 * Plots a route of customer stops on a map from four parallel string lists passed in the intent:
 * address, name, latitude and longitude, one entry per stop. Once the map is ready, each stop is
 * resolved to coordinates, geocoding the address when the latitude is 0. Each stop gets a numbered
 * marker, and special icons mark the first and last stops. A spinner lists the stops in the same
 * order as markerPoints, so choosing an entry flies the camera to that marker. Tapping a marker's
 * info window asks for confirmation through a blocking dialog, then opens the marker's address in
 * an external map view.
 */
package velvonex.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvonex.adapters.ComboAdapter;
import velvonex.beans.Combo;
import velvonex.zoom.PopupAdapterMapa;

public class FrmMapaRuta extends FragmentActivity implements OnMapReadyCallback{
	/**
	 * Null until onMapReady runs; every method that draws markers or moves the camera relies on it
	 * being set.
	 */
	GoogleMap mapa;
	/**
	 * Coordinates of the first stop, used as the camera target once all markers are placed.
	 */
	private double iLatIni = 0, iLongIni = 0;
	/**
	 * Stop count, set in onMapReady before any marker is added so NuevoMarcador can spot the last
	 * one.
	 */
	private int NumElem = 0; 
	private ArrayList<String> CoordClientes;
	private ArrayList<String> NombresClientes;
	private ArrayList<String> gpsClientesLat;
	private ArrayList<String> gpsClientesLon;
	private Dialog customDialog = null;
	/**
	 * Answer of the last yes/no dialog: true for yes, false for no.
	 */
	private boolean plResul;
	private Handler handler = null;
	private Combo oCombo;
	Spinner spDirecciones;   
    /**
     * True until the markers and spinner are set up in onMapReady; while it is true, spinner
     * selections do not move the camera.
     */
    boolean plINI = true;
    /**
     * Map type index from 0 to 3, advanced by alternarVista.
     */
    private int vista = 0;     		   
            
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		try{
			setContentView(R.layout.pantalla_maparuta);
			
			Bundle extras = getIntent().getExtras();
			CoordClientes  = extras.getStringArrayList("LocGPS");
			NombresClientes = extras.getStringArrayList("NomClien");
			gpsClientesLat = extras.getStringArrayList("GPSLatitud");
			gpsClientesLon = extras.getStringArrayList("GPSLongitud");
			spDirecciones =  (Spinner) findViewById(R.id.spinner1);
	
			// A saved state overrides the intent extras with the lists that onSaveInstanceState
			// stored under the same keys.
			if(savedInstanceState!=null){
				CoordClientes  = savedInstanceState.getStringArrayList("LocGPS");
				NombresClientes = savedInstanceState.getStringArrayList("NomClien");
                gpsClientesLat = savedInstanceState.getStringArrayList("GPSLatitud");
                gpsClientesLon = savedInstanceState.getStringArrayList("GPSLongitud");
            }	
			
			// Created before the map callback because NuevoMarcador appends to it.
			markerPoints = new ArrayList<LatLng>();
			
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The map arrives later in onMapReady; nothing is drawn here.
            mapFragment.getMapAsync(this);
		}catch (Exception e) {
			// Any failure while setting up the layout or the map fragment ends here as a short
			// toast.
			Toast.makeText(getApplicationContext(), "DEBE ACTUALIZAR las aplicaciones externas de Google: Google Maps, Google Play, etc. " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
		
	private void Eventos(){
    	spDirecciones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    		// Position arg2 matches markerPoints because CargaSpin adds spinner items in the
	    		// same order that onMapReady adds markers. Entries with a blank code are skipped.
	    		if(!plINI && !((ComboAdapter)arg0.getAdapter()).getCodigo(arg2).trim().equals("")){
	    			LatLng Posis = markerPoints.get(arg2);
	    			Menu3D(Posis.latitude, Posis.longitude);
	    		}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });	
    }

	@SuppressWarnings("deprecation")
	private void NuevoMarcador(int Orden, double Latitud, double Longitud, String Titulo, String Descrip){
		Resources r = getApplicationContext().getResources();
		// The density scales the label size: at density 2.0 the text is 20 pixels.
		float factorDpi = r.getDisplayMetrics().density;		
					
	    LatLng punto = new LatLng(Latitud, Longitud);
	    String text = String.valueOf(Orden);
	    
	    // The point is added before the icon is chosen, so the list size is this marker's 1-based
	    // place in the route.
	    markerPoints.add(punto);
	    
	    Bitmap drawableFinal;	    
	    MarkerOptions options = new MarkerOptions();
	    // The first marker gets the origin icon, and the marker whose count equals NumElem gets
	    // the destination icon. With a single stop, the origin check wins.
	    if(markerPoints.size() == 1){
	    	Bitmap BitmapImage = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.marcador_mapa_origen);
	    	drawableFinal = BitmapImage;
	    }
	    else if(markerPoints.size() == NumElem){
	    	Bitmap BitmapImage = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.marcador_mapa_destino);
	    	drawableFinal = BitmapImage;
	    }
	    else{
	    	Bitmap BitmapImage = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.marcador_mapa);
	    	drawableFinal = BitmapImage;
	    }
		
		Bitmap.Config bitmapConfig = drawableFinal.getConfig();
	    // set default bitmap config if none
	    if(bitmapConfig == null) {
	      bitmapConfig = Bitmap.Config.ARGB_8888;
	    }
	    // resource bitmaps are immutable, 
	    // so we draw it onto a new mutable one
	    Bitmap mutableBitmap = Bitmap.createBitmap(drawableFinal.getWidth(), drawableFinal.getHeight(), bitmapConfig);

	    Canvas canvas = new Canvas(mutableBitmap);  
	    canvas.drawBitmap(drawableFinal, 0, 0, null); //Dibujamos el canvas sobre el drawable
	    // The snippet carries the address, which the info-window click later passes to
	    // lanzarGoogleMaps.
	    options.position(punto).title(Titulo).snippet(Descrip).visible(true);

	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);		  

	    paint.setColor(Color.BLACK);
	    paint.setStyle(Paint.Style.FILL);
	    paint.setTextSize((int) (10 * factorDpi));
	    paint.setShadowLayer(10f, 10f, 10f, Color.BLACK);
	    paint.setTextAlign(Paint.Align.LEFT);

	    Rect textRect = new Rect();
	    paint.getTextBounds(text, 0, text.length(), textRect);

	    //Calculate the positions
	    int xPos = (mutableBitmap.getWidth() - textRect.width()) / 2;
	    // The number is centred horizontally, and its baseline sits at a third of (icon height +
	    // text height), using integer division. For a 48 by 60 icon and text 10 wide and 12 high,
	    // xPos is 19 and yPos is 24.
	    int yPos = (int) ((mutableBitmap.getHeight() + textRect.height()) / 3) ;  
	    canvas.drawText(text, xPos, yPos, paint);        
	    
	    options.icon(BitmapDescriptorFactory.fromBitmap(mutableBitmap));

		mapa.addMarker(options);
	}
	
	/**
	 * Animates rather than jumps, so the move is visible. It is used for the first stop and for
	 * each spinner choice.
	 */
	private void Menu3D(double Latitud, double Longitud) {		     	   
         LatLng PosicionActual = new LatLng(Latitud, Longitud);	
         CameraPosition BuscandoClienteSel = new CameraPosition.Builder()
         .target(PosicionActual)  
         .zoom(19.0f)                // Sets the zoom
         .bearing(45)                // Sets the orientation of the camera to 45 degrees
         .tilt(70.0f)                // Sets the tilt of the camera to 70 degrees
         .build();                   // Creates a CameraPosition from the builder
         mapa.animateCamera(CameraUpdateFactory.newCameraPosition(BuscandoClienteSel));
    }	
	
	public void lanzarGoogleMaps(String Destino){
		if (Destino != null) {
			// Reserved characters are percent-encoded and spaces become '+' so the address can go
			// into the URL path; a null or blank address shows a notice instead.
			Destino = Uri.encode(Destino, " ").replace(" ", "+");                           
		} else {
			Destino = "";
		}			
		// For "Calle Mayor, 5" the path becomes "Calle+Mayor%2C+5".
		if(!Destino.trim().equals("")){ 
			// ACTION_VIEW lets the system pick whichever app handles this https URL.
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.es/maps/place/"+Destino));
			startActivity(mapIntent);	  
		}else{
			Toast.makeText(FrmMapaRuta.this, "El cliente no tiene dirección", Toast.LENGTH_LONG).show();				
		}				
	}
	
	private LatLng ObtenerLatLng(String cDireccion, String cLati, String cLongi){
		float iLati  = 0, iLongi = 0;
		LatLng Punto = new LatLng(0, 0);
		
		// Both strings are parsed as float, so coordinates keep about seven significant digits. A
		// non-numeric string throws NumberFormatException out of this method.
		iLati  = Float.valueOf(cLati);
		iLongi = Float.valueOf(cLongi);
		
		boolean plGoogle   = false;
		// Only a latitude of exactly 0 triggers geocoding; a longitude of 0 with a nonzero
		// latitude is kept as given.
		if(iLati == 0) 
			plGoogle = true;
		else			
			Punto = new LatLng(iLati,iLongi);
		
		if(plGoogle){
			Geocoder coder = new Geocoder(this, Locale.getDefault());
	    	List<Address> address;
	    	try {
	    		// Asks for at most one match and uses its coordinates; no match gives (0,0).
	    		address = coder.getFromLocationName(cDireccion,1);
	    		if (address.size() > 0 ){
	    			Punto = new LatLng(address.get(0).getLatitude(),address.get(0).getLongitude());		    			 		 
	    	     }
	    		else{
	    			Punto = new LatLng(0,0);
	    		}	    		
	    	} catch (IOException e) {
	    		e.printStackTrace();	    		
	    	}			
		}			
		return(Punto);
	}  
	
    private void CargaSpin(){ 
    	try{
        	ArrayList<Combo> ComboLista = new ArrayList<Combo>();
        	String cCodi, cCombo;
        	
        	for(int i=0; i<NumElem; i++){
        		// Codes are the 1-based stop numbers as strings, matching the marker labels.
        		cCodi  = String.valueOf(i+1);
        		cCombo = NombresClientes.get(i); 
        		
        		oCombo = new Combo(cCodi, cCombo);       		
        		if(oCombo!=null)
        			ComboLista.add(oCombo);
        	}
        	
        	ComboAdapter Adapter = new ComboAdapter(FrmMapaRuta.this, ComboLista);
        	spDirecciones.setAdapter(Adapter); 
        	spDirecciones.setSelection(0);
		}catch(Exception e){
			// Passing true makes this a yes/no dialog that blocks until a button is pressed.
			DialogoAviso("Cargar de direcciones GPS", "Error cargando direcciones GPS", e.getMessage(), true);
		}
    }
    
    private void alternarVista(){
        // Cambiamos el tipo de mapa.
        vista = (vista + 1) % 4;

        switch (vista) {
            case 0:
                mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case 1:
                mapa.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case 2:
                mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case 3:
                mapa.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
        }
    }
    
    /**
     * Shows a modal dialog with a title and two message lines. When lyesno is true the call
     * blocks. Each button stores its answer in plResul and sends a message to a handler whose
     * callback throws. That exception unwinds out of the nested Looper.loop() below and is
     * swallowed, so control returns to the caller only after a choice.
     */
    public void DialogoAviso(final String ctitu, String cmensaje, String cmensaje2, boolean lyesno){	
		if(lyesno){
   			handler = new Handler(new Handler.Callback()  {
				public boolean handleMessage(Message msg) {
					throw new RuntimeException();
				}
	 		});
		} 		 
		 	
		customDialog = new Dialog(FrmMapaRuta.this, R.style.Theme_Dialog_Translucent);
		//deshabilitar título
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so only the two buttons close it.
		customDialog.setCancelable(false);
				        
        customDialog.setContentView(R.layout.dialogo_comun);        
        
        TextView text1 = (TextView) customDialog.findViewById(R.id.tvTitulo);
        text1.setText(ctitu);
        TextView text2 = (TextView) customDialog.findViewById(R.id.tvMsj1);
        text2.setText(cmensaje);
        TextView text3 = (TextView) customDialog.findViewById(R.id.tvMsj2);
        text3.setText(cmensaje2);
        
        LinearLayout lyt1 = (LinearLayout)customDialog.findViewById(R.id.lyBtYN);
    	LinearLayout lyt2 = (LinearLayout)customDialog.findViewById(R.id.lyBtAcep);
    	text2.setText(cmensaje);
    	// The yes/no button row is shown and the single-accept row hidden, whatever lyesno is.
    	lyt1.setVisibility(View.VISIBLE);
        lyt2.setVisibility(View.GONE);        
        
        Button buttonNo = (Button) customDialog.findViewById(R.id.btNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				plResul = false;
				handler.sendMessage(handler.obtainMessage());
				customDialog.dismiss();
			}
        });        
        
        Button buttonYes = (Button) customDialog.findViewById(R.id.btSi);
        buttonYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				plResul = true; 					
				handler.sendMessage(handler.obtainMessage());
				customDialog.dismiss();					
			}
        });        
        
        customDialog.show();
		
		// Bloquea hasta que el handler lance la excepción al pulsar un botón
		if(lyesno){
	 		try{
	 			// Runs a nested message loop on the UI thread, so the dialog stays responsive
	 			// while this method waits.
	 			Looper.loop();
	 		}
	 		catch(RuntimeException e){ }
		}
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads, so the route survives recreation of the
        // activity.
        outState.putStringArrayList("LocGPS", CoordClientes);
        outState.putStringArrayList("NomClien", NombresClientes);
        outState.putStringArrayList("GPSLatitud", gpsClientesLat);
        outState.putStringArrayList("GPSLongitud", gpsClientesLon);
    }
    
    // Menú superior
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.frm_mapa_google, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case R.id.action_alternarVista:
    		alternarVista();
    		break;
    	}
    	return super.onOptionsItemSelected(item);
    }
    
	ArrayList<LatLng> markerPoints;

	@Override
	public void onMapReady(GoogleMap googleMap) {
	   GoogleMap mMap = googleMap;
	   if (mMap != null) {
		   mapa = mMap;
		   // Shows the device's own location layer alongside the stop markers.
		   mapa.setMyLocationEnabled(true);
		   mapa.setInfoWindowAdapter(new PopupAdapterMapa(getLayoutInflater()));
		   mapa.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			   public void onInfoWindowClick(Marker marker){	
					// Relies on DialogoAviso blocking: plResul is read only after the user has
					// answered.
					DialogoAviso("Mapa de la Ruta", "Se dispone a abrir Google Maps para establecer la ruta al cliente seleccionado", "¿Desea abrir Google Maps?", true);
					if(plResul)
						lanzarGoogleMaps(marker.getSnippet());					
			   }
		   });
		   
		   // The other three lists are read at the same indexes, so each needs at least this many
		   // entries.
		   NumElem = CoordClientes.size();		   		   
		
		   for(int i=0; i<NumElem; i++){
			   LatLng Punto = ObtenerLatLng(CoordClientes.get(i), gpsClientesLat.get(i), gpsClientesLon.get(i));
		
			   // The first stop's point becomes the camera target after the loop.
			   if(i==0){
				   iLatIni   = Punto.latitude;
				   iLongIni  = Punto.longitude;
			   }
		   
			   Log.i("PUNTOS","Punto: lat = "+String.valueOf(Punto.latitude)+" y: "+String.valueOf(Punto.longitude)+ " "+CoordClientes.get(i));
			   // Each marker's title is "(n) name" and its snippet is the raw address string.
			   NuevoMarcador((i+1), Punto.latitude, Punto.longitude, "("+String.valueOf(i+1)+") "+NombresClientes.get(i),CoordClientes.get(i));
		   }
	    
		   CargaSpin();
		   Eventos();
	       // From here on, spinner selections move the camera.
	       plINI = false;
	       Menu3D(iLatIni, iLongIni);              
	   }
	}
}
