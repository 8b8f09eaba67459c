import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Horizontal line whose endpoints are kept with mCoordA as the left end. Drawing, selection and
 * hit-testing all use mCoordB.x - mCoordA.x as a width, which must not be negative.
 */
public class GraficoLineaHorizontal extends GraficoLinea implements Serializable
{
	//Constructores-----------------------------------------------------------
	public GraficoLineaHorizontal()
	{
		super();
	}
	
	public GraficoLineaHorizontal( Point ptoA, Point ptoB )
	{
		super( ptoA, ptoB );
		
		//correción para que coordA.x<coordB.x
		if( mCoordB.x < mCoordA.x )
		{
			// Swap so mCoordA is the left end. Only this constructor reorders the points; the
			// no-argument one leaves them as set.
			Point tmp = mCoordA;
			mCoordA = mCoordB;
			mCoordB = tmp;
		}
	}
	
	//Métodos-----------------------------------------------------------------
	
	/** Dibuja la línea horizontal en el Graphics correspondiente
	 *@param g Objeto de la clase Graphics donde se va a dibujar.
	 */
	public void dibujar( Graphics g )
	{
		((Graphics2D)g).setStroke( new BasicStroke( mApariencia.getGrosor() ) );
		if( mSelect == true )
		{
			g.setColor( mApariencia.getCSeleccion() );
			// Band padded 5 px on every side. For a line from (10,40) to (30,40) it covers x 5..35
			// and y 35..45.
			g.fillRect( mCoordA.x - 5, mCoordA.y - 5,
						mCoordB.x - mCoordA.x + 10,
						10 );
		}
		g.setColor( mApariencia.getCBorde() );
		g.drawLine( mCoordA.x, mCoordA.y, mCoordB.x, mCoordB.y );
	}
	
	/** Seleccionar el objeto
	@param g puntero al graphics del diagrama donde dibujar
	*/	
	public void seleccionar( Graphics g )
	{
		((Graphics2D)g).setStroke( new BasicStroke( mApariencia.getGrosor() ) );
		g.setColor( mApariencia.getCSeleccion() );
		g.fillRect( mCoordA.x - 5, mCoordA.y - 5,
					mCoordB.x - mCoordA.x + 10,
					10 );
		g.setColor( mApariencia.getCBorde() );
		g.drawLine( mCoordA.x, mCoordA.y, mCoordB.x, mCoordB.y );
	}
	
	/** Comprueba si un punto está dentro del área del objeto.
	@param p Point con las coordenadas del punto.
	*/
	public boolean puntoEnElemneto( Point p )
	{
		// Same rectangle as the selection band, so a point within 5 px of the line counts as a
		// hit.
		Rectangle rect = new Rectangle( mCoordA.x - 5, mCoordA.y - 5,
										mCoordB.x - mCoordA.x + 10, 10 );
		if( rect.contains( p.x, p.y ) )
			return true;
			else
			return false;
	}
}
