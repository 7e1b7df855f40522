/*
 * Static helpers for an Android app that build storage paths and file names for per-license
 * databases, signatures and images, and that format, parse and round numbers as strings. They also
 * do float arithmetic through BigDecimal, zip and unzip files, create and delete a flag file, and
 * re-enable a view after a delay. The path methods choose between the same two bases: public
 * Downloads/MiBaseDeDatos when the SD flag is set, otherwise the app's databases folder.
 * NombreBDTotal joins RutaBD with FormaNombreBD. The only shared state is BUFFER_SIZE, used by zip
 * and unzip, and mHandler, used by the delayed re-enable methods.
 */
package velvonex.beans;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class MdShared {
	public static String NAMESPACE =  "urn:Tera:WSPrueba";
	public static String SOAP_ACTION ="http://urn:Tera/WSPrueba/";

	public static String API_GEOLOCALIZA= "&key=YOUR_API_KEY";
	
	//versiones
	public static  String cshVersion = "3.7";
	//Variables
	public static int BUFFER_SIZE = 8192;
	/**
	 * Created during static initialization, so it is bound to the looper of the thread that first
	 * loads this class; posted Runnables run on that thread. Loading the class on a thread with no
	 * looper makes this constructor throw.
	 */
	static final Handler mHandler = new Handler();
	
	/**
	 * Returns the folder path, always ending in "/". When the flag is set it is public
	 * Downloads/MiBaseDeDatos, otherwise the databases folder beside the app's files directory.
	 * Nothing is created on disk.
	 */
	public static String RutaBD(boolean lchkSD, Context contexto ) {
		String cRuta;

		if(lchkSD==true){
			File filepdr = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/");
			cRuta=filepdr.getAbsolutePath();
		}else{
			cRuta= contexto.getFilesDir().getParentFile().getPath() + "/databases/" ;
		}
		cRuta = cRuta + "/";
		return cRuta;
	}
	
	/**
	 * Always creates Downloads/MiBaseDeDatos/Firmas whatever the flag says. mkdir makes only one
	 * level, so it fails quietly if MiBaseDeDatos does not exist yet. The internal Firmas folder
	 * is never created here.
	 */
	public static String RutaFirmas(boolean lchkSD, Context contexto ) {
		String cRuta;

		File filepdr0 = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/Firmas/");

		if(!filepdr0.exists()){
			filepdr0.mkdir();
		}		

		if(lchkSD==true){
			File filepdr = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/Firmas/");

			cRuta = filepdr.getAbsolutePath();
		}else{
			cRuta= contexto.getFilesDir().getParentFile().getPath() + "/databases/Firmas/" ;
		}		

		cRuta = cRuta + "/";
		return cRuta;
	}

	/**
	 * Builds "BDMOV" + license + issuer (2 digits) + company (3 digits) + delegation (2 digits) +
	 * ".db". Any part that is not an integer is left out. Example: "A1","1","7","3" gives
	 * "BDMOVA10100703.db".
	 */
	public static String FormaNombreBD(String cLic, String cEmi, String cEmp, String cDeleg ) {
		String cBD;
		cBD = "BDMOV" + cLic;
		if(isNumerico(cEmi,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%02d", Integer.parseInt(cEmi)) ;
		}
		if(isNumerico(cEmp,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%03d", Integer.parseInt(cEmp)) ;
		}
		if(isNumerico(cDeleg,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%02d", Integer.parseInt(cDeleg)) ; 
		}
		cBD = cBD + ".db";
		return cBD;
	}	
	
	/**
	 * Same layout as FormaNombreBD, only with the "XXMOV" prefix.
	 */
	public static String FormaNombreBDXX(String cLic, String cEmi, String cEmp, String cDeleg ) {
		String cBD;
		cBD = "XXMOV" + cLic;
		if(isNumerico(cEmi,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%02d", Integer.parseInt(cEmi)) ;
		}
		if(isNumerico(cEmp,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%03d", Integer.parseInt(cEmp)) ;
		}
		if(isNumerico(cDeleg,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%02d", Integer.parseInt(cDeleg)) ;
		}
		cBD = cBD + ".db";
		return cBD;
	}		
	
	public static String NombreBDTotal(String cLic, String cEmi, String cEmp, String cDeleg, boolean lchkSD, Context contexto) {
		String cRuta;
		
		cRuta = RutaBD(lchkSD, contexto) + FormaNombreBD(cLic, cEmi, cEmp, cDeleg);
		
		return cRuta;
	}

	/**
	 * Same zero-padded code sequence as FormaNombreBD, with no prefix and a ".txt" suffix.
	 * Example: "A1","1","7","3" gives "A10100703.txt".
	 */
	public static String FormaNomFICH(String cLic, String cEmi, String cEmp, String cDeleg ) {
		String cBD;
		cBD = cLic;
		if(isNumerico(cEmi,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%02d", Integer.parseInt(cEmi)) ;
		}
		if(isNumerico(cEmp,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%03d", Integer.parseInt(cEmp)) ;
		}
		if(isNumerico(cDeleg,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%02d", Integer.parseInt(cDeleg)) ;
		}
		cBD = cBD + ".txt";
		return cBD;
	}	

	public static String FormaNomFICHmayu(String cLic, String cEmi, String cEmp, String cDeleg ) {
		String cBD;
		cBD = cLic;
		if(isNumerico(cEmi,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%02d", Integer.parseInt(cEmi)) ;
		}
		if(isNumerico(cEmp,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%03d", Integer.parseInt(cEmp)) ;
		}
		if(isNumerico(cDeleg,0)){
			cBD = cBD + String.format(Locale.getDefault(), "%02d", Integer.parseInt(cDeleg)) ;
		}
		cBD = cBD + ".TXT";
		return cBD;
	}	
	
	/**
	 * Without the flag the path is always under the external Downloads base, because RutaBD is
	 * called with true, plus "Pictures/". With the flag it uses the SECONDARY_STORAGE environment
	 * variable if set, else the public Pictures folder. Every branch ends with "/" and creates the
	 * folder if it is missing.
	 */
	public static  String FormaPathIMG( boolean lchkIMG, Context contexto ) {
		String  cPAth= "";

		if(!lchkIMG) {
			cPAth = RutaBD(true,contexto) + "Pictures/";
			File file = new File(cPAth);
			if(!file.exists()) file.mkdir();

		} else{
			//Ruta/dir donde queremos dejar el archivo
			if(System.getenv("SECONDARY_STORAGE") == null ){

				File sd = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES)+"/");

				if(!sd.exists()) sd.mkdirs();

				cPAth =Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES)+"/";

			}else{

				cPAth = System.getenv("SECONDARY_STORAGE")+ "/Pictures/";						
				File file = new File(cPAth);
				if(!file.exists()) file.mkdir();
			}
		}

		return cPAth;
	}
	
	/**
	 * Same choice as FormaPathIMG, but without the "Pictures/" subfolder. The SECONDARY_STORAGE
	 * branch returns the variable exactly as set, with no trailing "/".
	 */
	public static  String FormaPathLOGO( boolean lchkIMG, Context contexto ) {
		String  cPAth= "";

		if(!lchkIMG) {
			cPAth = RutaBD(true,contexto);
			File file = new File(cPAth);
			if(!file.exists()) file.mkdir();
		}else{
			//Ruta/dir donde queremos dejar el archivo
			if(System.getenv("SECONDARY_STORAGE") == null ){
	
				File sd = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES)+"/");
	
				if(!sd.exists()) sd.mkdirs();
	
				cPAth =Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES)+"/";
	
			}else{
	
				cPAth = System.getenv("SECONDARY_STORAGE");						
				File file = new File(cPAth);
				if(!file.exists()) file.mkdir();
			}
		}

		return cPAth;
	}		

	/**
	 * Rounds half-up through the decimal text of the float, then prints it with "%f" (six
	 * decimals) and turns a locale comma into a dot. Example: 2.345f with 2 digits becomes 2.35,
	 * then "2.350000".
	 */
	public static String floatToString(float dValor, int digitos) {

		String cValor = ""+ dValor;

		BigDecimal big = new BigDecimal( cValor );
		big = big.setScale( digitos, RoundingMode.HALF_UP );
		float valor = big.floatValue();

		String cResult = String.format(Locale.getDefault(), "%f", valor );	

		cResult = cResult.replace(",", ".");
		return cResult;
	}	

	public static  String FloatToString(float dValor, int digitos) {

		String cValor = ""+ dValor;

		BigDecimal big = new BigDecimal( cValor );
		big = big.setScale( digitos, RoundingMode.HALF_UP );
		float valor = big.floatValue();

		String cResult = String.format(Locale.getDefault(), "%f", valor );		

		cResult = cResult.replace(",", ".");
		return cResult;

	}	
	
	/**
	 * Trims the input and pads it on the left with spaces to iEspacios characters. Text that is
	 * already longer is returned trimmed, never cut. Null counts as "". Example: (" ab", 5) gives
	 * "   ab".
	 */
	public static String LPAD(String cDato, int iEspacios) {
		String cEspacios = "";
		String cValor = "";
		if(cDato == null){
			cValor="";
		}else{
			cValor = cDato;
		}
		
		int iLongitud =  iEspacios - cValor.trim().length();
		if(iLongitud>= 1){	
			for(int i = 0 ; i < iLongitud   ; i++){
				cEspacios = cEspacios + " ";
			}
			cValor = cEspacios + cValor.trim();
			
		}else{
			cValor = cValor.trim();
		}
		return cValor;
	}
	
	/**
	 * Cuts the text to its first iEspacios characters and then trims it. A negative count keeps
	 * the whole text.
	 */
	public static String LoteBD(String cLote, int iEspacios) {
		String cValor = cLote;
		if(iEspacios >= 0 && cLote.length() > iEspacios){
			cValor = cLote.substring(0, iEspacios);			
		}
		return cValor.trim();
	}	
	
	/**
	 * Right-padding counterpart of LPAD, with the same trimming and null handling. Example: ("ab
	 * ", 4) gives "ab  ".
	 */
	public static String RPAD(String cDato, int iEspacios) {
		String cEspacios = "";
		String cValor = "";
		if(cDato == null){
			cValor="";
		}else{
			cValor = cDato;
		}
		
		int iLongitud =  iEspacios - cValor.trim().length();
		if(iLongitud>= 1){	
			for(int i = 0 ; i < iLongitud   ; i++){
				cEspacios = cEspacios + " ";
			}
			cValor = cValor.trim() + cEspacios;
			
		}else{
			cValor = cValor.trim();
		}
		return cValor;
	}	
	
	/**
	 * Always formats the absolute value, using the default locale's decimal separator. Case 0 and
	 * the default give two decimals. Case 2 is also left-justified in a 14-character field.
	 */
	public static String  DASENV1(float dNum,int iDeci) {
		String cValor = "0.00";
		
		dNum = Math.abs(dNum);  
        
		switch (iDeci) {
       
			case 0:  
			    cValor = String.format(Locale.getDefault(),"%.2f", dNum);
			break;

			case 1:  
				cValor = String.format(Locale.getDefault(),"%.1f", dNum);
			break;
			
			case 2:  
				cValor = String.format(Locale.getDefault(),"%-14.2f", dNum);
			break;

			case 3:  
				cValor = String.format(Locale.getDefault(),"%.3f", dNum);
			break;

			case 4:  
				cValor = String.format(Locale.getDefault(),"%.4f", dNum);
			break;

			case 5:  
				cValor = String.format(Locale.getDefault(),"%.5f", dNum);
			break;			

			default: 
				cValor = String.format(Locale.getDefault(),"%.2f", dNum); 
		}
		

		return cValor;

	}	
	/**
	 * Makes a signed 13-character fixed-width field: 10 decimals by default, or iDeci decimals for
	 * 0, 1 and 3–10, with the integer digits zero-filled. Magnitudes above 9999999999 become 0.
	 * Zero and positive values get "+". Example: (12.5f, 2) gives "+0000000012.50".
	 */
	public static String  DASENV(float dNum,int iDeci) {
		double ddNum = dNum;
		String cValor = "";
	
		if(ddNum > 9999999999.00 || ddNum < -9999999999.00){
			dNum = 0;
		}
		String cPatron = "0000000000.00";
		switch (iDeci) {
        
			case 0:  
			cPatron = "0000000000000";
			break;

			case 1:  
			cPatron = "00000000000.0";
			break;

			case 3:  
			cPatron = "000000000.000";
			break;

			case 4:  
			cPatron = "00000000.0000";
			break;

			case 5:
			cPatron = "0000000.00000";
			break;

			case 6:  
			cPatron = "000000.000000";
			break;

			case 7:
			cPatron = "00000.0000000";
			break;

			case 8:
			cPatron = "0000.00000000";
			break;			

			case 9:
			cPatron = "000.000000000";
			break;

			case 10:
			cPatron = "00.0000000000";
			break;

		}

		 
        // DecimalFormat uses HALF_EVEN rounding and the default locale's symbols, so the separator
        // can be a comma.
        DecimalFormat formato = new DecimalFormat(cPatron);    		
        
        cValor = formato.format(dNum);
  		
  		if(dNum >= 0){
  			cValor = "+" + cValor;
  		}

		return cValor;

	}

	/**
	 * A comma is treated as a decimal point, so "1,5" passes when iDecimales is non-zero. With 0
	 * only an integer within int range passes.
	 */
	public static boolean isNumerico(String cCodInt, int iDecimales){
		String cCodigo = cCodInt.replace(",", "."); 
		if (cCodigo.trim()==""){
			return false;
		} else{
			try{
				if (iDecimales == 0){
					Integer.parseInt(cCodigo.trim());
				}
				else{
					Float.parseFloat(cCodigo.trim());
				}
			} catch (NumberFormatException excepcion){
				return false;
			}

			return true;
		}
	}	

	/**
	 * Formats with grouping and exactly iDeci decimals, for 0 to 10; any other value is treated as
	 * 0. Rounding is HALF_EVEN and the symbols follow the default locale. Example: (1234.5f, 2)
	 * gives "1,234.50" in an English locale.
	 */
	public static  String fFormataVer(float dNume, int iDeci)	{
		String cNumFor = "";

			switch (iDeci) {
			
				case 0:     
					DecimalFormat df0 = new DecimalFormat("###,##0");	
					cNumFor = df0.format(dNume);
					break;
				case 1:  
					DecimalFormat df1 = new DecimalFormat("###,##0.0");
					cNumFor = df1.format( dNume );
					break;
				case 2:     
					DecimalFormat df = new DecimalFormat("###,##0.00");
					cNumFor = df.format( dNume );
					break;

				case 3:     
					DecimalFormat df2 = new DecimalFormat("###,##0.000");
					cNumFor = df2.format( dNume );
	
					break;
				case 4:     
					DecimalFormat df4 = new DecimalFormat("###,##0.0000");
	
					cNumFor = df4.format( dNume );
	
					break;
				case 5:     
					DecimalFormat df5 = new DecimalFormat("###,##0.00000");
	
					cNumFor = df5.format( dNume );
					
					break;
				case 6: 
					DecimalFormat f6 = new DecimalFormat("###,##0.000000");
	
					cNumFor = f6.format( dNume );
	
					break;
				case 7:
					DecimalFormat d7 = new DecimalFormat("###,##0.0000000");
	
					cNumFor = d7.format( dNume );
	
					break;
				case 8: 
					DecimalFormat d8 = new DecimalFormat("###,##0.00000000");
	
					cNumFor = d8.format( dNume );
	
					break;
				case 9:
					DecimalFormat d9 = new DecimalFormat("###,##0.000000000");
	
					cNumFor = d9.format( dNume );
					
					break;	
				case 10:
					DecimalFormat d10 = new DecimalFormat("###,##0.0000000000");
	
					cNumFor = d10.format( dNume );
	
					break;	
	
		
			default:
				DecimalFormat defaulT = new DecimalFormat("###,##0");					
				cNumFor =	defaulT.format(dNume);	
				break;
			}
		
		

		return cNumFor;		


	}	

	// Devuelve el valor sin cambios; los formatos calculados no se usan
	public static float Das(float dato ){
		String cValor = String.format(Locale.getDefault(),"%.2f", dato);
		
		DecimalFormatSymbols decimalSymbolsEN = new DecimalFormatSymbols();
		decimalSymbolsEN.setDecimalSeparator('.');

		DecimalFormat formatoR1dec = new DecimalFormat( "####.####",decimalSymbolsEN );
		String cValor1dec = formatoR1dec.format( dato );		
		
		return dato;
	}
	
	/**
	 * Half-up rounding done on the float's decimal text, so 2.345f with 2 digits gives 2.35 and
	 * not the binary value's neighbour.
	 */
	public static float Redondea(float numero, int digitos)	{
		float valor = 0;

		String cValor = ""+ numero;

		BigDecimal big = new BigDecimal( cValor );
		big = big.setScale( digitos, RoundingMode.HALF_UP );
		valor = big.floatValue();

		return valor;		

	}	
	
	/**
	 * new BigDecimal(float) takes the exact binary value. Each operand is rounded half-up to 2
	 * decimals before the add, so 0.1f + 0.2f gives 0.30, which becomes 0.3f.
	 */
	public static float Sumafloat (float valor1, float valor2) {    
	    BigDecimal numeroBig1 = new BigDecimal(valor1);
	    BigDecimal numeroBig2 = new BigDecimal(valor2);
	    BigDecimal resultado = numeroBig1.setScale(2,BigDecimal.ROUND_HALF_UP)
	    								.add(numeroBig2.setScale(2,BigDecimal.ROUND_HALF_UP));    
	    return resultado.floatValue();
	}		
	
	public static float SumaFloat (float valor1, float valor2) {
	    BigDecimal numeroBig1 = new BigDecimal(valor1);
	    BigDecimal numeroBig2 = new BigDecimal(valor2);
	    BigDecimal resultado = numeroBig1.setScale(2,BigDecimal.ROUND_HALF_UP)
	    								.add(numeroBig2.setScale(2,BigDecimal.ROUND_HALF_UP));    
	    return resultado.floatValue();
	}	
	
	/**
	 * Math.round on a float returns an int, so scaled values outside int range clamp. Example:
	 * (1.2345f, 2) gives 123.45, rounded to 123, then 1.23.
	 */
	public static float Redondear(float val, int places) {
        long factor = (long) Math.pow(10, places);
        val = val * factor;
        long tmp = Math.round(val);
        return (float) tmp / factor;
    }		
	
	
	/**
	 * Runs one ping and reports true only when it exits with status 0. It blocks the calling
	 * thread until the process ends. Any exception gives false.
	 */
	public static Boolean isOnlineNet() {

		try {
			Process p = java.lang.Runtime.getRuntime().exec("ping -c 1 www.google.es");

			int val           = p.waitFor();
			boolean reachable = (val == 0);
			return reachable;

		} catch (Exception e) {
			e.printStackTrace();  
			return false;
		}

	}	
	
	/**
	 * When a comma is present, dots are taken as thousands separators and dropped. Example:
	 * "1.234,5" becomes "1234.5". Without a comma a dot stays the decimal point. Text that does
	 * not parse gives 0.
	 */
	public static float StringToFloat(String cValor){
		float dValor = 0;
		try{

			boolean caca = cValor.indexOf(",")!=-1;
			if(caca){				
				cValor = cValor.replace(".", "");
			}
			cValor = cValor.trim();
			
			dValor = Float.parseFloat((cValor.replace(",", ".")));			
		} catch(NumberFormatException e){
			dValor = 0;
		}

		return dValor;
	}	

	/**
	 * Fills a char array of NULs and replaces each with the string. Example: ("ab", 3) gives
	 * "ababab". A negative count throws NegativeArraySizeException.
	 */
	public static String Repite(String string, int times) {
		 return new String(new char[times]).replace("\0", string);
	 }
	
	/**
	 * Only re-enables the button, one second later, on mHandler's thread. Disabling it first is up
	 * to the caller.
	 */
	public static void DormirBoton(final Button b){
		 Thread thread = new Thread()
		 {   
		  @Override
		  public void run() {
		   try {
		    Thread.sleep(1000);
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		   mHandler.post(createRunnable(b));
		  }   
		 }; 

		 thread.start();
	 }

	 public static Runnable createRunnable(final Button b){
		 Runnable aRunnable = new Runnable(){  
		  public void run(){  
		   b.setEnabled(true);


		  }  
		 };
		 return aRunnable;
	 }	

	 /**
	  * LinearLayout version of DormirBoton, using createLRunnable.
	  */
	 public static void DormirLinearLayout(final LinearLayout b){
		 Thread thread = new Thread()
		 {   
		  @Override
		  public void run() {
		   try {
		    Thread.sleep(1000);
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		   mHandler.post(createLRunnable(b));
		  }   
		 }; 

		 thread.start();
	 }	
	 
	 public static Runnable createLRunnable(final LinearLayout b){
		 Runnable aRunnable = new Runnable(){  
		  public void run(){  
		   b.setEnabled(true);


		  }  
		 };
		 return aRunnable;
	 }	

	 /**
	  * Each file is stored under the name after its last "/". Two inputs with the same base name
	  * make ZipOutputStream throw a duplicate-entry ZipException. The output is closed in finally
	  * even when a read fails.
	  */
	 public static void zip(String[] _files, String zipFileName) throws IOException {
		 ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				 new FileOutputStream(zipFileName)));
		 try {
			 byte data[] = new byte[BUFFER_SIZE];

			 for (int i = 0; i < _files.length; i++) {
				 FileInputStream fi = new FileInputStream(_files[i]);
				 BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
				 try {
					 ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
					 out.putNextEntry(entry);
					 int count;
					 while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
						 out.write(data, 0, count);
					 }
				 }
				 finally {
					 origin.close();
				 }
			 }
		 }
		 finally {
			 out.close();
		 } 
	 }

	 /**
	  * Returns false and logs on any exception, so the declared IOException does not reach
	  * callers. Files already written before a failure stay on disk.
	  */
	 public static boolean unzip(String _zipFile, String _targetLocation) throws IOException {
		 byte data[] = new byte[BUFFER_SIZE];
		 ZipInputStream zis;

		 try {
			 //create target location folder if not exist
			 if (!_targetLocation.endsWith("/")) {
				 _targetLocation += "/";
			 }
			 File fVerifica = new File(_targetLocation);
			 if(!fVerifica.isDirectory())
				 fVerifica.mkdirs();

			 zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile), BUFFER_SIZE));

			 // Canonical target plus a separator, so a sibling folder that only shares the prefix
			 // does not match.
			 String cDestino = fVerifica.getCanonicalPath() + File.separator;
			 ZipEntry ze = null;
			 try {
				 while ((ze = zis.getNextEntry()) != null) {
					 String path = _targetLocation + ze.getName();
					 File unzipFile = new File(path);
					 // Se ignoran las entradas que saldrían de la carpeta destino
					 if (!unzipFile.getCanonicalPath().startsWith(cDestino)) {
						 continue;
					 }
					 if (ze.isDirectory()) {
						 if(!unzipFile.isDirectory()) {
							 unzipFile.mkdirs();
						 }
					 }
					 else {
						 File parentFlag = unzipFile.getParentFile();
						 if(parentFlag != null){
							 if (!parentFlag.isDirectory()){
								 parentFlag.mkdirs();
							 }
						 }
						 int count;
						 // false opens the file for overwrite, so existing files with the same
						 // name are replaced.
						 FileOutputStream fileOutputStream = new FileOutputStream(unzipFile, false);
						 BufferedOutputStream bf = new BufferedOutputStream(fileOutputStream, BUFFER_SIZE);
						 try {
							 while ((count = zis.read(data, 0, BUFFER_SIZE))
									 != -1) {
								 bf.write(data, 0, count);
							 }
							 zis.closeEntry();
						 }
						 finally {
							 bf.flush();
							 bf.close();
						 }
					 }
				 }

			 }
			 finally {
				 zis.close();
			 }
		 } catch(Exception e)	 {
			 Log.e("Error", "Unzip exception", e);
			 return false;
		 }

		 return true;
	 }	

	 /**
	  * Writes usbyawork.txt holding a single byte in the same base folder RutaBD chooses, and only
	  * if the file is absent. Calling it again leaves the file unchanged.
	  * BorrarFicheroSemaforoVentas removes the same file.
	  */
	 public static void GrabarFicheroSemaforoVentas(String cLic, String cEmi, String cEmp, String cDeleg, boolean lchkSD, Context contexto) throws IOException {
		 String cRuta = "";	
		 if(lchkSD==true){
			 File filepdr = new File(Environment.getExternalStoragePublicDirectory(
					 Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/");
			 cRuta=filepdr.getAbsolutePath();
		 }else{
			 cRuta= contexto.getFilesDir().getParentFile().getPath() + "/databases/" ;
		 }
		 cRuta = cRuta + "/usbyawork.txt";


		 File fSemaforo = new File(cRuta);	
		 if(!fSemaforo.exists()){
			 OutputStream myOutput; 
			 myOutput = new FileOutputStream(cRuta);
			 
			 try {
				 myOutput.write(1);	
			 } finally {
				 myOutput.close();
			 }			
		} 
	 }
	 
	 /**
	  * Deletes the file GrabarFicheroSemaforoVentas creates; a missing file is not an error.
	  */
	 public static void BorrarFicheroSemaforoVentas(String cLic, String cEmi, String cEmp, String cDeleg, boolean lchkSD, Context contexto) {
		 String cRuta = "";	
		 if(lchkSD==true){
			 File filepdr = new File(Environment.getExternalStoragePublicDirectory(
					 Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/");
			 cRuta=filepdr.getAbsolutePath();
		 }else{
			 cRuta= contexto.getFilesDir().getParentFile().getPath() + "/databases/" ;
		 }
		 cRuta = cRuta + "/usbyawork.txt";
		 
		 File f= new File(cRuta);
         if(f.exists()){
        	 f.delete();
         }
	 }	 
	 
	/**
	 * Instance method that blocks the calling thread. The milliseconds are computed in int, so
	 * values above about 2147483 seconds overflow.
	 */
	public void esperarXsegundos(int segundos) {
	     int tiempo = segundos * 1000;
	     try {
	         Thread.sleep(tiempo);
	     } catch (InterruptedException e) {
	         // Restauramos interrupcion
	         Thread.currentThread().interrupt();
	     }
	}	 
	
	/**
	 * Operands go through their decimal text, so 0.1f times 3f is computed as 0.1 × 3 = 0.3 before
	 * converting back to float.
	 */
	public static  float	bMultiplica(float dPrimero, float dSegundo){
		float dResultado = new BigDecimal((""+dPrimero)).multiply(new BigDecimal((""+dSegundo))).floatValue();
		return dResultado;
	}	 
	
	public static  float	bResta(float dPrimero, float dSegundo){
		float dResultado = new BigDecimal(""+dPrimero).subtract( new BigDecimal(""+dSegundo) ).floatValue();
		return dResultado;
	}	
	
	/**
	 * Returns dPrimero × dSegundo / 100. Dividing by 100 always terminates, so no scale is needed.
	 * Example: (200, 15) gives 30.
	 */
	public static  float	bPorcen(float dPrimero, float dSegundo){
		float dResultado = new BigDecimal(""+dPrimero).multiply( new BigDecimal(""+dSegundo).divide(new BigDecimal("100")) ).floatValue();						        						                            
		return dResultado;
	}	
	
	public static float bSuma(float dPrimero, float dSegundo){
		float dValor = new BigDecimal(""+dPrimero).add( new BigDecimal(""+dSegundo) ).floatValue();
		return dValor;			
	}		
	
	/**
	 * Divide without a scale throws ArithmeticException when the quotient does not terminate, such
	 * as 1/3, and also on a zero divisor.
	 */
	public static float bDivision(float dPrimero,float dSegundo){
		float nValor = new BigDecimal(""+dPrimero).divide( new BigDecimal(""+dSegundo) ).floatValue();						        						                            
		return nValor;
	}		
	
	/**
	 * Rounds the quotient half-up to iDec decimals. Example: (1, 3, 2) gives 0.33.
	 */
	public static float bDivisionD(float dPrimero,float dSegundo,int iDec){
		float nValor = new BigDecimal(""+dPrimero).divide( new BigDecimal(""+dSegundo),iDec,RoundingMode.HALF_UP ).floatValue();						        						                            
		return nValor;
	}		
	
	/**
	 * Only plain integers parse. After the comma replacement "1,5" becomes "1.5", which fails and
	 * gives 0.
	 */
	public static int StringToInteger(String cValor){
		int iValor = 0;
		try{
			cValor = cValor.trim();
			iValor = Integer.parseInt(cValor.replace(",", "."));			
		} catch(NumberFormatException e){
			iValor = 0;
		}

		return iValor;
	}	
	
	public static String fxLOGSTR(Boolean lVal){
		   String cValor;
		   if(lVal==true){
		     cValor= "1";
		   }else{
		     cValor="0";
		   }
		   return cValor; 
	}	
	
	/**
	 * Only the exact lowercase "true", after trimming, gives "1"; "TRUE" gives "0".
	 */
	public static String fxLOGSTR2(String lVal){
		   String cValor;
		   if(lVal.trim().equals("true")==true){
		     cValor= "1";
		   }else{
		     cValor="0";
		   }
		   return cValor; 
	}		

	/**
	 * Returns the AuditoriaWS.TXT File in the chosen folder and creates that folder when needed,
	 * but never creates the file itself, so callers must check exists(). It returns null only when
	 * an exception happens before the assignment.
	 */
	public static File ExisteFicheroPDA(boolean plSD, Activity activity)  {
		File fichero= null;
		try {
			if(plSD==true){
				File filepdr = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS)+"/MiBaseDeDatos/");
				if(filepdr.exists()==false){
					System.out.println("creando directorio: " + "MiBaseDeDatos");
					filepdr.mkdirs();

				}

				fichero = new File (filepdr,"AuditoriaWS.TXT");
				fichero.exists();

			}else{
				File filepda = new File(activity.getFilesDir().getParentFile().getPath() + "/databases/");
				if(filepda.exists()==false){
					System.out.println("creando directorio: " + "databases");
					filepda.mkdir();

				}

				fichero = new File (filepda,"AuditoriaWS.TXT");
				fichero.exists();

			}
		} catch (Exception ex) {
		}
		return fichero;
	}	

	/**
	 * Divides by 10 raised to iDeci; zero or a negative iDeci divides by 1. Example: (12345, 2)
	 * gives 123.45.
	 */
	private static float MeterDeci(float dNumero, int iDeci)	{

		int iCont;
		float dOne = 1;

		for (iCont = 1; iCont < (iDeci + 1); iCont++){
			dOne = dOne * 10;
		}

		if (dOne != 0){
			return dNumero / dOne;
		}

		return dNumero;

	}	 
	
	/**
	 * Cuts toward zero. Example: (2, 1.239f) gives 123.9, then 123, then 1.23; -1.239f gives
	 * -1.23. The int factor and the int cast limit the usable range.
	 */
	public static float Trunca(int numeroDecimales, float numero) {
		float dResultado;
		if (numeroDecimales == 0) {
			dResultado = (int) numero;
		} else {
			int iFactor = 1;
			for (int i = 0; i < numeroDecimales; i++) {
				iFactor = iFactor * 10;
			}
			float dFactor = iFactor;
			dResultado = (int) (numero * dFactor) / dFactor;
		}
		return dResultado;
	}
	 
}
