/*
 * Binds a list of Golpe objects to the rows of a list: each row shows the hitter's name, photo and
 * weight, plus one measured value chosen by PunchMeterActivity's current ordering. The superclass
 * only receives an array of nulls with the same length, so its row count matches golpeadores,
 * while getView reads every shown field from golpeadores by position. Rows are recycled through a
 * ViewHolder kept in the view's tag, so each call first resets colours, typefaces and the image
 * before filling in new values. Human hitters get a grey, yellow or green background, and green
 * for a record replaces yellow for the last punch.
 */
package box.punchmeter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterGolpes extends ArrayAdapter<String> {
	/**
	 * Used both to inflate rows and to read the unit and label strings.
	 */
	private final Activity context;
	/**
	 * The row count is fixed by the array built in the constructor, so items added here later get
	 * no row, and removing items makes get(position) throw.
	 */
	ArrayList<Golpe> golpeadores;

	//Constructor
	public AdapterGolpes(Activity context,
						ArrayList<Golpe> golpeadores) {
		// The String array only sizes the adapter and its elements stay null, because the rows
		// never read them.
		super(context, R.layout.fila_golpes, new String[golpeadores.size()]);
		this.context = context;
		this.golpeadores = golpeadores;
	}

	//primero se llama como array, luego como fila array como objeto
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		ViewHolder viewHolder;

		// A recycled row already has its holder in the tag, so the findViewById lookups are
		// skipped.
		if (rowView != null) {
		        viewHolder = (ViewHolder) rowView.getTag();
		    } else {
		        LayoutInflater inflater = context.getLayoutInflater();
		        rowView  = inflater.inflate(R.layout.fila_golpes, null, 
		                true);
		        viewHolder = new ViewHolder();
		        viewHolder.personaje = (TextView)
		                rowView.findViewById(R.id.personaje);
		        viewHolder.valor= (TextView)
		                rowView.findViewById(R.id.valor);
		        viewHolder.fondo = (LinearLayout)
		                rowView.findViewById(R.id.fondo);
		        viewHolder.foto = (ImageView)
		                rowView.findViewById(R.id.badge);
		        viewHolder.peso = (TextView)
		                rowView.findViewById(R.id.peso);
		        rowView.setTag(viewHolder);//oculto dato para recuperar todo rapido 
		    }
		        

		// These resets are needed because a recycled row keeps the last row's state. For example,
		// the non-human branch never sets a background, so without this line a yellow row could
		// reappear on a computer hitter.
		viewHolder.fondo.setBackgroundColor(Color.TRANSPARENT);
		viewHolder.personaje.setTypeface(null);
		viewHolder.valor.setTypeface(null);
		viewHolder.valor.setTextColor(Color.BLUE);
		viewHolder.valor.setGravity(Gravity.CENTER_VERTICAL);
		// This default image is replaced at once by the hitter's bitmap on the next line.
		viewHolder.foto.setImageResource(R.drawable.usuario1);
		viewHolder.foto.setImageBitmap(golpeadores.get(position).getFoto());
		String s;

		// The acceleration, velocity and force orders show that value. Any other order falls back
		// to ordenarPorAnterior, and to force if that is unknown too.
		switch (PunchMeterActivity.ordenarPor) {
			case PunchMeterActivity.ORDENAR_POR_ACELERACION:
				s= ""+golpeadores.get(position).getAceleracionMaxima();
				// Cuts the text to six characters instead of rounding, so 12.3456789 is shown as
				// "12.345".
				if(s.length()>6) s = s.substring(0,6);
				viewHolder.valor.setText(s+ " " +context.getResources().getString(R.string.uni_acel));
				break;
			case PunchMeterActivity.ORDENAR_POR_VELOCIDAD:
				s= ""+golpeadores.get(position).getVelocidadMaxima();
				if(s.length()>6) s = s.substring(0,6);
				viewHolder.valor.setText(s+ " " +context.getResources().getString(R.string.uni_vel));
				break;
			case PunchMeterActivity.ORDENAR_POR_FUERZA:
				s= ""+golpeadores.get(position).getFuerza();
				if(s.length()>6) s = s.substring(0,6);
				viewHolder.valor.setText(s+ " " +context.getResources().getString(R.string.newtons));
				break;
			default://caso por defecto, va a estar en fuerza pero por las dudas lo controlo asi.
				switch (PunchMeterActivity.ordenarPorAnterior) {
					case PunchMeterActivity.ORDENAR_POR_ACELERACION:
						s= ""+golpeadores.get(position).getAceleracionMaxima();
						if(s.length()>6) s = s.substring(0,6);
						viewHolder.valor.setText(s+ " " +context.getResources().getString(R.string.uni_acel));
						break;
					case PunchMeterActivity.ORDENAR_POR_VELOCIDAD:
						s= ""+golpeadores.get(position).getVelocidadMaxima();
						if(s.length()>6) s = s.substring(0,6);
						viewHolder.valor.setText(s+ " " +context.getResources().getString(R.string.uni_vel));
						break;
					case PunchMeterActivity.ORDENAR_POR_FUERZA:
						s= ""+golpeadores.get(position).getFuerza();
						if(s.length()>6) s = s.substring(0,6);
						viewHolder.valor.setText(s+ " " +context.getResources().getString(R.string.newtons));
						break;
					default:
						s= ""+golpeadores.get(position).getFuerza();
						if(s.length()>6) s = s.substring(0,6);
						viewHolder.valor.setText(s+ " " +context.getResources().getString(R.string.newtons));
						break;
				}
				break;
		}

		// Only human hitters get highlighted. The checks run in order, so a record punch ends up
		// green with the record label even when it is also the last punch.
		if(golpeadores.get(position).isHumano()){
			//ultimo golpe
			if(golpeadores.get(position).isUltimoGolpe()){
				viewHolder.fondo.setBackgroundColor(Color.YELLOW);
				viewHolder.personaje.setText(context.getResources().getString(R.string.ultimo)+" "+golpeadores.get(position).getNombre());
			}else{
				viewHolder.fondo.setBackgroundColor(Color.LTGRAY);
				viewHolder.personaje.setText(golpeadores.get(position).getNombre());
			}//PUEDE SOBREESCRIBIR EL ULTIMO SI ES EL RECORD DE ESE GOLPEADOR!
			if(golpeadores.get(position).isEsRecord()){
				viewHolder.fondo.setBackgroundColor(Color.GREEN);
				viewHolder.personaje.setText(context.getResources().getString(R.string.tu_record)+" "+golpeadores.get(position).getNombre());
			}		


		}else{
			// A non-human row keeps the transparent background from the reset above and shows only
			// the name.
			viewHolder.personaje.setText(golpeadores.get(position).getNombre());
		}

		viewHolder.peso.setTextColor(Color.WHITE);
		// Concatenates the integer weight with "Kg" and no space, e.g. "70Kg".
		viewHolder.peso.setText(golpeadores.get(position).getPeso()+"Kg");


		return rowView;
	}

	/**
	 * Caches the row's child views so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
        public LinearLayout fondo;
        public TextView personaje;
        public TextView valor;
        ImageView foto;
        public TextView peso;
    }

}
