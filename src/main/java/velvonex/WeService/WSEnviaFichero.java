/*
 * Uploads one file from the public Downloads folder's MiBaseDeDatos subfolder to a SOAP service on
 * an AsyncTask background thread. doInBackground reads the whole file into memory, Base64-encodes
 * it and sends it through ksoap2 in a pWSRecibirFichero request. That request names a server
 * folder built from the licence and a file name prefixed by the copy number. Read, transport and
 * reply failures are recorded in plErrWS and pcErrWS. onPostExecute then calls the delegate's
 * processFinish on the UI thread, whether or not the upload worked.
 */
package velvonex.WeService;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import velvonex.app.FrmComm;
import velvonex.beans.MdShared;

public class WSEnviaFichero extends AsyncTask<String, Integer, Integer> {
    SoapObject request = null;
    SoapSerializationEnvelope envelope = null;
    HttpTransportSE androidHttpTransport = null;
    /**
     * Set to true by any read, transport or reply failure, with pcErrWS then holding the message;
     * nothing resets either during the run.
     */
    boolean plErrWS = false;
    String pcErrWS = "";
    String pcShURL;
    Activity activity;
    String pcNomFichero="";
    String pcLicencia;
    int piNumCop;
    public interface AsyncResponse {
        void processFinish();
    }
    /**
     * Optional completion callback; when it is null the task finishes without notifying anyone.
     */
    public AsyncResponse delegate = null;
    /**
     * iNumCop is stored as piNumCop and is later put in front of the remote file name.
     */
    public WSEnviaFichero(String pcShURL, FrmComm activity, String pcNomFichero, int iNumCop, String pcLicencia) {
        this.pcShURL = pcShURL;
        this.activity = activity;
        this.pcNomFichero = pcNomFichero;
        piNumCop = iNumCop;
        this.pcLicencia = pcLicencia;
    }
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... valores) {
        final String NAMESPACE = MdShared.NAMESPACE;
        final String URL= pcShURL;
        final String SOAP_ACTION = MdShared.SOAP_ACTION;
        final String METHOD_NAME = "pWSRecibirFichero";
        String fileBDb64="";
        String cRutaCopias="";

        try{
            File file = null;
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Destination folder on the server for this licence
            cRutaCopias="C:\\ANDROIDCOPIAS\\"+pcLicencia+"\\";
            file = new File(root + "/MiBaseDeDatos/" + pcNomFichero);
            FileInputStream ficheroBDoriginal = null;
            try {
                ficheroBDoriginal = new FileInputStream(file);
                BufferedInputStream flujo = new BufferedInputStream(ficheroBDoriginal);
                // Crear un byte array
                byte[] data = new byte[(int) file.length()];
                // leer el contenido del fichero en el byte array
                flujo.read(data);
                flujo.close();
                // encode base64 a string
                 fileBDb64 = Base64.encodeToString(data, Base64.DEFAULT);

            } catch (IOException e) {
                // If the file cannot be opened or read, nothing is sent and the error is recorded.
                System.err.println(e);
                plErrWS = true;
                pcErrWS = String.valueOf(e.getMessage());
                // Returning null here skips the request, but AsyncTask still runs onPostExecute,
                // so the delegate is notified just as after a send.
                return (null);
            } finally {
                // The stream has normally been closed already through flujo; this close covers the
                // path where reading threw, and any failure it raises is ignored.
                if (ficheroBDoriginal != null) {
                    try {
                        ficheroBDoriginal.close();
                    } catch (IOException e) {
                    }
                }
            }

            request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The one-second pause runs on the background thread, so it delays the request without
            // blocking the UI.
            esperarXsegundos(1);
            request.addProperty("pcUsuario", "WSUSER");
            request.addProperty("pcClaveUsuario", "<PASSWORD>");
            request.addProperty("pcRutaFichero", cRutaCopias);
            // The copy number is concatenated in front of the name: copy 3 and file datos.db give
            // 3datos.db.
            request.addProperty("pcNombreFichero", (piNumCop+pcNomFichero));
            request.addProperty("pcFichero", fileBDb64);
        }
        catch(Exception ex){
        }

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        // This is only a placeholder; a completed call replaces bodyIn with the parsed reply,
        // which the checks below inspect.
        envelope.bodyIn = true;
        envelope.setOutputSoapObject(request);



        androidHttpTransport = new HttpTransportSE(URL);
        androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        androidHttpTransport.debug = false;

        try {
            // The SOAPAction header is the shared prefix followed by the method name.
            androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
            // A SoapFault body sets plErrWS, as does a body of another SoapObject subclass
            // or a thrown exception.
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                plErrWS = true;
                pcErrWS = String.valueOf(str);
                envelope.setAddAdornments(false);
            } else {
                // Only a body whose class is exactly SoapObject counts as success; a body of any
                // other type fails this cast and is handled by the Exception catch below.
                if(((SoapObject)envelope.bodyIn).getClass()!=SoapObject.class) {
                    plErrWS = true;
                    pcErrWS="SoapEnvelope Error";
                }
            }
        } catch (SoapFault fault) {
            plErrWS = true;
            pcErrWS = fault.getMessage().toString();
            fault.printStackTrace();
        } catch (Exception e) {
            plErrWS = true;
            pcErrWS = String.valueOf(e.getMessage());
            e.printStackTrace();
        }
        androidHttpTransport.reset();
        return (null);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }
    @Override
    protected void onPostExecute(Integer bytes) {
        // Runs on the UI thread after doInBackground and ignores both the returned value and the
        // error fields.
        if (delegate != null) {
            delegate.processFinish();
        }
    }
    /**
     * Sleeps the calling thread for the given number of seconds; if interrupted, it stops early
     * and sets the interrupt flag again so callers can still see it.
     */
    private void esperarXsegundos(int segundos){
        try { Thread.sleep ( segundos * 1000 );
        } catch ( InterruptedException e ) {
            Thread.currentThread ().interrupt ();
        }
    }
}
