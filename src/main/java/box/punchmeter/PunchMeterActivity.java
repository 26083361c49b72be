/*
 * Measures a punch with the accelerometer and ranks it against a fixed roster of reference entries
 * and earlier punches. Tapping the punch button and picking a player puts the app into the punch
 * state. From then on each sensor sample's magnitude is recorded. A GraphView background thread
 * sees the threshold crossing, builds a new Golpe, sorts the shared list and posts to
 * mProgressHandler so the UI thread rebuilds the adapter. The static estadoAplicacion is shared
 * between that thread and the UI thread, and it selects what onDraw paints. Player names, the help
 * flag and one stored record persist in SharedPreferences.
 */
package box.punchmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ryuvnbyumt.lnzpupcfea159601.AirPlay;

import java.util.ArrayList;

public class PunchMeterActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Compared with the magnitude of the accelerometer vector in m/s². Gravity alone gives about
	 * 9.8, so a device at rest stays below it. The first sample above it both flags a punch and
	 * anchors the start of the plotted window.
	 */
	final static double UMBRAL_GOLPE = 15;
	
	/**
	 * Maps the position picked in the sort dialog to an ORDENAR_POR_* value. It must follow the
	 * order of R.array.opciones_ordenar.
	 */
	final int[] ordenOpciones = new int[] {ORDENAR_POR_ACELERACION, ORDENAR_POR_FUERZA, ORDENAR_POR_PESO, ORDENAR_POR_VELOCIDAD};
	/**
	 * SharedPreferences file names, one per player. Entry x pairs with key jugadoresGuardados[x]
	 * and name jugadores[x]. The name dialog and guardarDatosNombres assume exactly eight players.
	 */
	final static String[] perfil_jugadores = new String[] {"JUGADOR1_PUNCH", "JUGADOR2_PUNCH",
												"JUGADOR3_PUNCH", "JUGADOR4_PUNCH",
												"JUGADOR5_PUNCH", "JUGADOR6_PUNCH",
												"JUGADOR7_PUNCH", "JUGADOR8_PUNCH"}; 
	final static String[] jugadoresGuardados = new String[] {"jugador_1", "jugador_2",
												"jugador_3", "jugador_4",
												"jugador_5", "jugador_6",
												"jugador_7", "jugador_8"}; 
	/**
	 * Filled from R.array.jugadores, then each slot is overwritten by a stored non-blank name.
	 * guardarDatosNombres writes indexes 0 to 7, so the resource array needs at least eight items.
	 */
	String[] jugadores;
	
	//Muestra el menu de info
	private static final int DIALOG_INFO_MENU = 0;
	
	/**
	 * These ids serve both as menu item ids and as showDialog ids, so onCreateDialog can switch on
	 * them; they must stay distinct from each other and from DIALOG_INFO.
	 */
	private static final int PESO_MENU = 1;
	
	private static final int RATE_MENU = 2;
	
	private static final int ORDENAR_MENU = 4;

	private static final int BORRAR_RECORD_MENU = 5;

	private static final int BORRAR_GOLPES_MENU = 6;
	
	private final static int NUEVO_GOLPE = 7;

	private final static int EDIT_NOMBRES = 8;

	//Muestra el dialógo de info
	private static final int DIALOG_INFO = 3;

	//Estados Posibles de la app
	static final int ESTADO_GOLPEAR = 0;
	/**
	 * The background thread and onDraw both read the current state; only ESTADO_GOLPEAR makes the
	 * thread act, while the other states just pick a screen to draw.
	 */
	static final int ESTADO_GOLPEADO = 1;
	static final int ESTADO_MOSTRAR_GOLPE = 2;

	/**
	 * Static and shared across threads: the UI thread sets it in onCreate and
	 * cambiarPantallaGolpear, the polling thread sets it in procesoGolpe and muestroGolpe. Its
	 * start value -1 matches no case, so nothing is drawn or processed until the first punch
	 * screen.
	 */
	static int estadoAplicacion;
	
	//Ordenar por ...
	public static final int ORDENAR_POR_PESO = 0;
	public static final int ORDENAR_POR_ACELERACION = 1;
	public static final int ORDENAR_POR_VELOCIDAD = 2;
	public static final int ORDENAR_POR_FUERZA = 3;
	
	//Mostrar ayuda
	private boolean mostrarAyuda;
	
	//Menu ordenar
	public static int ordenarPor;
	/**
	 * Holds the sort key that was active just before the user picked the weight sort; it is
	 * assigned only in that branch of the sort dialog.
	 */
	public static int ordenarPorAnterior;
	
	public static final String MY_LEADBOLT_SECTION_ID = "YOUR_LEADBOLT_SECTION_ID";

	//Instancia
	public static PunchMeterActivity instancia;
	
	//Controles de la pantalla
	Button botonGolpe;
	Button botonListo;
	LinearLayout contenedor;
	/**
	 * Static so the graph view's touch listener and the list-building code reach the same ListView
	 * through the class name.
	 */
	static ListView lista;
	
	//Controles ingreso de nombres
	
	EditText nombreJugador1;
	EditText nombreJugador2;
	EditText nombreJugador3;
	EditText nombreJugador4;
	EditText nombreJugador5;
	EditText nombreJugador6;
	EditText nombreJugador7;
	EditText nombreJugador8;
	
	//Acelerometro
	private SensorManager mSensorManager;
	/**
	 * The default accelerometer, registered for mGraphView in onResume and unregistered in onStop.
	 */
	private Sensor mAccelerometer;
	private GraphView mGraphView;
	/**
	 * Replaced with a fresh list by each cambiarPantallaGolpear, appended to by onSensorChanged
	 * while sensorActivo is set, and read by procesoGolpe after recording stops.
	 */
	ArrayList<Float> medidasGolpe;
	

	//Dimensiones de la pantalla
	public static int altoPantalla;
	/**
	 * Read by crearImagenes and by every draw method, so it must be set before either runs.
	 */
	public static int anchoPantalla;
	
	//Arreglo de bitmaps
	Bitmap[] pegar;
	Bitmap golpearFrame1;
	Bitmap golpearFrame2;
	Bitmap golpearFrame3;
	Bitmap golpearFrame4;
	Bitmap golpearFrame5;
	Bitmap golpearFrame6;
	Bitmap golpearFrame7;
	Bitmap golpearFrame8;
	
	/**
	 * Ten frames played while a punch is processed; golpeado holds the ten result frames and pegar
	 * the eight waiting frames. All are scaled to a square one third of the screen width.
	 */
	Bitmap[] calculando;
	Bitmap calculandoFrame1;
	Bitmap calculandoFrame2;
	Bitmap calculandoFrame3;
	Bitmap calculandoFrame4;
	Bitmap calculandoFrame5;
	Bitmap calculandoFrame6;
	Bitmap calculandoFrame7;
	Bitmap calculandoFrame8;
	Bitmap calculandoFrame9;
	Bitmap calculandoFrame10;
	
	Bitmap[] golpeado;
	Bitmap golpeadoFrame1;
	Bitmap golpeadoFrame2;
	Bitmap golpeadoFrame3;
	Bitmap golpeadoFrame4;
	Bitmap golpeadoFrame5;
	Bitmap golpeadoFrame6;
	Bitmap golpeadoFrame7;
	Bitmap golpeadoFrame8;
	Bitmap golpeadoFrame9;
	Bitmap golpeadoFrame10;
	
	Bitmap fondo;
	
	public Paint paint;
	boolean medirGolpe;
	/**
	 * Gates recording in onSensorChanged: set true by cambiarPantallaGolpear, cleared by
	 * pararDeMedir before the samples are read.
	 */
	private boolean sensorActivo;
	/**
	 * Set from the sensor callback at the threshold crossing and polled by the background thread;
	 * reset only when a new punch screen starts, so one punch is processed per screen.
	 */
	private boolean seLanzoGolpe;
	
	//Variables de tiempos
	long tiempoAux;
	/**
	 * One frame index shared by all three animations. The screen that is drawing advances it at
	 * most once every 150 ms and wraps it at its own array length.
	 */
	int indicePegar;
	
	//Golpeadores
	ArrayList<Golpe> golpeadores;
	
	//Variables de la fuerza del último golpe
	double fuerzaNewton;
	double fuerzaMaxima;
	
	String error;
	
	//Handler para refrescar el adapter
	public static Handler mProgressHandler;
	
	//Nombre del jugador seleccionado
	String jugadorSeleccionado;
	
	//Peso del jugador
	int pesoKilos;
	
	//ultimo golpe
	public Golpe ultimoGolpe = null;
	
		/**
		 * The setup order matters. Preferences load first because jugadores feeds the dialogs.
		 * Screen size is read before crearImagenes scales bitmaps with it. paint exists before
		 * GraphView's constructor uses it. The handler is created before the polling thread can
		 * post. The layout is set before any findViewById.
		 */
		@Override
	    protected void onCreate(final Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	
			cargarConfiguracion();
			
			// These fields are made once and reused by the EDIT_NOMBRES dialog, so typed text
			// lives in them between openings.
			nombreJugador1 = new EditText(getApplicationContext());
			nombreJugador2 = new EditText(getApplicationContext());
			nombreJugador3 = new EditText(getApplicationContext());
			nombreJugador4 = new EditText(getApplicationContext());
			nombreJugador5 = new EditText(getApplicationContext());
			nombreJugador6 = new EditText(getApplicationContext());
			nombreJugador7 = new EditText(getApplicationContext());
			nombreJugador8 = new EditText(getApplicationContext());
				
	        indicePegar = 0;
	        
	        instancia = this;
	        
	        paint = new Paint();
			Typeface aux = Typeface.createFromAsset(getAssets(), "fonts/fuente2.ttf");
			paint.setTypeface(aux);
			
			// The window feature is requested here, ahead of setContentView, because
			// requestWindowFeature has no effect once content is set.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			anchoPantalla = dm.widthPixels;
			altoPantalla = dm.heightPixels;
	
			// Start time for the 150 ms frame timer shared by the three animations.
			tiempoAux = System.currentTimeMillis();
			
			crearImagenes();
			
			estadoAplicacion = -1;
	
			mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	
			// Constructing the view also starts its polling thread, which stays idle while
			// estadoAplicacion is -1.
			mGraphView = new GraphView(this);
	
			crearHandler();
        
			setContentView(R.layout.main);
		
			// The AirPlay object is built only while the field is null; onBackPressed uses it.
			if(airPlay==null)
			{
				airPlay = new AirPlay(PunchMeterActivity.this, null, true);	
			}
			
			botonGolpe = (Button) findViewById(R.id.botonGolpe);
			botonListo = (Button) findViewById(R.id.botonListo);
			
			contenedor = (LinearLayout) findViewById(R.id.contenedor);
			LinearLayout contenedor2 = (LinearLayout) findViewById(R.id.contenedor2);
	
			// The graph view sits in contenedor2 but stays hidden until cambiarPantallaGolpear
			// shows it.
			contenedor2.addView(mGraphView);
			
			mGraphView.setVisibility(View.GONE);
			contenedor.setVisibility(View.GONE);
			
			medirGolpe = false;
			
			// A press on the graph view returns to the list screen from any state. It changes only
			// visibility and medirGolpe; estadoAplicacion and sensorActivo keep their values.
			// Returning false leaves the event unconsumed.
			mGraphView.setOnTouchListener(new View.OnTouchListener() 
			{
	
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					if(event.getAction()==MotionEvent.ACTION_DOWN)
					{
						contenedor.setVisibility(View.GONE);
						
						botonListo.setVisibility(View.GONE);
						botonGolpe.setVisibility(View.VISIBLE);
						
						PunchMeterActivity.lista.setVisibility(View.VISIBLE);
						
						mGraphView.setVisibility(View.GONE);
						
						medirGolpe = false;
					}
					return false;
				}
			});
			
			// Kilograms are the default unit: the bar runs 0 to 200 and starts at 80, matching
			// pesoKilos.
			final RadioButton radioKilos = (RadioButton) this.findViewById(R.id.radioButtonKilos);
			radioKilos.setChecked(true);
			final SeekBar peso = (SeekBar) this.findViewById(R.id.seekBar1);
			final TextView indicadorPeso = (TextView) findViewById(R.id.indicadorPeso);
			indicadorPeso.setText("80Kg");
			peso.setMax(200);
			peso.setProgress(80);
			pesoKilos = 80;
			peso.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
			{
	
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) 
				{
	
				}
	
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) 
				{
	
				}
	
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
				{
					// The unit is read from the radio button at each change, so changes made by
					// setProgress in the radio listeners land in the newly chosen unit.
					if(radioKilos.isChecked())
					{
						pesoKilos = progress;
						indicadorPeso.setText(progress+"Kg");
					}
					else
					{
						// Pounds are converted and truncated: 176 lb gives 80.0, so 80 kg; 175 lb
						// gives 79.54, so 79 kg. The label still shows the pound figure.
						pesoKilos = (int) (progress/2.2);
						indicadorPeso.setText(progress+"lb");
					}
				}
			});
			
			final RadioButton radioLibras = (RadioButton) this.findViewById(R.id.radioButtonLibras);
			radioLibras.setChecked(false);
	
			// The two radio buttons are kept exclusive by hand. Each click resets the bar to the
			// same default weight in the chosen unit: 80 kg on a 200 range, or 176 lb (80 × 2.2)
			// on a 440 range.
			radioKilos.setOnClickListener(new View.OnClickListener() 
			{
	
				@Override
				public void onClick(View v) 
				{
					if(radioKilos.isChecked())
					{
						radioLibras.setChecked(false);
						
						peso.setMax(200);
						peso.setProgress(80);
					}
					else
					{
						radioLibras.setChecked(true);
						
						peso.setMax(440);
						peso.setProgress(176);
					}
				}
			});
			
			radioLibras.setOnClickListener(new View.OnClickListener() 
			{
	
				@Override
				public void onClick(View v) 
				{
					if(radioLibras.isChecked())
					{
						radioKilos.setChecked(false);
						
						peso.setMax(440);
						peso.setProgress(176);
					}
					else
					{
						radioKilos.setChecked(true);
						
						peso.setMax(200);
						peso.setProgress(80);
					}
				}
			});
			
			// Opens the player picker; choosing a name there is what starts a measurement.
			botonGolpe.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					showDialog(NUEVO_GOLPE);
				}
			});
		
			botonListo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					mostrarLista();
				}
			});
			
			// The activity handles item clicks itself; onItemClick looks up the entry by position
			// in golpeadores.
			lista = (ListView) findViewById(R.id.lista);
			lista.setOnItemClickListener(this);
			
			// The stored record is appended after the reference entries, because
			// crearGolpesFamosos creates the list. Sorting then runs before the first adapter is
			// built.
			crearGolpesFamosos();
			
			cargarRecord();
			
			ordenarGolpes();
			
			setearAdapter();
			
			// The help dialog opens on each start until its "don't show again" button stores the
			// opt-out.
			if(mostrarAyuda)
				showDialog(DIALOG_INFO);
		}
		
		private void crearImagenes()
		{
			// Integer division happens before the float conversion: a 1080-pixel width gives
			// 360-pixel square frames.
			float largoLado = (anchoPantalla/3);
	
			fondo = BitmapFactory.decodeResource(getResources(), R.drawable.fondo);
			fondo = Bitmap.createScaledBitmap(fondo, anchoPantalla, altoPantalla, true);
			
			// The record banner scales with width against a 768-pixel reference: a 1536-pixel
			// screen doubles it, and a 384-pixel screen halves it.
			float relacion = anchoPantalla/768f;
			
			newRecord = BitmapFactory.decodeResource(getResources(), R.drawable.new_record);
			newRecord = Bitmap.createScaledBitmap(newRecord, (int)(newRecord.getWidth()*relacion), (int)(newRecord.getHeight()*relacion), true);
	
			golpearFrame1 = BitmapFactory.decodeResource(getResources(), R.drawable.a1);
			golpearFrame1 = Bitmap.createScaledBitmap(golpearFrame1, (int)largoLado, (int)largoLado, true);
			
			golpearFrame2 = BitmapFactory.decodeResource(getResources(), R.drawable.a2);
			golpearFrame2 = Bitmap.createScaledBitmap(golpearFrame2, (int)largoLado, (int)largoLado, true);
			
			golpearFrame3 = BitmapFactory.decodeResource(getResources(), R.drawable.a3);
			golpearFrame3 = Bitmap.createScaledBitmap(golpearFrame3, (int)largoLado, (int)largoLado, true);
			
			golpearFrame4 = BitmapFactory.decodeResource(getResources(), R.drawable.a4);
			golpearFrame4 = Bitmap.createScaledBitmap(golpearFrame4, (int)largoLado, (int)largoLado, true);
			
			golpearFrame5 = BitmapFactory.decodeResource(getResources(), R.drawable.a5);
			golpearFrame5 = Bitmap.createScaledBitmap(golpearFrame5, (int)largoLado, (int)largoLado, true);
			
			golpearFrame6 = BitmapFactory.decodeResource(getResources(), R.drawable.a6);
			golpearFrame6 = Bitmap.createScaledBitmap(golpearFrame6, (int)largoLado, (int)largoLado, true);
			
			golpearFrame7 = BitmapFactory.decodeResource(getResources(), R.drawable.a7);
			golpearFrame7 = Bitmap.createScaledBitmap(golpearFrame7, (int)largoLado, (int)largoLado, true);
			
			golpearFrame8 = BitmapFactory.decodeResource(getResources(), R.drawable.a8);
			golpearFrame8 = Bitmap.createScaledBitmap(golpearFrame8, (int)largoLado, (int)largoLado, true);
			
			pegar = new Bitmap[8];
			pegar[0] = golpearFrame1;
			pegar[1] = golpearFrame2;
			pegar[2] = golpearFrame3;
			pegar[3] = golpearFrame4;
			pegar[4] = golpearFrame5;
			pegar[5] = golpearFrame6;
			pegar[6] = golpearFrame7;
			pegar[7] = golpearFrame8;
			
			calculandoFrame1 = BitmapFactory.decodeResource(getResources(), R.drawable.b1);
			calculandoFrame1 = Bitmap.createScaledBitmap(calculandoFrame1, (int)largoLado, (int)largoLado, true);
			
			calculandoFrame2 = BitmapFactory.decodeResource(getResources(), R.drawable.b2);
			calculandoFrame2 = Bitmap.createScaledBitmap(calculandoFrame2, (int)largoLado, (int)largoLado, true);
			
			calculandoFrame3 = BitmapFactory.decodeResource(getResources(), R.drawable.b3);
			calculandoFrame3 = Bitmap.createScaledBitmap(calculandoFrame3, (int)largoLado, (int)largoLado, true);
			
			calculandoFrame4 = BitmapFactory.decodeResource(getResources(), R.drawable.b4);
			calculandoFrame4 = Bitmap.createScaledBitmap(calculandoFrame4, (int)largoLado, (int)largoLado, true);
			
			calculandoFrame5 = BitmapFactory.decodeResource(getResources(), R.drawable.b5);
			calculandoFrame5 = Bitmap.createScaledBitmap(calculandoFrame5, (int)largoLado, (int)largoLado, true);
			
			calculandoFrame6 = BitmapFactory.decodeResource(getResources(), R.drawable.b6);
			calculandoFrame6 = Bitmap.createScaledBitmap(calculandoFrame6, (int)largoLado, (int)largoLado, true);
			
			calculandoFrame7 = BitmapFactory.decodeResource(getResources(), R.drawable.b7);
			calculandoFrame7 = Bitmap.createScaledBitmap(calculandoFrame7, (int)largoLado, (int)largoLado, true);
			
			calculandoFrame8 = BitmapFactory.decodeResource(getResources(), R.drawable.b8);
			calculandoFrame8 = Bitmap.createScaledBitmap(calculandoFrame8, (int)largoLado, (int)largoLado, true);
			
			calculandoFrame9 = BitmapFactory.decodeResource(getResources(), R.drawable.b9);
			calculandoFrame9 = Bitmap.createScaledBitmap(calculandoFrame9, (int)largoLado, (int)largoLado, true);
			
			calculandoFrame10 = BitmapFactory.decodeResource(getResources(), R.drawable.b10);
			calculandoFrame10 = Bitmap.createScaledBitmap(calculandoFrame10, (int)largoLado, (int)largoLado, true);
			
			calculando = new Bitmap[10];
			calculando[0] = calculandoFrame1;
			calculando[1] = calculandoFrame2;
			calculando[2] = calculandoFrame3;
			calculando[3] = calculandoFrame4;
			calculando[4] = calculandoFrame5;
			calculando[5] = calculandoFrame6;
			calculando[6] = calculandoFrame7;
			calculando[7] = calculandoFrame8;
			calculando[8] = calculandoFrame9;
			calculando[9] = calculandoFrame10;
			
			golpeadoFrame1 = BitmapFactory.decodeResource(getResources(), R.drawable.c1);
			golpeadoFrame1 = Bitmap.createScaledBitmap(golpeadoFrame1, (int)largoLado, (int)largoLado, true);
			
			golpeadoFrame2 = BitmapFactory.decodeResource(getResources(), R.drawable.c2);
			golpeadoFrame2 = Bitmap.createScaledBitmap(golpeadoFrame2, (int)largoLado, (int)largoLado, true);
			
			golpeadoFrame3 = BitmapFactory.decodeResource(getResources(), R.drawable.c3);
			golpeadoFrame3 = Bitmap.createScaledBitmap(golpeadoFrame3, (int)largoLado, (int)largoLado, true);
			
			golpeadoFrame4 = BitmapFactory.decodeResource(getResources(), R.drawable.c4);
			golpeadoFrame4 = Bitmap.createScaledBitmap(golpeadoFrame4, (int)largoLado, (int)largoLado, true);
			
			golpeadoFrame5 = BitmapFactory.decodeResource(getResources(), R.drawable.c5);
			golpeadoFrame5 = Bitmap.createScaledBitmap(golpeadoFrame5, (int)largoLado, (int)largoLado, true);
			
			golpeadoFrame6 = BitmapFactory.decodeResource(getResources(), R.drawable.c6);
			golpeadoFrame6 = Bitmap.createScaledBitmap(golpeadoFrame6, (int)largoLado, (int)largoLado, true);
			
			golpeadoFrame7 = BitmapFactory.decodeResource(getResources(), R.drawable.c7);
			golpeadoFrame7 = Bitmap.createScaledBitmap(golpeadoFrame7, (int)largoLado, (int)largoLado, true);
			
			golpeadoFrame8 = BitmapFactory.decodeResource(getResources(), R.drawable.c8);
			golpeadoFrame8 = Bitmap.createScaledBitmap(golpeadoFrame8, (int)largoLado, (int)largoLado, true);
			
			golpeadoFrame9 = BitmapFactory.decodeResource(getResources(), R.drawable.c9);
			golpeadoFrame9 = Bitmap.createScaledBitmap(golpeadoFrame9, (int)largoLado, (int)largoLado, true);
			
			golpeadoFrame10 = BitmapFactory.decodeResource(getResources(), R.drawable.c10);
			golpeadoFrame10 = Bitmap.createScaledBitmap(golpeadoFrame10, (int)largoLado, (int)largoLado, true);
			
			golpeado = new Bitmap[10];
			
			golpeado[0] = golpeadoFrame1;
			golpeado[1] = golpeadoFrame2;
			golpeado[2] = golpeadoFrame3;
			golpeado[3] = golpeadoFrame4;
			golpeado[4] = golpeadoFrame5;
			golpeado[5] = golpeadoFrame6;
			golpeado[6] = golpeadoFrame7;
			golpeado[7] = golpeadoFrame8;
			golpeado[8] = golpeadoFrame9;
			golpeado[9] = golpeadoFrame10;
		}
		
		/**
		 * Sets up a new punch. The text paint gets the blue, centred style that
		 * mostrarPantallaGolpear uses. The state switches to GOLPEAR and a fresh sample list is
		 * created. Recording is enabled last, so samples from an earlier attempt never land in the
		 * new list.
		 */
		private void cambiarPantallaGolpear()
		{
			medirGolpe = true;
			seLanzoGolpe = false;
			
			contenedor.setVisibility(View.GONE);
			botonGolpe.setVisibility(View.GONE);
			lista.setVisibility(View.GONE);
			mGraphView.setVisibility(View.VISIBLE);
			
			paint.setColor(Color.BLUE);
			paint.setTextSize(anchoPantalla/20);
			paint.setTextAlign(Paint.Align.CENTER);
			
			estadoAplicacion = ESTADO_GOLPEAR;
			medidasGolpe = new ArrayList<Float>();
			
			sensorActivo = true;
		}
	
		/**
		 * Null until the first punch is processed; mostrarGolpe skips the curve while it is null.
		 */
		ArrayList<Float> graficaGolpe;
		Bitmap newRecord;
		
		/**
		 * Builds the fixed reference entries. Each passes false in the fourth and sixth arguments,
		 * which procesoGolpe sets true for a measured punch. The third argument is a peak
		 * acceleration figure and the fifth a weight in kilograms. Insertion order does not
		 * matter, since ordenarGolpes re-sorts the list.
		 */
		private void crearGolpesFamosos()
		{
			golpeadores = new ArrayList<Golpe>();
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.tyson), "Mike Tyson", 53.872f, false, 100, false, R.drawable.tyson, Golpe.VELOCIDAD_RAPIDA_BOXEO));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.rocky), "Rocky", 52.121f, false, 84, false, R.drawable.rocky, Golpe.VELOCIDAD_RAPIDA_BOXEO));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.ali), "Mohamed Ali", 48.236f, false, 95, false, R.drawable.ali, Golpe.VELOCIDAD_RAPIDA_BOXEO));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.norris), "Chuck Norris", 47.765f, false, 70, false, R.drawable.norris, Golpe.VELOCIDAD_NORMAL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.lee), "Bruce Lee", 48.237f, false, 75, false, R.drawable.lee, Golpe.VELOCIDAD_RAPIDA_AGIL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.holifield), "Evander Holyfield", 45.118f, false, 110, false, R.drawable.holifield, Golpe.VELOCIDAD_RAPIDA_BOXEO));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.vandame), "Jean-Claude Van Damme", 44.654f, false, 82, false, R.drawable.vandame, Golpe.VELOCIDAD_RAPIDA_AGIL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.miyagi), "Miyagi", 43.459f, false, 66, false, R.drawable.miyagi, Golpe.VELOCIDAD_RAPIDA_AGIL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.rock), "The Rock", 42.328f, false, 115, false, R.drawable.rock, Golpe.VELOCIDAD_LENTA));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.chan), "Jackie Chan", 41.766f, false, 73, false, R.drawable.chan, Golpe.VELOCIDAD_RAPIDA_AGIL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.leonidas), "Leónidas", 40.234f, false, 98, false, R.drawable.leonidas, Golpe.VELOCIDAD_NORMAL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.disel), "Vin Disel", 39.434f, false, 95, false, R.drawable.disel, Golpe.VELOCIDAD_NORMAL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.brad), "Brad Pitt", 38.454f, false, 72, false, R.drawable.brad, Golpe.VELOCIDAD_NORMAL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.wahlberg), "Mark Wahlberg", 37.233f, false, 68, false, R.drawable.wahlberg, Golpe.VELOCIDAD_NORMAL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.swank), "Hilary Swank", 36.457f, false, 70, false, R.drawable.swank, Golpe.VELOCIDAD_NORMAL));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.sam), "Daniel Sam", 35.548f, false, 69, false, R.drawable.sam, Golpe.VELOCIDAD_RAPIDA_BOXEO));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.bugs), "Bugs Bonie", 34.657f, false, 33, false, R.drawable.bugs, Golpe.VELOCIDAD_LENTA));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.bob), "Sponge Bob", 30.458f, false, 15, false, R.drawable.bob, Golpe.VELOCIDAD_LENTA));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.gandhi), "Gandhi", 5.577f, false, 65, false, R.drawable.gandhi, Golpe.VELOCIDAD_LENTA));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.benedicto), "Benedicto XVI", 14.669f, false, 73, false, R.drawable.benedicto, Golpe.VELOCIDAD_LENTA));
			golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.bean), "Mr Bean", 20.150f, false, 75, false, R.drawable.bean, Golpe.VELOCIDAD_LENTA));
		}
		
		/**
		 * Called by botonListo to close the weight panel and return to the list.
		 */
		public void mostrarLista()
		{
			contenedor.setVisibility(View.GONE);
	
			botonGolpe.setVisibility(View.VISIBLE);
			lista.setVisibility(View.VISIBLE);
		}
		
		/**
		 * An insertion sort into descending order on the current key. Each entry goes before the
		 * first placed entry with a strictly smaller value, so ties keep their original order.
		 * Example: with values [50, 40], inserting 45 lands at index 1, giving [50, 45, 40], and a
		 * second 40 goes to the end. Afterwards only the first human entry is flagged as the
		 * record, so which entry is flagged depends on the active key. It is synchronized on the
		 * activity; procesoGolpe calls it while already holding that lock.
		 */
		private synchronized void ordenarGolpes()
		{
			ArrayList<Golpe> aux = new ArrayList<Golpe>();
			
			for(int x=0; x<golpeadores.size(); x++)
			{
				golpeadores.get(x).setEsRecord(false);
				boolean agrego = false;
				for(int y=0; y<aux.size(); y++)
				{
					double valor1 =0, valor2 = 0;
					
					// With an unknown key both values stay 0, nothing is ever inserted early, and
					// the original order is kept.
					switch(ordenarPor)
					{
						case ORDENAR_POR_PESO:
												valor1 = golpeadores.get(x).getPeso();
												valor2 = aux.get(y).getPeso();
												break;
												
						case ORDENAR_POR_ACELERACION:
												valor1 = golpeadores.get(x).getAceleracionMaxima();
												valor2 = aux.get(y).getAceleracionMaxima();
												break;
												
						case ORDENAR_POR_VELOCIDAD:
												valor1 = golpeadores.get(x).getVelocidadMaxima();
												valor2 = aux.get(y).getVelocidadMaxima();
												break;
												
						case ORDENAR_POR_FUERZA:
												valor1 = golpeadores.get(x).getFuerza();
												valor2 = aux.get(y).getFuerza();
												break;
					}
					
					if(valor1>valor2)
					{
						aux.add(y, golpeadores.get(x));
						agrego = true;
						break;
					}
					
				}
				if(!agrego)
				{
					aux.add(golpeadores.get(x));
				}
			}
			
			// The sorted list replaces the field, so the adapter still holds the old list until
			// setearAdapter runs again.
			golpeadores = aux;
			
			for(int z=0; z<golpeadores.size(); z++)
			{
				if(golpeadores.get(z).isHumano())
				{
					golpeadores.get(z).setEsRecord(true);
					break;
				}
			}
		}
		
		/**
		 * Builds a new adapter on the current golpeadores each time. It touches the ListView, so
		 * the polling thread reaches it only through mProgressHandler.
		 */
		private void setearAdapter()
		{
			AdapterGolpes adapter = new AdapterGolpes(this, golpeadores);
			
			lista.setAdapter(adapter);
		}
		
		/**
		 * The no-argument Handler binds to the looper of the thread that builds it. onCreate runs
		 * on the main thread, so messages are handled on the UI thread. Through the static
		 * instancia they reach the most recently created activity.
		 */
		public static void crearHandler()
		{
			mProgressHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					
					instancia.setearAdapter();
				}
			};
		}
		
		/**
		 * The custom view paints the screen for the current state, receives accelerometer events,
		 * and runs a polling thread that turns a detected punch into a ranked entry.
		 */
		private class GraphView extends View implements SensorEventListener, Runnable {        
	
			/**
			 * Zoom factor for the new-record banner. procesoGolpe resets it to 10, and each result
			 * frame lowers it by 0.5 down to 1, so the banner settles after 18 frames.
			 */
			private float escala;
			private double moduloResultante;
			private int[] mColors = new int[3];
			/**
			 * Volatile because onDestroy writes it on the UI thread while run reads it on the
			 * polling thread.
			 */
			volatile boolean ejecutando;
	
			public GraphView(Context context) 
			{
				super(context);
	
				mColors[0] = Color.RED;
				mColors[1] = Color.GREEN;
				mColors[2] = Color.BLUE;
	
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	
				ejecutando = true;
				
				error = "";
				
				escala = 10;
	
				// Gives onSensorChanged a list from the start; recording stays off until
				// sensorActivo is set.
				medidasGolpe = new ArrayList<Float>();
				// The polling thread starts with the view itself, so it is running before any
				// state is set. onDestroy ends it.
				Thread hilo = new Thread(this);
				hilo.start();
			}
	
			@Override
			protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) 
			{
				super.onSizeChanged(w, h, oldw, oldh);
			}
	
			@Override 
			protected void onDraw(final Canvas canvas) 
			{   
	
				// Locks the same view monitor as onSensorChanged, so a frame is never drawn in the
				// middle of a sample update.
				synchronized (this) 
				{                
					switch(estadoAplicacion)
					{
						case ESTADO_GOLPEAR:
												mostrarPantallaGolpear(canvas);
												break;

						case ESTADO_GOLPEADO:
												mostrarPantallaGolpeado(canvas);
												break;
												
						case ESTADO_MOSTRAR_GOLPE:
												mostrarGolpe(canvas);
												break;
					}
	
					// Calling invalidate from onDraw schedules the next frame, so the animation
					// redraws continuously while the view is visible.
					invalidate();
				}
			}
	
			private void mostrarGolpe(Canvas canvas) 
			{
				canvas.drawBitmap(fondo, 0, 0, null);
	
				long tActual = System.currentTimeMillis();
	
				if((tActual-tiempoAux)>150)
				{
					tiempoAux = tActual;
					indicePegar++;
					
					if(indicePegar>=golpeado.length)
						indicePegar = 0;
				}
	
				canvas.drawBitmap(golpeado[indicePegar], anchoPantalla/2-golpeado[indicePegar].getWidth()/2, altoPantalla/2-golpeado[indicePegar].getHeight()/2, null);
	
	
				paint.setColor(Color.BLUE);
				// The baseline sits at a quarter of the screen height, with a vertical axis at x =
				// 1. Samples are plotted upward from it at 3 pixels per m/s².
				canvas.drawLine(0, (altoPantalla/8)*2, anchoPantalla, (altoPantalla/8)*2, paint);
				canvas.drawLine(1, (altoPantalla/8)*2, 1, 0, paint);
				paint.setColor(Color.CYAN);
				
				if(graficaGolpe!=null)
				{
					// Horizontal step per sample: the width over the sample count, then divided by
					// 5, so the curve covers about a fifth of the width. With 1080 pixels and 54
					// samples, the step is 20 / 5 = 4 pixels.
					int porcion = anchoPantalla/graficaGolpe.size();
					porcion/=5;
					
					for(int x=0; x<graficaGolpe.size(); x++)
					{
						if(x==0)
							canvas.drawLine(porcion, (altoPantalla/8)*2, (porcion*x)+porcion+1, (altoPantalla/8)*2-(graficaGolpe.get(x))*3, paint);
						else
							canvas.drawLine(((x-1)*porcion)+porcion, (altoPantalla/8)*2-(graficaGolpe.get(x-1))*3, (porcion*x)+porcion, (altoPantalla/8)*2-(graficaGolpe.get(x))*3, paint);
					}

					// Extends the last sample's level flat to the right edge.
					canvas.drawLine(graficaGolpe.size()*porcion, (altoPantalla/8)*2-(graficaGolpe.get(graficaGolpe.size()-1))*3, anchoPantalla, (altoPantalla/8)*2-(graficaGolpe.get(graficaGolpe.size()-1))*3, paint);
				}
				
				paint.setTextSize(anchoPantalla/20);
				
				if(ultimoGolpe.isEsRecord())
				{
					escala-=0.5f;
					
					if(escala<=1)
						escala = 1;

					// Scales about the banner's top-left corner so the banner shrinks toward it.
					// The scale stays on the canvas for the rest of this frame, so the texts drawn
					// after it are scaled as well until escala reaches 1.
					canvas.scale(escala, escala, anchoPantalla/2+anchoPantalla/15, (altoPantalla/6)*2);

					canvas.drawBitmap(newRecord, anchoPantalla/2+anchoPantalla/15, (altoPantalla/6)*2, null);
				}
				
				// Blinks the prompt: it is shown while the millisecond remainder is between 501
				// and 999.
				if((System.currentTimeMillis()%1000)>500)
				{
					paint.setColor(Color.WHITE);
					canvas.drawText(getString(R.string.tocar_pantalla), anchoPantalla/2, (altoPantalla/8)*3,  paint);
				}
				
				// Values are cut to their first six characters, not rounded: 53.872 stays whole,
				// while 123.456789 becomes 123.45. Force, acceleration and speed are drawn at 7/8,
				// 6/8 and 5/8 of the height.
				String newton = ""+ultimoGolpe.getFuerza();
				
				if(newton.length()>6)
					newton = newton.substring(0, 6);
				
				paint.setColor(Color.RED);
				canvas.drawText(newton+getString(R.string.newtons), anchoPantalla/2, (altoPantalla/8)*7,  paint);
				
				String aceleracion = ""+ultimoGolpe.getAceleracionMaxima();

				if(aceleracion.length()>6)
					aceleracion = aceleracion.substring(0, 6);
				
				paint.setColor(Color.CYAN);
				canvas.drawText(aceleracion+getString(R.string.uni_acel), anchoPantalla/2, (altoPantalla/8)*6,  paint);
				
				String velocidad = ""+ultimoGolpe.getVelocidadMaxima();

				if(velocidad.length()>6)
					velocidad = velocidad.substring(0, 6);
				
				paint.setColor(Color.YELLOW);
				canvas.drawText(velocidad+getString(R.string.uni_vel), anchoPantalla/2, (altoPantalla/8)*5,  paint);
		}

			private void mostrarPantallaGolpear(final Canvas canvas) 
			{
				canvas.drawBitmap(fondo, 0, 0, null);
	
				long tActual = System.currentTimeMillis();
	
				// Advances the waiting animation at most once per 150 ms and wraps after the
				// eighth frame.
				if((tActual-tiempoAux)>150)
				{
					tiempoAux = tActual;
					indicePegar++;
					
					if(indicePegar>=pegar.length)
						indicePegar = 0;
				}
	
				canvas.drawBitmap(pegar[indicePegar], anchoPantalla/2-pegar[indicePegar].getWidth()/2, altoPantalla/2-pegar[indicePegar].getHeight()/2, null);
				
				// Blinks the prompt during the first half of each second, using the blue centred
				// paint set up by cambiarPantallaGolpear.
				if((tActual%1000)<500)
					canvas.drawText(getString(R.string.golpea), anchoPantalla/2, altoPantalla/3,  paint);
	
			}
	
			private void mostrarPantallaGolpeado(final Canvas canvas) 
			{
				canvas.drawBitmap(fondo, 0, 0, null);
	
				long tActual = System.currentTimeMillis();
	
				if((tActual-tiempoAux)>150)
				{
					tiempoAux = tActual;
					indicePegar++;
					
					if(indicePegar>=calculando.length)
						indicePegar = 0;
				}
	
				canvas.drawBitmap(calculando[indicePegar], anchoPantalla/2-calculando[indicePegar].getWidth()/2, altoPantalla/2-calculando[indicePegar].getHeight()/2, null);

				// Blinks faster than the other prompts: a 666 ms period, shown for the first 333
				// ms.
				if((tActual%666)<333)
					canvas.drawText(getString(R.string.procesando), anchoPantalla/2, altoPantalla/3, paint);
			}
	
			private void dispararGolpeLanzado()
			{
				seLanzoGolpe = true;
			}
	
			/**
			 * Polls every 50 ms. Once a punch is flagged, it waits 500 ms so the sensor keeps
			 * recording the rest of the blow, then processes it and switches to the result. The
			 * result state stops the GOLPEAR branch from repeating. An interrupt is only printed;
			 * the loop ends only when ejecutando is cleared.
			 */
			@Override
			public void run() 
			{
				while(ejecutando)
				{
					try
					{
						switch(estadoAplicacion)
						{
							case ESTADO_GOLPEAR:
													if(seLanzoGolpe)
													{
														Thread.sleep(500);
														
														procesoGolpe();
														
														muestroGolpe();
													}
													break;
						
							case ESTADO_GOLPEADO:
	
													break;
	
							case ESTADO_MOSTRAR_GOLPE:
	
														break;
						}
						Thread.sleep(50);
					} 
					catch (final InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}
	
			/**
			 * The state change makes onDraw show the result. The empty message has the UI thread
			 * rebuild the adapter, because this method runs on the polling thread.
			 */
			private void muestroGolpe()
			{
				estadoAplicacion = ESTADO_MOSTRAR_GOLPE;
				mProgressHandler.sendEmptyMessage(0);
			}
			
			/**
			 * The state switches to GOLPEADO first, so the processing animation plays during the
			 * work. Recording stops before the sample list is read.
			 */
			private void procesoGolpe() 
			{
				estadoAplicacion = ESTADO_GOLPEADO;
				escala = 10;
				
				long tInicial = System.currentTimeMillis();
				
				pararDeMedir();

				int num=0;
				// Finds the first sample above the threshold. If none is found, num stays 0 and
				// the whole list is used.
				for(int x=0; x<medidasGolpe.size(); x++)
				{
					if(medidasGolpe.get(x)>UMBRAL_GOLPE)
					{
						num = x;
						break;
					}
				}
				
				//La gráfica arranca 10 muestras antes del golpe
				if(num<10)
					num=0;
				else
					num-=10;
				
				// Example: if the first sample over the threshold is at index 25, the window runs
				// from index 15 to the end; at index 4 it starts at 0.
				graficaGolpe = new ArrayList<Float>();
				
				for(int y=num; y<medidasGolpe.size(); y++)
				{
					graficaGolpe.add(medidasGolpe.get(y));
				}
				
				// The window's peak becomes the new entry's acceleration, the value used both for
				// ranking and for the record check.
				float golpeMaximo = 0;
				
				for(int i=0; i<graficaGolpe.size(); i++)
				{
					if(graficaGolpe.get(i)>golpeMaximo)
						golpeMaximo = graficaGolpe.get(i);
				}
				
				// The list is changed under the activity's lock, which the sort and delete menus
				// take too, so the UI thread never sorts or edits it half way.
				synchronized (PunchMeterActivity.this)
				{
					// Clears the last-punch flag on the other entries so only the new one carries
					// it. The adapter is not rebuilt until muestroGolpe posts, so the ListView
					// still shows the previous list meanwhile.
					prepararParaUltimo();
				
					ultimoGolpe = new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.usuario1), jugadorSeleccionado, golpeMaximo, true, pesoKilos, true, R.drawable.usuario1, Golpe.VELOCIDAD_NORMAL);
				
					golpeadores.add(ultimoGolpe);
				
					ordenarGolpes();
				
					verSiEsRecord(ultimoGolpe.getAceleracionMaxima(), pesoKilos, ultimoGolpe.getNombre());
				}

				long tFinal = System.currentTimeMillis();
				
				long dif = tFinal-tInicial;
				
				// Pads processing to at least one second so the calculating animation stays
				// visible: work that took 120 ms is followed by an 880 ms sleep.
				if(dif<1000)
				{
					try 
					{
						Thread.sleep(1000-dif);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}

			/**
			 * It counts as a record unless some human entry has a strictly higher acceleration.
			 * The new entry is already in the list and equals itself, so matching the old best
			 * also counts and overwrites the stored record. Only the stored values change here;
			 * the list's flag comes from ordenarGolpes.
			 */
			private void verSiEsRecord(float aceleracion, int pesoKilos, String nombre)
			{
				boolean esRecord = true;
				
				for(int f=0; f<golpeadores.size(); f++)
				{
					if(golpeadores.get(f).isHumano())
					{
						if(golpeadores.get(f).getAceleracionMaxima()>aceleracion)
						{
							esRecord = false;
						}
					}
				}
				
				if(esRecord)
				{
					guardarNuevoRecord(aceleracion, pesoKilos, nombre);
				}
			}
			
			private void prepararParaUltimo()
			{
				for(int x=0; x<golpeadores.size(); x++)
				{
					if(golpeadores.get(x).isUltimoGolpe())
					{
						golpeadores.get(x).setUltimoGolpe(false);
					}
				}
			}
			
			/**
			 * Once this is cleared, onSensorChanged stops appending, so procesoGolpe reads a list
			 * that no longer grows.
			 */
			private void pararDeMedir()
			{
				sensorActivo = false;
			}
	
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) 
			{

			}
	
			/**
			 * The magnitude is sqrt(x² + y² + z²). At rest, (0, 9.8, 0) gives 9.8. (12, 9, 0)
			 * gives exactly 15, which does not pass the strict check; (12, 10, 0) gives 15.62,
			 * which flags a punch. Samples keep being appended after the crossing until
			 * pararDeMedir, so the graph also covers the tail of the blow.
			 */
			@Override
			public void onSensorChanged(final SensorEvent event) 
			{
				synchronized (this) 
				{
					final float[] valores = event.values;
					
					if(sensorActivo)
					{
						float x, y, z;
						x = valores[0];
						y = valores[1];
						z = valores[2];
						
						moduloResultante = Math.sqrt(x*x + y*y + z*z);
						
						if(medidasGolpe!=null)
							medidasGolpe.add((float) moduloResultante);
						
						if(!seLanzoGolpe)
						{
							if(moduloResultante>UMBRAL_GOLPE)
							{
								dispararGolpeLanzado();
							}
						}
					}
				}
			}
		}
	
		@Override
		protected void onResume() 
		{
			// Sensor events reach the view only while it is registered. The game delay samples
			// fast enough to catch the brief peak of a punch.
			super.onResume();
			// Sensor events reach the view only while it is registered here. The game delay
			// samples fast enough to catch the brief peak of a punch.
			mSensorManager.registerListener(mGraphView, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	
		@Override
		protected void onStop() 
		{
			// Pairs with the registration in onResume; no samples arrive until the activity
			// resumes again.
			mSensorManager.unregisterListener(mGraphView);
			super.onStop();
		}
	
		@Override
		protected void onDestroy() 
		{
			// Ends GraphView's polling thread with its activity.
			mGraphView.ejecutando = false;
			super.onDestroy();
		}
	
		/**
		 * The item ids match the dialog ids, so the selection handler can pass most of them
		 * straight to showDialog.
		 */
		public boolean onCreateOptionsMenu(Menu menu) 
		{
			super.onCreateOptionsMenu(menu);
			
			menu.add(0, PESO_MENU, 0, getString(R.string.setear_peso));
			menu.add(0, DIALOG_INFO_MENU, 0, getString(R.string.alert_info));
			menu.add(0, RATE_MENU, 0, getString(R.string.rate_menu));
			menu.add(0, ORDENAR_MENU, 0, getString(R.string.orden_titulo));
			menu.add(0, BORRAR_GOLPES_MENU, 0, getString(R.string.borrar_golpes));
			menu.add(0, BORRAR_RECORD_MENU, 0, getString(R.string.borrar_record));
			
			return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(final MenuItem item) 
		{
			boolean retorno = true;
			
			switch(item.getItemId())
			{
				case DIALOG_INFO_MENU:
										showDialog(DIALOG_INFO_MENU);
										break;
										
				case ORDENAR_MENU:
										showDialog(ORDENAR_MENU);
										break;

				case PESO_MENU:
										mostrarPeso();
										break;
										
				case BORRAR_RECORD_MENU:
										showDialog(BORRAR_RECORD_MENU);
										break;
										
				case BORRAR_GOLPES_MENU:
										showDialog(BORRAR_GOLPES_MENU);
										break;
										
				case RATE_MENU:
										// The rate item opens the app's store page through
										// ACTION_VIEW, letting the system choose the handler.
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=box.punchmeter"));
										startActivity(intent);
										break;

				default:
										retorno = super.onOptionsItemSelected(item);
										break;
			}
			
			return retorno;
		}
		
		/**
		 * Shows the weight panel in place of the list. botonListo or a tap on the graph view hides
		 * it again.
		 */
		private void mostrarPeso() 
		{
			contenedor.setVisibility(View.VISIBLE);
			botonListo.setVisibility(View.VISIBLE);
			
			botonGolpe.setVisibility(View.GONE);
			lista.setVisibility(View.GONE);
		}
	
		/**
		 * showDialog builds each id only once and then reuses it. Because of that, the name fields
		 * keep whatever was last typed rather than being refilled from jugadores, and the player
		 * list keeps the array given at first creation.
		 */
		protected Dialog onCreateDialog(final int id) {
			Dialog dialog;
			switch(id) {
				case DIALOG_INFO_MENU:
										dialog = new AlertDialog.Builder(PunchMeterActivity.this)
										.setIcon(R.drawable.logo_chico)
										.setTitle(R.string.alert_info)
										.setMessage(R.string.alert_mensage)
										.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
	
											}
										})
										.create();
										break;
	
				case ORDENAR_MENU:
										dialog =  new AlertDialog.Builder(PunchMeterActivity.this)
										.setTitle(R.string.orden_titulo)
										.setItems(R.array.opciones_ordenar, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												
												// Remembers the key in effect before the weight sort
												// is chosen, then applies the new key, re-sorts and
												// rebuilds the list on the UI thread.
												if(ordenOpciones[which]==ORDENAR_POR_PESO)
													ordenarPorAnterior = ordenarPor;
												
														
												ordenarPor = ordenOpciones[which];
												
												ordenarGolpes();
												setearAdapter();
												
											}})
										.create();
										break;
							
				case DIALOG_INFO:
										dialog = new AlertDialog.Builder(PunchMeterActivity.this)
										.setIcon(R.drawable.logo_chico)
										.setTitle(R.string.alert_info)
										.setMessage(R.string.alert_mensage)
										.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {

											}
										})
										.setNegativeButton(R.string.alert_no_mostrar_mas, new DialogInterface.OnClickListener() {
	
											public void onClick(DialogInterface dialog, int whichButton) {
												sacarAyuda();
											}
										})
										.create();
										break;
				case BORRAR_RECORD_MENU:
										dialog = new AlertDialog.Builder(PunchMeterActivity.this)
										.setIcon(R.drawable.logo_chico)
										.setTitle(R.string.borrar_record)
										.setMessage(R.string.borrar_record_mensaje)
										.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
	
												borrarRecord();
	
											}
										})
										.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
	
											public void onClick(DialogInterface dialog, int whichButton) {
	
											}
										})
										.create();
										break;
	
				case BORRAR_GOLPES_MENU:
											dialog = new AlertDialog.Builder(PunchMeterActivity.this)
											.setIcon(R.drawable.logo_chico)
											.setTitle(R.string.borrar_golpes)
											.setMessage(R.string.borrar_golpes_mensaje)
											.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
		
													borrarGolpes();
		
												}
											})
											.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
		
												public void onClick(DialogInterface dialog, int whichButton) {
		
												}
											})
					.create();
					break;
	
				case NUEVO_GOLPE:
									// Picking a name starts the punch screen for that player. Edit
									// opens the name editor, whose OK and Cancel buttons both
									// reopen this picker.
									dialog =  new AlertDialog.Builder(PunchMeterActivity.this)
									.setTitle(R.string.seleccionar_jugador)
									.setItems(jugadores, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											jugadorSeleccionado = jugadores[which];
											cambiarPantallaGolpear();
										}})
									.setPositiveButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											System.out.println("click edit!!!!");
											showDialog(EDIT_NOMBRES);
										}})
									.setNegativeButton(getString(R.string.alert_cancel), null)
									.create();
									
									break;
					
				case EDIT_NOMBRES:
									// The eight shared EditText fields are stacked in a scrolling
									// column so the form fits small screens.
									ScrollView scrol = new ScrollView(getApplicationContext());
									LinearLayout vertical = new LinearLayout(getApplicationContext());
									vertical.setOrientation(LinearLayout.VERTICAL);
									ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
									ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
									vertical.setLayoutParams(lp2);

									nombreJugador1.setLayoutParams(lp);
									nombreJugador2.setLayoutParams(lp);
									nombreJugador3.setLayoutParams(lp);
									nombreJugador4.setLayoutParams(lp);
									nombreJugador5.setLayoutParams(lp);
									nombreJugador6.setLayoutParams(lp);
									nombreJugador7.setLayoutParams(lp);
									nombreJugador8.setLayoutParams(lp);
									
									nombreJugador1.setText(this.jugadores[0]);
									nombreJugador2.setText(this.jugadores[1]);
									nombreJugador3.setText(this.jugadores[2]);
									nombreJugador4.setText(this.jugadores[3]);
									nombreJugador5.setText(this.jugadores[4]);
									nombreJugador6.setText(this.jugadores[5]);
									nombreJugador7.setText(this.jugadores[6]);
									nombreJugador8.setText(this.jugadores[7]);
									
									vertical.addView(nombreJugador1);
									vertical.addView(nombreJugador2);
									vertical.addView(nombreJugador3);
									vertical.addView(nombreJugador4);
									vertical.addView(nombreJugador5);
									vertical.addView(nombreJugador6);
									vertical.addView(nombreJugador7);
									vertical.addView(nombreJugador8);
						
									scrol.addView(vertical);
									
									dialog =  new AlertDialog.Builder(PunchMeterActivity.this)
									.setTitle(R.string.edit)
									.setView(scrol)
									.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
	
											// Saves the typed names before reopening the picker;
											// Cancel reopens it without saving.
											guardarDatosNombres(null);
											
											showDialog(NUEVO_GOLPE);
										}})
									.setNegativeButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											showDialog(NUEVO_GOLPE);
										}})
									
									.create();
									break;
									
	
			default:                        dialog = null;
											break;
			}
			return dialog;
		}
		
		/**
		 * Each field is trimmed into jugadores and then persisted. A field left empty is stored as
		 * empty, and on the next start cargarConfiguracion ignores blank values, so that slot
		 * falls back to its resource default.
		 */
		protected void guardarDatosNombres(final String[] vectorLadosPesosMedidasNombres) 
		{
			jugadores[0] = nombreJugador1.getText().toString().trim();
			jugadores[1] = nombreJugador2.getText().toString().trim();
			jugadores[2] = nombreJugador3.getText().toString().trim();
			jugadores[3] = nombreJugador4.getText().toString().trim();
			jugadores[4] = nombreJugador5.getText().toString().trim();
			jugadores[5] = nombreJugador6.getText().toString().trim();
			jugadores[6] = nombreJugador7.getText().toString().trim();
			jugadores[7] = nombreJugador8.getText().toString().trim();
	
			guardarJugadores();
		}
	
		//Guarda los nombres de los jugadores
		private void guardarJugadores() 
		{
			// Each player has a separate preferences file, with commit writing synchronously
			// before the loop moves on.
			for(int x=0; x<perfil_jugadores.length; x++)
			{
				SharedPreferences settingsJugador; 
				SharedPreferences.Editor editorJugador;
	
				settingsJugador = getSharedPreferences(perfil_jugadores[x], MODE_PRIVATE);
				editorJugador = settingsJugador.edit();    
	
				editorJugador.putString(jugadoresGuardados[x], jugadores[x].trim());
	
				// Confirmamos la grabacion
				editorJugador.commit();
			}
		}
		
		//Elimina la ayuda de siempre
		public void sacarAyuda()
		{
			SharedPreferences settings;
			SharedPreferences.Editor editor;
	
			// Storing "0" turns the help off for good: cargarConfiguracion shows it only when the
			// value is "1", which is also the default when the key is missing.
			settings = getSharedPreferences("PERFIL_PUNCH", MODE_PRIVATE);
			editor = settings.edit();    
	
	
			editor.putString("ayuda_punch", "0");
	
			// Confirmamos la grabacion
			editor.commit();
		}
		
		private void cargarConfiguracion()
		{
			// The static sort key is reset to force on every creation, overriding any earlier
			// choice.
			ordenarPor = ORDENAR_POR_FUERZA;
			
			SharedPreferences pref = getSharedPreferences("PERFIL_PUNCH", MODE_PRIVATE);
			
			String ayuda = pref.getString("ayuda_punch", "1");
			
			if(ayuda.equals("1"))
				mostrarAyuda = true;
			else
				mostrarAyuda = false;
			
			jugadores = getResources().getStringArray(R.array.jugadores);
			
			for(int x=0; x<perfil_jugadores.length; x++)
			{
				SharedPreferences playerS = getSharedPreferences(perfil_jugadores[x],
						MODE_PRIVATE);
				
				// Only non-blank stored names replace the defaults; a missing key gives "" and
				// keeps the resource name.
				String player = playerS.getString(jugadoresGuardados[x], "");
				
				if(!player.trim().equals(""))
					jugadores[x] = player;
			}
			
		}
	
		/**
		 * Drops flagged entries and resets the stored record to 0, which cargarRecord treats as no
		 * record on the next start.
		 */
		private synchronized void borrarRecord()
		{
			for(int x=0; x<golpeadores.size(); x++)
			{
				if(golpeadores.get(x).isEsRecord())
					golpeadores.remove(x);
			}
			
			guardarNuevoRecord(0, 0, getString(R.string.tu_record));
			
			setearAdapter();
		}
		
		private synchronized void borrarGolpes()
		{
			// The index advances only when nothing is removed, so consecutive entries to delete
			// are all seen. Reference entries and the flagged record are kept.
			for(int x=0; x<golpeadores.size();)
			{
				if(golpeadores.get(x).isHumano() && !golpeadores.get(x).isEsRecord())
					golpeadores.remove(x);
				else
					x++;
			}
	
			setearAdapter();
		}
		
		/**
		 * Record value, weight and name live in three separate preferences files, each committed
		 * separately. borrarRecord writes 0 here to clear the record.
		 */
		public void guardarNuevoRecord(float record, int peso, String nombre)
	    {
	        SharedPreferences settings;
	        SharedPreferences.Editor editor;
	        
	        settings = getSharedPreferences("RECORD_PUNCH", MODE_PRIVATE);
	        editor = settings.edit();
	        
	        editor.putFloat("record_punch", record);
	        
	        editor.commit();
	        
	        SharedPreferences settingsPeso;
	        SharedPreferences.Editor editorPeso;
	        
	        settingsPeso = getSharedPreferences("PESO_RECORD_PUNCH", MODE_PRIVATE);
	        editorPeso = settingsPeso.edit();
	        
	        editorPeso.putInt("record_peso_punch", peso);
	        
	        editorPeso.commit();
	        
	        SharedPreferences settingsNombre;
	        SharedPreferences.Editor editorNombre;
	        
	        settingsNombre = getSharedPreferences("NOMBRE_RECORD_PUNCH", MODE_PRIVATE);
	        editorNombre = settingsNombre.edit();
	        
	        editorNombre.putString("record_nombre_punch", nombre);
	        
	        editorNombre.commit();
	    }
		
		private void cargarRecord()
		{
			SharedPreferences settings = getSharedPreferences("RECORD_PUNCH", MODE_PRIVATE);

			float record = settings.getFloat("record_punch", 0);

			// A stored 0 means no record, so nothing is added. Otherwise a human entry is rebuilt
			// with a default weight of 80 when none is stored, and it is not marked as the last
			// punch.
			if(record!=0)
			{
				SharedPreferences settingsPeso = getSharedPreferences("PESO_RECORD_PUNCH", MODE_PRIVATE);

				int recordPeso = settingsPeso.getInt("record_peso_punch", 80);
				
				SharedPreferences settingsNombre = getSharedPreferences("NOMBRE_RECORD_PUNCH", MODE_PRIVATE);

				String recordNombre =  settingsNombre.getString("record_nombre_punch", getString(R.string.tu_record));

				golpeadores.add(new Golpe(BitmapFactory.decodeResource(getResources(), R.drawable.usuario1), recordNombre, record, true, recordPeso, false, R.drawable.usuario1, Golpe.VELOCIDAD_NORMAL));
			}
		}

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int seleccionado,
				final long id) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(PunchMeterActivity.this);
			// The clicked position indexes golpeadores directly, which matches the rows because
			// the adapter was built from that list.
			builder.setTitle(this.golpeadores.get(seleccionado).getNombre());
			builder.setIcon(this.golpeadores.get(seleccionado).getFotoID());
			builder.setMessage(this.golpeadores.get(seleccionado).dameInformeDelGolpe());
			builder.setPositiveButton(getString(R.string.alert_ok), null);
			
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		//Botón de ir hacia atrás
		@Override
		public void onBackPressed() 
		{
			// Asks before leaving; only the positive button calls finish.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setIcon(R.drawable.logo_chico);
			builder.setMessage(getString(R.string.alert_salir));
	
			builder.setNegativeButton(R.string.alert_cancel, null);
			
			builder.setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					finish();
				}
			});
			
			AlertDialog alert = builder.create();
			
			alert.show();
			
			// Runs as soon as the confirmation is shown, whatever the answer.
			airPlay.startSmartWallAd();
		}
		/**
		 * Assigned in onCreate, and only while it is null.
		 */
		private AirPlay airPlay;		
	}
