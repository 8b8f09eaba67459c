/*
 * Draws an element as an ellipse with a border and an inner fill whose colour shows whether it is
 * selected, and tests clicks against the same ellipse.
 */
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;

public class GraficoCorte extends Grafico implements Serializable{
    
    public GraficoCorte (){
        super ();
        }
    
    public GraficoCorte (Point a, Point b) {
        super (a, b);
        }
    
    /**
     * mCoordB is used as width and height, not as a second corner. With A=(10,20) and B=(30,15),
     * the outline spans 30x15 from (10,20), and the fill, inset one pixel on each side, is 28x13
     * from (11,21).
     */
    public void dibujar(Graphics g) {
        ((Graphics2D) g).setStroke (new BasicStroke (mApariencia.getGrosor ()));
        g.setColor (mApariencia.getCBorde ());
        g.drawOval (mCoordA.x, mCoordA.y, mCoordB.x, mCoordB.y);
        if (mSelect) {
            g.setColor (mApariencia.getCSeleccion ());
            g.fillOval (mCoordA.x + 1, mCoordA.y + 1, mCoordB.x - 2, mCoordB.y - 2);
            }
        else {
            g.setColor (mApariencia.getCRelleno ());
            g.fillOval (mCoordA.x + 1, mCoordA.y + 1, mCoordB.x - 2, mCoordB.y - 2);
            }
        }
    
    /**
     * Draws the selected look whatever the value of mSelect.
     */
    public void seleccionar (Graphics g) {
        ((Graphics2D) g).setStroke (new BasicStroke (mApariencia.getGrosor ()));
        g.setColor (mApariencia.getCBorde ());
        g.drawOval (mCoordA.x, mCoordA.y, mCoordB.x, mCoordB.y);
        g.setColor (mApariencia.getCSeleccion ());
        g.fillOval (mCoordA.x + 1, mCoordA.y + 1, mCoordB.x - 2, mCoordB.y - 2);
        }
    
    public boolean puntoEnElemneto (Point p) {
        Ellipse2D.Double espacio = new Ellipse2D.Double (mCoordA.getX (), mCoordA.getY (), mCoordB.getX (), mCoordB.getY ());
        if(espacio.contains (p.getX (), p.getY ()))
            return true;
        else
            return false;
        }
    }
