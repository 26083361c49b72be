/*
 * Holds one punch: the hitter's photo, name and weight, and the peak acceleration, from which the
 * constructor derives force and speed. The derived values are computed only once, so later setters
 * for aceleracionMaxima or peso leave fuerza and velocidadMaxima as they were. The ultimoGolpe and
 * esRecord flags drive row highlighting in the list adapter, and esRecord always starts false, so
 * it has to be set after construction. dameInformeDelGolpe turns the three measurements into a
 * short three-line text.
 */
package box.punchmeter;

import android.graphics.Bitmap;

public class Golpe {


	/**
	 * Multiplier in the speed formula in the constructor.
	 */
	private static final float COEF_DISTANCIA = 3f/4f;
	public static final float VELOCIDAD_RAPIDA_AGIL = 0.75f;
	public static final float VELOCIDAD_RAPIDA_BOXEO = 0.85f;
	public static final float VELOCIDAD_NORMAL = 1f;
	public static final float VELOCIDAD_LENTA = 1.25f;
	/**
	 * Divisor that turns body weight into the mass used for force.
	 */
	static final int COEF_PESO_BRAZO = 15;


	private Bitmap foto; 
	private String nombre;	
	private float fuerza;
	private boolean humano;
	private int peso;
	private boolean ultimoGolpe;
	private boolean esRecord;
	private float aceleracionMaxima;
	private double velocidadMaxima;
	private int fotoID;



	public Golpe(Bitmap foto, String nombre, float aceleracion, boolean humano,
			int peso, boolean ultimoGolpe, int fotoID, float velocidad) {
		this.foto = foto;
		this.nombre = nombre;
		this.aceleracionMaxima = aceleracion;
		// One fifteenth of the weight, e.g. 70 kg gives fuerza = 70/15 × aceleracion.
		this.fuerza = peso*aceleracion/COEF_PESO_BRAZO;//una fraccion del peso corresponde al brazo
		// For example, aceleracion 20 and velocidad 1 give 20 × 0.75 / 1 = 15. A velocidad of 0
		// yields Infinity in floating-point arithmetic and throws no exception.
		this.velocidadMaxima = aceleracion*COEF_DISTANCIA/velocidad;
		this.humano = humano;
		this.peso = peso;
		this.ultimoGolpe = ultimoGolpe;
		// Never taken from a parameter, so only setEsRecord can mark a record.
		this.esRecord = false;
		this.setFotoID(fotoID);
	}


	public Bitmap getFoto() {
		return foto;
	}


	public void setFoto(Bitmap foto) {
		this.foto = foto;
	}


	public String getNombre() {
		return nombre;
	}


	public void setNombre(String nombre) {
		this.nombre = nombre;
	}


	public float getFuerza() {
		return fuerza;
	}


	public void setFuerza(float fuerza) {
		this.fuerza = fuerza;
	}


	public boolean isHumano() {
		return humano;
	}


	public void setHumano(boolean humano) {
		this.humano = humano;
	}


	public int getPeso() {
		return peso;
	}


	public void setPeso(int peso) {
		// Leaves the fuerza already derived from the old weight unchanged.
		this.peso = peso;
	}


	public boolean isUltimoGolpe() {
		return ultimoGolpe;
	}


	public void setUltimoGolpe(boolean ultimoGolpe) {
		this.ultimoGolpe = ultimoGolpe;
	}


	public boolean isEsRecord() {
		return esRecord;
	}


	public void setEsRecord(boolean esRecord) {
		this.esRecord = esRecord;
	}


	public float getAceleracionMaxima() {
		return aceleracionMaxima;
	}


	public void setAceleracionMaxima(float aceleracionMaxima) {
		// Neither fuerza nor velocidadMaxima is recomputed from the new value.
		this.aceleracionMaxima = aceleracionMaxima;
	}


	public double getVelocidadMaxima() {
		return velocidadMaxima;
	}


	public void setVelocidadMaxima(double velocidadMaxima) {
		this.velocidadMaxima = velocidadMaxima;
	}


	public int getFotoID() {
		return fotoID;
	}


	public void setFotoID(int fotoID) {
		this.fotoID = fotoID;
	}	

	//para mostrar en el informe hay que cortar flotantes y agregar unidades
	public String dameInformeDelGolpe(){
		String val1 = ""+this.fuerza;
		String val2 = ""+this.aceleracionMaxima;
		String val3 = ""+this.velocidadMaxima;
		
		// Truncates each number to six characters without rounding, as the adapter does.
		if(val1.length()>6) val1 = val1.substring(0,6);
		if(val2.length()>6) val2 = val2.substring(0,6);
		if(val3.length()>6) val3 = val3.substring(0,6);
		
		
		// The report lists force, then speed, then acceleration, each with its unit text appended
		// after the number.
		String informe = "Pow: "+ val1+ " N\n";
		informe += "Vel: "+val3+ " Km/h\n";
		informe += "Ace: "+val2+ " m/s*s";
		
		return informe;
	}



}
