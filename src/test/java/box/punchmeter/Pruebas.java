package box.punchmeter;

import android.view.View;
import android.widget.TextView;

/** Helpers shared by the tests: the rows as AdapterGolpes draws them. */
class Pruebas {

	static View fila(int posicion) {
		return PunchMeterActivity.lista.getAdapter().getView(posicion, null, PunchMeterActivity.lista);
	}

	static String texto(int posicion, int id) {
		return ((TextView) fila(posicion).findViewById(id)).getText().toString();
	}
}
