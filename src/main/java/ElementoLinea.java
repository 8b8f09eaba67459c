import java.io.Serializable;
import java.util.ArrayList;

/**
 * Esta clase representa un Elemento de linea del Diagrama, que puede
 * llevar letras y ramificaciones (otras lineas).
 */
public class ElementoLinea extends Elemento implements Serializable {
    
    /** 
     * Constructor.*/ 
    public ElementoLinea() {
        super();
    }
    
    /**
     * Constructor con parametros.
     * @param grafico Grafico : es el objeto grafico perteneciente al Elemento que representa como se pinta
     * @param area int : Area del diagrama
     * @param cortes int : cortes del diagrama
     * @param tipoLinea char : representa el tipo de linea ('R' no admite ramificaciones)
     */    
    public ElementoLinea(Grafico grafico, int area, int cortes, char tipoLinea){
        super(grafico, area, cortes);
        mTipoLinea = tipoLinea;
    }
    
    public void setTipoLinea(char tipoLinea) {
        mTipoLinea = tipoLinea;
    }
    
    public char getTipoLinea() {
        return mTipoLinea;
    }
    
    /**
     * Metodo que incluye el elemento que se le pasa como parametro en su
     * interior. Puede contener hasta dos ElementoLetra y, si la linea no es
     * de tipo 'R', otros ElementoLinea.
     * @param elem Elemento : un Elemento cualquiera que se va añadir a la lista de Elementos Incluidos
     */ 
    public boolean incluirElemento(Elemento elem) {
        if (elem instanceof ElementoLetra) {
            // The limit counts only mElemLetras, but each accepted letter also goes into
            // mElementosIncluidos. A third letter returns false and changes nothing.
            if (mElemLetras.size()<2) { //Si se puede incluir la Letra se incluye
                mElemLetras.add(elem);
                mElementosIncluidos.add(elem);
                return true;
            } else { //Si no se puede incluir se sale
                return false;
            }
        } else if (elem instanceof ElementoLinea) {
            if (mTipoLinea == 'R') { //Si no se puede incluir se sale
                return false;
            } else { //Si se puede incluir se incluye
                // Lines that are not of type 'R' accept any number of branches.
                mElemLineas.add(elem);
                mElementosIncluidos.add(elem);
                return true;
            }
        }
        // Hojas, cortes and plain Elementos are never included in a line.
        return false;
    }
    
    /**
     * Metodo que añade una ramificacion a la linea, si es un ElementoLinea
     * y la linea no es de tipo 'R'.
     * @param elem Elemento Linea : representa la linea que se añade a la lista de Elem Lineas
     */ 
    public boolean incluirRamificacion(Elemento elem) {
        if (elem instanceof ElementoLinea) {
            if (mTipoLinea == 'R') { //Si no se puede incluir la Linea se sale
                return false;
            } else { //Si se puede incluir la Ramificacion se incluye
                // Unlike incluirElemento, the branch is not added to mElementosIncluidos, so
                // getElementosIncluidos does not return it.
                mElemLineas.add(elem);
                return true;
            }
        }
        return false;
    }
    
    public ArrayList getLetras() {
        if (mElemLetras.size() == 0) {
            return null;
        } else {
            return mElemLetras;
        }
    }
    
    public ArrayList getRamificaciones() {
        // A type 'R' line reports null even if setRamificaciones gave it a list. A non-'R' line
        // with no branches returns an empty list, not null, unlike getLetras.
        if ((mTipoLinea == 'R') || 
            (mElemLineas == null)) {
            return null;
        } else {
            return mElemLineas;
        }
    }
    
    
}
