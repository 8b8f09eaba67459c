import java.awt.Point;

/**
 * Esta clase representa una estructura del diagrama.
 */
public class Estructura
{
    /**<CODE>Point</CODE> que representa el primer punto de la estructura*/
    Point P1;
    /**<CODE>Point</CODE> que representa el segundo punto de la estructura*/
    Point P2;
    String codif; //codificacion de la estructura
    String codifTotal; //codificacion completa de la estructura
    
     /** Constructor */
    public Estructura(Point p1, Point p2, String codif, String codiftotal)
    {
        // Copies the points so later changes to the caller's Points do not move this structure.
        // The getters return these internal copies, so changes made through them do.
        P1 = new Point(p1);
        P2 = new Point(p2);
        // new String throws NullPointerException on null, so both codification strings must be
        // non-null.
        this.codif = new String(codif);
        codifTotal = new String(codiftotal);
    }
      /** Metodo que devuelve el segundo punto de la estructura
@return Point
*/
    public Point getP2()
    {
        return P2;
    }
        /** Metodo que devuelve el primer punto de la estructura
@return Point
*/
    public Point getP1()
    {
        return P1;
    }
        /** Metodo que devuelve el codigo de la estructura.
    @return String
*/
    public String getCodif()
    {
        return codif;
    }
        /** Metodo que devuelve el codigo completo de la estructura
@return String
*/
    public String getCodifTotal()
    {
        return codifTotal;
    }
    
    
    
    
    
}
