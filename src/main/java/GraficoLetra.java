/*
 * Draws a single character, set through setLetra, near the centre of a box whose corner is A and
 * whose size is B. While selected it paints a selection-coloured background first; clicks inside
 * the box count as hits.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class GraficoLetra extends Grafico implements Serializable {
    
    public GraficoLetra (){
        super ();
        }
    
    public GraficoLetra (Point a, Point b) {
        super (a, b);
        }
    
    public void setLetra (char letra) {
        m_letra = letra;
        }
    
    public void dibujar (Graphics g) {
        if (mSelect) {
            g.setColor (mApariencia.getCSeleccion ());
            g.fillRect (mCoordA.x, mCoordA.y, mCoordB.x, mCoordB.y);
            }
        g.setFont (mApariencia.getFuente ());
        g.setColor (mApariencia.getCFuente ());
        // The text position is the integer half of the size plus small fixed nudges. With
        // A=(100,50) and B=(30,15), it draws at x=15+100-3=112, baseline y=7+50+4=61.
        g.drawString (String.valueOf (m_letra), mCoordB.x / 2 + mCoordA.x - 3, mCoordB.y / 2 + mCoordA.y + 4);
        }
    
    /**
     * Always paints the selection background, whatever the value of mSelect.
     */
    public void seleccionar (Graphics g) {
        g.setColor (mApariencia.getCSeleccion ());
        g.fillRect (mCoordA.x, mCoordA.y, mCoordB.x, mCoordB.y);
        g.setColor (mApariencia.getCFuente ());
        g.setFont (mApariencia.getFuente ());
        g.drawString (String.valueOf (m_letra), mCoordB.x / 2 + mCoordA.x - 3, mCoordB.y / 2 + mCoordA.y + 4);
        }
    
    public boolean puntoEnElemneto (Point p) {
        Rectangle cuadrado = new Rectangle (mCoordA.x, mCoordA.y, mCoordB.x, mCoordB.y);
        if (cuadrado.contains (p.x, p.y))
            return true;
        else
            return false;
        }
     }
