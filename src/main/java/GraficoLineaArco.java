/*
 * Draws a connector of three straight segments between two points, routed ancho pixels to the left
 * of the lower point. The same padded rectangles around each segment serve as both the selection
 * highlight and the hit test.
 */
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class GraficoLineaArco extends GraficoLinea implements Serializable{
    
    public GraficoLineaArco () {
        super ();
        }
    
    public GraficoLineaArco(Point a,Point b){
        super (a,b);
        // Swaps the points so that A has the larger y, which is lower on screen. The drawing and
        // the positive height of the vertical rectangle depend on this order, and the coordinate
        // setters do not reapply it.
        if (mCoordA.y < mCoordB.y) {
            Point temp = mCoordA;
            mCoordA = mCoordB;
            mCoordB = temp;
            }
        }
    
    public void dibujar (Graphics g) {
        ((Graphics2D) g).setStroke (new BasicStroke (mApariencia.getGrosor ()));
        if(mSelect){
            g.setColor (mApariencia.getCSeleccion ());
            g.fillRect (mCoordA.x - ancho - 5, mCoordA.y - 5, ancho + 10, 10);
            g.fillRect (mCoordA.x - ancho - 5, mCoordB.y - 5, 10, mCoordA.y - mCoordB.y + 10);
            g.fillRect (mCoordA.x - ancho - 5, mCoordB.y - 5, (mCoordB.x - (mCoordA.x - ancho)) + 10, 10);
            }
        g.setColor (mApariencia.getCBorde ());
        // With A=(200,150), B=(220,80) and ancho 30, the path runs left from (200,150) to
        // (170,150), up to (170,80), then right to (220,80).
        g.drawLine (mCoordA.x - ancho, mCoordA.y, mCoordA.x, mCoordA.y);
        g.drawLine (mCoordA.x - ancho, mCoordA.y, mCoordA.x - ancho, mCoordB.y);
        g.drawLine (mCoordA.x - ancho, mCoordB.y, mCoordB.x, mCoordB.y);        
        }
    
    public void seleccionar (Graphics g) {
        ((Graphics2D) g).setStroke (new BasicStroke (mApariencia.getGrosor ()));
        g.setColor (mApariencia.getCSeleccion ());
        g.fillRect (mCoordA.x - ancho - 5, mCoordA.y - 5, ancho + 10, 10);
        g.fillRect (mCoordA.x - ancho - 5, mCoordB.y - 5, 10, mCoordA.y - mCoordB.y + 10);
        g.fillRect (mCoordA.x - ancho - 5, mCoordB.y - 5, (mCoordB.x - (mCoordA.x - ancho)) + 10, 10);
        g.setColor (mApariencia.getCBorde ());
        g.drawLine (mCoordA.x - ancho, mCoordA.y, mCoordA.x, mCoordA.y);
        g.drawLine (mCoordA.x - ancho, mCoordA.y, mCoordA.x - ancho, mCoordB.y);
        g.drawLine (mCoordA.x - ancho, mCoordB.y, mCoordB.x, mCoordB.y);        
        }
    
    public boolean puntoEnElemneto (Point p) {
        // Each rectangle pads its segment by 5 pixels, making a band 10 pixels wide. For the
        // example points, rec1 is (165,145,40,10), rec2 is (165,75,10,80) and rec3 is
        // (165,75,60,10).
        Rectangle rec1 = new Rectangle (mCoordA.x - ancho - 5, mCoordA.y - 5, ancho + 10, 10);
        Rectangle rec2 = new Rectangle (mCoordA.x - ancho - 5, mCoordB.y - 5, 10, mCoordA.y - mCoordB.y + 10);
        Rectangle rec3 = new Rectangle (mCoordA.x - ancho - 5, mCoordB.y - 5, (mCoordB.x - (mCoordA.x - ancho)) + 10, 10);
        if (rec1.contains (p.x, p.y) || rec2.contains (p.x, p.y) || rec3.contains (p.x, p.y))
            return true;
        else
            return false;
        }
    }
