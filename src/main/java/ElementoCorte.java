import java.io.Serializable;

/**
 * Esta clase representa un Elemento de corte del Diagrama,
 * que puede tener Elementos en su interior.
 */
public class ElementoCorte extends Elemento implements Serializable
{
    /** Constructor Vacio. Crea un ElementoCorte */
    public ElementoCorte() {}
    
    
    /**
     * Constructor con parametros. Crea un ElementoCorte
     * @param grafico Grafico : es el objeto gráfico perteneciente al Elemento que representa como se pinta
     * @param area int : Area del diagrama
     * @param cortes int : cortes del diagrama
     */
    public ElementoCorte(Grafico grafico, int area, int cortes)
    {
        super(grafico, area, cortes);
    }
    
    /**
     * Incluye al Elemento que se le pasa como parametro en su interior. 
     * Puede contener un objeto ElementoCorte o ElementoLinea, pero no
     * un ElementoHoja ni un ElementoLetra (o derivados), por lo que en
     * estos casos no incluira dicho Elemento
     * @param elem Elemento : un Elemento cualquiera que se va añadir a la lista de Elementos Incluidos del 
     * Elemento Corte
     */
    public boolean incluirElemento(Elemento elem) {
        // instanceof also rejects subclasses of ElementoHoja and ElementoLetra. Anything else is
        // added, including a plain Elemento or another ElementoCorte, and the same element can be
        // added twice.
        if ((elem instanceof ElementoHoja) || (elem instanceof ElementoLetra))
            return false;
        else {
            mElementosIncluidos.add(elem);
            return true;
        }
    }

    
}
