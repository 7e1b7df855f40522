package velvonex.uti;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's position through Android's LocationManager, from the GPS and the network
 * providers that are switched on. canGetLocation is false when neither is on or the location
 * permission is missing; until a first fix arrives latitude and longitude are 0.
 */
public class ServicioGPS implements LocationListener {

    private static final long MIN_TIEMPO = 10000;     // ms entre actualizaciones
    private static final float MIN_DISTANCIA = 10;    // metros

    private final LocationManager locationManager;
    private Location location;
    private boolean plPuede = false;

    public ServicioGPS(Context contexto) {
        locationManager = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String cProveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(cProveedor)) {
                    locationManager.requestLocationUpdates(cProveedor, MIN_TIEMPO, MIN_DISTANCIA, this, Looper.getMainLooper());
                    plPuede = true;
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(cProveedor);
                    }
                }
            }
        } catch (SecurityException e) {
            plPuede = false;
        }
    }

    public boolean canGetLocation() {
        return plPuede;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location nueva) {
        location = nueva;
    }

    @Override
    public void onProviderEnabled(String cProveedor) {
    }

    @Override
    public void onProviderDisabled(String cProveedor) {
    }

    @Override
    public void onStatusChanged(String cProveedor, int iEstado, Bundle extras) {
    }
}
