/*
 * Shows a settings form for licence, emisor, empresa, delegación, credentials, server addresses
 * and ports, and keeps those values in the private "parametros" SharedPreferences. On creation,
 * leeParametros copies the stored values into the EditTexts and into the pc* fields, so it must
 * run after the widgets are looked up. On save, SiGrabamos reads the widgets and TestCampos
 * returns 0 or a code that irCampo turns into a focused field. On 0, GrabaUSBTXT writes the emisor
 * to usbemi.txt, grabar stores the preferences and backs up their XML file, and the host's
 * primera() callback runs. A restore button copies that backup over the preferences file and ends
 * the activity with result 25.
 */
package velvonex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.itextpdf.text.exceptions.InvalidPdfException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

import velvonex.beans.MdShared;

/**
 * Fragment whose host activity must implement Primera; onAttach enforces this before any button
 * can call mCall.
 */
public class FrmConfigurar extends Fragment{

    /**
     * Input widgets, assigned in onCreateView; every other method reads or writes them, so none
     * may run before the view exists.
     */
    private EditText etlicencia, etemisor, etempresa, etdelegacion, etusername, etpassword, etconexion,etexterna,etpuerto,etpuertoext,etPuertoWS;
    private CheckBox sdBD, sdIMG, chkpass;
    private Button btnlimpiar, btngrabar, btnparam;
    /**
     * Working copies of the settings, overwritten from preferences by leeParametros and from the
     * widgets by SiGrabamos and grabar, so their value depends on which of these ran last.
     */
    private String pcLicencia, pcEmisor, pcEmpresa, pcDelegacion, pcUsername, pcPassword, pcConexion,pcExterna,pcPuerto,pcPuertoExt,pcPuertoWS;
    /**
     * Storage choice read once from preferences, defaulting to false; ExisteBD uses it to pick the
     * database folder.
     */
    private boolean plSdBD;

    /**
     * Callback the host implements; invoked after a successful save so the host can continue.
     */
    public interface Primera {
        void primera();
    }

    /**
     * Host reference set in onAttach; the save button calls it without a null check.
     */
    Primera mCall;

