import java.io.Serializable;

/**
 * Esta clase representa un Elemento del Diagrama que lleva una letra.
 */
public class ElementoLetra extends Elemento implements Serializable {
    
    
        /** Constructor.*/
    public ElementoLetra() {
        super();
    }
     
    public ElementoLetra(Grafico grafico, int area, int cortes){
        super(grafico, area, cortes);
    }
    
    public char getLetra() {
        return mLetra;
    }
    
    public void setLetra(char letra) {
        mLetra = letra;
        // Keeps the drawn letter in step with the stored one. With the empty constructor this is
        // the blank Grafico made by Elemento().
        mGrafico.setLetra(letra);
    }    
    
}
