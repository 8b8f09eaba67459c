import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Vertical line whose extent comes from mCoordB.y and alto, running alto pixels down. mCoordA.y is
 * never used, and the endpoints are not reordered.
 */
public class GraficoLineaVertical extends GraficoLinea implements Serializable
{
	//Constructores-----------------------------------------------------------
	public GraficoLineaVertical()
	{
		super();
	}
	
	public GraficoLineaVertical( Point ptoA, Point ptoB )
	{
		super( ptoA, ptoB );
	}
	
	//Métodos-----------------------------------------------------------------
	
	/** Dibuja la línea vertical en el Graphics correspondiente
	 *@param g Objeto de la clase Graphics donde se va a dibujar.
	 */
	public void dibujar( Graphics g )
	{
		((Graphics2D)g).setStroke( new BasicStroke( mApariencia.getGrosor() ) );
		if( mSelect == true )
		{
			g.setColor( mApariencia.getCSeleccion() );
			// Band 10 px wide around mCoordA.x, reaching 5 px past each end. With mCoordB.y 20 and
			// alto 30 it covers y 15..55.
			g.fillRect( mCoordA.x - 5, mCoordB.y - 5, 10, alto + 10 );
		}
		g.setColor( mApariencia.getCBorde() );
		g.drawLine( mCoordA.x, mCoordB.y, mCoordA.x, mCoordB.y + alto );
	}
	
	/** Seleccionar el objeto
	@param g puntero al graphics del diagrama donde dibujar
	*/
	public void seleccionar( Graphics g )
	{
		((Graphics2D)g).setStroke( new BasicStroke( mApariencia.getGrosor() ) );
		g.setColor( mApariencia.getCSeleccion() );
		g.fillRect( mCoordA.x - 5, mCoordB.y - 5, 10, alto + 10 );
		g.setColor( mApariencia.getCBorde() );
		g.drawLine( mCoordA.x, mCoordB.y, mCoordA.x, mCoordB.y + alto );
	}
	
	/** Comprueba si un punto está dentro del área del objeto.
	@param p Point con las coordenadas del punto.
	*/
	public boolean puntoEnElemneto( Point p )
	{
		// Same rectangle as the selection band, so a point within 5 px of the line counts as a
		// hit.
		Rectangle rect = new Rectangle( mCoordA.x - 5, mCoordB.y - 5, 10,
										alto + 10 );
		if( rect.contains( p.x, p.y ) )
			return true;
			else
			return false;
	}
}