    public FrmConfigurar() {
        // Required empty public constructor
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //Implement the newInstance method
    public static FrmConfigurar newInstance() {
        FrmConfigurar f = new FrmConfigurar();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.pantalla_configurar, container, false);
        // Every lookup must come before leeParametros, which sets text and checked state on these
        // views.
        etlicencia = (EditText) view.findViewById(R.id.etlicencia);
        etemisor = (EditText) view.findViewById(R.id.etemisor);
        etempresa = (EditText) view.findViewById(R.id.etempresa);
        etdelegacion = (EditText) view.findViewById(R.id.etdelegacion);
        etusername = (EditText) view.findViewById(R.id.etusername);
        etpassword = (EditText) view.findViewById(R.id.etpass);
        etconexion = (EditText) view.findViewById(R.id.ethttp);
        etexterna = (EditText) view.findViewById(R.id.etExterna);
        etpuerto = (EditText) view.findViewById(R.id.etpuerto);
        etpuertoext = (EditText) view.findViewById(R.id.etpuertoext);
        etPuertoWS = (EditText) view.findViewById(R.id.etPuertoWS);
        sdBD = (CheckBox) view.findViewById(R.id.chksdBD);
        sdIMG = (CheckBox) view.findViewById(R.id.chkdIMG);
        chkpass = (CheckBox) view.findViewById(R.id.chkpass);
        leeParametros();

        //para que suba de un campo a otro con el teclado de numeros presentado..
        etempresa.setNextFocusDownId(R.id.etlicencia);
        etemisor.setNextFocusDownId(R.id.etempresa);
        etempresa.setNextFocusDownId(R.id.etdelegacion);
        etdelegacion.setNextFocusDownId(R.id.ethttp);
        etconexion.setNextFocusDownId(R.id.etExterna);
        etexterna.setNextFocusDownId(R.id.etpuerto);
        etpuerto.setNextFocusDownId(R.id.etpuertoext);
        etpuertoext.setNextFocusDownId(R.id.etPuertoWS);
        etPuertoWS.setNextFocusDownId(R.id.etusername);
        etusername.setNextFocusDownId(R.id.etpass);


        // The btnclear button does not blank the form; it calls salir, which closes the activity
        // with result code 1.
        btnlimpiar = (Button) view.findViewById(R.id.btnclear);
        btnlimpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salir();
            }
        });
        btngrabar = (Button) view.findViewById(R.id.btnsignin);
        btngrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Zero means all checks passed; any other value is a field code for irCampo.
                int loMAL = SiGrabamos();
                if (loMAL == 0) {
                    // The emisor file is written before grabar, because grabar finishes the
                    // activity; primera() still runs on the same click afterwards.
                    GrabaUSBTXT();
                    grabar();
                    mCall.primera();
                }else{
                    irCampo(loMAL);
                }
            }
        });
        btnparam = (Button) view.findViewById(R.id.btnparam);
        // Restore is offered only on an empty licence and when a backup from CopiarParmShared
        // exists, for example after reinstalling with the backup still on storage.
        if (etlicencia.getText().toString().trim().equals("") && hayParam()){
            btnparam.setVisibility(view.VISIBLE);
        }else{
            btnparam.setVisibility(view.GONE);
        }
        btnparam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crearShared();
            }
        });

        // Checking chkpass shows the password as plain text; unchecking restores the masked
        // password input type.
        chkpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(chkpass.isChecked()){
                    if(etpassword.getText().toString() != null)
                        etpassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }else
                    etpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        Eventos();
        Pantalla();

        return view;
    }

    /**
     * Looks for a database file only once an emisor has been configured.
     */
    private void Pantalla(){

        if (!pcEmisor.trim().equals("")) {
            ExisteBD();
        }
    }

    /**
     * Builds the database file name with MdShared.FormaNombreBD from licence, emisor, empresa and
     * delegación, then checks Downloads/MiBaseDeDatos when plSdBD is true or the app's databases
     * folder otherwise.
     */
    private boolean ExisteBD(){
        boolean lOk=false;
        String cNombreBD = MdShared.FormaNombreBD(pcLicencia,pcEmisor,pcEmpresa,pcDelegacion);
        if(plSdBD){
            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/MiBaseDeDatos/");
            File file = new File(path,cNombreBD);
            if(file.exists()){
                lOk=true;
            }
        }else{
            File path = new File(getActivity().getApplicationContext().getFilesDir().getParentFile().getPath() + "/databases/");
            File file = new File(path,cNombreBD);
            if(file.exists()){
                lOk=true;
            }
        }
        return lOk;
    }

    /**
     * Result code 1 tells the calling activity that the screen was left without saving.
     */
    public void salir() {
        getActivity().setResult(1);
        getActivity().finish();
    }

    /**
     * Fills the pc* fields and the widgets from the same preference keys; a missing key gives an
     * empty string, except the web-service port, which shows "0".
     */
    public void leeParametros() {
        SharedPreferences prefs = getActivity().getSharedPreferences("parametros", getActivity().MODE_PRIVATE);
        pcLicencia = prefs.getString("licencia", "");
        pcEmisor = prefs.getString("emisor", "");
        pcEmpresa = prefs.getString("empresa", "");
        pcDelegacion = prefs.getString("delegacion", "");
        pcUsername = prefs.getString("usuario", "");
        pcPassword = prefs.getString("contraseña", "");
        pcConexion = prefs.getString("conexion", "");
        pcPuerto = prefs.getString("puerto", "");
        pcPuertoExt = prefs.getString("puertoext", "");
        pcPuertoWS = prefs.getString("puertoWS", "");
        pcExterna = prefs.getString("externa", "");
        plSdBD = prefs.getBoolean("sdBD", false);

        etlicencia.setText(prefs.getString("licencia", ""));
        etemisor.setText(prefs.getString("emisor", ""));
        etempresa.setText(prefs.getString("empresa", ""));
        etdelegacion.setText(prefs.getString("delegacion", ""));
        etusername.setText(prefs.getString("usuario", ""));
        etpassword.setText(prefs.getString("contraseña", ""));
        etconexion.setText(prefs.getString("conexion", ""));
        etexterna.setText(prefs.getString("externa", ""));
        etpuerto.setText(prefs.getString("puerto", ""));
        etpuertoext.setText(prefs.getString("puertoext", ""));
        etPuertoWS.setText(prefs.getString("puertoWS", "0"));
        // When the key is missing the hidden checkbox starts checked, while plSdBD above starts
        // false, so the box and the field can differ until the first save.
        sdBD.setChecked(prefs.getBoolean("sdBD", true));
        sdIMG.setChecked(prefs.getBoolean("sdIMG", false));
        // Both storage checkboxes are hidden, yet grabar and GrabaUSBTXT still read their checked
        // state.
        sdBD.setVisibility(View.GONE);
        sdIMG.setVisibility(View.GONE);
    }

    /**
     * Focus listeners normalise input whenever a field gains or loses focus, and select its text
     * on entry so the next keystrokes replace it.
     */
    public void Eventos(){
        etlicencia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any non-empty licence is upper-cased, so "ab1" becomes "AB1".
                if(!etlicencia.getText().toString().equals("")){
                    pcLicencia = etlicencia.getText().toString();
                    etlicencia.setText(pcLicencia.toUpperCase());
                }
                if(hasFocus){
                    etlicencia.selectAll();
                }
            }
        });
        // Enter released in the licence field moves focus to emisor; returning true consumes the
        // key so no newline is inserted.
        etlicencia.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int KeyCode, KeyEvent event) {
                //If the keyevent is a key-up event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_UP) &&(KeyCode == KeyEvent.KEYCODE_ENTER)) {
                    etemisor.requestFocus();
                    return true;
                }
                return false;
            }
        });

        etempresa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!etempresa.getText().toString().equals("")){
                    // Pads empresa to three digits, so "7" becomes "007" and "12" becomes "012".
                    String cEmp = String.format(Locale.getDefault(),"%03d", Integer.parseInt(etempresa.getText().toString()) );
                    etempresa.setText(cEmp);
                }
                if(hasFocus){
                    etempresa.selectAll();
                }
            }
        });

        etemisor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!etemisor.getText().toString().equals("")){
                    // Pads emisor to two digits, so "5" becomes "05"; grabar applies the same
                    // format when storing.
                    String cEmi = String.format(Locale.getDefault(),"%02d", Integer.parseInt(etemisor.getText().toString()) );
                    etemisor.setText(cEmi);
                }
                if(hasFocus){
                    etemisor.selectAll();
                }
            }
        });

        etdelegacion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!etdelegacion.getText().toString().equals("")){
                    // Pads delegación to two digits; "3" becomes "03".
                    String cDel = String.format(Locale.getDefault(),"%02d", Integer.parseInt(etdelegacion.getText().toString()) );
                    etdelegacion.setText(cDel);
                }
                if(hasFocus){
                    etdelegacion.selectAll();
                }
            }
        });
    }

    /**
     * Reads the current widget text into the pc* fields and passes all of them to TestCampos; the
     * return value is that method's code.
     */
    public int SiGrabamos(){

        pcLicencia = etlicencia.getText().toString();
        pcEmisor = etemisor.getText().toString();
        pcEmpresa = etempresa.getText().toString();
        pcDelegacion = etdelegacion.getText().toString();
        pcUsername = etusername.getText().toString();
        pcPassword = etpassword.getText().toString();
        pcConexion = etconexion.getText().toString();
        pcExterna = etexterna.getText().toString();
        pcPuerto = etpuerto.getText().toString();
        pcPuertoExt = etpuertoext.getText().toString();
        pcPuertoWS = etPuertoWS.getText().toString();
        return TestCampos(pcLicencia,pcEmisor,pcEmpresa,pcDelegacion,pcUsername,pcPassword,pcConexion,pcPuerto,pcExterna,pcPuertoExt,pcPuertoWS);

    }

    /**
     * Reads the widgets again because TestCampos may have written "00" into an empty delegación
     * and the focus listeners may have reformatted values since SiGrabamos ran.
     */
    public void grabar() {

        pcLicencia = etlicencia.getText().toString();
        pcEmisor = etemisor.getText().toString();
        pcEmpresa = etempresa.getText().toString();
        pcDelegacion = etdelegacion.getText().toString();
        pcUsername = etusername.getText().toString();
        pcPassword = etpassword.getText().toString();
        pcConexion = etconexion.getText().toString();
        pcExterna = etexterna.getText().toString();
        pcPuerto = etpuerto.getText().toString();
        pcPuertoExt = etpuertoext.getText().toString();
        pcPuertoWS = etPuertoWS.getText().toString();

        SharedPreferences shared = getActivity().getSharedPreferences("parametros", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Numeric codes are stored padded (emisor 2, empresa 3, delegación 2 digits), together
        // with fixed values 1000 and 10 for the two delay keys; commit() writes synchronously, so
        // the XML file is complete before CopiarParmShared copies it.
        editor.putString("licencia", pcLicencia)
                .putString("emisor", String.format(Locale.getDefault(),"%02d", Integer.parseInt(pcEmisor)))
                .putString("empresa", String.format(Locale.getDefault(),"%03d", Integer.parseInt(pcEmpresa)))
                .putString("delegacion", String.format(Locale.getDefault(),"%02d", Integer.parseInt(pcDelegacion)))
                .putString("usuario", pcUsername)
                .putString("contraseña", pcPassword)
                .putString("conexion", pcConexion)
                .putString("externa", pcExterna)
                .putString("puerto", pcPuerto)
                .putString("puertoext", pcPuertoExt)
                .putString("puertoWS", pcPuertoWS)
                .putBoolean("sdBD", sdBD.isChecked())
                .putBoolean("sdIMG", sdIMG.isChecked())
                .putInt("retardobt", 1000)
                .putInt("retardobtli", 10)
                .commit();

        // The backup copy must follow the commit, otherwise it would copy the previous settings.
        CopiarParmShared();
        getActivity().finish();
    }

    /**
     * Maps TestCampos codes to fields: 15 licence, 1 emisor, 2 user, 3 password, 7 empresa, 8
     * delegación, 10 web-service port; 0 and unknown codes move nothing.
     */
    private void irCampo(int iDonde) {
        switch (iDonde) {
            case 0:
                break;
            case 15:
                etlicencia.requestFocus();
                break;
            case 1:
                etemisor.requestFocus();
                break;
            case 2:
                etusername.requestFocus();
                break;
            case 3:
                etpassword.requestFocus();
                break;
            case 4:
                etconexion.requestFocus();
                break;
            case 5:
                etexterna.requestFocus();
                break;
            case 6:
                etpuerto.requestFocus();
                break;
            case 7:
                etempresa.requestFocus();
                break;
            case 8:
                etdelegacion.requestFocus();
                break;
            case 9:
                etpuertoext.requestFocus();
                break;
            case 10:
                etPuertoWS.requestFocus();
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: licence, emisor, user,
     * password, empresa, delegación, web-service port. The connection address, external address
     * and the other two ports are passed in but not checked.
     */
    private int TestCampos(String strLic,String strEmi, String strEmp, String strDel, String strUsu, String strPass, String strHttp, String strPuerto, String strExt,String strPuertoExt, String srtPuertoWS) {
        int loMal=0;
        try {

            // Non-numeric text becomes 0 through StringToInteger, so "x" fails the emisor range
            // check with code 1 instead of throwing.
            int liEmi = StringToInteger(strEmi);
            int liEmp = StringToInteger(strEmp);
            int liDel = StringToInteger(strDel);

            // A blank delegación parses as 0 and is written back as "00", so it passes the 0 to 99
            // range and grabar can parse it.
            if (strDel.trim().equals("")){
                etdelegacion.setText("00");
            }

            // The licence must be exactly three characters after trimming; "AB" or "ABCD" gives
            // code 15, which sets no error text.
            if (strLic.trim().equals("") || strLic.trim().length() != 3){
                loMal=15;
            } else {

                if (liEmi < 1 || liEmi > 99) {
                    etemisor.setError("Emisor comprendido entre 1 y 99");
                    loMal = 1;
                } else {
                    if (strUsu == null || strUsu.trim().length() == 0) {
                        etusername.setError("Introduzca usuario");
                        loMal = 2;
                    } else {
                        if (strPass == null || strPass.trim().length() == 0) {
                            etpassword.setError("Introduzca Password");
                            loMal = 3;
                        } else {

                            // Empresa must be 1 to 999; "0" or "1000" gives code 7.
                            if(liEmp < 1 || liEmp > 999){
                                etempresa.setError("Empresa comprendida entre 1 y 999");
                                loMal = 7;
                            } else {
                                if(liDel < 0 || liDel > 99){
                                    etdelegacion.setError("Delegacion comprendida entre 0 y 99");
                                    loMal = 8;
                                } else {
                                    if (srtPuertoWS == null || srtPuertoWS.trim().length() == 0) {
                                        etPuertoWS.setError("Introduzca puerto webservice");
                                        loMal = 10;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception err) {
            // Any unexpected exception is shown as a toast, and the code reached so far is
            // returned.
            showToast(err.toString());
        }


        return loMal;
    }

    /**
     * Trims and swaps commas for dots before parsing, yet Integer.parseInt rejects a dot, so
     * "12,0" becomes "12.0", fails, and returns 0 just like empty or non-numeric text.
     */
    private int StringToInteger(String cValor) {
        int liRetorno;
        try {
            liRetorno = Integer.parseInt(cValor.trim().replace(",","."));
        } catch ( NumberFormatException ex) {
            liRetorno = 0;
        }
        return liRetorno;
    }

    /**
     * Blanks identity, credentials, connection address and ports, puts "0" in the web-service port
     * and unchecks both storage boxes.
     */
    public void limpiar() {
        etlicencia.setText("");
        etemisor.setText("");
        etempresa.setText("");
        etdelegacion.setText("");
        etusername.setText("");
        etpassword.setText("");
        etconexion.setText("");
        etpuerto.setText("");
        etpuertoext.setText("");
        etPuertoWS.setText("0");
        sdBD.setChecked(false);
        sdIMG.setChecked(false);
    }

    private void showToast(final String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Casts the host to Primera; a host that does not implement it makes attachment fail with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof Primera) {
                mCall = (Primera) context;
            } else {
                throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " se debe implementar PintarListener");
        }
    }

    /**
     * Writes the emisor text plus a newline to usbemi.txt, overwriting any previous file, in
     * Downloads/MiBaseDeDatos when the hidden box is checked or in the app's databases folder
     * otherwise.
     */
    private void GrabaUSBTXT() {
        try {
            String cRuta;
            String cDocumento;

            if(sdBD.isChecked()){
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/MiBaseDeDatos/");
                cRuta = directory.getAbsolutePath();
            }else{
                cRuta = getActivity().getFilesDir().getParentFile().getPath() + "/databases/";
            }
            File sd = new File(cRuta);
            // Creates the folder chain first, because FileOutputStream fails when the parent
            // directory is missing.
            if(!sd.exists() || !sd.isDirectory()){
                sd.mkdirs();
            }

            cDocumento = cRuta + "/usbemi.txt";

            File usbemi = new File(cDocumento);

            OutputStreamWriter fout = new OutputStreamWriter(new FileOutputStream(usbemi));
            fout.write(etemisor.getText().toString()+"\n");
            fout.flush();
            fout.close();

        } catch (Exception ex) {

            // Errors only produce a toast; the click handler still goes on to grabar.
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Backs up the preferences XML file to CopiasParam/parametros under the path from
     * MdShared.RutaBD(true, …), replacing any earlier backup.
     */
    public void CopiarParmShared() {
        Context contexto =  getActivity();
        InputStream Entrada = null;
        OutputStream Salida = null;
        // Path to the XML file where the "parametros" preferences are kept, built from the package
        // name.
        String FicheroOrigen = "/data/data/"+contexto.getPackageName()+"/shared_prefs/parametros.xml";
        File Fentrada = new File(FicheroOrigen);
        String RutaDestino = MdShared.RutaBD(true,contexto) + "CopiasParam/";
        String FicheroDestino = RutaDestino+"parametros";
        File Fdestino=new File(FicheroDestino);
        File Fdestino2=new File(RutaDestino);
        Boolean entrada = false;
        Boolean salida = false;

        //si existe no duplicamos
        if (Fdestino.exists()){
            Fdestino.delete();
        }else{
            if(!Fdestino2.exists()){
                Fdestino2.mkdirs();
            }
        }

        try {
            // Each stream is opened in its own try so the failure message names the side that
            // failed.
            Entrada = new FileInputStream(FicheroOrigen);
            entrada=true;
        } catch (FileNotFoundException e) {
            Toast.makeText(contexto,"Fichero origen no encontrado",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        try {
            Salida = new FileOutputStream(FicheroDestino);
            salida=true;
        } catch (FileNotFoundException e) {
            Toast.makeText(contexto,"directorio destino no encontrado",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            // If the destination cannot be opened, the already opened source is closed here
            // because the copy block below is skipped.
            if (entrada) {
                try {
                    Entrada.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        if(entrada == true && salida == true) {
            try {
                //Transferencia de bytes de entrada a salida
                byte[] buf = new byte[1024];
                int len;

                try {
                    while ((len = Entrada.read(buf)) > 0) {
                        Salida.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    Toast.makeText(contexto,"Error copiando",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            } finally {
                // Both streams are closed in separate try blocks so a failure closing one still
                // closes the other.
                try {
                    Entrada.close();
                } catch (IOException e) {
                    Toast.makeText(contexto,"error al cerrar",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                try {
                    Salida.close();
                } catch (IOException e) {
                    Toast.makeText(contexto,"error al cerrar",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports whether a backup made by CopiarParmShared exists; lookup errors show a toast and
     * count as no backup.
     */
    private boolean hayParam(){
        boolean lExiste = false;
        try{
            String cRutaBD = MdShared.RutaBD(true,getActivity());
            cRutaBD = cRutaBD + "CopiasParam/parametros";
            File Fparam = new File(cRutaBD);
            lExiste = Fparam.exists();

        }catch (Exception ex){
            Toast.makeText(getActivity(),"Error buscando fichero",Toast.LENGTH_SHORT).show();
        }
        return lExiste;
    }

    /**
     * Restores settings from the backup: deletes the current preferences XML, copies the backup in
     * its place, removes the backup, and finishes the activity with result 25.
     */
    public void crearShared(){

        Context contexto2 = getActivity();
        try{
            String cRutaBD = MdShared.RutaBD(true,getActivity());
            cRutaBD = cRutaBD +"CopiasParam/parametros";
            File Fparam = new File(cRutaBD);
            if (Fparam.exists()){
                String cNombreFichero=Fparam.getName().toString();
                long liLongitud = Fparam.length();
                InputStream Entrada = null;
                OutputStream Salida = null;
                Context contexto =  contexto2;
                //Aqui debemos copiar el fichero que se cargo
                String FicheroOrigen = "/data/data/"+contexto.getPackageName()+"/shared_prefs/parametros.xml";
                // The destination is the preferences file itself, so the restore overwrites the
                // live settings file.
                String FicheroDestino = FicheroOrigen;
                File Fdestino=new File(FicheroDestino);
                File Fdestino2=new File(FicheroDestino).getParentFile();
                Boolean entrada = false;
                Boolean salida = false;

                //si existe no duplicamos
                if (Fdestino.exists()){
                    Fdestino.delete();
                }else{
                    if(!Fdestino.exists()){
                        Fdestino2.mkdirs();
                    }
                }
                try {
                    Entrada = new FileInputStream(cRutaBD);
                    entrada=true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    Salida = new FileOutputStream(FicheroDestino);
                    salida=true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if(entrada == true && salida == true) {
                    try {
                        //Transferencia de bytes de entrada a salida
                        byte[] buf = new byte[1024];
                        int len;

                        try {
                            while ((len = Entrada.read(buf)) > 0) {
                                Salida.write(buf, 0, len);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } finally {
                        try {
                            Entrada.close();
                        } catch (InvalidPdfException e) {
                            e.printStackTrace();
                        }
                        try {
                            Salida.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The backup is removed only after the destination file exists, so a
                        // failed open keeps the backup for another try.
                        if(new File(FicheroDestino).exists()){
                            if(Fparam.exists()){
                                Fparam.delete();
                            }
                        }
                    }

                    // Result 25 tells the calling activity that settings were restored; this runs
                    // only when both streams opened.
                    getActivity().setResult(25);
                    getActivity().finish();
                }
            }

        }catch (Exception ex){

            // Failures outside the stream handling produce one generic toast and leave the
            // activity open.
            Toast.makeText(getActivity(),"Error",Toast.LENGTH_SHORT).show();

        }

    }
}
