package box.punchmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as the launcher does; this class alone is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class PunchMeterActivityTest {

	@Test
	public void arrancaConFamososRecordYAyuda() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("RECORD_PUNCH", 0).edit().putFloat("record_punch", 20f).commit();
		app.getSharedPreferences("PESO_RECORD_PUNCH", 0).edit().putInt("record_peso_punch", 90).commit();
		app.getSharedPreferences("NOMBRE_RECORD_PUNCH", 0).edit().putString("record_nombre_punch", "Ana").commit();

		PunchMeterActivity activity = Robolectric.buildActivity(PunchMeterActivity.class).setup().get();

		assertEquals(22, PunchMeterActivity.lista.getAdapter().getCount());
		assertEquals("Mike Tyson", Pruebas.texto(0, R.id.personaje));
		assertEquals("323.23 N", Pruebas.texto(0, R.id.valor));
		boolean hayRecord = false;
		for (int i = 0; i < 22; i++)
			hayRecord |= Pruebas.texto(i, R.id.personaje).equals(activity.getString(R.string.tu_record) + " Ana")
					&& Pruebas.texto(i, R.id.peso).equals("90Kg");
		assertTrue(hayRecord);

		AlertDialog ayuda = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ayuda.isShowing());
		assertEquals(activity.getString(R.string.alert_mensage), shadowOf(ayuda).getMessage().toString());
	}
}
