/*
 * Adds no behaviour to Grafico beyond its two constructors; GraficoLineaArco extends it.
 */
import java.awt.Point;
import java.io.Serializable;

public class GraficoLinea extends Grafico implements Serializable {
    
    public GraficoLinea (){
        super ();
        }
    
    public GraficoLinea (Point a, Point b) {
        super (a, b);
        }
    }
