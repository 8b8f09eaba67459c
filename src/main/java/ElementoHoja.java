import java.io.Serializable;

/**
 * Esta clase representa un Elemento hoja basico del Diagrama.
 */
public class ElementoHoja extends Elemento implements Serializable
{
    /** Constructor Vacio. Crea un ElementoHoja */
    public ElementoHoja() {
    }
    
    /**
     * Constructor con parametros. Crea un ElementoHoja
     * @param grafico Grafico : es el objeto gráfico perteneciente al Elemento que representa como se pinta
     * @param area int : Area del diagrama
     * @param cortes int : cortes del diagrama
     */    
    public ElementoHoja(Grafico grafico, int area, int cortes) {
        super(grafico, area, cortes);
    }
        
    /**
     * Incluye al Elemento que se le pasa como parametro en su interior. 
     * Puede contener un objeto ElementoCorte o ElementoLinea, pero no
     * un ElementoHoja ni un ElementoLetra (o derivados), por lo que en
     * estos casos no incluira dicho Elemento
     * @param elem Elemento : un Elemento cualquiera que se va añadir a la lista de Elementos Incluidos del 
     * Elemento Hoja
     */
    public boolean incluirElemento(Elemento elem) {
        // An ElementoHoja therefore cannot hold another ElementoHoja. Cortes, lines and plain
        // Elementos are accepted, and duplicates are not checked.
        if ((elem instanceof ElementoHoja) || (elem instanceof ElementoLetra))
            return false;
        else {
            mElementosIncluidos.add(elem);
            return true;
        }
    }
    
    
}
