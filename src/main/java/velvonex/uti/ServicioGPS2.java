package velvonex.uti;

import android.app.Activity;

/**
 * The location service of FrmNuevoCli, built with the screen once it holds the location
 * permission; it works as ServicioGPS.
 */
public class ServicioGPS2 extends ServicioGPS {

    public ServicioGPS2(Activity actividad) {
        super(actividad);
    }
}
