/*
 * Holds the mutable colours, font and line thickness used by the graphics of a diagram. It is a
 * plain holder with getters and setters and no checks, so null colours or fonts are stored as
 * given.
 */
import java.awt.Color;
import java.awt.Font;

/**
 * Colores, fuente y grosor con los que se dibujan los gráficos de un diagrama.
 */
public class Apariencia
{
	private Color mCBorde;
	private Color mCRelleno;
	private Color mCSeleccion;
	private Color mCFuente;
	private Font mFuente;
	/**
	 * A float, though the appearance dialog only offers the whole values 1 to 5.
	 */
	private float mGrosor;

	/** Apariencia por defecto: bordes y letras en negro sobre el blanco del lienzo. */
	public Apariencia()
	{
		mCBorde = Color.BLACK;
		mCRelleno = Color.WHITE;
		// A fixed RGB colour, unlike the other defaults, which are library constants.
		mCSeleccion = new Color( 153, 204, 255 );
		mCFuente = Color.BLACK;
		mFuente = new Font( "SansSerif", Font.PLAIN, 12 );
		mGrosor = 1;
	}

	public Color getCBorde() { return mCBorde; }

	public Color getCRelleno() { return mCRelleno; }

	public Color getCSeleccion() { return mCSeleccion; }

	public Color getCFuente() { return mCFuente; }

	public Font getFuente() { return mFuente; }

	public float getGrosor() { return mGrosor; }

	public void setCBorde( Color color ) { mCBorde = color; }

	public void setCRelleno( Color color ) { mCRelleno = color; }

	public void setCSeleccion( Color color ) { mCSeleccion = color; }

	public void setCFuente( Color color ) { mCFuente = color; }

	public void setFuente( Font fuente ) { mFuente = fuente; }

	public void setGrosor( float grosor ) { mGrosor = grosor; }
}
