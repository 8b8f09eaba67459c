/*
 * Draws an element as a rectangle with a border and an inner fill, switching the fill to the
 * selection colour while selected, and hit-tests clicks against that rectangle.
 */
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class GraficoHoja extends Grafico implements Serializable {
    
    public GraficoHoja () {
        super ();
        }
    
    public GraficoHoja(Point a,Point b){
        super (a,b);
        }
    
    public void dibujar (Graphics g) {
        ((Graphics2D) g).setStroke (new BasicStroke (mApariencia.getGrosor ()));
        g.setColor (mApariencia.getCBorde ());
        // drawRect covers width+1 by height+1 pixels, so with B=(40,20) the border spans 41x21
        // pixels. The fill starts one pixel inside the top-left corner and is 38x18.
        g.drawRect (mCoordA.x, mCoordA.y, mCoordB.x, mCoordB.y);
        if (mSelect) {
            g.setColor (mApariencia.getCSeleccion ());
            g.fillRect (mCoordA.x + 1, mCoordA.y + 1, mCoordB.x - 2, mCoordB.y - 2);
            }
        else {
            g.setColor (mApariencia.getCRelleno ());
            g.fillRect (mCoordA.x + 1, mCoordA.y + 1, mCoordB.x - 2, mCoordB.y - 2);
            }
        }
    
    public void seleccionar (Graphics g) {
        ((Graphics2D) g).setStroke (new BasicStroke (mApariencia.getGrosor ()));
        g.setColor (mApariencia.getCBorde ());
        g.drawRect (mCoordA.x, mCoordA.y, mCoordB.x, mCoordB.y);
        g.setColor (mApariencia.getCSeleccion ());
        g.fillRect (mCoordA.x + 1, mCoordA.y + 1, mCoordB.x - 2, mCoordB.y - 2);
        }
    
    /**
     * Uses the same box as the outline, with B as width and height; Rectangle.contains leaves out
     * the right and bottom edges.
     */
    public boolean puntoEnElemneto (Point p) {
        Rectangle cuadrado = new Rectangle (mCoordA.x,mCoordA.y,mCoordB.x,mCoordB.y);
        if(cuadrado.contains (p.x,p.y))
            return true;
        else
            return false;
        }
    }
