/*
 * Base type for the drawable elements of a diagram. It holds two points, a selection flag, a
 * character and an Apariencia, from which subclasses take colours, stroke and font. Subclasses
 * override dibujar, seleccionar and puntoEnElemneto; in this class those methods draw nothing and
 * the hit test accepts any point.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

public class Grafico implements Serializable {
    protected boolean mSelect = false;
    /**
     * Marked transient, so it is not written on serialization. Field initialisers do not rerun
     * when an object is read back, so a deserialized element has this field null until
     * setApariencia is called.
     */
    protected transient Apariencia mApariencia = new Apariencia ();
    protected Point mCoordA;
    protected Point mCoordB;
    protected char m_letra;

    // Otros atributos
    protected static int alto = 15;
    protected static int ancho = 30;
    
    public Grafico () {
        mCoordA = new Point ();
        mCoordB = new Point ();
        }
    
    /**
     * Copies the points so that later changes to a and b do not move the element. The setters
     * copy them too, so a graphic copied from another one keeps its own coordinates; the getters
     * return the element's own Point objects.
     */
    public Grafico (Point a, Point b){
        mCoordA = new Point (a.x,a.y);
        mCoordB = new Point (b.x,b.y);
        }
    
    public Apariencia getApariencia () {
        return mApariencia;
        }

    public Point getCoordenadaA () {
        return mCoordA;
        }

    public int getCoordenadaAx () {
        return mCoordA.x;
        }

    public int getCoordenadaAy () {
        return mCoordA.y;
        }

    public Point getCoordenadaB () {
        return mCoordB;
        }

    public int getCoordenadaBx () {
        return mCoordB.x;
        }

    public int getCoordenadaBy () {
        return mCoordB.y;
        }

    public void setApariencia (Apariencia apariencia) {
        mApariencia = apariencia;
        }

    public void setCoordenadaA (Point a) {
        mCoordA = new Point (a);
        }

    public void setCoordenadaAx (int x) {
        mCoordA.x = x;
        }
    
    public void setCoordenadaAy (int y) {
        mCoordA.y = y;
        }
    
    public void setCoordenadaB (Point b) {
        mCoordB = new Point (b);
        }
    
    public void setCoordenadaBx (int x) {
        mCoordB.x = x;
        }
    
    public void setCoordenadaBy (int y) {
        mCoordB.y = y;
        }
    
    public void setElementoSeleccionado () {
        mSelect = true;
        }
    
    public void setElementoDeseleccionado () {
        mSelect = false;
        }
    
    public void setLetra (char c) {
        }
    
    public void dibujar (Graphics g) {   
        }
    
    public void seleccionar (Graphics g) {
        }

    /**
     * Accepts every point, so a subclass that keeps this version, such as GraficoLinea, counts as
     * hit wherever the user clicks.
     */
    public boolean puntoEnElemneto (Point p){
        return true;
        }
    }
