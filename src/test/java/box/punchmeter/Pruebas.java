/*
 * Runs the app for the tests, all through static state. arrancar launches an activity with an
 * accelerometer. sacudir feeds readings to it, and dialogo and pulsar work the latest alert
 * dialog. golpear chains choosing a player, a 30 m/s*s reading and esperarGolpe. esperarGolpe
 * stores the punching activity in armada so that desarmar can reset it after the test.
 */
package box.punchmeter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Helpers shared by the tests. GraphView's thread ends only when its activity is destroyed, which
 * these tests don't do, and the app's state is static, so an activity that punched is sent back to
 * the punch screen before the next test (desarmar): its thread would otherwise take the next
 * activity's punch screen for its own.
 */
class Pruebas {

	/**
	 * Set by esperarGolpe and cleared by desarmar; null means no activity needs resetting.
	 */
	static PunchMeterActivity armada;

	static View fila(int posicion) {
		// A null convertView builds a fresh row on every call.
		return PunchMeterActivity.lista.getAdapter().getView(posicion, null, PunchMeterActivity.lista);
	}

	static String texto(int posicion, int id) {
		return ((TextView) fila(posicion).findViewById(id)).getText().toString();
	}

	static int buscar(String personaje) {
		// Linear scan that returns the first row whose name matches exactly, or -1.
		for (int i = 0; i < PunchMeterActivity.lista.getAdapter().getCount(); i++)
			if (texto(i, R.id.personaje).equals(personaje))
				return i;
		return -1;
	}

	static void guardarRecord(float aceleracion, String nombre) {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so an activity built next reads these values.
		app.getSharedPreferences("RECORD_PUNCH", 0).edit().putFloat("record_punch", aceleracion).commit();
		// The weight is fixed at 90, so the record row shows "90Kg".
		app.getSharedPreferences("PESO_RECORD_PUNCH", 0).edit().putInt("record_peso_punch", 90).commit();
		app.getSharedPreferences("NOMBRE_RECORD_PUNCH", 0).edit().putString("record_nombre_punch", nombre).commit();
	}

	/** Starts the app as the launcher does, on a phone with an accelerometer. */
	static PunchMeterActivity arrancar() {
		ActivityController<PunchMeterActivity> controller = Robolectric.buildActivity(PunchMeterActivity.class);
		SensorManager sensores = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		// The sensor must be added before setup so the activity finds an accelerometer when it
		// starts.
		shadowOf(sensores).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return controller.setup().get();
	}

	static AlertDialog dialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void pulsar(int boton) {
		dialogo().getButton(boton).performClick();
		// Runs the work the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a player in the punch dialog, which opens the punch screen. */
	static void elegirJugador(PunchMeterActivity activity, int jugador) {
		activity.botonGolpe.performClick();
		shadowOf(dialogo()).clickOnItem(jugador);
	}

	static void sacudir(PunchMeterActivity activity, float x, float y, float z) {
		SensorManager sensores = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor acelerometro = sensores.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The timestamp is fixed at 1 for every reading.
		shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(acelerometro).setValues(new float[] {x, y, z}).setTimestamp(1).build());
	}

	/** Waits for GraphView's thread to show the punch, then runs the list's refresh on the UI thread. */
	static void esperarGolpe() throws InterruptedException {
		// Stored before waiting, so desarmar can reset this activity even if the wait fails.
		armada = PunchMeterActivity.instancia;
		long limite = System.currentTimeMillis() + 10000;
		// GraphView's thread sets the state; this polls every 20 ms for up to 10 s.
		while (PunchMeterActivity.estadoAplicacion != PunchMeterActivity.ESTADO_MOSTRAR_GOLPE
				&& System.currentTimeMillis() < limite)
			Thread.sleep(20);
		assertTrue(PunchMeterActivity.estadoAplicacion == PunchMeterActivity.ESTADO_MOSTRAR_GOLPE);
		// Runs the list refresh that the thread posted to the UI thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Player 1 punches with a peak of 30 m/s*s. */
	static void golpear(PunchMeterActivity activity) throws InterruptedException {
		elegirJugador(activity, 0);
		sacudir(activity, 0, 0, 30);
		esperarGolpe();
	}

	static void desarmar() {
		if (armada != null)
			elegirJugador(armada, 0);
		armada = null;
	}
}
