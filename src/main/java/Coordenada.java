/*
 * Stores a box as two Points and replaces each with a new Point on every set. A Point returned
 * earlier by a getter is therefore not changed by later sets, while changes made to a returned
 * Point do alter the box.
 */
import java.awt.Point;

/**
 * Caja de un gráfico durante la generación del diagrama: el punto A es la esquina superior
 * izquierda y el punto B el ancho y el alto (un tamaño, no una segunda esquina).
 */
public class Coordenada
{
	private Point mPointA;
	private Point mPointB;

	public Coordenada()
	{
		mPointA = new Point();
		mPointB = new Point();
	}

	public void setPointA( int x, int y )
	{
		mPointA = new Point( x, y );
	}

	public void setPointB( int x, int y )
	{
		mPointB = new Point( x, y );
	}

	public Point getPointA()
	{
		return mPointA;
	}

	public Point getPointB()
	{
		return mPointB;
	}
}
